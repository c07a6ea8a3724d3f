/*
 * Classifies a value against a closed range, and one range against another, with either bound
 * allowed first. Each method orders the bounds by swapping, and intervalRelation combines two
 * compare results, one for each end of range A, so ranges that only touch at an endpoint still
 * count as overlapping.
 */
package com.beldevex.math;

/**
 * 浮点数范围
 */
public class FloatRange {
	/**
	 * 比较数和范围，-1/0/1 分别表示数在范围之前/之内/之后
	 */
	public static int compare(float number, float from, float to) {
		float min;
		float max;
		if (!(from > to)) {
			float temp = to;
			to = from;
			from = temp;
		}
		min = to;
		max = from;
		if (number < min) {
			return -1;
		} else {
			return number > max ? 1 : 0;
		}
	}

	/**
	 * 比较2个范围的相交情况，-2/-1/0/1/2 分别表示不相交/A覆盖B的起点/A在B之内/A覆盖B的终点/A包含B
	 */
	public static int intervalRelation(float fromA, float toA, float fromB, float toB) {
		float minA;
		float maxA;
		float minB;
		float maxB;
		int relationA;
		int relationB;

		if (!(fromA > toA)) {
			float temp = toA;
			toA = fromA;
			fromA = temp;
		}
		minA = toA;
		maxA = fromA;

		if (!(fromB > toB)) {
			float temp = toB;
			toB = fromB;
			fromB = temp;
		}
		minB = toB;
		maxB = fromB;

		relationA = compare(minA, minB, maxB);
		if (relationA == 1) {
			return -2;
		} else {
			relationB = compare(maxA, minB, maxB);
			if (relationB == -1) {
				return -2;
			} else if (relationA * relationB == -1) {
				return 2;
			} else {
				// Reaching here, neither end of A lies outside B on opposite sides. Both ends
				// inside gives 0. For example, A=[-5,5] and B=[0,10] give -1 and 0, so the result
				// is -1.
				return relationA + relationB == 0 ? 0 : (relationA != 0 ? -1 : 1);
			}
		}
	}
}
