package milato.y2;

import milato.y2.common.SecureHash;
import milato.y2.http.Y2HttpClient;

/**
 * Writes resources to a controller's shared files.
 */
public class Y2ResourceManager {

	private final Y2Controller controller;

	public Y2ResourceManager(Y2Controller controller) {
		this.controller = controller;
	}

	/**
	 * @return the name the bytes are stored under: their md5 and the extension.
	 */
	public String writeShare(byte[] data, String ext, Y2HttpClient.FileType type) throws Exception {
		// Equal bytes with the same extension always get the same name, so writing them again
		// targets the same stored file.
		String name = SecureHash.md5(data) + "." + ext;
		controller.getHttpClient().upload(name, data, type);
		return name;
	}
}
