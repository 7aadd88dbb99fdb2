/*
 * Checks AnimationArea.generate against a Y2ResourceManager bound to a ControllerStandIn
 * controller. With a file set, the panel carries the area's size and settings plus a png file
 * name, and that file lands in the controller's share directory as a readable image. Without a
 * file, no name is given and nothing is uploaded. setUp gives each test a fresh controller, and
 * tearDown stops it.
 */
package milato.y2.play;

import static org.junit.Assert.*;

import java.io.File;

import javax.imageio.ImageIO;

import milato.y2.Y2Controller;
import milato.y2.Y2ResourceManager;
import milato.y2.message.xml.panel.AnimationBgPanelType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import y2standin.ControllerStandIn;
import y2standin.StandInController;

public class AnimationAreaTest {

	private ControllerStandIn standIn;
	private StandInController c;
	private Y2ResourceManager mgr;

	@Before
	public void setUp() throws Exception {
		standIn = new ControllerStandIn("127.0.0.1");
		c = standIn.addController("PID-A", "BC-A", 0);
		standIn.start();
		mgr = new Y2ResourceManager(new Y2Controller("127.0.0.1", c.getHttpPort()));
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	@Test
	public void generateUploadsTheFileImage() throws Exception {
		// The area is given speed 15, but the panel is expected to carry 10, so generate does not
		// pass the speed through unchanged.
		AnimationArea area = new AnimationArea(0, 0, 64, 32).speed(15);
		area.setFile(3);
		area.setDirection(AnimationArea.DIRECTION_LEFT);
		area.snow();
		AnimationBgPanelType panel = (AnimationBgPanelType) area.generate(mgr);
		assertEquals(64, panel.getWidth());
		assertEquals(32, panel.getHeight());
		// None of the calls above sets 100 or 60 directly; they come from generate's defaults or
		// from snow.
		assertEquals(100, panel.getTransparency());
		assertEquals(10, panel.getSpeed());
		assertEquals(60, panel.getDuration());
		assertEquals("left", panel.getDirection());
		assertEquals(3, panel.getType());
		assertTrue(panel.getFile().endsWith(".png"));
		// The name in the panel is resolved against the share directory, so generate uploaded the
		// image under the same name it wrote into the panel.
		assertNotNull(ImageIO.read(new File(c.getShareDir(), panel.getFile())));
	}

	@Test
	public void generateWithoutFileUploadsNothing() throws Exception {
		AnimationBgPanelType panel = (AnimationBgPanelType) new AnimationArea(0, 0, 64, 32).generate(mgr);
		assertNull(panel.getFile());
		// An empty share directory shows nothing was sent.
		assertEquals(0, c.getShareDir().list().length);
	}
}
