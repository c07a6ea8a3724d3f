package com.beldevex.engine2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;

import com.beldevex.render.Renderable;

/**
 * Base for a timed game loop. update() advances a capped game clock and counts frames per second,
 * and all of it is synchronized on this instance.
 */
public abstract class GameLoop implements Renderable {
	
	public boolean dirty;
	
	/**
	 * Set to true once the loop has started.
	 */
	private boolean started = false;
	
	/**
	 * System time of the last update.
	 */
	private long lastTimeMs;
	
	/**
	 * The time of the last frame.
	 */
	private long prevElapsedMs;
	
	/**
	 * The current time elapsed since the game has been running.
	 */
	private long elapsedMs;
		
	/**
	 * The frame rate at the instant it is requested.
	 */
	protected int fps;
	
	/**
	 * The time of the last frame rate refresh.
	 */
	private long lastFpsTimeMs = 0;
	
	/**
	 * The number of frames since the last FPS refresh.
	 */
	private int frameCounter = 0;
	
	protected Resources resources;
	
	protected Handler handler;
	
	private Paint paint;
	
	protected int sceneKey;
	
	/**
	 * Flag to indicate that rendering should be paused.
	 */
	private boolean paused;
	
	public GameLoop(Context context, Handler handler) {
		this.resources = context.getResources();
		this.handler = handler;
		
		this.paint = new Paint();
	}
	
	@Override
	public synchronized void update() {
		final long MAX_FRAME_DELTA_MS = 50;
		
		// The first update starts the clock at zero, so its delta is 0 rather than the wall time
		// since the epoch.
		if(!started) {
			lastTimeMs = System.currentTimeMillis();
			elapsedMs = 0;
			
			started = true;
		}
		
		prevElapsedMs = elapsedMs;
		
		long nowTimeMs = System.currentTimeMillis();
		
		// Compute the time difference between the cycles.
		//
		// If the device is in sleep the computed value between cycles might fall out 
		// of the intended range. In this case, we enforce a maximum time.
		long deltaMs = nowTimeMs - lastTimeMs;
		// After a 3000 ms sleep, elapsedMs still advances by 50. A negative delta passes through
		// unchanged.
		deltaMs = (deltaMs <= MAX_FRAME_DELTA_MS) ? deltaMs : MAX_FRAME_DELTA_MS;
		
		elapsedMs += deltaMs;
		lastTimeMs = nowTimeMs;
		
		/*
		 *  Compute the FPS by counting the number of frames in 
		 *  an interval of one second. No averaging is performed.
		 */
		if(elapsedMs - lastFpsTimeMs > 1000L) {
			fps = frameCounter;
			frameCounter = 0;
			
			lastFpsTimeMs = elapsedMs;
		}
		
		// The counter is incremented after the check, so the current frame opens the new window.
		frameCounter++;
	}
	
	public synchronized void pause() {
		this.paused = true;
	}
	
	public synchronized void resume() {
		this.paused = false;
		// Resetting lastTimeMs means the first update after resume sees only the time since
		// resume, not the paused span.
		this.lastTimeMs = System.currentTimeMillis();
		
		// Wakes threads waiting on this object's monitor.
		notifyAll();
	}
	
	@Override
	public synchronized boolean isPaused() {
		return this.paused;
	}
	
	/**
	 * Returns the current elapsed time in milliseconds, never negative.
	 */
	public long getElapsedMs() {
		return elapsedMs >= 0 ? elapsedMs : 0;
	}
	
	/**
	 * Returns the time advanced by the last update cycle, or 0 if it is
	 * negative or longer than 200 ms.
	 */
	public long getFrameDeltaMs() {
		long diff = elapsedMs - prevElapsedMs;
		
		return diff < 0 || diff > 200L ? 0 : diff;
	}
	
	public int getSceneKey() {
		return this.sceneKey;
	}
}
