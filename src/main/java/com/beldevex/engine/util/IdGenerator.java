/*
 * Counts up under a lock, so concurrent callers never share an id.
 */
package com.beldevex.engine.util;

/**
 * Hands out increasing ids, starting at 1, for one family of objects.
 */
public class IdGenerator {
	private long lastId = 0;

	public synchronized long nextId() {
		return ++lastId;
	}
}
