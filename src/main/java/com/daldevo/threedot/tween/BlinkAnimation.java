/*
 * Toggles the target's enabled flag from the progress term: the term wraps modulo period plus
 * onDuration, and the node is enabled only when the remainder exceeds onDuration.
 */
package com.daldevo.threedot.tween;

import com.daldevo.threedot.scene.SceneNode;

public final class BlinkAnimation extends TargetedAnimation {

	private float period;
	private float onDuration;
	
	public BlinkAnimation(SceneNode target, long duration, float period, float onDuration) {
		super(target, duration);
		this.period = period;
		this.onDuration = onDuration;
	}

	@Override
	public final void update(float term) {
		term %= period + onDuration;
		target.setEnabled(term > onDuration);
	}

}
