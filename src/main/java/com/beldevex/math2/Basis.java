/*
 * Holds three axis vectors for an orientation; copy clones the object and then each axis, so
 * copies share no Vector3 with their source.
 */
package com.beldevex.math2;

/**
 * 实体的方向,3维空间且三个∥,正交规范=>原点为交点的直角坐标系
 */
public class Basis implements Cloneable {

	// 水平
	private Vector3 xAxis = new Vector3();
	// 垂直
	private Vector3 yAxis = new Vector3();
	// 深度
	private Vector3 zAxis = new Vector3();

	public Basis copy() {
		try {
			Basis result = (Basis) super.clone();

			// super.clone copies only references, so without these lines both objects would mutate
			// the same axes.
			result.xAxis = xAxis.copy();
			result.yAxis = yAxis.copy();
			result.zAxis = zAxis.copy();

			return result;
		} catch (final CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}

	@Override
	public Object clone() {
		return copy();
	}

}
