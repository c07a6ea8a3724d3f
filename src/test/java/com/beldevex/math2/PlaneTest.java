/*
 * Builds the plane through (2000, 0, 0) facing -x, then checks that a ray from (-2400, -200, 1800)
 * meets it at the traced point and that a ray heading away from it misses.
 */
package com.beldevex.math2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaneTest {

	@Test
	public void rayFromTheCameraHitsTheAimPlane() {
		Plane plane = new Plane();
		plane.set(new Vector3(2000, 0, 0), new Vector3(-1, 0, 0));
		// The stored distance equals the normal dotted with the point: -1 × 2000 = -2000.
		assertEquals(-2000, plane.getDistance(), 0);

		Ray ray = new Ray();
		ray.setOrigin(new Vector3(-2400, -200, 1800));
		ray.setDirection(new Vector3(4400, 300, -1800).normalize());
		Vector3 hit = new Vector3();
		assertTrue(ray.intersectPlane(plane, hit));
		// Before normalizing, the direction reaches x = 2000 at t = 1: -2400 + 4400 = 2000, -200 +
		// 300 = 100, 1800 - 1800 = 0.
		assertEquals(2000, hit.x, 0.1f);
		assertEquals(100, hit.y, 0.1f);
		assertEquals(0, hit.z, 0.1f);

		// From x = -2400, moving along -x only takes the ray farther from x = 2000.
		ray.setDirection(new Vector3(-1, 0, 0));
		assertFalse(ray.intersectPlane(plane, hit));
	}
}
