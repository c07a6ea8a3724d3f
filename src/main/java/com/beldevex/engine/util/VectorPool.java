/*
 * Offers one shared instance with six public Vector3 fields that callers fill and read in place;
 * reset puts them all back to zero.
 */
package com.beldevex.engine.util;

import com.beldevex.math2.Vector3;

/**
 * Shared scratch vectors for reading a transform and an end transform. Values last until reset
 * or the next reader.
 */
public class VectorPool {
	private static VectorPool instance = new VectorPool();

	public Vector3 translation = new Vector3();
	public Vector3 rotation = new Vector3();
	public Vector3 scale = new Vector3();
	public Vector3 endTranslation = new Vector3();
	public Vector3 endRotation = new Vector3();
	public Vector3 endScale = new Vector3();

	public static VectorPool getInstance() {
		return instance;
	}

	/**
	 * Sets all six vectors back to zero.
	 */
	public void reset() {
		// Scale goes to zero too, not to one, so a reader must set it before using it as a scale.
		translation.set(0, 0, 0);
		rotation.set(0, 0, 0);
		scale.set(0, 0, 0);
		endTranslation.set(0, 0, 0);
		endRotation.set(0, 0, 0);
		endScale.set(0, 0, 0);
	}
}
