/*
 * Callback that receives the animation when it reports completion.
 */
package com.daldevo.threedot.tween;

public interface AnimationListener {

	public void onFinished(Animation animation);
	
}
