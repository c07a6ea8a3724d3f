/*
 * Holds the GL buffers and transform state for a textured, indexed mesh, and draws it. draw first
 * calls prepareDraw so subclasses can refresh their buffers. Inside a pushed matrix it then
 * applies position, uniform scale, z rotation and the pivot offset, in that order. It finishes
 * with one glDrawElements call over indexCount unsigned-short indices.
 */
package com.beldevex.sprite;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.beldevex.texture.TextureAtlas;

/**
 * 有顶点的精灵
 * 
 */
public abstract class GlSprite extends BaseSprite {
	protected int textureId = 0;
	protected int indexCount = 0;// 顶点索引数

	protected ByteBuffer indexBuf = null;
	protected ByteBuffer colorBuf = null;
	protected ByteBuffer texCoordBuf = null;
	protected ByteBuffer vertexBuf = null;

	protected boolean dirty = true;// 顶点变脏了

	// 根据状态刷新顶点
	protected void prepareDraw() {
	}

	public boolean locked = false;
	// 是否可见
	public boolean visible = true;

	public void draw(GL10 gl, TextureAtlas manager) {
		boolean reset = alpha != 1;
		prepareDraw();
		if (reset) {
			// When alpha is not 1, premultiplied blending is used and every color channel is
			// scaled by alpha. The color is reset to white afterwards.
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glColor4f(alpha, alpha, alpha, alpha);
		}

		gl.glBindTexture(GL10.GL_TEXTURE_2D, manager.getTextureId(this.textureId));

		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		if (scaleX != 1) {
			gl.glScalef(scaleX, scaleX, scaleX);
		}
		if (rotation != 0) {
			gl.glRotatef(rotation, 0, 0, 1);
		}

		gl.glTranslatef(offsetX, offsetY, 0);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoordBuf);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertexBuf);
		gl.glDrawElements(GL10.GL_TRIANGLES, this.indexCount, GL10.GL_UNSIGNED_SHORT, this.indexBuf);
		gl.glPopMatrix();
		if (reset) {
			gl.glColor4f(1, 1, 1, 1);
		}
	}
}
