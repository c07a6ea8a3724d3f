/*
 * Stores a color as four public floats, with shared WHITE and BLACK constants, and set copies
 * another color's channels.
 */
package com.beldevex.math2;

/**
 * A color as four floats from 0 to 1. A new Color is opaque white.
 */
public class Color {

	public static final Color WHITE = new Color(1, 1, 1, 1);
	public static final Color BLACK = new Color(0, 0, 0, 1);

	public float r = 1.0f;
	public float g = 1.0f;
	public float b = 1.0f;
	public float a = 1.0f;

	public Color() {
	}

	public Color(final float r, final float g, final float b, final float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	/**
	 * Returns this, so calls can be chained.
	 */
	public Color set(final Color color) {
		this.r = color.r;
		this.g = color.g;
		this.b = color.b;
		this.a = color.a;
		return this;
	}
}
