/*
 * Carries one entry of a dynamic area with every field stored as a string, so numbers such as
 * order, stay time and speed travel as decimal text.
 */
package milato.y2.message.dyn;

/**
 * An entry of a play-plan area. Text, marquee and picture frames use the first five fields; the
 * font, colour and alignment fields are set by the URL and proxy text units.
 */
public class DynamicUnit {

	/**
	 * The unit's position within its area; frame units number consecutive frames upward from the
	 * index they are given.
	 */
	private String order;
	/**
	 * For frame units, the key under which the frame's image is stored among the plan's resources.
	 */
	private String content;
	private String stayTime;
	private String stuntType;
	private String stuntSpeed;
	private String bgColor;
	private String fontColor;
	private String fontName;
	private String fontSize;
	private String fontSizeType;
	private String fontAttributes;
	private String alignmentH;
	private String alignmentV;

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Only order and content have getters; the other fields are write-only here and reach the JSON
	 * through Gson's field access.
	 */
	public void setStayTime(String stayTime) {
		this.stayTime = stayTime;
	}

	public void setStuntType(String stuntType) {
		this.stuntType = stuntType;
	}

	public void setStuntSpeed(String stuntSpeed) {
		this.stuntSpeed = stuntSpeed;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

	public void setFontSizeType(String fontSizeType) {
		this.fontSizeType = fontSizeType;
	}

	public void setFontAttributes(String fontAttributes) {
		this.fontAttributes = fontAttributes;
	}

	public void setAlignmentH(String alignmentH) {
		this.alignmentH = alignmentH;
	}

	public void setAlignmentV(String alignmentV) {
		this.alignmentV = alignmentV;
	}
}
