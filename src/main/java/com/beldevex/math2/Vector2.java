/*
 * Holds a mutable pair of float coordinates; set returns this for chaining, copy gives an
 * independent value copy, and equals compares components exactly.
 */
package com.beldevex.math2;

public final class Vector2 implements Cloneable {

	private static final Vector2Pool POOL = new Vector2Pool();

	public float x = 0.0f;
	public float y = 0.0f;

	/**
	 * 本身设置坐标值
	 */
	public Vector2 set(final float x, final float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	/**
	 * 返回此Vector2的拷贝。
	 * 
	 * @return 此Vector对象的拷贝
	 */
	public Vector2 copy() {
		// A shallow clone is enough because both fields are primitives.
		try {
			return (Vector2) super.clone();
		} catch (final CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}

	@Override
	public Object clone() {
		return copy();
	}

	@Override
	public boolean equals(Object object) {
		Vector2 that = (Vector2) object;
		// Uses == rather than Float.compare, so 0.0 equals -0.0 while a NaN component never equals
		// anything, even itself.
		return this.x == that.x && this.y == that.y;
	}

	@Override
	public int hashCode() {
		// Adding 0 turns -0.0 into 0.0, which equals treats as the same value.
		return 37 * Float.floatToIntBits(x + 0f) + Float.floatToIntBits(y + 0f);
	}

	@Override
	public String toString() {
		return "V( " + x + ", " + y + " )";
	}
}
