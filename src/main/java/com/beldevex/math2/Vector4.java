/*
 * Holds four float components and copies them to or from the first four slots of an array.
 */
package com.beldevex.math2;

public class Vector4 {

	public float x = 0.0f;
	public float y = 0.0f;
	public float z = 0.0f;
	public float w = 0.0f;

	float[] buffer = new float[4];

	public Vector4() {
		this(0, 0, 0, 0);
	}

	public Vector4(final float x, final float y, final float z, final float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	/**
	 * Writes x, y, z, w into target[0..3] and returns that same array; a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public float[] toArray(float[] target) {
		target[0] = x;
		target[1] = y;
		target[2] = z;
		target[3] = w;
		return target;
	}

	/**
	 * Reads slots 0 to 3 in x, y, z, w order and ignores any later ones.
	 */
	public void fromArray(float[] values) {
		this.x = values[0];
		this.y = values[1];
		this.z = values[2];
		this.w = values[3];
	}

	/**
	 * Returns a string representation of this vector.
	 * 
	 * @return a string representation of this vector.
	 */
	@Override
	public String toString() {
		return "V( " + x + ", " + y + ", " + z + ", " + w + " )";
	}

}
