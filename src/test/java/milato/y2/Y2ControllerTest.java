/*
 * Checks Y2Controller against a ControllerStandIn controller over HTTP. An input type the
 * controller does not know comes back as an error reply with a code and a message. Posting to a
 * port where nothing listens throws Y2Exception.
 */
package milato.y2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import milato.y2.cmd.Y2ReplyCmd;

import org.junit.Test;

import y2standin.ControllerStandIn;
import y2standin.StandInController;

public class Y2ControllerTest {

	/**
	 * Has no fields. The controller answers it with an UnknownFunction error naming reboot.
	 */
	static class RebootInput {
	}

	@Test
	public void errorReplyGivesTheErrorForm() throws Exception {
		ControllerStandIn standIn = new ControllerStandIn("127.0.0.1");
		StandInController c = standIn.addController("PID-A", "BC-A", 0);
		standIn.start();
		try {
			Y2Controller y2c = new Y2Controller("127.0.0.1", c.getHttpPort());
			Y2ReplyCmd<Object> reply = y2c.replySimple(y2c.post(new RebootInput()));
			assertTrue(reply.isError());
			assertEquals("UnknownFunction", reply.getErrorCode());
			assertEquals("unknown function: reboot", reply.getErrorMessage());
		} finally {
			// Stopped in finally so the controller's ports are released even when an assertion
			// fails.
			standIn.stop();
		}
	}

	@Test(expected = Y2Exception.class)
	public void unreachableControllerThrows() throws Exception {
		// nothing listens on port 1
		new Y2Controller("127.0.0.1", 1).post(new RebootInput());
	}
}
