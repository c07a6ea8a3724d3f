/*
 * Pooled sprite holder that draws one of a set of image frames with a fade and a horizontal scale.
 * init places it and resets its state flags. loadFrames fetches sprites from the game screen,
 * records the frame size, optionally centers pivots and loads alternate sprites. draw renders
 * currentFrame, which loadFrames sets only for non-animated frame sets.
 */
package com.beldevex.duck.sprite;

import android.graphics.Matrix;

import com.beldevex.duck.DuckGameScreen;
import com.beldevex.render.GLCanvas;
import com.beldevex.sprite.ImageSprite;
import com.beldevex.engine2.PoolItem;

import java.util.ArrayList;

public class Cursor extends PoolItem {
	/**
	 * Static, so one Matrix is shared by every Cursor.
	 */
	protected static Matrix matrix = new Matrix();
	
	protected DuckGameScreen screen;
	
	protected ImageSprite[] frames;
	private int frameIndex;
	private boolean animated;
	
	public int frameWidth;
	public int frameHeight;
	public float x,y;
	public float angle;
	
	public boolean visible;
	public boolean active;
	
	public int state;
	public boolean useAltFrames;
	
	private ImageSprite[] currentFrames;
	private ImageSprite[] altFrames;
	
	private ImageSprite currentFrame;
	
	public double progress;
	public Position startPos = new Position();
	public Position endPos = new Position();
	public Position currentPos = new Position();
	
	public boolean ready;
	public float maxSpeed;
	public float speed;
	
	protected Position tmpPos = new Position();
	protected ArrayList points = new ArrayList();
	
	private float scaleX;
	
	public boolean centered;
	
	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}
	
	public void draw(GLCanvas canvas, float x, float y) {
		
		if (currentFrame != null) {
			
			if (visible == true) {
				// progress 0 is opaque and 1 is invisible.
				currentFrame.alpha = (float) (1 - progress);
				// Alpha and scale are written onto the sprite just before drawing, so each draw
				// uses the cursor's latest values.
				currentFrame.scaleX = scaleX;
				canvas.drawRenderable(currentFrame, x, y, null);
			}
			
		}
		
	}
	
	public void init(DuckGameScreen aScreen, float aX, float aY) {
		screen = aScreen;
		x = aX;
		y = aY;
		
		state = 1;
		active = true;
		speed = 0;
		progress = 0.0D;
		maxSpeed = 20;
		ready = true;
		useAltFrames = false;
		visible = true;
		scaleX = 1;
	}
	
	public void loadFrames(int[] aFrameIds, boolean aAnimated, boolean alpha, boolean aCentered) {
		loadFrames(aFrameIds, aAnimated, alpha, aCentered, 1f);
	}
	
	public void loadFrames(int[] aFrameIds, boolean aAnimated, boolean alpha, boolean aCentered, float aScale) {
		// The frames array is allocated only on the first load and reused by later loads.
		if (frames == null) {
			frames = new ImageSprite[aFrameIds.length];
		}
		
		centered = aCentered;
		
		for (int i = 0; i < aFrameIds.length; i++) {
			
			frames[i] = DuckGameScreen.instance.getSprite(aFrameIds[i], false);
			// Overwritten on each pass, so the width and height of the last frame are kept.
			frameWidth = (int) frames[i].getWidth();
			frameHeight = (int) frames[i].getHeight();

			if (centered) {
				frames[i].centerPivot();
			}
		}
		
		// useAltFrames must be set before this call to load alternate sprites; init clears it.
		if (useAltFrames) {
			if (altFrames == null) {
				altFrames = new ImageSprite[aFrameIds.length];
			}
			
			for (int i = 0; i < aFrameIds.length; i++) {
				altFrames[i] = DuckGameScreen.instance.getSprite(aFrameIds[i], true);
			}
			
		}else {
			altFrames = null;
		}
		
		animated = aAnimated;
		
		// For animated sets currentFrame is left as it was, and draw skips while it is null.
		if (animated == false) {
			currentFrames = frames;
			frameIndex = 0;
			currentFrame = currentFrames[frameIndex];
		}
	}
}
