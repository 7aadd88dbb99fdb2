package milato.y2.common;

import java.awt.Font;

/**
 * The font of a text unit: sent by name, size, size type and style, and used for local rendering.
 */
public class Y2Font {

	public static enum SizeType {
		PIXEL("px");

		public final String value;

		private SizeType(String value) {
			this.value = value;
		}
	}

	public static enum Style {
		PLAIN;

		public String result() {
			return "normal";
		}
	}

	private final String name;
	private final int size;
	private final SizeType sizeType;
	private final Style style;

	public Y2Font() {
		this.name = Font.SANS_SERIF;
		this.size = 16;
		this.sizeType = SizeType.PIXEL;
		this.style = Style.PLAIN;
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return size;
	}

	public SizeType getSizeType() {
		return sizeType;
	}

	public Style getStyle() {
		return style;
	}
}
