package com.beldevex.sprite;

/**
 * 可渲染的精灵
 * 
 */
public abstract class BaseSprite {
	// 位置
	public float x = 0;
	public float y = 0;
	public float z = 0;

	/**
	 * Added after scale and rotation in GlSprite.draw, so they move the quad relative to (x, y).
	 */
	protected float offsetX = 0;
	protected float offsetY = 0;

	protected float width = 0;
	protected float height = 0;

	// 缩放
	public float scaleX = 1;

	// 旋转
	public float rotation = 0;

	// 透明度
	public float alpha = 1;

	/**
	 * 设置精灵的位置
	 * 
	 * @param x
	 *            x坐标
	 * @param y
	 *            y坐标
	 */
	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
