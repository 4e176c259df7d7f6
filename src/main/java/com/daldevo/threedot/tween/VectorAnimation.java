/*
 * Calls value.lerp with from, to and each progress term over a fixed duration of 500.
 */
package com.daldevo.threedot.tween;

import com.daldevo.threedot.math.Vector3;

public final class VectorAnimation extends Animation {
	
	private Vector3 value, from, to;

	public VectorAnimation(Vector3 value, Vector3 from, Vector3 to) {
		super(500);
		this.value = value;
		this.from = from;
		this.to = to;
	}

	@Override
	public final void update(float term) {
		value.lerp(from, to, term);
	}
	
}
