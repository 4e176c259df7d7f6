/*
 * Holds a mutable pair of float coordinates.
 */
package com.daldevo.threedot.math;

public final class Vector2 {
	public float x;
	public float y;

	/**
	 * Starts at the origin, (0, 0).
	 */
	public Vector2() {
		this(0f, 0f);
	}

	public Vector2(float xx, float yy) {
		x = xx;
		y = yy;
	}
}
