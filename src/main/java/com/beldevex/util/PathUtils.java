/*
 * Wraps an engine2 ObjectPool of PathPoints. obtain takes a point and sets its coordinates,
 * recycle gives a point back, and point builds a separate one outside the pool.
 */
package com.beldevex.util;

import com.beldevex.engine2.ObjectPool;

/**
 * Hands out route points from a ring of 1000, like CurvePoint's. init must run before obtain,
 * copy and clonePoint.
 */
public class PathUtils {
	
	private static ObjectPool pool;
	
	/**
	 * The ring is large so that a point recycled twice is not handed out again before its second
	 * recycle.
	 */
	public static void init() {
		PathPoint[] members = new PathPoint[1000];
		for (int i = 0; i < members.length; i++) {
			members[i] = new PathPoint();
		}
		pool = new ObjectPool(members);
	}
	
	public static PathPoint obtain() {
		// A taken point keeps its old coordinates until they are set, so this overload sets them
		// to 0, 0.
		return obtain(0, 0);
	}
	
	public static PathPoint obtain(float x, float y) {
		PathPoint p = (PathPoint) pool.take();
		p.x = x;
		p.y = y;
		return p;
	}
	
	public static PathPoint copy(PathPoint p) {
		// The result is a separate pooled point, so recycling it leaves p untouched.
		return obtain(p.x, p.y);
	}
	
	public static PathPoint clonePoint(PathPoint p) {
		return copy(p);
	}
	
	/**
	 * A fixed point outside the pool, for the route templates that are kept for good.
	 */
	public static PathPoint point(float x, float y) {
		PathPoint p = new PathPoint();
		p.x = x;
		p.y = y;
		return p;
	}
	
	static void recycle(PathPoint p) {
		pool.recycle(p);
	}
}
