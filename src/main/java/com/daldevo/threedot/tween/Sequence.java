/*
 * Plays the children one after another in insertion order, with duration equal to the sum of the
 * children's durations. The index holds the next child to play, and -1 means stopped or finished.
 * Start needs at least one child. Without repeat, the sequence notifies its listeners after the
 * last child.
 */
package com.daldevo.threedot.tween;

public final class Sequence extends AnimationGroup {

	private Animation current;
	private int index = -1;
	
	private void playNext(){
		// Takes the child at index, then advances index past it.
		current = (Animation)children.get(index++);
		current.start();
	}
	
	@Override
	public final void start(){
		super.start();
		index = 0;
		playNext();
	}
	
	@Override
	public final void addChild(Animation child){
		super.addChild(child);
		duration += child.duration;
	}
	
	@Override
	public final void stop(){
		if(index > 0 && current != null){
			current.stop();
			index = -1;
		}
		running = false;
	}
	
	@Override
	public final boolean advance(float delta){
		if(index < 0)
			return false;
		else if(!current.advance(delta)){
			// A listener on the finished child may have called stop on this sequence during
			// current.advance.
			if(index < 0)
				return false;
			if(index >= children.size())
				switch(repeatMode){
					case REPEAT_NONE:
						index = -1;
						if(listeners != null){
							int i = 0, size = listeners.size();
							for(; i < size; i++)
								((AnimationListener)listeners.get(i)).onFinished(this);
						}
						return false;
					case REPEAT_CYCLIC:
						// Child 0 does not start yet: the next advance finds current still
						// finished and only then plays child 0.
						index = 0;
						return true;
					default: index = 0; break;
					}
			playNext();
		}
		return true;
	}
	
}
