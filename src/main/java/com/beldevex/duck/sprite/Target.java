package com.beldevex.duck.sprite;

import com.beldevex.duck.DuckGameScreen;
import com.beldevex.render.GLCanvas;
import com.beldevex.sprite.ImageSprite;

/**
 * Falling target that drops toward targetY and draws a shadow at that height.
 */
public class Target {
	private float x,y;
	private ImageSprite targetImage;
	private ImageSprite shadowImage;
	
	private boolean paused = false;
	private boolean done = false;
	private boolean active = false;
	private float shadowScale;
	private float startY;
	private float targetY;
	
	private long startTime;
	private long elapsed;
	
	public Target(float x, float y, float z) {
		if (targetImage == null) {
			// Sprite 147 is drawn as the target and 148 as its shadow.
			targetImage = DuckGameScreen.instance.getSprite(147, false);
		}
		if (shadowImage == null) {
			shadowImage = DuckGameScreen.instance.getSprite(148, false);
		}
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Reset flags
	 */
	public void reset() {
		done = false;
		paused = false;
		active = false;
	}
	
	/**
	 * Set targets position
	 */
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
		// The landing height is set to the new y, so the target starts at rest. setPositionWithZ
		// leaves targetY unchanged.
		this.targetY = y;
	}
	
	/**
	 * Set targets position
	 */
	public void setPositionWithZ(float x, float y, float z) {
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Draw the shadow and the upper sprite
	 */
	public void draw(GLCanvas canvas) {
		
		if (done == false) {
			// Shadow scale is 1 at targetY and drops linearly to 0 at 100 units above it. For
			// example, 50 above gives 0.5.
			shadowScale = 1 - ((targetY - y) / 100);
			
			if (shadowScale < 0) shadowScale = 0;
			
			/* Draw shadow, scale it according to distance from targetY */
			shadowImage.scaleX = shadowScale;
			// As the shadow narrows, it shifts right by up to 45 and is drawn 70 below targetY.
			canvas.drawRenderable(shadowImage, x + (45*(1 - shadowScale)), targetY + 70, null);
			
			/* Draw target sprite */
			canvas.drawRenderable(targetImage, x, y, null);
		}
		
	}
	
	/**
	 * Pause the target
	 */
	public void setPaused(boolean val) {
		paused = val;
	}
	
	/**
	 * Get target's x position
	 */
	public float getX() {
		return x;
	}
	
	public void setDone(boolean val) {
		done = val;
	}
	
	/**
	 * Get target's y position
	 */
	public float getY() {
		return y;
	}
	
	/**
	 * The target will fall if val is TRUE, 
	 * if this is called with FALSE, then the target will stop moving where it is.
	 */
	public void startFalling(boolean val) {
		active = val;
		// Start height and time are captured even when val is false.
		startY = y;
		startTime = DuckGameScreen.instance.getElapsedMs();
	}
	
	public boolean isPaused() {
		return paused;
	}
	
	public boolean isDone() {
		return done;
	}
	
	public boolean isActive() {
		return active;
	}
	
	/**
	 * Make the target fall
	 */
	public void update() {
		if (active == true) {
			elapsed = DuckGameScreen.instance.getElapsedMs() - startTime;
			// The drop grows with the square of elapsed time: 100 ms gives 10 units, 200 ms gives
			// 40.
			y = (float) (startY + Math.pow((double) elapsed, 2D) / 1000);
			
			/* Did we reach the target? */
			if (y >= targetY) {
				// Snaps to targetY and stops, so refreshProjectiles runs once per landing.
				y = targetY;
				active = false;
				DuckGameScreen.instance.refreshProjectiles();
			}
		}
	}
}
