/*
 * Base for animations that act on a single scene node held in target.
 */
package com.daldevo.threedot.tween;

import com.daldevo.threedot.scene.SceneNode;

public abstract class TargetedAnimation extends Animation {

	protected SceneNode target;
	
	public TargetedAnimation(SceneNode target, long duration) {
		super(duration);
		this.target = target;
	}

}
