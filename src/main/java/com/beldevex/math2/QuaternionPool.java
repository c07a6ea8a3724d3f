/*
 * Fills the pool's create step with new identity quaternions.
 */
package com.beldevex.math2;

import com.beldevex.engine.util.ObjectPool;

public class QuaternionPool extends ObjectPool {
	@Override
	public Object create() {
		return new Quaternion();
	}
}
