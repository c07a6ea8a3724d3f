/*
 * Holds a plane built by set from a point and a normal. getNormal returns the held vector itself,
 * so changing that vector changes the plane.
 */
package com.beldevex.math2;

/**
 * A plane as a normal and the normal's dot product with any point on it, so a point p lies on the
 * plane when normal . p equals getDistance().
 */
public class Plane {

	private Vector3 normal = new Vector3();
	private float distance = 0.0f;

	/**
	 * The plane through point facing normal. The normal is copied as given.
	 */
	public void set(final Vector3 point, final Vector3 normal) {
		this.normal.set(normal);
		// Point (3, 5, -2) with normal (0, 1, 0) gives 5. The normal is not normalized, so a
		// longer normal scales the distance with it.
		this.distance = normal.dot(point);
	}

	public Vector3 getNormal() {
		return normal;
	}

	public float getDistance() {
		return distance;
	}
}
