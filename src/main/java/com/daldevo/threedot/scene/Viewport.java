/*
 * Holds the drawing surface size in pixels, read by the camera for its aspect ratio and by point
 * sprites for their size.
 */
package com.daldevo.threedot.scene;

public final class Viewport {
	public int width;
	public int height;
	
	public final float getAspectRatio() {
		// Width 800 and height 400 give 2; a height of zero gives infinity, or NaN if width is
		// zero too.
		return (float) this.width / (float) this.height;
	}
}
