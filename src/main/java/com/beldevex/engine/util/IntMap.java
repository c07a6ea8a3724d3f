/*
 * Wraps a TreeMap from boxed int keys to IntMapEntry objects, so gets and puts take log n steps
 * and iteration is sorted by key.
 */
package com.beldevex.engine.util;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * Map with int keys. Iterating gives the entries in increasing key order.
 */
public class IntMap implements Iterable<IntMapEntry> {
	private TreeMap<Integer, IntMapEntry> entries = new TreeMap<Integer, IntMapEntry>();

	public boolean containsKey(int key) {
		return entries.containsKey(key);
	}

	public Object get(int key) {
		IntMapEntry entry = entries.get(key);
		// Returns null both for a missing key and for a stored null, so containsKey is needed to
		// tell the two apart.
		return entry != null ? entry.getValue() : null;
	}

	/**
	 * A value already stored under key is replaced.
	 */
	public void put(int key, Object value) {
		entries.put(key, new IntMapEntry(key, value));
	}

	@Override
	public Iterator<IntMapEntry> iterator() {
		return entries.values().iterator();
	}
}
