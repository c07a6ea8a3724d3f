/*
 * Maps the engine's texture filter to its GL10 value; linear is the only filter offered.
 */
package com.beldevex.resource;

import javax.microedition.khronos.opengles.GL10;

public enum TextureFilter {

	Linear(GL10.GL_LINEAR);
	
	/**
	 * TextureUploader passes this to glTexParameterf for the min and mag filters.
	 */
	final int glValue;
	TextureFilter(int glValue) {
		this.glValue = glValue;
	}
}
