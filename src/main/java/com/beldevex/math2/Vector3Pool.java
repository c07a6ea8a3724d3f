/*
 * Pool whose create step builds a new zero Vector3, cast back by Vector3.obtain.
 */
package com.beldevex.math2;

import com.beldevex.engine.util.ObjectPool;

/**
 * 缓存池
 */
class Vector3Pool extends ObjectPool {
	public Vector3Pool() {
		super();
	}

	@Override
	public Object create() {
		return new Vector3();
	}
}
