/*
 * Draws 1000 values from each RandomUtil method, checks they stay in the half-open range [a, b) so
 * the upper bound never comes back, and that both ends of the integer ranges turn up.
 */
package com.beldevex.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RandomUtilTest {

	@Test
	public void randomIntStaysBelowN() {
		boolean sawZero = false;
		boolean sawTop = false;
		for (int i = 0; i < 1000; i++) {
			int v = RandomUtil.randomInt(3);
			assertTrue(v >= 0 && v < 3);
			sawZero |= v == 0;
			sawTop |= v == 2;
		}
		// If draws are uniform, missing 0 or 2 in 1000 has a chance near 2 × (2/3)^1000.
		assertTrue(sawZero && sawTop);
	}

	@Test
	public void randomIntAndRangeStayInAToB() {
		boolean sawLow = false;
		boolean sawTop = false;
		for (int i = 0; i < 1000; i++) {
			int v = RandomUtil.randomInt(1, 3);
			int w = RandomUtil.randomRange(1, 3);
			assertTrue(v >= 1 && v < 3);
			assertTrue(w >= 1 && w < 3);
			// sawLow needs both calls to give 1 in the same draw.
			sawLow |= v == 1 && w == 1;
			sawTop |= v == 2 && w == 2;
		}
		assertTrue(sawLow && sawTop);
	}

	@Test
	public void randomFloatStaysInAToB() {
		for (int i = 0; i < 1000; i++) {
			float v = RandomUtil.randomFloat(-2f, 2f);
			assertTrue(v >= -2f && v < 2f);
		}
	}
}
