package milato.y2.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.Test;

public class Y2TextIOTest {

	private static void assertFrames(List<BufferedImage> frames, int count) {
		assertEquals(count, frames.size());
		for (BufferedImage frame : frames) {
			assertEquals(40, frame.getWidth());
			assertEquals(32, frame.getHeight());
			// Pixel (0,0) must be the blue background, so each frame is filled with it before text
			// is drawn.
			assertEquals(Color.blue.getRGB(), frame.getRGB(0, 0));
		}
	}

	@Test
	public void layoutsCutTextIntoFramesOfTheSize() {
		// Every layout must give frames of exactly 40 by 32.
		Y2TextIO io = new Y2TextIO(40, 32);
		io.setForeground(Color.red);
		io.setBackground(Color.blue);
		io.setFont(new Y2Font());
		// three rows: two a page of 16-pixel rows; 36 pixels stacked make two 32-pixel frames
		assertFrames(io.paging("a\nb\nc", AlignmentType.NEAR, AlignmentType.CENTER, 16), 2);
		assertFrames(io.verticalMoving("a\nb\nc", AlignmentType.CENTER, 12), 2);
		assertFrames(io.horizontalMoving("a\nb", AlignmentType.CENTER), 1);
		// a line wider than the frame wraps into more pages, and runs over more frames
		assertTrue(io.paging("WWWWWWWW", AlignmentType.NEAR, AlignmentType.NEAR, 32).size() > 1);
		assertTrue(io.horizontalMoving("WWWWWWWW", AlignmentType.NEAR).size() > 1);
	}
}
