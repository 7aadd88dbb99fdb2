/*
 * Renders one still image as a single frame the size of its area, sent in the format given to the
 * constructor, with 0 as the third constructor argument where the marquee unit passes 52.
 */
package milato.y2.play;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.List;

/**
 * An image scaled to the area, sent as one frame in the given format.
 */
public class DynamicAreaPicUnit extends DynamicAreaFrameUnit {
	private final BufferedImage image;

	DynamicAreaPicUnit(DynamicArea area, BufferedImage image, String format) {
		super(area, format, 0);
		this.image = image;
	}

	public DynamicAreaPicUnit stayTime(int stayTime) {
		setStayTime(stayTime);
		return this;
	}

	@Override
	List<BufferedImage> outputImages() {
		// TYPE_INT_RGB has no alpha and starts black, so transparent parts of the source image
		// come out black in the frame.
		BufferedImage frame = new BufferedImage(area.getWidth(), area.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = frame.createGraphics();
		// Both the width and the height are given, so the image is stretched to fill the area
		// without keeping its aspect ratio. A null observer is enough for an image already in
		// memory.
		g.drawImage(image, 0, 0, area.getWidth(), area.getHeight(), null);
		g.dispose();
		return Collections.singletonList(frame);
	}
}
