/*
 * Checks that ScanSensorsCmd returns the sensors of one named bus, or of every bus when the bus is
 * null or empty. Sensors come back in the order they were added to the controller.
 */
package milato.y2.cmd.sensor;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import milato.y2.Y2Controller;
import milato.y2.message.sensor.SearchSensorOutput;

import org.junit.Test;

import y2standin.ControllerStandIn;
import y2standin.StandInController;

public class ScanSensorsCmdTest {

	/**
	 * Flattens the reply into bus/id strings, so a whole list can be compared through its toString
	 * in one assertion.
	 */
	private static List<String> ids(String bus, Y2Controller y2c) throws Exception {
		List<String> ids = new ArrayList<String>();
		for (SearchSensorOutput.Sensor sensor : new ScanSensorsCmd(bus).accept(y2c).getOutput().getSensors()) {
			ids.add(sensor.getBus() + "/" + sensor.getId());
		}
		return ids;
	}

	@Test
	public void oneBusOrEveryBus() throws Exception {
		ControllerStandIn standIn = new ControllerStandIn("127.0.0.1");
		StandInController c = standIn.addController("PID-A", "BC-A", 0);
		c.addSensor("bus1", "t1");
		c.addSensor("bus2", "h1");
		// Added after bus2's sensor, so the all-bus result shows the order of addition, bus1/t1,
		// bus2/h1, bus1/t2, rather than grouping by bus.
		c.addSensor("bus1", "t2");
		standIn.start();
		try {
			Y2Controller y2c = new Y2Controller("127.0.0.1", c.getHttpPort());
			assertEquals("[bus1/t1, bus1/t2]", ids("bus1", y2c).toString());
			assertEquals("[bus1/t1, bus2/h1, bus1/t2]", ids(null, y2c).toString());
			// An empty bus name acts the same as null.
			assertEquals("[bus1/t1, bus2/h1, bus1/t2]", ids("", y2c).toString());
		} finally {
			standIn.stop();
		}
	}
}
