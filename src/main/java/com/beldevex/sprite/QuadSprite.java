package com.beldevex.sprite;

import com.beldevex.buffer.BufferUtils;
import com.beldevex.texture.Texture;

/**
 * 2个三角形组成的四边形
 * 
 */
public abstract class QuadSprite extends GlSprite {
	protected static float[] defaultUvs = { 0, 0, 0, 1, 1, 1, 1, 0 };// 默认的UV坐标
	/**
	 * Vertex order is top-left, bottom-left, bottom-right, top-right, as set by setVertexBounds
	 * and setVertexBoundsY; these indices form triangles 0-1-3 and 1-2-3.
	 */
	protected static short[] indices = { 0, 1, 3, 1, 2, 3 };
	protected static float[] defaultColors = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };

	// 顶点坐标
	public float[] vertices = null;
	// UV坐标
	public float[] texCoords = null;

	protected float cellWidth = 0;
	protected float cellHeight = 0;

	public QuadSprite() {
		this.vertices = new float[3 * 4];
		this.texCoords = new float[2 * 4];
		this.indexCount = 6;
	}

	/**
	 * 根据四边形数申请内存
	 * 
	 * @param num
	 *            四边形数
	 */
	public void allocateBuffers(int num) {
		// Bytes per quad: 8 UV floats x4 = 32, 4 vertices x3 floats x4 = 48, 6 shorts x2 = 12.
		this.texCoordBuf = BufferUtils.allocateBuffer(num * defaultUvs.length * 4);
		this.vertexBuf = BufferUtils.allocateBuffer(num * 3 * 4 * 4);
		this.indexBuf = BufferUtils.allocateBuffer(num * 3 * 4);
	}

	/**
	 * 初始化贴图的顶点坐标
	 * 
	 * @param frame
	 *            贴图
	 */
	public void applyMapInfo(Texture frame) {
		textureId = frame.frameIndex;

		cellWidth = frame.scaleU;
		cellHeight = frame.scaleV;

		setVertexBounds(0, frame.width);
		setVertexBoundsY(0, -frame.height);
		setTexU(frame.offsetU, cellWidth);
		setTexV(frame.offsetV, cellHeight);
		dirty = true;
	}

	public void initBuffers() {
		this.texCoordBuf = BufferUtils.allocateBuffer(defaultUvs.length * 4);
		this.vertexBuf = BufferUtils.allocateBuffer(3 * 4 * 4);
		this.indexBuf = BufferUtils.allocateBuffer(3 * 4);
	}

	/**
	 * 设置位置偏移
	 * 
	 * @param xOffset
	 *            x偏移占宽的比例
	 * @param yOffset
	 *            y偏移占高的比例
	 */
	public void setPivot(float xOffset, float yOffset) {
		// Offsets are fractions of the current size, so call this after setSize. Y is negated
		// because the quad extends downward from 0 to -height.
		this.offsetX = width * xOffset;
		this.offsetY = -yOffset * height;
	}

	/**
	 * 将轴心点放在中间
	 */
	public void centerPivot() {
		// For a 100x40 sprite this gives offset (-50, 20), which centres the quad on (x, y).
		setPivot(-0.5f, -0.5f);
	}

	/**
	 * 设置Y轴范围
	 * 
	 * @param y1
	 *            上边界
	 * @param y2
	 *            下边界
	 */
	protected void setVertexBoundsY(float y1, float y2) {
		this.vertices[10] = this.vertices[1] = y1;
		this.vertices[7] = this.vertices[4] = y2;
	}

	/**
	 * 翻转
	 */
	public void flipHorizontal() {
		// Swaps only the left and right x values and leaves the UVs alone. This reverses the
		// triangle winding.
		float temp = vertices[9];
		vertices[9] = vertices[0];
		vertices[0] = temp;
		temp = vertices[6];
		vertices[6] = vertices[3];
		vertices[3] = temp;

		dirty = true;
	}

	/**
	 * 设置X轴范围
	 * 
	 * @param x1
	 *            左边界
	 * @param x2
	 *            右边界
	 */
	protected void setVertexBounds(float x1, float x2) {
		this.vertices[3] = this.vertices[0] = x1;
		this.vertices[9] = this.vertices[6] = x2;
	}

	public float getWidth() {
		return width;
	}

	/**
	 * 设置U的取值范围
	 * 
	 * @param u1
	 *            u起点
	 * @param u2
	 *            u终点
	 */
	protected void setTexU(float u1, float u2) {
		this.texCoords[2] = this.texCoords[0] = u1;
		this.texCoords[6] = this.texCoords[4] = u2;
	}

	public float getHeight() {
		return height;
	}

	/**
	 * 设置V的取值范围
	 * 
	 * @param v1
	 *            v起点
	 * @param v2
	 *            v终点
	 */
	protected void setTexV(float v1, float v2) {
		this.texCoords[7] = this.texCoords[1] = v1;
		this.texCoords[5] = this.texCoords[3] = v2;
	}

	/**
	 * 设置精灵的大小
	 * 
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 */
	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		setVertexBounds(0, width);
		setVertexBoundsY(0, -height);
		dirty = true;
	}
}
