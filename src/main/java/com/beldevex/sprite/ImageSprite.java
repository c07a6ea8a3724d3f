/*
 * Single-quad sprite that wraps the byte buffers from initBuffers as float and short views. The
 * constructor writes the index data and the initial UVs once, and prepareDraw copies the vertex
 * array into its buffer whenever dirty is set.
 */
package com.beldevex.sprite;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import com.beldevex.buffer.BufferUtils;
import com.beldevex.texture.Texture;

/**
 * 图片精灵
 * 
 */
public class ImageSprite extends QuadSprite {
	protected ShortBuffer indexBuffer = null;
	protected FloatBuffer unusedBuffer = null;
	protected FloatBuffer texCoordBuffer = null;
	protected FloatBuffer vertexBuffer = null;
	protected FloatBuffer unusedBuffer2 = null;

	/**
	 * 创建使用默认UV坐标的精灵
	 * 
	 */
	public ImageSprite() {
		this.initBuffers();
		this.vertexBuffer = BufferUtils.asFloatBuffer(this.vertexBuf);
		this.texCoordBuffer = BufferUtils.asFloatBuffer(this.texCoordBuf);
		this.indexBuffer = BufferUtils.asShortBuffer(this.indexBuf);
		this.indexBuffer.put(indices);
		// Each position is reset to 0 after a put so GL reads the buffer from its start.
		this.indexBuffer.position(0);
		this.texCoordBuffer.put(defaultUvs);
		this.texCoordBuffer.position(0);
	}

	/**
	 * 根据纹理创建精灵
	 * 
	 * @param frame
	 *            纹理
	 */
	public ImageSprite(Texture frame) {
		this.initBuffers();
		this.vertexBuffer = BufferUtils.asFloatBuffer(this.vertexBuf);
		this.texCoordBuffer = BufferUtils.asFloatBuffer(this.texCoordBuf);
		this.indexBuffer = BufferUtils.asShortBuffer(this.indexBuf);
		this.indexBuffer.put(indices);
		this.indexBuffer.position(0);

		this.applyMapInfo(frame);
		this.texCoordBuffer.put(this.texCoords);
		this.texCoordBuffer.position(0);
		// setSize can be overridden. For a ClippedSprite it runs before that class's field
		// initializers, so clipVisible is still false and no clip bounds are applied.
		setSize(frame.width, frame.height);
		this.centerPivot();
	}

	@Override
	public void prepareDraw() {
		if (dirty) {
			this.vertexBuffer.put(this.vertices);
			this.vertexBuffer.position(0);
		}
	}
}
