/*
 * Base of panel settings: the box a panel covers and its transparency, all plain ints that default
 * to 0; Area.apply copies its own values into these fields.
 */
package milato.y2.message.xml.panel;

public abstract class PanelType {

	private int x;
	private int y;
	private int width;
	private int height;
	private int transparency;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getTransparency() {
		return transparency;
	}

	public void setTransparency(int transparency) {
		this.transparency = transparency;
	}
}
