/*
 * Models a ray by origin and direction and tests it against a plane; the setters and copy copy
 * vector values, so a ray never shares a caller's vector.
 */
package com.beldevex.math2;

/**
 * 表示三维空间里的一条射线。
 */
public final class Ray implements Cloneable {

	/** 距离 . */
	public float distance = Float.POSITIVE_INFINITY;
	/** 坐标源 */
	public Vector3 origin = new Vector3();
	/** 单位方向 */
	public Vector3 direction = new Vector3();

	/**
	 * 返回此Ray的拷贝。
	 * 
	 * @return 此Ray对象的拷贝。
	 */
	public Ray copy() {
		try {
			Ray result = (Ray) super.clone();
			result.direction = this.direction.copy();
			result.origin = this.origin.copy();
			return result;
		} catch (final CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}

	/**
	 * 设置此Ray的坐标源。
	 * 
	 * @param origin
	 *            新的坐标源。
	 */
	public void setOrigin(final Vector3 origin) {
		this.origin.set(origin);
	}

	/**
	 * 判断此Ray与平面的相交情况。
	 * 
	 * 特殊注意：必须已经配置平面的法线与常量。
	 * 
	 * @param plane
	 *            要进行相交判断的平面的一个实例。
	 * @param intersection
	 *            相交判断时，会自动计算与平面相交的点，在这里保存计算的结果，即交点。
	 * @return 若相交，返回true；否则，返回false。
	 */
	public boolean intersectPlane(final Plane plane, final Vector3 intersection) {
		boolean result = false;
		final float denom = plane.getNormal().dot(this.direction);
		// A direction nearly parallel to the plane counts as no hit, which also avoids dividing by
		// almost zero below.
		if ((denom > -1.1920929e-07F && denom < 1.1920929e-07F))
			result = false;
		else {
			// Solves normal·(origin + t·direction) = distance; e.g. normal (0,1,0), distance 2,
			// origin (0,0,0), direction (0,1,0) gives denom 1, t = 2 and point (0,2,0).
			final float t = -(plane.getNormal().dot(origin) - plane
					.getDistance()) / denom;
			// A t near zero or negative puts the plane at or behind the origin, so this is no hit
			// and intersection stays untouched.
			if (t < 1.1920929e-07F)
				result = false;
			else {
				intersection.set(direction).scale(t).add(origin);
				result = true;
			}

		}

		return result;
	}

	/**
	 * 设置此Ray的方向。
	 * 
	 * @param dir
	 *            新的方向。
	 */
	public void setDirection(final Vector3 dir) {
		this.direction.set(dir);
	}

	@Override
	public Object clone() {
		return copy();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [Origin: " + origin
				+ ", Direction: " + direction + "]";
	}
}
