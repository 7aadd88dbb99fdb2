/*
 * Verifies ContentSecure's SHA1 and MD5 signers with a PKCS12 key from the test resources. Each
 * Result comes from a string, a file, a stream read whole, a stream read 100 bytes at a time, or
 * content just over 1024 bytes. Each one is checked on its own with java.security.Signature and
 * the store's public key, over the offset and length the Result names. Empty content and a wrong
 * store password must both fail.
 */
package milato.y2.cmd.cert;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Arrays;
import java.util.Random;

import org.apache.commons.codec.binary.Base64;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ContentSecureTest {

	// test.pfx: keytool -genkeypair -alias y2 -keyalg RSA -storetype PKCS12 -storepass y2secret
	private static final String PASSWORD = "y2secret";
	// its SHA1 fingerprint as keytool -list -v shows it
	private static final String FINGERPRINT = "E47D554ED01CCECDFE832A33586BD7ED16CD230E";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Resolved on the classpath relative to this class, so test.pfx must sit in the same package
	 * folder as the test.
	 */
	private File pfx() throws Exception {
		return new File(getClass().getResource("test.pfx").toURI());
	}

	@Test
	public void signsStringFileAndStream() throws Exception {
		PfxKeyEntry entry = new PfxKeyEntry(pfx(), PASSWORD);
		// The store is opened a second time, directly, to get the certificate's public key, so the
		// check does not rely on PfxKeyEntry.
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(new FileInputStream(pfx()), PASSWORD.toCharArray());
		PublicKey key = store.getCertificate("y2").getPublicKey();

		byte[] small = "Y2 program".getBytes("utf-8");
		byte[] big = new byte[5000];
		// A fixed seed gives the same 5000 bytes on every run.
		new Random(1).nextBytes(big);
		File file = tmp.newFile();
		Files.write(file.toPath(), big);

		ContentSecure[] secures = { ContentSecure.SHA1, ContentSecure.MD5 };
		// digests[i] belongs to secures[i]. It is both the digest name the Result must report and
		// the prefix of the algorithm used to check it; for example, sha1 becomes SHA1withRSA.
		String[] digests = { "sha1", "md5" };
		for (int i = 0; i < secures.length; i++) {
			check(secures[i].run(entry, "Y2 program"), small, key, digests[i]);
			check(secures[i].run(entry, file), big, key, digests[i]);
			// The stream form also takes the content length, here all 5000 bytes.
			check(secures[i].run(entry, new ByteArrayInputStream(big), big.length), big, key, digests[i]);
			// a stream that gives 100 bytes a read is signed over exactly the range its Result names
			InputStream chunked = new FilterInputStream(new ByteArrayInputStream(big)) {
				@Override
				public int read(byte[] b, int off, int len) throws IOException {
					return super.read(b, off, Math.min(len, 100));
				}
			};
			check(secures[i].run(entry, chunked, big.length), big, key, digests[i]);
			// content just over 1024 bytes is still signed over at least 1024 of them
			byte[] edge = Arrays.copyOf(big, 1025);
			ContentSecure.Result result = secures[i].run(entry, edge);
			check(result, edge, key, digests[i]);
			// With 1025 bytes and a verified range of at least 1024 bytes, the range can only
			// start at offset 0 or 1.
			assertTrue(result.length >= 1024);
		}
	}

	/**
	 * Checks the Result's digest name and certificate fingerprint, then verifies the Base64
	 * signature over content from offset to offset plus length. The long fields are cast to int,
	 * which holds for contents this small.
	 */
	private void check(ContentSecure.Result result, byte[] content, PublicKey key, String digest) throws Exception {
		assertEquals(digest, result.digest);
		assertEquals(FINGERPRINT, result.fingerprint);
		Signature signature = Signature.getInstance(digest.toUpperCase() + "withRSA");
		signature.initVerify(key);
		signature.update(content, (int) result.offset, (int) result.length);
		assertTrue(signature.verify(Base64.decodeBase64(result.signature)));
	}

	@Test
	public void emptyContentAndWrongPassword() throws Exception {
		try {
			// An empty string must be refused with an exception whose message is "No content".
			ContentSecure.SHA1.run(new PfxKeyEntry(pfx(), PASSWORD), "");
			fail();
		} catch (Exception e) {
			assertEquals("No content", e.getMessage());
		}
		try {
			// A wrong store password must surface as an IOException from the constructor. Any
			// other exception type escapes the catch and errors the test.
			new PfxKeyEntry(pfx(), "wrong");
			fail();
		} catch (IOException e) {
		}
	}
}
