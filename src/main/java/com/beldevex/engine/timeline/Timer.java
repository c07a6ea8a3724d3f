/*
 * Keeps a duration in nanoseconds and converts it to and from milliseconds and seconds.
 */
package com.beldevex.engine.timeline;

public class Timer {
	protected long nanos = 0;
	
	public long getMillis(){
		// Integer division truncates, so 1,999,999 ns reads as 1 ms.
		return nanos / 1000000;
	}
	
	public Timer setMillis(long millis){
		nanos = millis * 1000000;
		return this;
	}
	
	public float getSeconds(){
		return ((float)nanos / 1000000000.0f);
	}
}
