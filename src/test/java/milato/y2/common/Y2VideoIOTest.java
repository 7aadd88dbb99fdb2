/*
 * Runs Y2VideoIO.transfer on a one-second clip that ffmpeg generates in a temporary folder. It
 * then checks with ffprobe that the result holds an H.264 video stream at 512x208 and an AAC audio
 * stream. A missing input makes transfer return false. The ffmpeg and ffprobe programs must be on
 * the path.
 */
package milato.y2.common;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// stubs/res is on the classpath (see pom.xml).
public class Y2VideoIOTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void transfersToH264AndAac() throws Exception {
		String in = new File(tmp.getRoot(), "in.mp4").getPath();
		String out = new File(tmp.getRoot(), "out.mp4").getPath();
		// lavfi builds a one-second 320x240 test pattern at 25 frames a second and a one-second
		// sine tone, so no sample file is needed.
		run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=1:size=320x240:rate=25",
				"-f", "lavfi", "-i", "sine=duration=1", in);

		assertTrue(Y2VideoIO.transfer(in, out));
		// csv=p=0 prints one line per stream without the section name. The audio line has no width
		// or height, so it carries only two fields.
		assertEquals("h264,video,512,208\naac,audio\n", run("ffprobe", "-v", "error", "-show_entries",
				"stream=codec_type,codec_name,width,height", "-of", "csv=p=0", out));
	}

	@Test
	public void missingInputFails() throws Exception {
		assertFalse(Y2VideoIO.transfer(new File(tmp.getRoot(), "missing.mp4").getPath(),
				new File(tmp.getRoot(), "out.mp4").getPath()));
	}

	/**
	 * Runs a command with stderr merged into stdout and reads all its output to end of stream
	 * before waiting, so a full pipe cannot stall the process. It fails unless the exit code is 0.
	 */
	private static String run(String... command) throws Exception {
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		InputStream in = process.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		assertEquals(0, process.waitFor());
		return out.toString("utf-8");
	}
}
