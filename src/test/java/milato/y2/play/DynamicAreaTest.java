/*
 * Tests DynamicArea and DynamicUnitFile end to end. A unit file turns the units of two areas into
 * one command of ordered frames plus their files. A lone area turns its units into play-plan units
 * and resources. URL text carries its font into the sent JSON. An area generates only with one to
 * ten units. An image unit takes the area's stay time.
 */
package milato.y2.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import com.google.gson.Gson;

import milato.y2.common.Y2Font;
import milato.y2.message.dyn.DynamicProxyTextUnit;
import milato.y2.message.dyn.DynamicURLTextUnit;
import milato.y2.message.dyn.DynamicUnit;
import milato.y2.message.dyn.DynamicUnitContent;
import milato.y2.message.dyn.UpdateDynamicInput;

import org.apache.commons.codec.binary.Base64;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DynamicAreaTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The values encoded here are ASCII, so the platform default charset does not change the
	 * result.
	 */
	private static String b64(String text) {
		return Base64.encodeBase64String(text.getBytes());
	}

	@Test
	public void unitFileGeneratesFramesOfAllAreas() throws Exception {
		File png = tmp.newFile("pic.png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		DynamicUnitFile file = new DynamicUnitFile();
		// defineArea's last argument becomes the id each frame reports: 1 for area a and 2 for
		// area b.
		DynamicArea a = file.defineArea(0, 0, 64, 32, 1);
		a.addText("one", "two");
		a.addMarquee("go");
		a.addImage(png.getPath());
		DynamicArea b = file.defineArea(0, 32, 64, 16, 2);
		b.addURLText("url", "k1");
		b.addProxyText("proxy", "k1", "http://127.0.0.1/p", "f1");

		DynamicUnitPlan plan = file.generate();
		List<DynamicUnitContent> dynamics = plan.getCommand().getDynamics();
		// text: a page a line (20-pixel rows in 32), marquee, image; then each text unit
		String ids = "";
		// Frames are listed area by area, in the order their units were added. The order field is
		// the running index across the whole command.
		for (int i = 0; i < dynamics.size(); i++) {
			DynamicUnitContent duc = dynamics.get(i);
			ids += duc.getId();
			assertEquals("" + i, duc.getOrder());
			// Each content field is a resource key. Its bytes must decode to an image of its
			// area's size: 64x32 for id 1 and 64x16 for id 2.
			BufferedImage frame = ImageIO.read(new ByteArrayInputStream(plan.getResources().get(duc.getContent()).getData()));
			assertEquals(duc.getId().equals("1") ? 32 : 16, frame.getHeight());
			assertEquals(64, frame.getWidth());
		}
		// Area 1 gives four frames (two text pages, one marquee frame, one image frame), and area
		// 2 gives one frame each for its URL and proxy text: 1111 then 22.
		assertEquals("111122", ids);
		assertEquals(6, plan.getResources().size());

		// preview renders area a. Masking off alpha, at least one pixel must be non-black to show
		// something was drawn.
		BufferedImage preview = a.preview();
		boolean ink = false;
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 32; y++) {
				ink |= (preview.getRGB(x, y) & 0xFFFFFF) != 0;
			}
		}
		assertTrue(ink);
	}

	@Test
	public void areaGeneratesPlayPlanUnits() throws Exception {
		// Arguments here are id, x, y, width and height, as the assertion below reads back 7, 1,
		// 2, 64, 32.
		DynamicArea area = new DynamicArea(7, 1, 2, 64, 32);
		area.addText("one", "two");
		area.addURLText("url", "k1");
		area.addProxyText("proxy", "k1", "http://127.0.0.1/p", "f1,f2");
		DynamicPlayPlan plan = new DynamicPlayPlan();
		// runMode returns the area, so generate follows in the same chain. PROGRAM_SYNC with 3
		// comes back as run mode 3 and relative program 3.
		UpdateDynamicInput.AreaType at = area.runMode(DynamicArea.RunPGMode.PROGRAM_SYNC, 3).generate(plan);

		assertEquals("1 2 64 32 100 7 3 3", at.getX() + " " + at.getY() + " " + at.getWidth() + " " + at.getHeight()
				+ " " + at.getTransparency() + " " + at.getId() + " " + at.getRunMode() + " " + at.getRelativeProgram());
		List<DynamicUnit> units = at.getUnits();
		// Units 0 and 1 come from the two text strings, 2 from the URL text and 3 from the proxy
		// text, each with an order equal to its index.
		assertEquals(4, units.size());
		for (int i = 0; i < units.size(); i++) {
			assertEquals("" + i, units.get(i).getOrder());
		}
		assertNotEquals(units.get(0).getContent(), units.get(1).getContent());
		assertTrue(plan.getResources().containsKey(units.get(1).getContent()));
		assertEquals(b64("k1"), ((DynamicURLTextUnit) units.get(2)).getKeyList());
		// The proxy service is a comma-joined list of Base64 parts: a fixed first part, then the
		// URL, then each field of the comma-separated field string encoded on its own.
		assertEquals(b64("p2") + "," + b64("http://127.0.0.1/p") + "," + b64("f1") + "," + b64("f2"),
				((DynamicProxyTextUnit) units.get(3)).getProxyService());
		assertEquals(4, plan.getResources().size());
	}

	@Test
	public void urlTextGoesOutInTheCallersFont() throws Exception {
		DynamicArea area = new DynamicArea(1, 0, 0, 64, 32);
		DynamicAreaURLTextUnit plain = area.addURLText("Abc", "k1");
		// font returns the unit, so bold is still a DynamicAreaURLTextUnit, now set to 24-pixel
		// bold DejaVu Serif.
		DynamicAreaURLTextUnit bold = area.addURLText("Abc", "k1").font(new Y2Font("DejaVu Serif", 24, Y2Font.Style.BOLD));
		String sent = new Gson().toJson(bold.generate(new DynamicPlayPlan(), 0, false).get(0));
		// Gson shows the font fields as strings, with px as the size type and bold as the
		// attribute.
		assertTrue(sent, sent.contains("\"fontName\":\"DejaVu Serif\",\"fontSize\":\"24\",\"fontSizeType\":\"px\",\"fontAttributes\":\"bold\""));
		DynamicUnitPlan plan = new DynamicUnitPlan();
		// Same text and key list but different fonts, so the two units must not share a content
		// key.
		assertNotEquals(plain.generate(plan, 0, false).get(0).getContent(), bold.generate(plan, 0, false).get(0).getContent());
	}

	@Test
	public void areaTakesOneToTenUnits() throws Exception {
		DynamicArea area = new DynamicArea(1, 0, 0, 16, 16);
		// After the first step, each step adds one unit, so generate is tried with 0 through 11
		// units. Only 1 to 10 may succeed, for both the play-plan and the unit-file overloads. Any
		// exception counts as a refusal.
		for (int i = 0; i <= 11; i++) {
			if (i > 0) {
				area.addText("x");
			}
			boolean allowed = i >= 1 && i <= 10;
			try {
				area.generate(new DynamicPlayPlan());
				assertTrue(allowed);
			} catch (Exception e) {
				assertFalse(allowed);
			}
			try {
				area.generate(new DynamicUnitPlan());
				assertTrue(allowed);
			} catch (Exception e) {
				assertFalse(allowed);
			}
		}
	}

	@Test
	public void imageTakesTheAreaStayTime() {
		// stayTime on the area returns the area, and an image added afterwards reports the same 9.
		DynamicArea area = new DynamicArea(1, 0, 0, 16, 16).stayTime(9);
		assertEquals(9, area.addImage(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png").getStayTime());
	}
}
