package com.daldevo.threedot.tween;

/**
 * Implemented by anything whose state is driven by a normalized progress value.
 */
public interface Updatable {
	
	/**
	 * Updates the underlying data value(s) with the current interpolated position
	 * at the specified progress
	 * 
	 * @param term the normalized progress, from 0 to 1
	 */
	public void update(float term);
	
}
