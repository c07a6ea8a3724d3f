package com.beldevex.math2;

/**
 * 表示四元数（Quaternion）
 * 四元数是一个标量s与一个三维向量v的组合，即：
 * <br>q = [s; v] = [s, x, y, z]<br>
 * 四元数可以用来表示一个旋转，其中v表示旋转时的旋转轴，而v向量必须是单位向量（normal
 * vector）或者是零向量。<br>
 * <br>四元数计算的基础是1,i,j,k，而四元数q = [s; v] = [s, x, y, z]
 * = s*1 + x*i + y*j + z*k，其中i*i, j*j, k*k都等于-1，而i*j = k, j*k = i, k*i =
 * j, i*j*k = -1，即标量部分应置于运算中单位基础（1,i,j,k）的前面。<br>
 */
public final class Quaternion implements Cloneable {

	/** 单位四元数。 */
	public final static Quaternion IDENTITY = new Quaternion();

	/** 零四元数，表示一个无意义的四元数。 */
	public final static Quaternion ZERO = new Quaternion(0, 0, 0, 0);

	/** 缓存池 */
	public static QuaternionPool POOL = new QuaternionPool();

	/**
	 * 四元数的元素x
	 */
	protected float x;
	/**
	 * 四元数的元素y
	 */
	protected float y;
	/**
	 * 四元数的元素z
	 */
	protected float z;
	/**
	 * 四元数的元素w
	 */
	protected float w;

	/**
	 * 构造一个单位四元数。
	 */
	public Quaternion() {
		x = 0.0f;
		y = 0.0f;
		z = 0.0f;
		w = 1.0f;
	}

	/**
	 * 构造一个四元数。
	 * 
	 * @param x1 x元素
	 * @param y1 y元素
	 * @param z1 z元素
	 * @param w1 w元素
	 */
	public Quaternion(float x1, float y1, float z1, float w1) {
		x = x1;
		y = y1;
		z = z1;
		w = w1;
	}

	/**
	 * Release a quaternion
	 */
	public static void release(Quaternion qua) {
		POOL.release(qua);
	}

	/**
	 * Return a new quaternion from cache
	 */
	public static Quaternion obtain() {
		// The pool hands out Object, hence the cast.
		return (Quaternion) POOL.obtain();
	}

	/**
	 * 将此四元数设置为由3x3旋转矩阵各元素转换而成的四元数。
	 * 
	 * @return The resulting quaternion.
	 */
	public Quaternion setFromMatrix3(float m00, float m01, float m02, float m10,
			float m11, float m12, float m20, float m21, float m22) {
		// The trace picks the branch. For the identity matrix a = 3, sqrt(4) = 2, so w = 1, scale
		// = 0.25 and x = y = z = 0.
		final float a = m00 + m11 + m22;

		if (a >= 0) {

			final float sqrtA1 = MathUtil.sqrt(a + 1);

			w = 0.5f * sqrtA1;

			final float scale = 0.5f / sqrtA1;
			x = (m21 - m12) * scale;
			y = (m02 - m20) * scale;
			z = (m10 - m01) * scale;

		} else {
			// With a negative trace, the largest diagonal element picks the component, which keeps
			// the square root, and so the divisor in scale, as large as possible.
			if (m00 > m11 && m00 > m22) {

				final float sqrt1DXX = MathUtil.sqrt(1.0f + m00 - m11 - m22);

				x = sqrt1DXX * 0.5f;

				final float scale = 0.5f / sqrt1DXX;
				y = (m10 + m01) * scale;
				z = (m02 + m20) * scale;
				w = (m21 - m12) * scale;

			} else if (m11 > m22) {

				final float sqrt1DYY = MathUtil.sqrt(1.0f + m11 - m00 - m22);

				y = sqrt1DYY * 0.5f;

				final float scale = 0.5f / sqrt1DYY;
				x = (m10 + m01) * scale;
				z = (m21 + m12) * scale;
				w = (m02 - m20) * scale;

			} else {

				final float sqrt1DZZ = MathUtil.sqrt(1.0f + m22 - m00 - m11);

				z = sqrt1DZZ * 0.5f;

				final float scale = 0.5f / sqrt1DZZ;
				x = (m02 + m20) * scale;
				y = (m21 + m12) * scale;
				w = (m10 - m01) * scale;

			}
		}
		return this;
	}

