/*
 * Groups one buffer per vertex attribute, all addressed by the same vertex index: positions are
 * always present, and colors, normals and texture coordinates are optional. Flags record which
 * optional buffers exist, and every method that touches an optional buffer checks its flag first,
 * so an absent attribute is skipped rather than dereferenced.
 */
package com.beldevex.mesh;

import com.beldevex.math2.Vector2;
import com.beldevex.math2.Color;
import com.beldevex.math2.Vector3;

import java.nio.Buffer;

public class VertexData {
	private Vector3Buffer positions;
	private ColorBuffer colors;
	private Vector3Buffer normals;
	private TexCoordBuffer texCoords;
	private boolean hasColors, hasNormals, hasTexCoords;

	/**
	 * Every buffer is sized for maxVertices entries, and positions are allocated whatever the
	 * flags say.
	 */
	public VertexData(int maxVertices, boolean hasNormals, boolean hasTexCoords,boolean hasColors){
		this.hasColors = hasColors;
		this.hasNormals = hasNormals;
		this.hasTexCoords = hasTexCoords;
		positions = new Vector3Buffer(maxVertices);
		if (this.hasColors)
			colors = new ColorBuffer(maxVertices);
		if (this.hasNormals)
			normals = new Vector3Buffer(maxVertices);
		if (this.hasTexCoords)
			texCoords = new TexCoordBuffer(maxVertices);
	}

	public VertexData(Vector3Buffer positions, TexCoordBuffer texCoords, Vector3Buffer normals, ColorBuffer colors){
		this.positions = positions;
		this.texCoords = texCoords;
		this.normals = normals;
		this.colors = colors;
		// An attribute counts as present when its buffer is non-null; the buffers' set methods do not
		// raise their count, so the count cannot tell whether data was written.
		hasTexCoords = (this.texCoords != null);
		hasNormals = (this.normals != null);
		hasColors = (this.colors != null);
	}

	/**
	 * Resets each existing buffer's position to 0, so a reader that starts at the current position
	 * sees data from the first vertex.
	 */
	public void rewind(){
		((Buffer) positions.getBuffer()).position(0);
		if (hasTexCoords)
			((Buffer) texCoords.getBuffer()).position(0);
		if (hasNormals)
			((Buffer) normals.getBuffer()).position(0);
		if (hasColors)
			((Buffer) colors.getBuffer()).position(0);
	}

	/**
	 * A null argument leaves that attribute unchanged at this index, so a caller can rewrite only
	 * positions and colors while the texture coordinates stay as they were.
	 */
	public void setVertex(int index, Vector3 position, Vector2 texCoord, Vector3 normal, Color color){
		if (position != null)
			positions.setVector3(index, position);
		// A value for an attribute this data does not have is ignored without error.
		if (hasTexCoords && texCoord != null)
			texCoords.setTexCoord(index, texCoord);
		if (hasNormals && normal != null)
			normals.setVector3(index, normal);
		if (hasColors && color != null)
			colors.setColor(index, color);
	}
	
	public boolean hasTexCoords(){
		return hasTexCoords;
	}
	
	public boolean hasNormals(){
		return hasNormals;
	}
	
	public boolean hasColors(){
		return hasColors;
	}
	
	public Vector3Buffer getPositions(){
		return positions;
	}
	
	public TexCoordBuffer getTexCoords(){
		return texCoords;
	}
	
	public Vector3Buffer getNormals(){
		return normals;
	}
	
	public ColorBuffer getColors(){
		return colors;
	}
}
