/*
 * Defines how program content is signed: SHA1 and MD5 are shared instances. Each entry point
 * narrows its input to a byte range and passes it to the subclass's abstract range method. That
 * method signs the range and returns a Result with the Base64 signature, digest name, offset,
 * length and fingerprint. File and String inputs become byte arrays, while byte arrays and streams
 * choose the range by size.
 */
package milato.y2.cmd.cert;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 签名算法的实现约定。
 * 
 */

public abstract class ContentSecure {

    static public final ContentSecure SHA1 = new ContentSecureSHA1();

    static public final ContentSecure MD5 = new ContentSecureMD5();

    /**
     * Reads the file with one read call into an array sized by file.length(), then signs it as
     * bytes.
     */
    public Result run(PfxKeyEntry pfx, File file) throws Exception {
        byte[] data = new byte[(int) file.length()];
        FileInputStream fis = new FileInputStream(file);
        fis.read(data);
        fis.close();
        return run(pfx, data);
    }

    public Result run(PfxKeyEntry entry, String content) throws Exception {
        return run(entry, content.getBytes("utf-8"));
    }

    public Result run(PfxKeyEntry entry, byte[] content) throws Exception {

        if (content.length == 0) {
            throw new Exception("No content");
        }

        // Up to 1024 bytes are signed whole; larger content gets a random window of at least 1024
        // bytes, at most 8 KB and shorter than the content.
        if (content.length <= 1024) {
            return run(entry, content, 0, content.length);
        }

        int lenRandom = 1024;
        int startRandom = 0;

        int lenmin = 1 * 1024;
        int lenmax = content.length < 8 * 1024 ? content.length : 8 * 1024;

        System.out.println("content.length > " + content.length);
        lenRandom = lenmin + (int) (Math.random() * (lenmax - lenmin));

        System.out.println("content.length >  lenRandom  > " + lenRandom);

        int offsetmin = 1;
        int offsetmax = content.length - lenRandom - 1;

        // Example: 2048 bytes with lenRandom 1500 gives offsetmax 547, so the start falls in
        // 0..545 and the exclusive end is at most 2045.
        startRandom = (int) (Math.random() * (offsetmax - offsetmin));
        System.out.println("content.length >  startRandom  > " + startRandom);

        return run(entry, content, startRandom, startRandom + lenRandom);
    }

    public Result run(PfxKeyEntry entry, InputStream is, long dataLen) throws Exception {

        if (dataLen <= 1024) {
            return run(entry, is, 0, dataLen);
        }

        // (random+0.5)*100 truncates to 50..149, and since dataLen over 1024 makes dataLen/2 at
        // least 512 the modulo leaves it unchanged, so the window is 512 bytes starting between 50
        // and 149, e.g. 80..592.
        long startIndex = (int) ((Math.random() + .5) * 100) % (dataLen / 2);
        long endIndex = Math.min(startIndex + 512, dataLen);

        return run(entry, is, startIndex, endIndex);
    }

    public abstract Result run(PfxKeyEntry entry, byte[] content, int startIndex, int endIndex) throws Exception;

    public abstract Result run(PfxKeyEntry entry, InputStream is, long startIndex, long endIndex) throws Exception;

    // 节目签名结果
    public class Result {

        /**
         * Inner, non-static class, so each Result is bound to the ContentSecure that built it;
         * offset is the window start and length is endIndex minus startIndex.
         */
        public final String signature;// 签名
        public final String digest;// 有md5和sha1两种。
        public final long offset;
        public final long length;

        public final String fingerprint;

        // 构造函数中将fingerprint转为大写
        public Result(String signature, String digest, long offset, long length, String fingerprint) {
            this.signature = signature;
            this.digest = digest;
            this.offset = offset;
            this.length = length;
            // fingerprint must not be null, since toUpperCase is called on it.
            this.fingerprint = fingerprint.toUpperCase();
        }

        @Override
        public String toString() {
            return String.format("%s %s,%s \nsignature: %s, \nfingerprint: %s", digest, offset, length, signature,fingerprint);
        }
    }

}
