package com.beldevex.math2;

import android.util.FloatMath;

/**
 * UNIT_X, UNIT_Y, UNIT_Z and ZERO are shared mutable instances; calling scale, set or normalize on
 * them alters them for every user.
 */
public final class Vector3 implements Cloneable {

	/** 单位X */
	public static Vector3 UNIT_X = new Vector3(1, 0, 0);
	/** 单位Y */
	public static Vector3 UNIT_Y = new Vector3(0, 1, 0);
	/** 单位Z */
	public static Vector3 UNIT_Z = new Vector3(0, 0, 1);

	/** 0向量 */
	public static Vector3 ZERO = new Vector3(0, 0, 0);

	private static Vector3Pool POOL = new Vector3Pool();

	public float x = 0.0f;
	public float y = 0.0f;
	public float z = 0.0f;

	float[] buffer = new float[3];

	/**
	 * 构造此Vector3及各分量坐标为零的实例
	 */
	public Vector3() {

	}

	/**
	 * 构造一个Vector3的实例。
	 * 
	 * @param x
	 *            此向量表示的x分量。
	 * @param y
	 *            此向量表示的y分量。
	 * @param z
	 *            此向量表示的z分量。
	 */
	public Vector3(final float x, final float y, final float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * 获取一个Vector3的实例
	 * 
	 * @return The Vector3 instance.
	 */
	public static Vector3 obtain() {
		return (Vector3) POOL.obtain();
	}

	/**
	 * Releases a Vector3 instance.
	 * 
	 * @param vector
	 *            The Vector3 to release.
	 */
	public static void release(final Vector3 vector) {
		POOL.release(vector);
	}

	/**
	 * 返回此向量的长度。
	 * 
	 * @return 此向量的长度。
	 */
	public float length() {
		return FloatMath.sqrt(x * x + y * y + z * z);
	}

	/**
	 * 本身缩放
	 */
	public Vector3 scale(final float scalar) {
		// Works in place and returns this for chaining, as in Ray.intersectPlane.
		this.x *= scalar;
		this.y *= scalar;
		this.z *= scalar;
		return this;
	}

	/**
	 * 本身设置坐标值
	 */
	public Vector3 set(final float x1, final float y1, final float z1) {
		this.x = x1;
		this.y = y1;
		this.z = z1;

		return this;
	}

	/**
	 * 本身乘数之后存入result中
	 * 
	 * @param scalar
	 * @param result
	 * @return {@code result} 向量。
	 */
	public Vector3 scaleInto(final float scalar, final Vector3 result) {
		// Each component reads only its own index, so result may be this vector.
		result.x = this.x * scalar;
		result.y = this.y * scalar;
		result.z = this.z * scalar;
		return result;
	}

	/**
	 * 本身设置值
	 * 
	 * @param vector
	 * @return 本身
	 */
	public Vector3 set(final Vector3 vector) {
		this.x = vector.x;
		this.y = vector.y;
		this.z = vector.z;
		return this;
	}

	/**
	 * 本身向量与参数向量叉乘值存入result中
	 * 
	 * @param other
	 * @param result
	 * @return 交叉乘积向量。
	 */
	public Vector3 crossInto(final Vector3 other, final Vector3 result) {
		// All three components are computed before set writes, so result may be this or other.
		result.set(this.y * other.z - this.z * other.y, this.z * other.x
				- this.x * other.z, this.x * other.y - this.y * other.x);
		return result;
	}

	/**
	 * 该向量与参数向量点积
	 * 
	 * @param other
	 * @return Returns 点积值
	 */
	public float dot(final Vector3 other) {
		return x * other.x + y * other.y + z * other.z;
	}

	/**
	 * Normalizes this vector.
	 */
	public Vector3 normalize() {
		// A zero vector gives 0/0, so every component becomes NaN.
		final float length = length();
		this.x /= length;
		this.y /= length;
		this.z /= length;

		return this;
	}

	/**
	 * 该向量加参数向量存入result中
	 * 
	 * @param other
	 * @param result
	 * @return {@code result}向量。
	 */
	public Vector3 addInto(final Vector3 other, final Vector3 result) {
		// Component-wise, so result may be this or other.
		result.x = this.x + other.x;
		result.y = this.y + other.y;
		result.z = this.z + other.z;

		return result;
	}

	/**
	 * 该向量加参数向量
	 * 
	 * @param other
	 * @return 本身
	 */
	public Vector3 add(final Vector3 other) {
		this.x += other.x;
		this.y += other.y;
		this.z += other.z;

		return this;
	}

	/**
	 * 该向量减参数向量存入result中
	 * 
	 * @param other
	 * @param result
	 * @return result向量。
	 */
	public Vector3 subtractInto(final Vector3 other, final Vector3 result) {
		result.x = this.x - other.x;
		result.y = this.y - other.y;
		result.z = this.z - other.z;

		return result;
	}

	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * 返回此Vector3的拷贝。
	 * 
	 * @return 此Vector对象的拷贝
	 */
	public Vector3 copy() {
		try {
			// The clone shares the buffer array with this vector, while x, y and z are its own.
			return (Vector3) super.clone();
		} catch (final CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}

	/**
	 * 重写equals，判断向量相等
	 */
	@Override
	public boolean equals(Object object) {
		Vector3 other = (Vector3) object;
		if (MathUtil.abs(other.x - this.x) >= 0.001
				|| MathUtil.abs(other.y - this.y) >= 0.001
				|| MathUtil.abs(other.z - this.z) >= 0.001)
			return false;

		return true;
	}

	/**
	 * 返回此向量的字符串显示。
	 * 
	 * @return 此向量的字符串显示。
	 */
	@Override
	public String toString() {
		return "V( " + x + ", " + y + ", " + z + " )";
	}

}
