/*
 * Holds a class-wide integer count that starts at zero and is read through a static getter.
 */
package com.beldevex.engine.timeline;

public class InstanceCounter {
	private static int count = 0;
	
	public static int getCount(){
		return count;
	}
}
