/*
 * Pool whose create step returns a new zero Vector2.
 */
package com.beldevex.math2;

import com.beldevex.engine.util.ObjectPool;

/**
 * 缓存池
 */
final class Vector2Pool extends ObjectPool {
	@Override
	public Object create() {
		return new Vector2();
	}
}
