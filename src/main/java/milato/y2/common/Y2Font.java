/*
 * Describes a font by name, pixel size and style; each Style pairs the text sent to a controller
 * with the java.awt style constant used when rendering locally.
 */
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
		PLAIN("normal", Font.PLAIN), BOLD("bold", Font.BOLD), ITALIC("italic", Font.ITALIC);

		private final String attributes;

		public final int awtStyle;

		private Style(String attributes, int awtStyle) {
			this.attributes = attributes;
			this.awtStyle = awtStyle;
		}

		public String result() {
			return attributes;
		}
	}

	private final String name;
	private final int size;
	private final SizeType sizeType;
	private final Style style;

	/**
	 * Defaults to sans-serif, 16 pixels, plain.
	 */
	public Y2Font() {
		this(Font.SANS_SERIF, 16, Style.PLAIN);
	}

	public Y2Font(String name, int size, Style style) {
		this.name = name;
		this.size = size;
		// The size type is always PIXEL, the only SizeType constant.
		this.sizeType = SizeType.PIXEL;
		this.style = style;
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
