/*
 * Draws a row of up to max same-size tiles as one mesh. initTiles lays out max quads from left to
 * right with tileGap between them, and writes their vertices and offset indices once. It takes the
 * per-tile UVs from the texture's cached grid. updateTiles then copies the UVs of the chosen tile
 * ids into the quads, starting from the first quad, and limits drawing to count quads.
 */
package com.beldevex.sprite;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import com.beldevex.buffer.BufferUtils;
import com.beldevex.texture.Texture;

/**
 * 在一行横向重复显示的图片
 * 
 */
public class TileBatch extends QuadSprite {
	protected ShortBuffer indexBuffer = null;
	protected FloatBuffer vertexBuffer = null;

	public byte[] tileUvs = null;
	public int tileCount = 0;
	public int rows = 0;
	public float tileWidth = 0;
	public float tileGap = 0;
	protected float paddingX = 0;
	protected float paddingY = 0;

	protected TileRenderer renderer = NoOpRenderer.DEFAULT;

	/**
	 * 构造
	 * 
	 * @param texture
	 *            贴图
	 * @param tileWidth
	 *            图块宽度
	 * @param tileHeight
	 *            图块高度
	 * @param tileGap
	 *            图块间隔
	 * @param max
	 *            最大图块数
	 */
	public TileBatch(Texture texture, float tileWidth, float tileHeight, float tileGap, int max) {
		initTiles(texture, tileWidth, tileHeight, tileGap, max);
	}

	/**
	 * 初始化图块数据
	 * 
	 * @param texture
	 *            贴图
	 * @param tileWidth
	 *            图块宽度
	 * @param tileHeight
	 *            图块高度
	 * @param tileGap
	 *            图块间隔
	 * @param max
	 *            最大图块数
	 */
	protected void initTiles(Texture texture, float tileWidth, float tileHeight, float tileGap, int max) {
		float vx = 0;

		this.tileCount = max;
		this.tileGap = tileGap;

		textureId = texture.frameIndex;

		// allocateBuffers gives each quad 48 bytes of vertices, 12 bytes of indices and 32 bytes
		// of UVs.
		allocateBuffers(max);
		this.vertexBuffer = BufferUtils.asFloatBuffer(this.vertexBuf);
		this.indexBuffer = BufferUtils.asShortBuffer(this.indexBuf);

		this.width = tileWidth;
		this.height = tileHeight;
		this.tileWidth = tileWidth;
		this.setVertexBoundsY(0, -this.height);

		short[] index = new short[indices.length];
		vertexBuffer.position(0);

		short vertexOffset = 0;
		for (int i = 0; i < max; i++) {
			// With tileWidth 16 and tileGap 2, the quads span 0-16, 18-34, 36-52 and so on. Only x
			// changes here; y was fixed above.
			float vx2 = vx + tileWidth;
			setVertexBounds(vx, vx2);
			vx = vx2 + tileGap;

			vertexBuffer.put(vertices);

			for (int k = 0; k < index.length; k++) {
				index[k] = (short) (indices[k] + vertexOffset);
			}
			indexBuffer.put(index);

			// Each quad adds four vertices, so its indices are the shared pattern shifted by 4*i.
			vertexOffset += 4;
		}
		indexBuffer.position(0);
		vertexBuffer.position(0);

		if (texture.data != null) {
			this.tileUvs = texture.data;
		} else {
			// The grid is stored on the texture, so later batches using the same texture skip
			// rebuilding it.
			this.tileUvs = texture.data = BufferUtils.floatsToBytes(UvBuilder.buildUvGrid(texture));
		}
	}

	/**
	 * 更新当前显示图块
	 * 
	 * @param tiles
	 *            要渲染的图块数组
	 * @param offset
	 *            开始渲染的图块索引
	 * @param count
	 *            渲染图块数量
	 */
	public void updateTiles(int[] tiles, int offset, int count) {
		renderer.render(tiles, offset, count);

		texCoordBuf.position(0);
		int max = offset + count;
		for (int i = offset; i < max; i++) {
			// Each tile id owns 32 bytes, the 8 UV floats for its four corners, so id n starts at
			// byte n*32.
			texCoordBuf.put(this.tileUvs, tiles[i] * 32, 32);
		}
		texCoordBuf.position(0);

		// For 3 tiles of width 16 with gap 2, this gives 18*3-2 = 52, the right edge of the third
		// quad.
		this.width = (tileWidth + tileGap) * count - tileGap;
		this.indexCount = count * indices.length;

		// Padding is applied as pivot fractions of the new width.
		setPivot(paddingX, paddingY);
	}

	@Override
	public void setPivot(float xOffset, float yOffset) {
		this.offsetX = width * xOffset;
		this.offsetY = -yOffset * height;
		dirty = true;
	}

	/**
	 * 设置额外的padding
	 * 
	 * @param paddingX
	 *            x轴
	 * @param paddingY
	 *            y轴
	 */
	public void setPadding(float paddingX, float paddingY) {
		this.paddingX = paddingX;
		this.paddingY = paddingY;
	}
}
