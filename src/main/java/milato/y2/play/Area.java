/*
 * Base of a play area: it keeps a fixed box and transparency, copies them into a PanelType through
 * apply, and leaves drawing and panel generation to subclasses.
 */
package milato.y2.play;

import java.awt.Graphics2D;

import milato.y2.Y2ResourceManager;
import milato.y2.message.xml.panel.PanelType;

public abstract class Area {

	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final int transparency;

	public Area(int x, int y, int width, int height, int transparency) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.transparency = transparency;
	}

	protected void apply(PanelType panel) {
		panel.setX(x);
		panel.setY(y);
		panel.setWidth(width);
		panel.setHeight(height);
		panel.setTransparency(transparency);
	}

	/**
	 * These x and y give where to draw, not the area's own stored position.
	 */
	public abstract void draw(Graphics2D g2d, int x, int y);

	public abstract PanelType generate(Y2ResourceManager mgr) throws Exception;
}
