package milato.y2.play;

import java.util.HashMap;
import java.util.Map;

import milato.y2.http.Y2FormBinary;
import milato.y2.message.dyn.UpdateDynamicUnitInput;

/**
 * The frames of all areas of a DynamicUnitFile: one command listing them and their files by
 * resource key.
 */
public class DynamicUnitPlan {
	/**
	 * Both are created once and handed out live, so every area fills the same command and map.
	 */
	private final UpdateDynamicUnitInput command = new UpdateDynamicUnitInput();
	private final Map<String, Y2FormBinary> resources = new HashMap<>();

	public UpdateDynamicUnitInput getCommand() {
		return command;
	}

	public Map<String, Y2FormBinary> getResources() {
		return resources;
	}
}
