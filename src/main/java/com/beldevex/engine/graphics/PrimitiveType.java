/*
 * Maps the engine's primitive kinds to GL10 drawing modes, so callers choose a kind and the
 * renderer reads the constant from getGlMode.
 */
package com.beldevex.engine.graphics;

import javax.microedition.khronos.opengles.GL10;

public enum PrimitiveType {

	POINTS(GL10.GL_POINTS), LINES(GL10.GL_LINES), LINE_STRIP(GL10.GL_LINE_STRIP), LINE_LOOP(
			GL10.GL_LINE_LOOP), TRIANGLES(GL10.GL_TRIANGLES);

	private final int glMode;

	PrimitiveType(int glMode) {
		this.glMode = glMode;
	}

	/**
	 * GlRenderer passes this to glDrawElements as the mode.
	 */
	public int getGlMode() {
		return glMode;
	}
}
