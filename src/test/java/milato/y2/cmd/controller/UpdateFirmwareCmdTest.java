/*
 * Writes a 1234-byte temporary file and sends it with UpdateFirmwareCmd to a ControllerStandIn
 * controller, which reports back the file's name and size. The same command on a path that does
 * not exist yields a reply carrying a FileNotFound code and a message naming the path. The
 * temporary file is deleted in finally.
 */
package milato.y2.cmd.controller;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import milato.y2.Y2Controller;
import milato.y2.cmd.Y2ReplyCmd;
import milato.y2.message.controller.UpdateFirmwareOutput;

import org.junit.Test;

import y2standin.ControllerStandIn;
import y2standin.StandInController;

public class UpdateFirmwareCmdTest {

	@Test
	public void existingFileTakenMissingOneAnError() throws Exception {
		File firmware = File.createTempFile("firmware", ".bin");
		FileOutputStream out = new FileOutputStream(firmware);
		out.write(new byte[1234]);
		out.close();
		ControllerStandIn standIn = new ControllerStandIn("127.0.0.1");
		StandInController c = standIn.addController("PID-A", "BC-A", 0);
		standIn.start();
		try {
			Y2Controller y2c = new Y2Controller("127.0.0.1", c.getHttpPort());
			UpdateFirmwareOutput output = new UpdateFirmwareCmd(firmware.getPath()).accept(y2c).getOutput();
			assertEquals(firmware.getName() + " 1234", output.getFileName() + " " + output.getSize());
			Y2ReplyCmd<UpdateFirmwareOutput> missing = new UpdateFirmwareCmd(firmware.getPath() + ".none").accept(y2c);
			// The missing file shows up as an error inside the reply, not as a thrown exception,
			// so accept returns normally here.
			assertEquals("FileNotFound can't read firmware " + firmware + ".none", missing.getErrorCode() + " " + missing.getErrorMessage());
		} finally {
			standIn.stop();
			firmware.delete();
		}
	}
}
