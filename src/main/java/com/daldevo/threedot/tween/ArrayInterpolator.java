/*
 * Writes a linear blend of the start and end arrays into target, element by element; a negative
 * direction runs the blend backwards.
 */
package com.daldevo.threedot.tween;

public final class ArrayInterpolator extends Animation {

	private float[] target;
	private float[] start, end;
	
	public ArrayInterpolator(float[] target, long duration, float[] start, float[] end) {
		super(duration);
		this.target = target;
		this.start = start;
		this.end = end;
	}

	@Override
	public final void update(float term) {
		if(direction < 0)
			term = 1 - term;
		// The loop runs to target.length, so start and end must be at least as long as target; for
		// example start 0, end 10 and term 0.25 give 2.5, or 7.5 reversed.
		for(int i = 0; i < target.length; i++)
			target[i] = start[i] + (end[i] - start[i]) * term;
	}

}
