/*
 * Holds child animations in insertion order and forwards each update term to every child. Stop
 * clears the group's running flag and stops each child. Duration starts at 0 so subclasses can
 * extend it as children are added.
 */
package com.daldevo.threedot.tween;

import java.util.ArrayList;
import java.util.List;

public class AnimationGroup extends Animation {

	protected List children = new ArrayList();
	
	public AnimationGroup() {
		super(0);
	}

	@Override
	public final void update(float term) {
		int i = 0, size = children.size();
		for(; i < size; i++)
			((Animation)children.get(i)).update(term);
	}
	
	public void addChild(Animation child){
		addChild(child, false);
	}
	
	public final void addChild(Animation child, boolean start){
		children.add(child);
		if(start)
			child.start();
	}

	@Override
	public void stop(){
		running = false;
		for(Object o : children)
			((Animation)o).stop();
	}
	
}
