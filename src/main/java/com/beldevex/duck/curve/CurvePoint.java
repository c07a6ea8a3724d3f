/*
 * Pooled point returned by curve lookups: the static block fills an ObjectPool with 1000
 * instances, obtain takes one and sets only x, y and z, and recycle returns it, both synchronized
 * on the class so the pool can be shared across threads.
 */
package com.beldevex.duck.curve;

import com.beldevex.engine2.ObjectPool;
import com.beldevex.engine2.PoolItem;

public class CurvePoint extends PoolItem {
	
	private static ObjectPool pool;
	public int index;
	public float z;
	public float x;
	public float y;
	
	static {
		CurvePoint[] members = new CurvePoint[1000];
		for (int i = 0; i < 1000; i++) {
			members[i] = new CurvePoint(0, 0, 0);
		}
		pool = new ObjectPool(members);
	}
	
	private CurvePoint(float xVal, float yVal, float zVal) {
		z = zVal;
		x = xVal;
		y = yVal;
	}
	
	public static synchronized CurvePoint obtain(float x, float y, float z) {
		CurvePoint e = (CurvePoint)pool.take();
		e.x = x;
		e.y = y;
		e.z = z;
		return e;
	}
	
	public static synchronized void recycle(CurvePoint e) {
		pool.recycle(e);
	}
}
