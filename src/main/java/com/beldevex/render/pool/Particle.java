/*
 * Holds one particle's mutable position, velocity, scale and color, together with a class-wide
 * ParticlePool whose create hook makes Particle instances.
 */
package com.beldevex.render.pool;

import com.beldevex.math2.Color;
import com.beldevex.math2.Vector3;

public class Particle {
	private static final ParticlePool pool = new ParticlePool();
	
	public Vector3 position = new Vector3();
	public Vector3 velocity = new Vector3();
	public float scale;
	public Color color = new Color();
}
