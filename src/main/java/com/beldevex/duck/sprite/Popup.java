/*
 * Pooled popup object with a private constructor; createPool replaces the static pool with ten new
 * instances each time it is called.
 */
package com.beldevex.duck.sprite;

import com.beldevex.engine2.ObjectPool;
import com.beldevex.engine2.PoolItem;

public class Popup extends PoolItem {
	
	private static ObjectPool pool;
	
	public static void createPool() {
		Popup objs[] = new Popup[10];
		for (int i = 0; i < objs.length; i++) {
			objs[i] = new Popup();
		}
		pool = new ObjectPool(objs);
	}
	
	private Popup() {}

}
