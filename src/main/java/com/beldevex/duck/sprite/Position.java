/*
 * Pooled mutable 2D coordinate whose fields start at zero.
 */
package com.beldevex.duck.sprite;

import com.beldevex.engine2.PoolItem;

public class Position extends PoolItem {
	public float xPos = 0;
	public float yPos = 0;
}