	/**
	 * 将此单位四元数设置为用一个角和一个轴所定义的旋转。轴会先被归一化。
	 * 
	 * @param angle 旋转的角度。
	 * @param axis 旋转轴。
	 * @return 该单位四元数。
	 */
	public Quaternion setFromAxisAngle(float angle, Vector3 axis) {
		// normalize works in place, so the caller's axis vector is changed.
		setFromAxisAngleUnit(angle, axis.normalize());
		return this;
	}

	/**
	 * 将此单位四元数设置为一个由4x4矩阵转换而成的四元数。由于此方法使用3x3矩阵来创建此四元数，所以此矩阵的前3x3值将被用来设置该四元数，但存储于矩阵中的转换信息将会损失，例如表示位置的向量t将会被忽略。
	 * 
	 * @param m The 4x4 matrix to set this quaternion.
	 * @return The resulting quaternion.
	 */
	public Quaternion setFromMatrix4(Matrix4 m) {
		// values is read column-major: values[4] is row 0, column 1. Translation in values[12] to
		// values[14] and the bottom row are ignored.
		setFromMatrix3(m.values[0], m.values[4],
				m.values[8], m.values[1], m.values[5],
				m.values[9], m.values[2], m.values[6],
				m.values[10]);
		return this;
	}

	/**
	 * 将此四元数设置为指定四元数的数值。
	 * 
	 * @param q Quaternion 对象。
	 * @return 此四元数的引用。
	 */
	public Quaternion set(final Quaternion q) {
		x = q.x;
		y = q.y;
		z = q.z;
		w = q.w;
		return this;
	}

	/**
	 * 将此四元数设置为指定欧拉角的数值。
	 * 
	 * @param euler Vector3 对象（欧拉角）。
	 * @return 此四元数的引用。
	 */
	public Quaternion setFromEuler(Vector3 euler) {

		// euler.x is used as yaw, euler.y as pitch and euler.z as roll, each at half angle.
		final float sinPitch = MathUtil.sin(euler.y * 0.5f);
		final float cosPitch = MathUtil.cos(euler.y * 0.5f);
		final float sinYaw = MathUtil.sin(euler.x * 0.5f);
		final float cosYaw = MathUtil.cos(euler.x * 0.5f);
		final float sinRoll = MathUtil.sin(euler.z * 0.5f);
		final float cosRoll = MathUtil.cos(euler.z * 0.5f);

		w = cosYaw * cosPitch * cosRoll + sinYaw * sinPitch * sinRoll;
		x = sinYaw * cosPitch * cosRoll - cosYaw * sinPitch * sinRoll;
		y = cosYaw * sinPitch * cosRoll + sinYaw * cosPitch * sinRoll;
		z = cosPitch * cosYaw * sinRoll - sinPitch * sinYaw * cosRoll;
		// Renormalizing removes rounding drift left by the trig products.
		normalize();

		return this;
	}

	/**
	 * 将此四元数设置为三个向量指定主轴的数值
	 * 
	 * @param xAxis x主轴
	 * @param yAxis y主轴
	 * @param zAxis z主轴
	 * @return 此四元数的引用。
	 */
	public Quaternion setFromVectors(Vector3 xAxis, Vector3 yAxis,
			Vector3 zAxis) {
		// Each axis vector becomes one column of the rotation matrix.
		return setFromMatrix3(xAxis.x, yAxis.x, zAxis.x, xAxis.y,
				yAxis.y, zAxis.y, xAxis.z, yAxis.z, zAxis.z);
	}

