package com.beldevex.sprite;

/**
 * TileBatch 的渲染器抽象
 * 
 */
public abstract class TileRenderer {
	/**
	 * TileBatch.updateTiles calls render before it reads the tiles array, so edits made there are
	 * drawn.
	 */
	protected int[] indices = null;

	/**
	 * 渲染数据准备
	 * 
	 * @param tiles
	 *            要渲染的图块数组
	 * @param offset
	 *            开始渲染的图块索引
	 * @param count
	 *            渲染图块数量
	 */
	public abstract void render(int[] tiles, int offset, int count);
}
