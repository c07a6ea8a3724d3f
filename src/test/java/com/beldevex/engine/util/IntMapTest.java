/*
 * Puts three keys into IntMap, one of them twice. Iteration must give one entry per key, in
 * ascending key order with the negative key first. The later put for key 50 must have replaced the
 * first value.
 */
package com.beldevex.engine.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

public class IntMapTest {

	@Test
	public void iteratesInKeyOrder() {
		IntMap map = new IntMap();
		map.put(50, "fifty");
		map.put(-3, "minus three");
		map.put(10, "ten");
		map.put(50, "FIFTY");

		ArrayList values = new ArrayList();
		for (IntMapEntry entry : map) {
			values.add(entry.getValue());
		}
		assertEquals(3, values.size());
		assertEquals("minus three", values.get(0));
		assertEquals("ten", values.get(1));
		assertEquals("FIFTY", values.get(2));
	}
}
