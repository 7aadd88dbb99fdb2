package milato.y2.play;

import java.util.HashMap;
import java.util.Map;

import milato.y2.http.Y2FormBinary;

/**
 * Collects the files that the areas generated into play-plan units refer to, by resource key.
 */
public class DynamicPlayPlan {
	private final Map<String, Y2FormBinary> resources = new HashMap<>();

	/**
	 * The live map is returned, so generating areas add to it directly.
	 */
	public Map<String, Y2FormBinary> getResources() {
		return resources;
	}
}
