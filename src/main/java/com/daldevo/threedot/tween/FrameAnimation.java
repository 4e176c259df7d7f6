/*
 * Cross-fades from frame 0 to frame 1 over a fixed duration of 1000 by setting the frames and
 * using the term, reversed when direction is negative, as opacity. This is done on the target if
 * it is an AnimatedNode, otherwise on each AnimatedNode child.
 */
package com.daldevo.threedot.tween;

import com.daldevo.threedot.scene.AnimatedNode;
import com.daldevo.threedot.scene.SceneGroup;
import com.daldevo.threedot.scene.SceneNode;

public final class FrameAnimation extends TargetedAnimation {

	private int from = 0;
	private int to = 1;
	
	public FrameAnimation(SceneNode target) {
		super(target, 1000);
	}

	@Override
	public final void update(float term) {
		if(direction < 0)
			term = 1 - term;
		if(target instanceof AnimatedNode){
			AnimatedNode node = (AnimatedNode)target;
			node.setNextFrame(from);
			node.setFrame(to);
			node.setOpacity(term);
		}
		else{
			// Any other target must be a SceneGroup, or the cast throws ClassCastException.
			for(SceneNode node : ((SceneGroup)target).getChildren()){
				if(node instanceof AnimatedNode){
					((AnimatedNode)node).setNextFrame(from);
					((AnimatedNode)node).setFrame(to);
					((AnimatedNode)node).setOpacity(term);
				}
			}
		}
	}

}
