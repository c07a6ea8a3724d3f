/*
 * Pooled spark object; createPool builds a fresh thirty-item pool of privately constructed
 * instances, replacing any earlier pool.
 */
package com.beldevex.duck.sprite;

import com.beldevex.engine2.ObjectPool;
import com.beldevex.engine2.PoolItem;

public class Spark extends PoolItem {
	private static ObjectPool pool;
	
	public static void createPool() {
		Spark objs[] = new Spark[30];
		for (int i = 0; i < objs.length; i++) {
			objs[i] = new Spark();
		}
		pool = new ObjectPool(objs);
	}
	
	private Spark() {}

}
