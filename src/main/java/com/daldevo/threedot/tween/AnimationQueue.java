/*
 * Plays enqueued animations one at a time. Advance drives only the current animation, starts the
 * next one from the queue when it finishes, and returns false once both are exhausted. Enqueueing
 * onto an idle queue starts playback at once. Stop halts and drops the current animation and sets
 * pendingResume, so the next enqueue restarts playback from the queue head.
 */
package com.daldevo.threedot.tween;

import java.util.LinkedList;
import java.util.Queue;

public final class AnimationQueue extends Animation {

	private Animation current;
	private Queue queue = new LinkedList();
	private boolean pendingResume = false;
	
	public AnimationQueue() {
		super(0);
	}

	private void startNext(){
		if(!queue.isEmpty()){
			current = (Animation)queue.remove();
			current.start();
		}
	}
	
	@Override
	public final void start(){
		pendingResume = false;
		super.start();
		startNext();
	}
	
	@Override
	public final void update(float term){
	}
	
	public final void enqueue(Animation animation){
		boolean start = queue.isEmpty() && current == null;
		queue.add(animation);
		if(start || pendingResume)
			start();
	}
	
	@Override
	public final void stop(){
		if(current != null){
			current.stop();
			current = null;
			pendingResume = true;
		}
	}
	
	@Override
	public final boolean advance(float delta){
		if(current != null){
			if(!current.advance(delta)){
				current = null;
				if(!queue.isEmpty()){
					startNext();
					return true;
				}
				else
					return false;
			}
			else
				return true;
		}
		else
			return false;
	}

}
