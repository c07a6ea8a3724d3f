/*
 * Supplies fresh Particle instances to the ObjectPool base class through its create hook.
 */
package com.beldevex.render.pool;

import com.beldevex.engine.util.ObjectPool;

final class ParticlePool extends ObjectPool {
	@Override
	public Object create() {
		return new Particle();
	}
}
