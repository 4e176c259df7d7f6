/*
 * Moves the target node between two positions over a fixed duration of 250, passing each
 * interpolated vector to setPosition.
 */
package com.daldevo.threedot.tween;

import com.daldevo.threedot.scene.SceneNode;
import com.daldevo.threedot.math.Vector3;

public final class PositionAnimation extends ValueAnimation {

	public PositionAnimation(SceneNode target, Vector3 start, Vector3 end) {
		super(target, 250, start, end);
	}

	@Override
	protected final void applyValue(Vector3 current) {
		target.setPosition(current);
	}

}
