/*
 * Passes each touch event to the game with its raw action, the first pointer's coordinates and a
 * pointer id of 0.
 */
package com.beldevex.engine2;

import android.view.MotionEvent;

import com.beldevex.duck.DuckGameScreen;

public class SingleTouchHandler extends TouchHandler {

	public SingleTouchHandler(DuckGameScreen game) {
		super(game);
	}
	
	@Override
	public void handleTouch(MotionEvent event) {
		this.game.onTouch(event.getAction(), event.getX(), event.getY(), 0);
	}

}
