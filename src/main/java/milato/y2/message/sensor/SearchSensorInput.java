/*
 * Input of searchSensor, holding a live list of bus names.
 */
package milato.y2.message.sensor;

import java.util.ArrayList;
import java.util.List;

/**
 * The buses to search; "*" means every bus.
 */
public class SearchSensorInput {

	private final List<String> buses = new ArrayList<String>();

	public List<String> getBuses() {
		return buses;
	}

	/**
	 * Shortcut for a search over every bus: a list with a single "*" entry.
	 */
	public static SearchSensorInput searchAll() {
		SearchSensorInput input = new SearchSensorInput();
		input.buses.add("*");
		return input;
	}
}
