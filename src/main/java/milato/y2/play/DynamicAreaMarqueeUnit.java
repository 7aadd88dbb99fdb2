package milato.y2.play;

import java.awt.image.BufferedImage;
import java.util.List;

import milato.y2.common.AlignmentType;

/**
 * Text on one line moving across the area (stunt 52, as the text units' horizontal scroll), cut
 * into area-wide frames.
 */
public class DynamicAreaMarqueeUnit extends DynamicAreaFrameUnit {
	private final String text;

	DynamicAreaMarqueeUnit(DynamicArea area, String text) {
		// Frames always go out as PNG, with stunt 52, the horizontal scroll the class comment
		// names.
		super(area, "png", 52);
		this.text = text;
	}

	public DynamicAreaMarqueeUnit stayTime(int stayTime) {
		setStayTime(stayTime);
		return this;
	}

	@Override
	List<BufferedImage> outputImages() {
		return textIO().horizontalMoving(text, AlignmentType.CENTER);
	}
}
