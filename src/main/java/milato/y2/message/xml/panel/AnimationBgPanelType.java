/*
 * Panel settings for an animated background: on top of PanelType's box, it holds direction,
 * duration, speed, file and the effect's type, density and colour.
 */
package milato.y2.message.xml.panel;

public class AnimationBgPanelType extends PanelType {

	private String direction;
	private int duration;
	private int speed;
	private String file;
	private int type;
	/**
	 * density is an Integer so it can stay null, as AnimationEffect leaves it when made without
	 * one.
	 */
	private Integer density;
	/**
	 * Colour as text; AnimationEffect writes it as "#RRGGBB" or null.
	 */
	private String color;

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Integer getDensity() {
		return density;
	}

	public void setDensity(Integer density) {
		this.density = density;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
