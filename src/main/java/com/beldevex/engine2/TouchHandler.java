/*
 * Base for the touch handlers; it holds the game screen that receives the translated touch calls.
 */
package com.beldevex.engine2;

import android.view.MotionEvent;

import com.beldevex.duck.DuckGameScreen;

public abstract class TouchHandler {
	
	protected DuckGameScreen game;
	
	public TouchHandler(DuckGameScreen game) {
		this.game = game;
	}
	
	public abstract void handleTouch(MotionEvent event);
}
