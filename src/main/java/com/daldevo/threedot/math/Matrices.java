package com.daldevo.threedot.math;

import android.opengl.Matrix;

/**
 * Utilities for matrix calculations.
 * 
 */
public final class Matrices {
	/**
	 * Shared scratch vector makes maxLength unsafe to call from several threads at once.
	 */
	private static Vector3 scratch = new Vector3();
	
	public static final float IDENTITY[] = new float[16];
	static {
		Matrix.setIdentityM(IDENTITY, 0);
	}

/**
	 * Convenience method to convert degrees to radians.
	 * 
	 * @param degrees
	 *            angle in degrees to convert
	 * @return angle in radians
	 */
	public static float toRadians(float degrees) {
		return 3.1415927f * degrees / 180f;
	}

	/**
	 * Returns the maximum length of euler rotation axis.
	 * 
	 * @param matrix
	 *            the rotation matrix containing the rotation axes
	 * @return the maximum axis length
	 */
	public static float maxLength(float[] matrix) {
		// Reads the first three columns as axis vectors; their lengths give the largest scale
		// factor.
		scratch.set(matrix[0], matrix[1], matrix[2]);
		float maxLength = scratch.length();
		scratch.set(matrix[4], matrix[5], matrix[6]);
		float length = scratch.length();
		// The negated comparison also picks length when maxLength is NaN.
		if (!(maxLength > length)) {
			maxLength = length;
		}
		scratch.set(matrix[8], matrix[9], matrix[10]);
		length = scratch.length();
		if (!(maxLength > length)) {
			maxLength = length;
		}
		return maxLength;
	}

	/**
	 * Generates the rotation axes for euler angles, storing the values in the
	 * transformation matrix.
	 * 
	 * @param matrix
	 *            the target matrix to store the rotation axes
	 * @param x
	 *            x axis rotation in degrees
	 * @param y
	 *            y axis rotation in degrees
	 * @param z
	 *            z axis rotation in degrees
	 */
	public static void setRotation(float[] matrix, float x, float y, float z) {
		// Multiplies by pi/180 to turn degrees into radians, as toRadians does.
		x *= 0.01745329f;
		y *= 0.01745329f;
		z *= 0.01745329f;
		float sinX = (float) Math.sin(x);
		float sinY = (float) Math.sin(y);
		float sinZ = (float) Math.sin(z);
		float cosX = (float) Math.cos(x);
		float cosY = (float) Math.cos(y);
		float cosZ = (float) Math.cos(z);
		float cosXsinY = cosX * sinY;
		float sinXsinY = sinX * sinY;

		// Only the rotation part is filled; translation is zeroed and w is 1, so any earlier
		// contents of the matrix are discarded.
		matrix[0] = cosY * cosZ;
		matrix[1] = -cosY * sinZ;
		matrix[2] = sinY;
		matrix[3] = 0;
		matrix[4] = sinXsinY * cosZ + cosX * sinZ;
		matrix[5] = -sinXsinY * sinZ + cosX * cosZ;
		matrix[6] = -sinX * cosY;
		matrix[7] = 0;
		matrix[8] = -cosXsinY * cosZ + sinX * sinZ;
		matrix[9] = sinZ * cosXsinY + cosZ * sinX;
		matrix[10] = cosX * cosY;
		matrix[11] = 0;
		matrix[12] = 0;
		matrix[13] = 0;
		matrix[14] = 0;
		matrix[15] = 1;
	}

	/**
	 * Convenience method to convert radians to degrees.
	 * 
	 * @param radians
	 *            angle in radians to convert
	 * @return angle in degrees
	 */
	public static float toDegrees(float radians) {
		return 180f * radians / 3.1415927f;
	}
}
