/*
 * Turns raw Android touch events into per-pointer calls on the game screen. When the screen
 * reports it was rendered this frame, the whole event first goes to the background. Each action is
 * then reduced to down, pointer down, up or move, with one pointer's coordinates and its pointer
 * id.
 */
package com.beldevex.engine2;

import android.view.MotionEvent;

import com.beldevex.duck.DuckGameScreen;

public class MultiTouchHandler extends TouchHandler {

	public MultiTouchHandler(DuckGameScreen game) {
		super(game);
	}

	@Override
	public void handleTouch(MotionEvent event) {
		// The background gets the unfiltered event only while game.renderedThisFrame is true.
		if(game.renderedThisFrame)
			game.background.onTouch(event);
        // Masking strips the pointer index bits, so secondary-pointer actions match their base
        // constants.
        switch(event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            {
                float x = event.getX(0);
                float y = event.getY(0);
                
                game.onTouch(MotionEvent.ACTION_DOWN, x, y, event.getPointerId(0));
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                float x = event.getX(0);
                float y = event.getY(0);
                
                game.onTouch(MotionEvent.ACTION_UP, x, y, event.getPointerId(0));
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            {
                // The index of the pointer that changed is packed into the action bits; for
                // example, a second finger going down gives index 1 after masking and shifting.
                int pointer = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                float x = event.getX(pointer);
                float y = event.getY(pointer);
                
                game.onTouch(MotionEvent.ACTION_POINTER_DOWN, x, y, event.getPointerId(pointer));
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
            {
                int pointer = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                float x = event.getX(pointer);
                float y = event.getY(pointer);
                
                // A secondary pointer lifting is reported as a plain ACTION_UP, so the game gets
                // the same code for every finger release.
                game.onTouch(MotionEvent.ACTION_UP, x, y, event.getPointerId(pointer));
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                // A move event carries every active pointer, so each one is reported with its own
                // id.
                for(int pointer = 0; pointer < event.getPointerCount(); ++pointer) {
                    float x = event.getX(pointer);
                    float y = event.getY(pointer);
                    
                    game.onTouch(MotionEvent.ACTION_MOVE, x, y, event.getPointerId(pointer));
                }
            }
        }
    }
}
