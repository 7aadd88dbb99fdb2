package milato.y2.play;

import java.awt.image.BufferedImage;
import java.util.List;

import milato.y2.common.AlignmentType;

/**
 * Text paged to the area: wrapped rows, rows of 20 pixels (at most the area height), left and
 * vertically centred, one frame a page.
 */
public class DynamicAreaTextUnit extends DynamicAreaFrameUnit {
	private final String text;

	DynamicAreaTextUnit(DynamicArea area, String text) {
		super(area, "png", 0);
		this.text = text;
	}

	public DynamicAreaTextUnit stayTime(int stayTime) {
		setStayTime(stayTime);
		return this;
	}

	@Override
	List<BufferedImage> outputImages() {
		// Rows are 20 pixels, or the area height when that is less, so one row always fits a
		// frame: a 16-high area gets 16-pixel rows.
		return textIO().paging(text, AlignmentType.NEAR, AlignmentType.CENTER, Math.min(area.getHeight(), 20));
	}
}
