/*
 * Builds a UV table with 8 floats per grid cell, with corners in the order (u,v), (u,v2), (u2,v2),
 * (u2,v). The outer loop steps v by cellHeight and the inner loop steps u by cellWidth, so cols 2
 * and rows 3 give 48 floats.
 */
package com.beldevex.sprite;

import com.beldevex.texture.Texture;

/**
 * Uv生成器
 * 
 */
public class UvBuilder {
	public static float[] buildUvGrid(Texture frame) {
		int cols = frame.animCols;
		int rows = frame.animRows;
		float[] uvs = new float[8 * cols * rows];

		int index = 0;
		float cellHeight = (float) frame.height / frame.atlasHeight / cols;
		float cellWidth = (float) frame.width / frame.atlasWidth / rows;

		float u;
		float v = frame.offsetV;
		for (int i = 0; i < cols; i++) {
			float v2 = v + cellHeight;
			u = frame.offsetU;
			for (int j = 0; j < rows; j++) {
				uvs[index + 2] = uvs[index] = u;
				uvs[index + 7] = uvs[index + 1] = v;
				u += cellWidth;
				uvs[index + 6] = uvs[index + 4] = u;
				uvs[index + 5] = uvs[index + 3] = v2;
				index += 8;
			}

			v = v2;
		}

		return uvs;
	}
}
