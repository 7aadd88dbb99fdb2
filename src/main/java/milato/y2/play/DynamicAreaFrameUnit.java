package milato.y2.play;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import milato.y2.common.SecureHash;
import milato.y2.common.Y2Font;
import milato.y2.common.Y2ImageIO;
import milato.y2.common.Y2TextIO;
import milato.y2.http.Y2FormBinary;
import milato.y2.message.dyn.DynamicUnit;
import milato.y2.message.dyn.DynamicUnitContent;

import org.apache.log4j.Logger;

/**
 * What the text, marquee and picture units share: their frames are images sent as files, one unit
 * or content entry a frame.
 */
abstract class DynamicAreaFrameUnit implements DynamicArea.Unit {
	private static final Logger LOGGER = Logger.getLogger(DynamicAreaFrameUnit.class);

	protected final DynamicArea area;
	private final String format;
	private final int animationType;
	private int stayTime;

	DynamicAreaFrameUnit(DynamicArea area, String format, int animationType) {
		this.area = area;
		this.format = format;
		this.animationType = animationType;
		// Five is the default stay time until setStayTime is called.
		this.stayTime = 5;
	}

	abstract List<BufferedImage> outputImages();

	/**
	 * A text renderer for the area with the text units' defaults: red on black, default font.
	 */
	Y2TextIO textIO() {
		// Each frame is exactly the area's size.
		Y2TextIO yio = new Y2TextIO(area.getWidth(), area.getHeight());
		yio.setForeground(Color.red);
		yio.setBackground(Color.black);
		yio.setFont(new Y2Font());
		return yio;
	}

	@Override
	public int getStayTime() {
		return stayTime;
	}

	@Override
	public void setStayTime(int stayTime) {
		// Negative values are clamped to 0.
		this.stayTime = Math.max(0, stayTime);
	}

	@Override
	public List<DynamicUnit> generate(DynamicPlayPlan plan, int idx, boolean wrapped) throws Exception {
		List<DynamicUnit> result = new ArrayList<>();
		for (BufferedImage image : outputImages()) {
			DynamicUnit du = new DynamicUnit();
			// Orders run on from idx, one for each frame: idx 3 with two frames gives "3" and "4".
			du.setOrder((idx + result.size()) + "");
			du.setStuntType(animationType + "");
			// The speed is the text units' default.
			du.setStuntSpeed("8");
			du.setStayTime(stayTime + "");
			// The content is the frame's resource key, and the frame's bytes go into the plan's
			// resource map.
			du.setContent(store(image, plan.getResources()));
			result.add(du);
		}
		return result;
	}

	@Override
	public List<DynamicUnitContent> generate(DynamicUnitPlan plan, int order, boolean wrapped) throws Exception {
		List<DynamicUnitContent> result = new ArrayList<>();
		for (BufferedImage image : outputImages()) {
			DynamicUnitContent duc = new DynamicUnitContent();
			duc.setId(area.getId() + "");
			// Orders run on from order, one for each frame, as in the play-plan variant.
			duc.setOrder((order + result.size()) + "");
			duc.setContent(store(image, plan.getResources()));
			result.add(duc);
		}
		return result;
	}

	@Override
	public void draw(Graphics2D g2d, int drawX, int drawY) {
		// Asks outputImages again on each call and draws only the first frame. An empty list
		// throws IndexOutOfBoundsException.
		g2d.drawImage(outputImages().get(0), drawX, drawY, null);
	}

	/**
	 * Puts the frame into the resources under "_" + area id + md5 of its bytes and returns that
	 * key; equal frames of one area share a key.
	 */
	private String store(BufferedImage image, Map<String, Y2FormBinary> resources) throws Exception {
		byte[] binary = Y2ImageIO.write(image, format);
		// For area id 3 the key is "_3" followed by 32 hex characters. A repeated frame replaces
		// the earlier map entry, so it is stored once.
		String md5 = "_" + area.getId() + SecureHash.md5(binary);
		resources.put(md5, new Y2FormBinary("image/" + format, binary, md5 + "." + format));
		LOGGER.info(String.format("dynamc> area.%-2s, pic:%s, size:%s", area.getId(), md5, binary.length));
		return md5;
	}
}
