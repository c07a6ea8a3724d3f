package com.beldevex.engine;

/**
 * An interface for objects that can return their width and height
 *
 */
public interface Sized {
	/**
	 * Implementors report width and height as separate float values.
	 */
	public float getWidth();
	public float getHeight();
}
