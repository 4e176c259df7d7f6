/*
 * Runs all children side by side: start starts each one, and advance moves every child and returns
 * true while any of them still runs, notifying listeners when none does. While paused, advance
 * skips the children yet reports running.
 */
package com.daldevo.threedot.tween;

public final class Parallel extends AnimationGroup {

	public boolean paused;
	
	public Parallel() {
		super();
	}

	@Override
	public final void start(){
		super.start();
		for(Object o : children)
			((Animation)o).start();
	}
	
	@Override
	public final void addChild(Animation child){
		super.addChild(child);
		if(child.duration > duration)
			duration = child.duration;
	}
	
	@Override
	public final boolean advance(float delta){
		if(paused)
			return true;
		// keeps running while any child is still running
		boolean finished = false;
		int i = 0, size = children.size();
		for(; i < size; i++)
			finished = ((Animation)children.get(i)).advance(delta) ? true : finished;
		if(!finished)
			notifyListeners();
		return finished;
	}

}
