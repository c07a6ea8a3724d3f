/*
 * Reports a fixed 800 by 480 size through Sized by converting the int fields to floats; a subclass
 * can change width and height.
 */
package com.beldevex.duck.scene;

import com.beldevex.engine.Sized;

/**
 * Reports an 800 by 480 size. The design fields are not read here.
 */
public class SceneConfig implements Sized {
	protected int width = 800;
	protected int height = 480;
	protected int designWidth = 800;
	protected int designHeight = 480;
	
	@Override
	public float getWidth() {
        return (float) width;
    }

	@Override
    public float getHeight() {
        return (float) height;
    }
}
