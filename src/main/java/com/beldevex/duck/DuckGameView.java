package com.beldevex.duck;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.beldevex.render.GameView;
import com.beldevex.render.Renderable;
import com.beldevex.texture.TextureAtlas;
import com.beldevex.engine2.TouchHandler;
import com.beldevex.engine2.TouchHandlerFactory;

import javax.microedition.khronos.opengles.GL10;

/**
 * GL view that sends touches to the game and passes the first surface size to the engine.
 */
public class DuckGameView extends GameView
{

	private Context context;

	public DuckGameView(Context context) {
		super(context);
		this.context = context;
	}


	@Override
	public void start(Renderable renderable,
			TextureAtlas atlas, int width, int height) {
		super.start(renderable, atlas, width, height);
		// Created after super.start. The renderable must be a DuckGameScreen, or the cast throws.
		touchHandler = TouchHandlerFactory.createHandler(
				(DuckGameScreen) renderable);
		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				touchHandler.handleTouch(event);
				// Every touch is consumed, so touches never reach other listeners.
				return true;
			}

		});

	}

	TouchHandler touchHandler;


	/**
	 * Each view, and so each activity instance, passes only its first surface size to its own
	 * engine. context must be a GameActivity.
	 */
	private boolean surfaceReady = false;
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h)
	{
		super.onSurfaceChanged(gl, w, h);
		// only the first surface size is passed on to the game
		if (!surfaceReady) {
			((GameActivity) context).gameEngine.onSurfaceSize(w, h);
			surfaceReady = true;
		}
	}

}
