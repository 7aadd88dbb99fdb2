/*
 * Loads a PKCS#12 key store from a file and keeps the private key and the SHA-1 hex fingerprint of
 * the certificate's encoded bytes, both taken from the store's first alias.
 */
package milato.y2.cmd.cert;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * The private key and the certificate of a PKCS#12 (.pfx) file.
 */
public class PfxKeyEntry {

	private final PrivateKey privateKey;

	private final String fingerprintSHA1;

	public PfxKeyEntry(File pfx, String password) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(pfx);
		try {
			store.load(in, password.toCharArray());
		} finally {
			in.close();
		}
		// Only the first alias is read, and an empty store makes nextElement throw; the same
		// password opens both the store and the key.
		String alias = store.aliases().nextElement();
		this.privateKey = (PrivateKey) store.getKey(alias, password.toCharArray());
		this.fingerprintSHA1 = DigestUtils.sha1Hex(store.getCertificate(alias).getEncoded());
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	public String getFingerprintSHA1() {
		return fingerprintSHA1;
	}
}
