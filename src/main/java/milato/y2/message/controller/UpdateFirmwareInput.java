package milato.y2.message.controller;

/**
 * firmwarePath names the firmware file on the controller.
 */
public class UpdateFirmwareInput {

	/**
	 * The path is resolved on the controller, not locally.
	 */
	private String firmwarePath;

	public void setFirmwarePath(String firmwarePath) {
		this.firmwarePath = firmwarePath;
	}
}
