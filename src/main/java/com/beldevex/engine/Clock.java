package com.beldevex.engine;

import com.beldevex.engine.timeline.Timer;

/**
 * A Clock is used to keep track of the application time.
 *
 */
public abstract class Clock {
	
	/** Are we started */
	private boolean started = false;
			
	/** When the clock was last ticked */
	private long lastTickMs;
	
	/** The accumulated clock time, in miliseconds */
	private long totalMillis;
	
	/** The accumulated clock time, in miliseconds, before the last update */
	private long previousTotalMillis;
	
	private Timer totalTimer = new Timer();
	
	/** The timer used to notify about the elapsed time */
	private Timer elapsedTimer = new Timer();
	
	/** Pause flag */
	private boolean paused;

	/**
	 * Starts the clock on the first call, then advances it by the system
	 * time passed since the last tick unless it is paused.
	 */
	public synchronized void tick() {
		// The first call anchors the clock. totalMillis then counts accumulated running time.
		if (!started) {
			lastTickMs = System.currentTimeMillis();
			totalMillis = 0;
			started = true;
		}
		// While paused, neither value moves, so getElapsed keeps returning the last tick's delta.
		if (!paused) {
			previousTotalMillis = totalMillis;
			long now = System.currentTimeMillis();
			totalMillis += (now-lastTickMs);
			lastTickMs = now;
		}
	}
	
	/**
	 * Clears the pause flag and resets the clock's time reference to the
	 * current system time.
	 */
	public synchronized void resume() {
		paused = false;
		// Restarts the reference point so the paused span is never counted.
		lastTickMs = System.currentTimeMillis();
	}
	
	/**
	 * Returns the amount of time the clock advanced on its last tick,
	 * never negative.
	 * <p>
	 * <b>NOTE: This does not return the elapsed time since the class was 
	 * created </b>
	 */
	public Timer getElapsed(){
		// Negative deltas are clamped to 0. The same Timer object is returned on every call.
		long elapsed = totalMillis-previousTotalMillis;
		elapsed = elapsed>=0 ? elapsed : 0;
		return elapsedTimer.setMillis(elapsed);
	}
	
	/**
	 * Returns the clock's total running time as of the last tick. The same Timer object is
	 * returned on every call.
	 */
	public Timer getTimer(){
		return totalTimer.setMillis(totalMillis);
	}
}
