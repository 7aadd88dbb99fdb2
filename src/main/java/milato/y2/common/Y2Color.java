package milato.y2.common;

import java.awt.Color;

public final class Y2Color {

	private Y2Color() {
	}

	/**
	 * @return the colour as "#RRGGBB"; alpha is dropped.
	 */
	public static String toString(Color color) {
		// Each channel becomes two upper-case hex digits: (255, 128, 0) gives "#FF8000".
		return String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
	}
}
