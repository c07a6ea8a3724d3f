/*
 * Wraps java.lang.Math in float versions, computing in double and casting back, and adds
 * power-of-two helpers.
 */
package com.beldevex.math2;

/**
 * Float math helpers.
 */
public final class MathUtil {

	public static float sqrt(float value) {
		return (float) Math.sqrt(value);
	}

	public static float inverseSqrt(float value) {
		return (float) (1.0 / Math.sqrt(value));
	}

	public static float sin(float angle) {
		return (float) Math.sin(angle);
	}

	public static float cos(float angle) {
		return (float) Math.cos(angle);
	}

	public static float acos(float value) {
		return (float) Math.acos(value);
	}

	public static float abs(float value) {
		return Math.abs(value);
	}

	public static boolean isPowerOfTwo(int value) {
		// value & (value - 1) clears the lowest set bit, so 8 & 7 is 0 but 6 & 5 is 4; zero and
		// negative values are ruled out first.
		return value > 0 && (value & (value - 1)) == 0;
	}

	/**
	 * The smallest power of two not below value, so 100 gives 128 and 128 stays 128.
	 */
	public static int nextPowerOfTwo(int value) {
		// A value of 1 or less returns 1.
		int result = 1;
		while (result < value) {
			result <<= 1;
		}
		return result;
	}
}
