/*
 * Keeps a 4x4 float matrix in OpenGL's column-major layout and does its work through
 * android.opengl.Matrix. Temporary matrices come from a static pool through obtain and release.
 * rotate borrows two of them so the product is never written into one of its own inputs. The
 * composing methods post-multiply, so the transform named last in a chain is applied to a vector
 * first.
 */
package com.beldevex.math2;

import android.opengl.Matrix;

import com.beldevex.engine.util.ObjectPool;

/**
 * 4x4矩阵。values按列主序存放，与OpenGL相同：values[12]到values[14]是平移。
 * new和obtain()都给出单位矩阵。
 */
public final class Matrix4 implements Cloneable {

	/** 单位矩阵，共享实例，不要修改。 */
	public static final Matrix4 IDENTITY = new Matrix4();

	/** 缓存池 */
	private static ObjectPool POOL = new ObjectPool() {
		@Override
		public Object create() {
			return new Matrix4();
		}
	};

	/**
	 * Column c occupies values[4c] to values[4c + 3].
	 */
	public float[] values = new float[16];

	public Matrix4() {
		Matrix.setIdentityM(values, 0);
	}

	/**
	 * 从缓存池取一个单位矩阵。
	 */
	public static Matrix4 obtain() {
		Matrix4 result = (Matrix4) POOL.obtain();
		// A released matrix keeps its old values, so it is reset here.
		Matrix.setIdentityM(result.values, 0);
		return result;
	}

	public static void release(Matrix4 matrix) {
		POOL.release(matrix);
	}

	/**
	 * out = a * b, so b is applied to a vector first. out must not be a or b.
	 */
	public static Matrix4 multiply(Matrix4 a, Matrix4 b, Matrix4 out) {
		Matrix.multiplyMM(out.values, 0, a.values, 0, b.values, 0);
		return out;
	}

	/**
	 * out = this * other. out must not be this or other.
	 */
	public Matrix4 multiply(Matrix4 other, Matrix4 out) {
		return multiply(this, other, out);
	}

	public Matrix4 set(Matrix4 matrix) {
		System.arraycopy(matrix.values, 0, values, 0, 16);
		return this;
	}

