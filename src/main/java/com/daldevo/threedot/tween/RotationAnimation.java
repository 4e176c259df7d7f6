/*
 * Interpolates the target node's rotation between start and end over the given duration, passing
 * each value to setRotation.
 */
package com.daldevo.threedot.tween;

import com.daldevo.threedot.scene.SceneNode;
import com.daldevo.threedot.math.Vector3;

public final class RotationAnimation extends ValueAnimation {

	public RotationAnimation(SceneNode target, long duration, Vector3 start, Vector3 end) {
		super(target, duration, start, end);
	}

	@Override
	protected final void applyValue(Vector3 current) {
		target.setRotation(current);
	}
	
}
