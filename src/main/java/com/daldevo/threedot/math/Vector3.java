/*
 * A mutable three-component float vector whose operations mostly change this instance in place,
 * many returning this so calls can be chained, while copy() creates a separate one. Length,
 * distance and rotateZ use FloatMath. Transform multiplies by a 4x4 OpenGL-layout matrix with a
 * perspective divide.
 */
package com.daldevo.threedot.math;

import android.util.FloatMath;

public final class Vector3 {
	public static final Vector3 ZERO = new Vector3();
	public static final Vector3 HALF = new Vector3(0.5f, 0.5f, 0.5f);
	public static final Vector3 ONE = new Vector3(1.0f, 1.0f, 1.0f);
	public static final Vector3 RED = new Vector3(1.0f, 0.0f, 0.0f);
	public static final Vector3 GREEN = new Vector3(0.0f, 1.0f, 0.0f);
	public static final Vector3 BLUE = new Vector3(0.0f, 0.0f, 1.0f);

	public float z;
	public float y;
	public float x;

	public Vector3() {
		this(0f, 0f, 0f);
	}

	public Vector3(float f) {
		z = y = x = f;
	}

	public Vector3(float xx, float yy, float zz) {
		x = xx;
		y = yy;
		z = zz;
	}

	/**
	 * Returns the length.
	 * 
	 * @return the Euclidean length
	 */
	public final float length() {
		return FloatMath.sqrt(x * x + y * y + z * z);
	}

	public final float dot(Vector3 rhs) {
		return x * rhs.x + y * rhs.y + z * rhs.z;
	}

	/**
	 * Overwrites this vector with left × right, e.g. (1,0,0) × (0,1,0) gives x = 0, y = 0, z = 1·1
	 * − 0·0 = 1.
	 */
	public final Vector3 cross(Vector3 left, Vector3 right) {
		x = left.y * right.z - left.z * right.y;
		y = left.z * right.x - left.x * right.z;
		z = left.x * right.y - left.y * right.x;
		return this;
	}

	/**
	 * Adds rhs times s, so s = -1 subtracts rhs.
	 */
	public final Vector3 addScaled(float s, Vector3 rhs) {
		x += rhs.x * s;
		y += rhs.y * s;
		z += rhs.z * s;
		return this;
	}

	public final Vector3 translate(float x, float y, float z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	/**
	 * Rotates counter-clockwise about z by phi radians; rx holds the new x so y is still computed
	 * from the old x, e.g. (1,0) by π/2 becomes about (0,1).
	 */
	public final void rotateZ(float phi) {
		float rx = x * FloatMath.cos(phi) - y * FloatMath.sin(phi);
		y = y * FloatMath.cos(phi) + x * FloatMath.sin(phi);
		x = rx;
	}

	/**
	 * Linearly interpolates between a and b using parameter t ([0,1)) Result is
	 * stored in this vector.
	 */
	public final void lerp(Vector3 a, Vector3 b, float t) {
		// t is not clamped, so values outside 0..1 extrapolate along the line through a and b.
		x = a.x + (b.x - a.x) * t;
		y = a.y + (b.y - a.y) * t;
		z = a.z + (b.z - a.z) * t;
	}

	/**
	 * Transforms this vector by an OpenGL transformation matrix. Works with the
	 * following layout:
	 * 
	 * <pre>
	 * m0,m1,m2,m3,
	 * m4,m5,m6,m7,
	 * m8,m9,m10,m11,
	 * m12,m13,m14,m15
	 * </pre>
	 */
	public final void transform(float[] m) {
		// w is the fourth component of the product, and dividing by it applies the perspective
		// divide; for an affine matrix (m3, m7, m11 zero, m15 one) w is 1 and m12 to m14 act as
		// the translation.
		float w = x * m[3] + y * m[7] + z * m[11] + m[15];
		float rx = (x * m[0] + y * m[4] + z * m[8] + m[12]) / w;
		float ry = (x * m[1] + y * m[5] + z * m[9] + m[13]) / w;
		float rz = (x * m[2] + y * m[6] + z * m[10] + m[14]) / w;
		x = rx;
		y = ry;
		z = rz;
	}

	public final Vector3 normalize() {
		// A zero-length vector gives an infinite inv_length, and each component becomes NaN.
		final float inv_length = 1.0f / length();
		x *= inv_length;
		y *= inv_length;
		z *= inv_length;
		return this;
	}

	public final Vector3 scale(float scale) {
		x *= scale;
		y *= scale;
		z *= scale;
		return this;
	}

	public final Vector3 add(Vector3 rhs) {
		x += rhs.x;
		y += rhs.y;
		z += rhs.z;
		return this;
	}

	public final void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public final Vector3 copy() {
		return new Vector3(x, y, z);
	}

	public final Vector3 subtract(Vector3 rhs) {
		x -= rhs.x;
		y -= rhs.y;
		z -= rhs.z;
		return this;
	}

	public final void clampLength(float maxLength) {
		float length = length();
		// Scales down only when longer than maxLength, keeping the direction: (3,4,0) with
		// maxLength 2.5 has length 5, so it is scaled by 0.5 to (1.5,2,0).
		if (length > maxLength) {
			scale(maxLength / length);
		}
	}

	public final Vector3 setFrom(Vector3 src) {
		x = src.x;
		y = src.y;
		z = src.z;
		return this;
	}

	public final void setZero() {
		x = 0.0f;
		y = 0.0f;
		z = 0.0f;
	}

	public final float distance(Vector3 vector) {
		float dx = x - vector.x;
		float dy = y - vector.y;
		float dz = z - vector.z;
		return (float)FloatMath.sqrt(dx * dx + dy * dy + dz * dz);
	}

	public final boolean isOne() {
		return x == 1 && y == 1 && z == 1;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}

		Vector3 other = (Vector3)obj;
		// Compares with ==, so NaN components never match and 0 equals -0; hashCode adds 0 to
		// each component so that -0 hashes as 0.
		if (x != other.x) {
			return false;
		}
		if (y != other.y) {
			return false;
		}
		if (z != other.z) {
			return false;
		}
		return true;
	}

	

	public final boolean isZero() {
		return x == 0 && y == 0 && z == 0;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits(x + 0f);
		result = prime * result + Float.floatToIntBits(y + 0f);
		result = prime * result + Float.floatToIntBits(z + 0f);
		return result;
	}

	@Override
	public final String toString() {
		return "(" + x + ", " + y + ", " + z + ')';
	}
}
