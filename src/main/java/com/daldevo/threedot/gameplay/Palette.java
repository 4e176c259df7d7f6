/*
 * Shared RGBA colour arrays with components from 0 to 1, used as interpolator endpoints. Each hue
 * has an opaque base, a CLEAR variant with alpha 0 and a SOFT variant with alpha 0.75. The arrays
 * are public and mutable, so writing into one changes it for every user.
 */
package com.daldevo.threedot.gameplay;

public final class Palette {
	public static float[] WHITE = new float[]{1.0F, 1.0F, 1.0F, 1.0F};
	public static float[] WHITE_CLEAR;
	public static float[] WHITE_SOFT;
	public static float[] YELLOW;
	public static float[] YELLOW_CLEAR;
	public static float[] YELLOW_SOFT;
	public static float[] LIME;
	public static float[] LIME_CLEAR;
	public static float[] LIME_SOFT;
	public static float[] MAGENTA;
	public static float[] MAGENTA_CLEAR;
	public static float[] MAGENTA_SOFT;
	public static float[] SKY;
	public static float[] SKY_CLEAR;
	public static float[] SKY_SOFT;
	public static float[] RED;
	public static float[] RED_CLEAR;
	public static float[] RED_SOFT;

	static {
		WHITE_CLEAR = new float[]{1.0F, 1.0F, 1.0F, 0.0F};
		WHITE_SOFT = new float[]{1.0F, 1.0F, 1.0F, 0.75F};
		YELLOW = new float[]{1.0F, 1.0F, 0.0F, 1.0F};
		YELLOW_CLEAR = new float[]{1.0F, 1.0F, 0.0F, 0.0F};
		YELLOW_SOFT = new float[]{1.0F, 1.0F, 0.0F, 0.75F};
		LIME = new float[]{0.6F, 1.0F, 0.0F, 1.0F};
		LIME_CLEAR = new float[]{0.6F, 1.0F, 0.0F, 0.0F};
		LIME_SOFT = new float[]{0.6F, 1.0F, 0.0F, 0.75F};
		MAGENTA = new float[]{1.0F, 0.0F, 1.0F, 1.0F};
		MAGENTA_CLEAR = new float[]{1.0F, 0.0F, 1.0F, 0.0F};
		MAGENTA_SOFT = new float[]{1.0F, 0.0F, 1.0F, 0.75F};
		// Sky is full blue with 0.75 green and no red.
		SKY = new float[]{0.0F, 0.75F, 1.0F, 1.0F};
		SKY_CLEAR = new float[]{0.0F, 0.75F, 1.0F, 0.0F};
		SKY_SOFT = new float[]{0.0F, 0.75F, 1.0F, 0.75F};
		RED = new float[]{1.0F, 0.0F, 0.0F, 1.0F};
		RED_CLEAR = new float[]{1.0F, 0.0F, 0.0F, 0.0F};
		RED_SOFT = new float[]{1.0F, 0.0F, 0.0F, 0.75F};
	}
}
