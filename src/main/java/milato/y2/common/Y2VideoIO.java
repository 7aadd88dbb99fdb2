/*
 * Re-encodes a video by launching a bundled ffmpeg executable as a child process, echoing every
 * line it writes to stderr and reporting success only when it exits with code 0.
 */
package milato.y2.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

public class Y2VideoIO {


    public static boolean transfer(String infile,String outfile) { 
    	 // bundled ffmpeg, as a file path
    	 String path = new File(URI.create(ClassLoader.getSystemResource("milato/y2/res/ffmpeg/ffmpeg.exe").toString())).getPath();
    	 System.out.println("ffmpegPath > "+path);
    	 // Fixed settings: stereo AAC audio at 128k and 44100 Hz, h264_qsv video at 25 fps and
    	 // 512x208, 592k bitrate capped at 710k, with -y so an existing output file is
    	 // overwritten.
    	 String[] ffmpeg_codec_ipod = { path, "-i", infile, "-metadata", "title=\"ONBON\"",
    			 "-ac", "2", "-b:a", "128k", "-ar", "44100", "-acodec", "aac", "-vcodec", "h264_qsv",
    			 "-r", "25", "-y", "-s", "512x208", "-b:v", "592k", "-maxrate", "710k", "-bufsize", "592k",
    			 outfile };
    	 
    	 try {  
    		 Runtime rt = Runtime.getRuntime();
             Process proc = rt.exec(ffmpeg_codec_ipod);  
             InputStream stderr = proc.getErrorStream();  
             InputStreamReader isr = new InputStreamReader(stderr);  
             BufferedReader br = new BufferedReader(isr);  
             String line = null;  
             // Stderr is drained fully before waitFor, so the child cannot stall on a full pipe
             // while this thread waits for it to exit.
             while ( (line = br.readLine()) != null) {
                 System.out.println("transfer >> codec >> " + line);  
             }
             int exitVal = proc.waitFor();  
             br.close();
             proc.getInputStream().close();
             proc.getOutputStream().close();
             System.out.println("Process exitValue: " + exitVal);
             // True only when ffmpeg exits with 0; an exception while launching or reading gives false.
             return exitVal == 0;
         } catch (Throwable t){
             t.printStackTrace();
         }
    	 return false;
     }
}
