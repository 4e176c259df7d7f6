/*
 * Interpolates the target node's scale between start and end and passes each value to setScale. A
 * null start is replaced by target.getScale() at construction, so the animation then begins from
 * the node's scale at that moment.
 */
package com.daldevo.threedot.tween;

import com.daldevo.threedot.scene.SceneNode;
import com.daldevo.threedot.math.Vector3;

public final class ScaleAnimation extends ValueAnimation {
	
	public ScaleAnimation(SceneNode target, long duration, Vector3 start, Vector3 end) {
		this(target, duration, start, end, (byte)0);
	}

	public ScaleAnimation(SceneNode target, long duration, Vector3 start, Vector3 end, byte mode) {
		super(target, duration, (start == null) ? target.getScale() : start, end, (byte)0);
	}

	@Override
	protected final void applyValue(Vector3 current) {
		target.setScale(current);
	}
	
}
