/*
 * Keeps a start vector and the offset from start to end. Each update writes start plus offset
 * times term, or times 1 minus term when direction is zero or negative, into one reused temp
 * vector and hands it to applyValue.
 */
package com.daldevo.threedot.tween;

import com.daldevo.threedot.scene.SceneNode;
import com.daldevo.threedot.math.Vector3;

public abstract class ValueAnimation extends TargetedAnimation {

	protected Vector3 start, temp = new Vector3(), end;
	protected boolean started = false;

	public ValueAnimation(SceneNode target, long duration, Vector3 start, Vector3 end) {
		this(target, duration, start, end, (byte)0);
	}
	
	public ValueAnimation(SceneNode target, long duration, Vector3 start, Vector3 end, byte mode) {
		super(target, duration);
		
		this.start = start.copy();
		
		// end holds the offset from start
		this.end = end.copy();
		this.end.subtract(start);
	}

	@Override
	public final void update(float term) {
		// Example: with start (0,0,0) and end (4,0,0), a term of 0.25 gives (1,0,0), or (3,0,0)
		// when reversed.
		temp.setFrom(end);
		temp.scale(direction <= 0 ? 1 - term : term);
		temp.add(start);
		applyValue(temp);
	}
	
	protected abstract void applyValue(Vector3 current);
	
}
