package milato.y2.message.controller;

/**
 * The firmware file the controller took: its name and size in bytes.
 */
public class UpdateFirmwareOutput {

	private String fileName;

	/**
	 * A long, so sizes beyond the int range are read without overflow.
	 */
	private long size;

	public String getFileName() {
		return fileName;
	}

	public long getSize() {
		return size;
	}
}
