/*
 * An AnimationEffect made from a type only, leaving its density null.
 */
package milato.y2.play;

public class AnimationEffectFountain extends AnimationEffect {

	public AnimationEffectFountain(int type) {
		super(type);
	}
}
