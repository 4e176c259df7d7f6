package com.daldevo.threedot.math;

/**
 * Basic implementation of a spline function.
 * 
 */
public final class Spline {

	/**
	 * Only offsets -2 to 1 carry weight; the four weights sum to 1 for any u, e.g. at u 0 they are
	 * 1/6, 4/6, 1/6, 0.
	 */
	private static float basisWeight(int i, float u) {
		switch (i) {
			case -2:
				return (((-u + 3f) * u - 3f) * u + 1f) / 6f;
			case -1:
				return ((3f * u - 6f) * u * u + 4f) / 6f;
			case 0:
				return (((-3f * u + 3f) * u + 3f) * u + 1f) / 6f;
			case 1:
				return (u * u * u) / 6f;
		}
		return 0f;
	}

	/**
	 * Interpolates between the points defined by the control points using uniform
	 * b-spline basis function evaluation.
	 *
	 * @param control
	 *            the control points defining the spline
	 * @param i
	 *            the index of the control point for the spline interpolation
	 * @param u
	 *            the interpolation factor ranging between {@code 0-1}
	 * @return the interpolated point
	 */
	public static Vector3 interpolate(Vector3[] control, int i, float u) {
		Vector3 result = new Vector3();
		// Reads control[i-2] through control[i+1], so i must be at least 2 and at most length-2.
		for (int j = -2; j <= 1; j++) {
			Vector3 controlPoint = control[i + j];
			result.x += basisWeight(j, u) * controlPoint.x;
			result.y += basisWeight(j, u) * controlPoint.y;
			result.z += basisWeight(j, u) * controlPoint.z;
		}
		return result;
	}
}
