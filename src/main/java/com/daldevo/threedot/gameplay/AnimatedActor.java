/*
 * Base for entities that, on enter, can start a reverse-repeating frame animation on their sprite
 * while repeating is set. The shorter constructor passes 0.2 as the scale.
 */
package com.daldevo.threedot.gameplay;

import com.daldevo.threedot.tween.FrameAnimation;
import com.daldevo.threedot.tween.RepeatMode;

public abstract class AnimatedActor extends Entity {
	float scale = 0.0f;

	private boolean repeating;

	public AnimatedActor() {
		super();
	}

	public AnimatedActor(GameScene context, String meshName) {
		this(context, meshName, 0.2f);
	}

	public AnimatedActor(GameScene context, String meshName, float scale) {
		super(context, meshName);
		this.scale = 0.2f;
	}

	@Override
	public final void enter() {
		super.enter();

		if (repeating) {
			FrameAnimation repeat =
					new FrameAnimation(sprite);
			repeat.setRepeatMode(RepeatMode.REPEAT_REVERSE);
			world.setEffectActive(repeat, true);
		}
	}
}
