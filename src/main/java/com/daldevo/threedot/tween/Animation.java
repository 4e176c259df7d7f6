package com.daldevo.threedot.tween;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for time-driven tweens; duration is in milliseconds, while advance takes its delta in
 * seconds.
 */
public abstract class Animation {
	
	public long duration;
	/**
	 * 1 plays forward; REPEAT_REVERSE flips the sign after each pass, and stop sets it back to 1.
	 */
	public int direction = 1;
	public boolean running = false;
	
	protected List listeners;
	
	protected long startTime;
	protected float progress;
	protected float elapsed; 
	protected RepeatMode repeatMode = RepeatMode.REPEAT_NONE;
	protected boolean finished = false;
	
	public Animation(long duration){
		this.duration = duration; 
	}
	
	/**
	 * Starts the animation
	 */
	public void start(){
		elapsed = 0;
		progress = 0;
		startTime = System.currentTimeMillis(); 
		running = true;
		finished = false;
	}
	
	/**
	 * Interpolates value(s) for the specified progress
	 * 
	 * @param progress the normalized progress, from 0 to 1
	 */
	public abstract void update(float progress);
	
	/**
	 * Sets the repeat mode of the animation
	 * 
	 * @param mode the animation repeat mode to use
	 * @see RepeatMode
	 */
	public final void setRepeatMode(RepeatMode mode){
		repeatMode = mode;
	}
	
	/**
	 * Adds a listener to be notified of animation events
	 * 
	 * @param listener the event listener to add
	 */
	public final void addListener(AnimationListener listener){
		// The list is created on first use, so it stays null when there are no listeners.
		if(listeners == null)
			listeners = new ArrayList();
		listeners.add(listener);
	}
	
	/**
	 * Stops the current playback of the animation, so that it plays forward when started again
	 */
	public void stop(){
		running = false;
		direction = 1;
		float value = progress;
	}
	
	/**
	 * Advances the animation by the specified time offset
	 * 
	 * @param delta the elapsed time offset
	 * @return whether the animation is still running
	 */
	public boolean advance(float delta){
		if(!running){
			return false;
		}
		elapsed += delta;
		progress = (elapsed * 1000f / duration); 
		// Progress is clamped so subclasses never see a value above 1, even if a large delta
		// overshoots.
		update(progress > 1 ? 1 : progress);
		if(progress >= 1){
			// Listeners hear of every completed pass, including passes that repeat.
			notifyListeners();
			switch(repeatMode){
				case REPEAT_CYCLIC:
					start();
					return true;
				case REPEAT_REVERSE:
					// Flip the direction before restarting, so the next pass runs the other way.
					direction *= -1;
					start();
					return true;
				default:
					running = false;
					return false;
			}
		}
		return true;
	}
	
	protected final void notifyListeners(){
		if(listeners != null){
			int i = 0, size = listeners.size();
			for(; i < size; i++)
				((AnimationListener)listeners.get(i)).onFinished(this);
		}
	}
	
}
