/*
 * Digest and encoding helpers: SHA-1 of a string's UTF-8 bytes and MD5 of raw bytes, both as
 * lower-case hex, plus Base64 of raw bytes.
 */
package milato.y2.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

public final class SecureHash {

	private SecureHash() {
	}

	public static String sha1(String text) throws Exception {
		return digest("SHA-1", text.getBytes("utf-8"));
	}

	public static String md5(byte[] data) throws NoSuchAlgorithmException {
		return digest("MD5", data);
	}

	public static String toBase64(byte[] data) {
		return Base64.encodeBase64String(data);
	}

	/**
	 * Looks the algorithm up by name on each call, so an unknown name fails with
	 * NoSuchAlgorithmException.
	 */
	private static String digest(String algorithm, byte[] data) throws NoSuchAlgorithmException {
		return Hex.encodeHexString(MessageDigest.getInstance(algorithm).digest(data));
	}
}
