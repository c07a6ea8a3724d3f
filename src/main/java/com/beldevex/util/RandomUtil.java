/*
 * Wraps one static java.util.Random shared by all callers.
 */
package com.beldevex.util;

import java.util.Random;

/**
 * Shared random numbers. Upper bounds are exclusive.
 */
public class RandomUtil {
	private static Random random = new Random();
	
	/**
	 * In [0, n).
	 */
	public static int randomInt(int n) {
		return random.nextInt(n);
	}
	
	/**
	 * In [a, b).
	 */
	public static int randomInt(int a, int b) {
		// b must exceed a, so randomInt(3, 7) gives 3 to 6; nextInt throws when b - a is not
		// positive.
		return a + random.nextInt(b - a);
	}
	
	/**
	 * In [a, b), the same as randomInt(a, b).
	 */
	public static int randomRange(int a, int b) {
		return randomInt(a, b);
	}
	
	/**
	 * In [a, b).
	 */
	public static float randomFloat(float a, float b) {
		return a + random.nextFloat() * (b - a);
	}
}
