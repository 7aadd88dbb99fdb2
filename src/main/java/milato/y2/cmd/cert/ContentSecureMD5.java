/*
 * Signs content with MD5withRSA using the entry's private key, for either an in-memory byte range
 * or a range read from an InputStream, and returns a Result tagged md5 carrying the entry's SHA-1
 * fingerprint.
 */
package milato.y2.cmd.cert;

import java.io.InputStream;
import java.security.Signature;
import java.util.Arrays;

import milato.y2.common.SecureHash;

final class ContentSecureMD5 extends ContentSecure {
    @Override
    public Result run(PfxKeyEntry entry, byte[] content, int startIndex, int endIndex) throws Exception {
        // The range runs from startIndex inclusive to endIndex exclusive.
        byte[] sub = Arrays.copyOfRange(content, startIndex, endIndex);
        Signature signature = Signature.getInstance("MD5withRSA");
        signature.initSign(entry.getPrivateKey());
        signature.update(sub);
        byte[] signs = signature.sign();
        return new Result(SecureHash.toBase64(signs), "md5", startIndex, (endIndex - startIndex), entry.getFingerprintSHA1());
    }

    @Override
    public Result run(PfxKeyEntry entry, InputStream is, long startIndex, long endIndex) throws Exception {

        Signature signature = Signature.getInstance("MD5withRSA");
        signature.initSign(entry.getPrivateKey());
        
        byte[] buffer = new byte[1232896];
        int read = 0;
        long total = 0;
        do{
            int offset = 0;
            
            // Each read fills the buffer from index 0, so offset and the clipped read are
            // chunk-relative bounds and only bytes inside the window reach the signature. Example:
            // window 80..592 and a first read of 4096 bytes gives offset 80 and read clipped to
            // 592, signing 512 bytes; total then reaches 592 and the loop stops.
            read = is.read(buffer);
            if(read>0&&(total+read)>startIndex){
                if((total<startIndex)&&(total+read)>=startIndex){
                    offset = (int) (startIndex-total);
                }
                
                if((total<endIndex)&&(total+read)>=endIndex){
                    read = (int) (endIndex-total);
                }
                signature.update(Arrays.copyOfRange(buffer, offset, read));
            }

            total += read;
        }while((read != -1)&&((total<endIndex)));
        
        byte[] signs = signature.sign();
        return new Result(SecureHash.toBase64(signs), "md5", startIndex, (endIndex - startIndex), entry.getFingerprintSHA1());
        
    }
}