	/**
	 * 返回此矩阵的拷贝，values不共享。
	 */
	public Matrix4 copy() {
		try {
			// super.clone copies only the reference to values, so the array is cloned separately
			// to keep the copy independent.
			Matrix4 result = (Matrix4) super.clone();
			result.values = values.clone();
			return result;
		} catch (final CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}

	/**
	 * Writes the inverse of this matrix into out and returns out. A singular matrix leaves out
	 * unchanged.
	 */
	public Matrix4 invertInto(Matrix4 out) {
		Matrix.invertM(out.values, 0, values, 0);
		return out;
	}

	public Matrix4 invert(Matrix4 out) {
		return invertInto(out);
	}

	/**
	 * Only the rotation of q, with no translation or scale.
	 */
	private void setRotation(Quaternion q) {
		Vector3 column = Vector3.obtain();
		Matrix.setIdentityM(values, 0);
		for (int i = 0; i < 3; i++) {
			q.getColumn(i, column);
			// Column i of the rotation goes to values[4i] to values[4i + 2], so column 1 fills
			// values[4] to values[6]. The fourth row keeps its identity values.
			values[i * 4] = column.x;
			values[i * 4 + 1] = column.y;
			values[i * 4 + 2] = column.z;
		}
		Vector3.release(column);
	}

	/**
	 * this = T * R * S: scales first, then rotates by r, then moves by t.
	 */
	public Matrix4 compose(Quaternion r, Vector3 t, Vector3 s) {
		setRotation(r);
		// scaleM multiplies R by S on the right, which scales column i by the i-th factor. The
		// translation is then written into values[12] to values[14], which R * S leaves at zero,
		// and the result is T * R * S.
		Matrix.scaleM(values, 0, s.x, s.y, s.z);
		setTranslation(t.x, t.y, t.z);
		return this;
	}

	/**
	 * As compose(Quaternion, Vector3, Vector3), with the rotation as Euler angles in degrees.
	 */
	public Matrix4 compose(Vector3 s, Vector3 eulerDegrees, Vector3 t) {
		// Starts from identity and post-multiplies T, then R, then S, so S acts on a vector first.
		return set(IDENTITY).translate(t).rotate(eulerDegrees).scale(s);
	}

	/**
	 * this = this * T(v).
	 */
	public Matrix4 translate(Vector3 v) {
		Matrix.translateM(values, 0, v.x, v.y, v.z);
		return this;
	}

	/**
	 * this = this * R(q).
	 */
	public Matrix4 rotate(Quaternion q) {
		Matrix4 rotation = obtain();
		Matrix4 tmp = obtain();
		rotation.setRotation(q);
		// The product goes into tmp because multiply must not write into one of its inputs, and it
		// is then copied back.
		multiply(this, rotation, tmp);
		set(tmp);
		release(tmp);
		release(rotation);
		return this;
	}

	/**
	 * this = this * R, with R from Euler angles in degrees.
	 */
	public Matrix4 rotate(Vector3 degrees) {
		Quaternion q = Quaternion.obtain();
		Vector3 radians = Vector3.obtain();
		// degrees to radians
		q.setFromEuler(degrees.scaleInto(0.017453292F, radians));
		rotate(q);
		Vector3.release(radians);
		Quaternion.release(q);
		return this;
	}

	/**
	 * this = this * S(v).
	 */
	public Matrix4 scale(Vector3 v) {
		Matrix.scaleM(values, 0, v.x, v.y, v.z);
		return this;
	}

	public Matrix4 setTranslation(float x, float y, float z) {
		// Overwrites the translation column directly and leaves rotation and scale untouched.
		values[12] = x;
		values[13] = y;
		values[14] = z;
		return this;
	}

	public Vector3 getTranslation(Vector3 out) {
		return out.set(values[12], values[13], values[14]);
	}

	/**
	 * out = this * (in, 1), dropping w. out may be in.
	 */
	public Vector3 transform(Vector3 in, Vector3 out) {
		final float[] m = values;
		// w is taken as 1, so the translation applies: with translation (5, 0, 0) and no rotation,
		// (1, 2, 3) maps to (6, 2, 3). All three results are computed before set, so out may be
		// in.
		return out.set(m[0] * in.x + m[4] * in.y + m[8] * in.z + m[12],
				m[1] * in.x + m[5] * in.y + m[9] * in.z + m[13],
				m[2] * in.x + m[6] * in.y + m[10] * in.z + m[14]);
	}

	/**
	 * out = this * in. out may be in.
	 */
	public Vector4 transform(Vector4 in, Vector4 out) {
		final float[] m = values;
		// The results are held in locals before any write, which is why out may be in.
		final float x = m[0] * in.x + m[4] * in.y + m[8] * in.z + m[12] * in.w;
		final float y = m[1] * in.x + m[5] * in.y + m[9] * in.z + m[13] * in.w;
		final float z = m[2] * in.x + m[6] * in.y + m[10] * in.z + m[14] * in.w;
		final float w = m[3] * in.x + m[7] * in.y + m[11] * in.z + m[15] * in.w;
		out.x = x;
		out.y = y;
		out.z = z;
		out.w = w;
		return out;
	}

	/**
	 * View matrix of a camera at eye looking at center, with up as the rough up direction.
	 */
	public Matrix4 setToLookAt(Vector3 eye, Vector3 center, Vector3 up) {
		Matrix.setLookAtM(values, 0, eye.x, eye.y, eye.z, center.x, center.y,
				center.z, up.x, up.y, up.z);
		return this;
	}

	/**
	 * Perspective projection; fovy is the vertical field of view in degrees.
	 */
	public Matrix4 setToProjection(float near, float far, float fovy, float aspect) {
		// perspectiveM takes fovy, aspect, near and far in that order; for an 800 by 480 view the
		// aspect is about 1.667.
		Matrix.perspectiveM(values, 0, fovy, aspect, near, far);
		return this;
	}
}
