/*
 * Holds process-wide render settings as mutable static fields, so a change affects every node at
 * once. AnimatedNode and QuadSprite scale their color by colorMultiplier, and QuadSprite switches
 * to a fixed white when useCustomColor is set.
 */
package com.daldevo.threedot.scene;

import com.daldevo.threedot.math.Bounds;

public final class RenderConfig {
	
	public static Bounds helper;
	public static int targetFrameRate = 60;
	public static float defaultScale = 1f;
	public static float defaultOpacity = 1f;
	public static float detailDistance = 3.9f;
	public static float[] fogColor = { 0f, 0f, 0f, 0f };
	public static float fogNear = 1f;
	public static float fogFar = 4f;
	public static final int[] lookupTable = { 78155, 156566, 149027, 103375, 0, 151106, 4792646, 6947329, 134728, 2631720 };
	public static boolean useCustomColor = false;
	/**
	 * Multiplied per channel into node colors at render time, red, green, blue, alpha.
	 */
	public static float[] colorMultiplier = new float[] { 1f, 1f, 1f, 1f };
}
