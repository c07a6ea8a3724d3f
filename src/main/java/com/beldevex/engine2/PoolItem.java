/*
 * Holds the in-use flag that ObjectPool sets on take and clears on recycle.
 */
package com.beldevex.engine2;

public class PoolItem {
	private boolean inUse = false;
	
	public void setInUse(boolean value) {
		inUse = value;
	}
	
	public boolean isInUse() {
		return inUse;
	}
}
