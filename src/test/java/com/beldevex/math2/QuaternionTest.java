/*
 * Checks getColumn on a quaternion of length 2 rather than 1: its columns must still be the unit
 * images of the x and y axes under a quarter turn about z.
 */
package com.beldevex.math2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuaternionTest {

	@Test
	public void columnsOfAScaledQuaternionAreTheUnitAxes() {
		// Twice the quarter turn about z, (0, 0, sin 45, cos 45): the same rotation.
		float h = (float) Math.sqrt(2);
		Quaternion q = new Quaternion(0, 0, h, h);
		// A quarter turn about z carries x to y and y to -x; with null as the second argument a
		// vector is still returned.
		Vector3 column = q.getColumn(0, null);
		assertEquals(0, column.x, 1e-5f);
		assertEquals(1, column.y, 1e-5f);
		assertEquals(0, column.z, 1e-5f);
		column = q.getColumn(1, null);
		assertEquals(-1, column.x, 1e-5f);
		assertEquals(0, column.y, 1e-5f);
	}
}
