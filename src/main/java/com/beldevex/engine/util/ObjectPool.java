/*
 * Reuses objects last in, first out: obtain takes the most recently released object, and both
 * methods are synchronized on the pool.
 */
package com.beldevex.engine.util;

import java.util.ArrayList;

/**
 * Keeps released objects for reuse. obtain hands one back, or a new one from create when none is
 * free.
 */
public abstract class ObjectPool {
	private ArrayList free = new ArrayList();

	public abstract Object create();

	public synchronized Object obtain() {
		if (free.isEmpty()) {
			return create();
		}
		return free.remove(free.size() - 1);
	}

	public synchronized void release(Object object) {
		free.add(object);
	}
}
