/*
 * An AnimationEffect made from a type only, so its density stays null.
 */
package milato.y2.play;

public class AnimationEffectDirectable extends AnimationEffect {

	public AnimationEffectDirectable(int type) {
		super(type);
	}
}
