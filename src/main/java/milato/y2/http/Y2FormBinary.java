package milato.y2.http;

/**
 * A file to be sent to a controller: its content type, its bytes and the name it is stored under.
 */
public class Y2FormBinary {

	private final String contentType;
	private final byte[] data;
	private final String fileName;

	public Y2FormBinary(String contentType, byte[] data, String fileName) {
		this.contentType = contentType;
		// The array is kept as given, not copied, so later changes to it change what is sent.
		this.data = data;
		this.fileName = fileName;
	}

	public String getContentType() {
		return contentType;
	}

	public byte[] getData() {
		return data;
	}

	public String getFileName() {
		return fileName;
	}
}
