/*
 * Pairs a key with its value for IntMap, which hands these entries out when iterated.
 */
package com.beldevex.engine.util;

/**
 * One key and value of an IntMap.
 */
public class IntMapEntry {
	private int key;
	private Object value;

	public IntMapEntry(int key, Object value) {
		this.key = key;
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
