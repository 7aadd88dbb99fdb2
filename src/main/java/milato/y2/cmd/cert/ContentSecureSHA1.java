/*
 * Signs content with SHA1withRSA using the entry's private key, for either an in-memory byte range
 * or a range read from a stream, and returns a Result tagged sha1 carrying the entry's SHA-1
 * fingerprint.
 */
package milato.y2.cmd.cert;

import java.io.InputStream;
import java.security.Signature;
import java.util.Arrays;

import milato.y2.common.SecureHash;

import org.apache.commons.codec.binary.Base64;

final class ContentSecureSHA1 extends ContentSecure {

    final Base64 base64 = new Base64();
    
    /**
     * 对内容进行签名。
     * 
     * @param entry 私钥条目。
     * @param content 内容。
     * @param startIndex 写节目时计算签名使用的字节起始索引。
     * @param endIndex 写节目时计算签名使用的字节结束索引。
     * 
     * @return 节目内容签名的计算。
     */
    @Override
    public Result run(PfxKeyEntry entry, byte[] content, int startIndex, int endIndex) throws Exception {
        // The range runs from startIndex inclusive to endIndex exclusive, matching the offset and
        // length recorded in the Result.
        byte[] sub = Arrays.copyOfRange(content, startIndex, endIndex);
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(entry.getPrivateKey());
        signature.update(sub);
        byte[] signs = signature.sign();
        
        
        // Prints the Base64 signature and its decoded raw bytes as platform-charset text to
        // standard output; neither printed value goes into the Result, which encodes through
        // SecureHash.toBase64.
        String encoded = Base64.encodeBase64String(signs);  
        System.out.println("Base 64 加密后：" + encoded);  
          
        byte[] decoded = Base64.decodeBase64(encoded);  
        String decodeStr = new String(decoded);
        System.out.println("Base 64 解密后：" + decodeStr); 
        
        
        return new Result(SecureHash.toBase64(signs), "sha1", startIndex, (endIndex - startIndex), entry.getFingerprintSHA1());
    }

    @Override
    public Result run(PfxKeyEntry entry, InputStream is, long startIndex, long endIndex) throws Exception {
        
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(entry.getPrivateKey());
        
        // Each read fills the buffer from index 0, so offset and the clipped read are indices
        // within the current chunk: bytes before startIndex are skipped and the chunk holding
        // endIndex is cut there.
        byte[] buffer = new byte[1232896];
        int read = 0;
        long total = 0;
        do{
            int offset = 0;
            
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

            // After a clipped chunk total equals endIndex, which ends the loop; reaching end of
            // stream also ends it.
            total += read;
        }while((read != -1)&&((total<endIndex)));

        byte[] signs = signature.sign();
        return new Result(SecureHash.toBase64(signs), "sha1", startIndex, (endIndex - startIndex), entry.getFingerprintSHA1());
    }
    
}
