/*
 * Output of searchSensor as Gson fills it; sensors stays null when the reply has no such field.
 */
package milato.y2.message.sensor;

import java.util.List;

/**
 * The sensors found on the buses searched.
 */
public class SearchSensorOutput {

	public static class Sensor {
		private String bus;

		private String id;

		public String getBus() {
			return bus;
		}

		public String getId() {
			return id;
		}
	}

	private List<Sensor> sensors;

	public List<Sensor> getSensors() {
		return sensors;
	}
}
