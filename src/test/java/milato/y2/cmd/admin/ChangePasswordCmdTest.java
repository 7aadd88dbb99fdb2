/*
 * Checks that ChangePasswordCmd, given the old and the new password, succeeds against a
 * ControllerStandIn controller. The controller must then keep, for the guest account, the same
 * SHA-1 hash of the new password that SecureHash.sha1 computes.
 */
package milato.y2.cmd.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import milato.y2.Y2Controller;
import milato.y2.common.SecureHash;

import org.junit.Test;

import y2standin.ControllerStandIn;
import y2standin.StandInController;

public class ChangePasswordCmdTest {

	@Test
	public void controllerKeepsTheNewPasswordsSha1() throws Exception {
		ControllerStandIn standIn = new ControllerStandIn("127.0.0.1");
		StandInController c = standIn.addController("PID-A", "BC-A", 0);
		standIn.start();
		try {
			assertFalse(new ChangePasswordCmd("123456", "secret").accept(new Y2Controller("127.0.0.1", c.getHttpPort())).isError());
			assertEquals(SecureHash.sha1("secret"), c.getPasswordHash("guest"));
		} finally {
			standIn.stop();
		}
	}
}
