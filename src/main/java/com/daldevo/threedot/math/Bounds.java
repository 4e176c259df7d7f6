package com.daldevo.threedot.math;

/**
 * Defines a rectangular area.
 * 
 */
public final class Bounds {
	public Vector2 min = new Vector2();
	public Vector2 max = new Vector2();
	public Vector2 inset = new Vector2();

	public Bounds(float xMin, float yMin, float xMax, float yMax) {
		min.x = xMin;
		min.y = yMin;
		max.x = xMax;
		max.y = yMax;
	}

	public Bounds(Bounds proto) {
		this(proto.min.x, proto.min.y, proto.max.x, proto.max.y);
	}

	/**
	 * Scales the bounds by an aspect ratio.
	 * 
	 * @param aspect
	 *            the aspect ratio
	 */
	public final void scale(float aspect) {
		min.x *= aspect;
		// Y is always doubled regardless of aspect, so only x follows the ratio; for aspect 1.5,
		// (-1,-1,1,1) becomes (-1.5,-2,1.5,2).
		min.y *= 2f;
		max.x *= aspect;
		max.y *= 2f;
	}

	/**
	 * Positive values narrow both sides; more than half the width flips min past max.
	 */
	public final void shrink(float x, float y) {
		min.x += x;
		max.x -= x;
		min.y += y;
		max.y -= y;
	}

	/**
	 * Restrains the given point x, y coords within the bounds, offset by the
	 * inset and narrowed by the margin.
	 * 
	 * @param point
	 *            the point to clamp
	 * @param margin
	 *            the margin to inset boundaries
	 * @return true if the point lies outside the bounds and was adjusted
	 */
	public final boolean clamp(Vector3 point, float margin) {
		// The inset moves the whole box while the margin narrows it; with min.x 0, inset.x 2,
		// margin 1, xMin is 3.
		float xMin = min.x + inset.x + margin;
		float yMin = min.y + inset.y + margin;
		float xMax = max.x + inset.x - margin;
		float yMax = max.y + inset.y - margin;

		boolean clamped = false;
		// A point exactly on an edge counts as clamped and reports true.
		if (point.x <= xMin) {
			point.x = xMin;
			clamped = true;
		} else if (point.x >= xMax) {
			point.x = xMax;
			clamped = true;
		}

		if (point.y <= yMin) {
			point.y = yMin;
			clamped = true;
		} else if (point.y >= yMax) {
			point.y = yMax;
			clamped = true;
		}

		return clamped;
	}

	/**
	 * Returns a random point within the bounds.
	 * 
	 * @param result
	 *            the vector to store the random point
	 * @param z
	 *            the z value for the random point
	 * @return the random point
	 */
	public final Vector3 randomPoint(Vector3 result, float z) {
		// Math.random is in [0,1), so max itself is never returned.
		result.x = min.x + (float)Math.random() * (max.x - min.x);
		result.y = min.y + (float)Math.random() * (max.y - min.y);
		result.z = z;
		return result;
	}

	public final void translate(float x, float y) {
		min.x += x;
		min.y += y;
		max.x += x;
		max.y += y;
	}
}
