/*
 * Holds an effect's type, optional density and colour, and copies them into an
 * AnimationBgPanelType through apply.
 */
package milato.y2.play;

import java.awt.Color;

import milato.y2.common.Y2Color;
import milato.y2.message.xml.panel.AnimationBgPanelType;

public class AnimationEffect {

	private final int type;
	// Null when the effect is made without one.
	private final Integer density;
	/**
	 * White unless changed; setting null clears the panel's colour rather than failing.
	 */
	private Color color = Color.WHITE;

	public AnimationEffect(int type) {
		this.type = type;
		this.density = null;
	}

	public AnimationEffect(int type, int density) {
		this.type = type;
		this.density = density;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	void apply(AnimationBgPanelType panel) {
		panel.setType(type);
		panel.setDensity(density);
		panel.setColor(color == null ? null : Y2Color.toString(color));
	}
}
