/*
 * Sets the target's enabled flag to from at term 0 and to to at term 1; other terms change
 * nothing.
 */
package com.daldevo.threedot.tween;

import com.daldevo.threedot.scene.SceneNode;

public final class BooleanAnimation extends TargetedAnimation {

	private boolean from, to; 
	
	public BooleanAnimation(SceneNode target, boolean from, boolean to) {
		// With zero duration, any positive delta in advance makes progress infinite, so the first
		// advance applies to.
		super(target, 0);
		this.from = from;
		this.to = to;
	}

	@Override
	public final void update(float term) {
		if(term == 0)
			target.setEnabled(from);
		else if(term == 1)
			target.setEnabled(to);
	}

}
