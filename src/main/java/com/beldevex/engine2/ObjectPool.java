/*
 * Hands out pooled items in ring order and takes them back into the same array. take advances
 * readIndex and recycle writes at writeIndex, both wrapping modulo the array length, and an item
 * is flagged in use while it is out.
 */
package com.beldevex.engine2;

public class ObjectPool {
	private int size;
	
	private PoolItem[] items;
	
	private int readIndex = 0;
	
	private int writeIndex = 0;
	
	public ObjectPool(PoolItem[] items) {
		this.items = items;
		this.size = items.length;
	}
	
	private void putBack(PoolItem item) {
		this.items[this.writeIndex] = item;
		this.writeIndex = (this.writeIndex + 1) % this.size;
		
		item.setInUse(false);
	}
	
	public synchronized PoolItem take() {
		PoolItem result = this.items[this.readIndex];
		this.readIndex = (this.readIndex + 1) % this.size;
		
		result.isInUse();
		result.setInUse(true);
		
		return result;
	}
	
	public synchronized void recycle(PoolItem item) {
		// Items not marked in use are ignored, so recycling one twice stores it only once.
		if(item.isInUse()) {
			this.putBack(item);
		}
	}
	
	public PoolItem[] getItems() {
		return items;
	}
}
