/*
 * Checks Vector3.equals: components within a small tolerance match, larger gaps don't, in either
 * argument order.
 */
package com.beldevex.math2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Vector3Test {

	@Test
	public void equalsComparesTheDistanceOfEachComponent() {
		assertEquals(new Vector3(1, 2, 3), new Vector3(1.0001f, 2, 3));
		// Both orders are tried so that equality stays symmetric; 0 against 360 shows that a gap
		// of 360 is not treated as equal.
		assertNotEquals(new Vector3(5, 0, 0), new Vector3(1, 0, 0));
		assertNotEquals(new Vector3(1, 0, 0), new Vector3(5, 0, 0));
		assertNotEquals(new Vector3(0, 0, 0), new Vector3(0, 360, 0));
	}
}
