/*
 * Holds a mutable x and y, and returns itself to the PathUtils ring through recycle.
 */
package com.beldevex.util;

import com.beldevex.engine2.PoolItem;

/**
 * Route point from the PathUtils ring. recycle hands it back; a point made by PathUtils.point is
 * not pooled, so recycling it does nothing.
 */
public class PathPoint extends PoolItem {
	public float x;
	public float y;
	
	public void recycle() {
		PathUtils.recycle(this);
	}
}
