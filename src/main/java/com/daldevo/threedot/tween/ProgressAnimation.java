/*
 * Stores each progress term it receives in the public value field.
 */
package com.daldevo.threedot.tween;

public final class ProgressAnimation extends Animation {

	public float value;
	
	public ProgressAnimation(long duration) {
		super(duration);
	}

	@Override
	public final void update(float term) {
		value = term;
	}

}
