/*
 * Checks that Vector2's equals and hashCode agree, so equal vectors collapse to one HashSet entry,
 * 0f and -0f included.
 */
package com.beldevex.math2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Vector2Test {

	@Test
	public void equalVectorsAreOneKeyInAHashSet() {
		HashSet<Vector2> set = new HashSet<Vector2>();
		set.add(new Vector2().set(1, 2));
		set.add(new Vector2().set(1, 2));
		set.add(new Vector2().set(0f, -0f));
		// (1, 2) twice and (0, -0) leave two entries, and (-0, 0) must then find the second by
		// hash and equals.
		assertEquals(2, set.size());
		assertTrue(set.contains(new Vector2().set(-0f, 0f)));
	}
}
