/*
 * Draws random floats, inclusive ints, booleans and list elements from one shared Random.
 */
package com.daldevo.threedot.math;

import java.util.List;
import java.util.Random;

public final class Rand {
	private static final Random random = new Random();

	public static float randomFloat(float min, float max) {
		return random.nextFloat() * (max - min) + min;
	}

	public static int randomInt(int min, int max) {
		// Both ends are inclusive, so randomInt(2, 4) yields 2, 3 or 4.
		return random.nextInt(max - min + 1) + min;
	}

	public static Object randomElement(List<?> list) {
		int last = list.size() - 1;
		// An empty list gives null.
		return last < 0 ? null : list.get(randomInt(0, last));
	}

	public static boolean randomBoolean() {
		return random.nextBoolean();
	}	
}
