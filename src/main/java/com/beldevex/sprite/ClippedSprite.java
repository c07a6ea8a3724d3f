/*
 * Draws only the part of a texture that falls inside a clip window. updateClip classifies the
 * window against [0, texture width] and [0, texture height] with FloatRange.intervalRelation, and
 * hides the sprite when either axis has no overlap. It then sets the UVs to the overlap and lets
 * applyClipX and applyClipY scale the quad so the sprite's size maps onto the window. prepareDraw
 * uploads the new UVs, and draw runs only while both visible and clipVisible are set.
 */
package com.beldevex.sprite;

import javax.microedition.khronos.opengles.GL10;

import com.beldevex.math.FloatRange;
import com.beldevex.texture.Texture;
import com.beldevex.texture.TextureAtlas;

/**
 * 可以截取显示的精灵
 * 
 */
public class ClippedSprite extends ImageSprite {
	protected float clipX, clipY, clipWidth, clipHeight;

	protected int clipColumn = 0;
	protected int clipRow = 0;

	protected Texture mapInfo = null;
	protected boolean texDirty = true;

	// 是否可见
	public boolean clipVisible = true;

	/**
	 * 构造
	 * 
	 * @param info
	 *            贴图信息
	 */
	public ClippedSprite(Texture info) {
		super(info);
		mapInfo = info;
	}

	/**
	 * 更新截取数据
	 */
	private void updateClip() {
		// 没设置截取区域就不渲染
		if (clipWidth == 0 || clipHeight == 0) {
			clipVisible = false;
			return;
		}

		clipVisible = true;

		int oldCol = clipColumn;
		int oldRow = clipRow;
		// For example, clipX -20, clipWidth 50 and texture width 100 give A=[-20,30] against
		// [0,100], which is relation -1.
		clipColumn = FloatRange.intervalRelation(clipX, clipX + clipWidth, 0, mapInfo.width);
		// 在左右之外
		if (clipColumn == -2) {
			clipVisible = false;
			return;
		}

		clipRow = FloatRange.intervalRelation(clipY, clipY + clipHeight, 0, mapInfo.height);
		// 在上下之外
		if (clipRow == -2) {
			clipVisible = false;
			return;
		}

		// 根据在左右情况生成贴图坐标
		switch (clipColumn) {
		case -1:// 左
			// Case -1 keeps the texture from its left edge to the window's right edge. Continuing
			// the example, U runs from 0 to invWidth*30*scaleU.
			setTexU(0, mapInfo.invWidth * (clipX + clipWidth) * mapInfo.scaleU);
			break;
		case 0:// 中
			setTexU(mapInfo.invWidth * clipX * mapInfo.scaleU, mapInfo.invWidth * (clipX + clipWidth) * mapInfo.scaleU);
			break;
		case 1:// 右
			setTexU(mapInfo.invWidth * clipX * mapInfo.scaleU, mapInfo.scaleU);
			break;
		case 2:// 宽
			setTexU(0, mapInfo.scaleU);
			break;
		}

		// 根据在上下情况生成贴图坐标
		switch (clipRow) {
		case -1:// 上
			setTexV(0, mapInfo.invHeight * (clipY + clipHeight) * mapInfo.scaleV);
			break;
		case 0:// 中
			setTexV(mapInfo.invHeight * clipY * mapInfo.scaleV, mapInfo.invHeight * (clipY + clipHeight) * mapInfo.scaleV);
			break;
		case 1:// 下
			setTexV(mapInfo.invHeight * clipY * mapInfo.scaleV, mapInfo.scaleV);
			break;
		case 2:// 高
			setTexV(0, mapInfo.scaleV);
			break;
		}
		texDirty = true;

		if (width == 0 || height == 0) {
			visible = false;
			return;
		}
		visible = true;

		// 缩放顶点
		if (clipColumn != oldCol || clipColumn != 0) {
			applyClipX();
		}
		if (clipRow != oldRow || clipRow != 0) {
			applyClipY();
		}

		dirty = true;

	}

	@Override
	public void prepareDraw() {
		super.prepareDraw();
		// super.prepareDraw pushes the vertex data. Texture coordinates are re-uploaded only when
		// updateClip has marked them.
		if (texDirty) {
			this.texCoordBuffer.put(this.texCoords);
			this.texCoordBuffer.position(0);
			texDirty = false;
		}
	}

	@Override
	public void draw(GL10 gl, TextureAtlas manager) {
		if (visible && clipVisible) {
			super.draw(gl, manager);
		}
	}

	/**
	 * 裁切X轴
	 */
	protected void applyClipX() {
		float scale = this.width / clipWidth;
		switch (clipColumn) {
		case -1:// 左
			// Continuing the example with sprite width 100, scale is 2 and vx2 is 60. The quad
			// spans 40 to 100, leaving the window's empty left part blank.
			float vx2 = scale * (clipX + clipWidth);
			setVertexBounds(width - vx2, width);
			break;
		case 0:// 中
			setVertexBounds(0, width);
			break;
		case 1:// 右
			setVertexBounds(0, scale * (mapInfo.width - clipX));
			break;
		case 2:// 宽
			// The whole texture lies inside the window, so both edges are shifted by -clipX and
			// then scaled.
			setVertexBounds(-clipX * scale, scale * (-clipX + mapInfo.width));
			break;
		}
	}

	@Override
	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		// Unlike QuadSprite.setSize, this sets no vertex bounds directly. refreshClip rebuilds
		// them from the clip state, and does so only while clipVisible is set.
		refreshClip();
	}

	/**
	 * 裁切Y轴
	 */
	protected void applyClipY() {
		float scale = this.height / clipHeight;
		switch (clipRow) {
		case -1:// 上
			float vy2 = scale * (clipY + clipHeight);
			setVertexBoundsY(-(height - vy2), -height);
			break;
		case 0:// 中
			setVertexBoundsY(0, -height);
			break;
		case 1:// 下
			setVertexBoundsY(0, -(scale * (mapInfo.height - clipY)));
			break;
		case 2:// 高
			setVertexBoundsY(-(-clipY * scale), -(scale * (-clipY + mapInfo.height)));
			break;
		}
	}

	/**
	 * 设置要截取的显示区域大小
	 * 
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 */
	public void setClipSize(float width, float height) {
		clipWidth = width;
		clipHeight = height;
		updateClip();
	}

	/**
	 * 刷新顶点数据
	 */
	protected void refreshClip() {
		if (width == 0 || height == 0) {
			visible = false;
			return;
		}
		visible = true;
		if (clipVisible) {
			applyClipX();
			applyClipY();
			dirty = true;
		}
	}
}
