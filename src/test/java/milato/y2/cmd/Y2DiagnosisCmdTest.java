/*
 * Tests Y2DiagnosisCmd's handle through a small subclass. Once it runs on the live reply of a
 * ControllerStandIn controller, whose result text starts with the controller's pid and barcode.
 * Once it runs on hand-written error JSON, whose name, code and message must come out in the error
 * form.
 */
package milato.y2.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import milato.y2.Y2Controller;

import org.junit.Test;

import y2standin.ControllerStandIn;
import y2standin.StandInController;

public class Y2DiagnosisCmdTest {

	static class DiagnosisInput {
	}

	/**
	 * Only accept is supplied. It posts an empty DiagnosisInput and passes the reply text to the
	 * inherited handle, which decodes it into a map.
	 */
	static class Diagnosis extends Y2DiagnosisCmd<Map<String, Object>> {
		@Override
		public Y2ReplyCmd<Map<String, Object>> accept(Y2Controller y2c) throws Exception {
			return handle(y2c.post(new DiagnosisInput()));
		}
	}

	@Test
	public void reportIsDecoded() throws Exception {
		ControllerStandIn standIn = new ControllerStandIn("127.0.0.1");
		StandInController c = standIn.addController("PID-A", "BC-A", 0);
		standIn.start();
		try {
			// The report sits under the output map's result key as a string. It is also passed as
			// the assertion message, so a failure shows the whole report.
			String report = (String) new Diagnosis().accept(new Y2Controller("127.0.0.1", c.getHttpPort())).getOutput().get("result");
			assertTrue(report, report.startsWith("pid: PID-A\nbarcode: BC-A\n"));
		} finally {
			standIn.stop();
		}
	}

	@Test
	public void errorReplyGivesTheErrorForm() {
		// handle takes raw JSON directly, so no controller is needed. The error object sits under
		// function beside the function's name.
		Y2ReplyCmd<Map<String, Object>> reply = new Diagnosis().handle(
				"{\"function\":{\"name\":\"diagnosis\",\"error\":{\"code\":\"Busy\",\"message\":\"try later\"}}}");
		assertEquals("diagnosis Busy try later", reply.getName() + " " + reply.getErrorCode() + " " + reply.getErrorMessage());
	}
}