	/**
	 * 返回指定列索引（索引值范围在0-2之间）的主轴向量。
	 * 
	 * @param columnIndex 列索引。
	 * @param out 输出的变量。
	 * @return 主轴向量。
	 */
	public Vector3 getColumn(int columnIndex, Vector3 out) {
		if (out == null)
			out = new Vector3();
		// For a unit quaternion, scale stays 1 and the products are used unscaled.
		float scale = lengthSquared();
		if (scale != 1f)
			scale = 1f / scale;

		final float X2 = (x * x) * scale;
		final float XY = (x * y) * scale;
		final float XZ = (x * z) * scale;
		final float XW = (x * w) * scale;
		final float Y2 = (y * y) * scale;
		final float YZ = (y * z) * scale;
		final float YW = (y * w) * scale;
		final float Z2 = (z * z) * scale;
		final float ZW = (z * w) * scale;

		// Only columns 0 to 2 exist; any other index throws.
		switch (columnIndex) {
		case 0:
			out.x = 1 - (Y2 + Z2) * 2;
			out.y = (ZW + XY) * 2;
			out.z = (XZ - YW) * 2;
			break;
		case 1:
			out.x = (XY - ZW) * 2;
			out.y = 1 - (X2 + Z2) * 2;
			out.z = (YZ + XW) * 2;
			break;
		case 2:
			out.x = (XZ + YW) * 2;
			out.y = (YZ - XW) * 2;
			out.z = 1 - (X2 + Y2) * 2;
			break;
		default:
			throw new IllegalArgumentException("Invalid column index. "
					+ columnIndex);
		}

		return out;
	}

	/**
	 * 将此单位四元数设置为对应于零旋转的单位四元数。
	 */
	public void setIdentity() {
		z = 0;
		y = 0;
		x = 0;
		w = 1;
	}

	/**
	 * 返回该四元数所有分量的平方和。
	 * 
	 * @return 所有分量的平方和。
	 */
	public float lengthSquared() {
		return (w * w + x * x + y * y + z * z);
	}

	/**
	 * 将此单位四元数设置为用一个角和一个轴（保证是一个 normal
	 * vector）所定义的旋转。该轴必须是normal vector，不然结果会未定义。
	 * 零向量轴会得到单位四元数。
	 * 
	 * @param angle
	 *            旋转角度。
	 * @param axis
	 *            The normal rotation axis.
	 * @return Returns this quaternion object.
	 */
	public Quaternion setFromAxisAngleUnit(float angle, Vector3 axis) {

		// A zero axis gives the identity rotation whatever the angle.
		if ((axis.x == 0 && axis.y == 0 && axis.z == 0))
			setIdentity();
		else {

			// Half angle: an angle of pi/2 about unit Z gives w = z ≈ 0.7071.
			final float halfA = 0.5f * angle;

			final float sin = MathUtil.sin(halfA);
			w = MathUtil.cos(halfA);

			x = axis.x * sin;
			y = axis.y * sin;
			z = axis.z * sin;

		}

		return this;
	}

	/**
	 * 归一化该单位四元数。
	 */
	public void normalize() {
		final float scale = MathUtil.inverseSqrt(lengthSquared());
		x *= scale;
		y *= scale;
		z *= scale;
		w *= scale;
	}

	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * 返回此Quaternion的拷贝。
	 * 
	 * @return 此Quaternion对象的拷贝。
	 */
	public Quaternion copy() {
		try {
			// A field copy is complete because all state is float. Cloneable is implemented, so
			// the catch never runs.
			return (Quaternion) super.clone();
		} catch (final CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}

	@Override
	public boolean equals(Object object) {
		boolean result = false;
		if (object instanceof Quaternion) {
			if (this == object) {
				result = true;
			} else {
				Quaternion that = (Quaternion) object;
				// Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
				// matches floatToIntBits in hashCode.
				result = Float.compare(this.x, that.x) == 0
						&& Float.compare(this.y, that.y) == 0
						&& Float.compare(this.z, that.z) == 0
						&& Float.compare(this.w, that.w) == 0;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		final int prime = 37;
		int result = prime;
		result = result * prime + Float.floatToIntBits(this.x);
		result = result * prime + Float.floatToIntBits(this.y);
		result = result * prime + Float.floatToIntBits(this.z);
		result = result * prime + Float.floatToIntBits(this.w);
		return result;
	}

	@Override
	public String toString() {
		return "Quat(" + x + ", " + y + ", " + z + ", " + w + ")";
	}

}
