/*
 * Tile renderer that ignores its input. The shared DEFAULT instance is the renderer TileBatch
 * starts with.
 */
package com.beldevex.sprite;

/**
 * 不做任何处理的渲染器
 * 
 */
public class NoOpRenderer extends TileRenderer {

	public static NoOpRenderer DEFAULT = new NoOpRenderer();

	@Override
	public void render(int[] indices, int offset, int count) {
	}
}
