package com.beldevex.render;

import javax.microedition.khronos.opengles.GL10;

/**
 * The interface for objects drawn by the game view.
 */
public interface Renderable {

	public void render(GLCanvas canvas, GL10 gl, float width, float height);
	
	public void update();
	
	/**
	 * GameView calls update each frame only while this returns false, and it renders in both
	 * cases.
	 */
	public boolean isPaused();
}
