/*
 * Bundles a vertex buffer set and an index buffer with render settings (primitive type, color,
 * shade model, line width, depth test, scale, wireframe) and per-mesh flags. The attribute queries
 * pass through to the VertexData, so a mesh reports texture coordinates, normals or colors exactly
 * when its vertex data holds them. The defaults are triangles, smooth shading, a line width of 3,
 * depth testing on, scale 1 and no wireframe.
 */
package com.beldevex.mesh;

import com.beldevex.engine.graphics.PrimitiveType;
import com.beldevex.engine.graphics.ShadeModel;
import com.beldevex.math2.Color;
import com.beldevex.math2.Vector3;

import java.util.ArrayList;

public class Mesh {
	protected VertexData vertexData;
	protected IndexBuffer indexData;
	/**
	 * The triangle default matches IndexBuffer's layout of three indices per triangle.
	 */
	private PrimitiveType primitiveType = PrimitiveType.TRIANGLES;
	
	public boolean hidden = false;
	public boolean enabled = true;
	protected boolean active = true;
	private Color color = new Color();
	private ShadeModel shadeModel = ShadeModel.SMOOTH;
	private float lineWidth = 3.0f;
	private boolean depthTest = true;
	
	public String name;
	public long handle;
	public Vector3[] points;
	public int[] indices;
	
	public ArrayList extras = null;
	private float scale = 1.0f;

	private boolean wireframe = false;
	
	public Mesh(VertexData vertexData, IndexBuffer indexData){
		this.vertexData = vertexData;
		this.indexData = indexData;
	}
	
	public VertexData getVertexData(){
		return vertexData;
	}
	
	public IndexBuffer getIndexData(){
		return indexData;
	}
	
	public PrimitiveType getPrimitiveType(){
		return primitiveType;
	}
	
	/**
	 * Returns the Color object held by this mesh rather than a copy, so changes the caller makes
	 * to it apply to the mesh.
	 */
	public Color getColor(){
		return color;
	}
	
	public float getLineWidth(){
		return lineWidth;
	}
	
	public boolean isDepthTest(){
		return depthTest;
	}
	
	public float getScale(){
		return scale;
	}
	
	public boolean isWireframe(){
		return wireframe;
	}
	
	public boolean hasTexCoords(){
		// Requires the mesh to have been built with non-null vertex data, as do the two queries
		// below.
		return vertexData.hasTexCoords();
	}
	
	public boolean hasNormals(){
		return vertexData.hasNormals();
	}
	
	public boolean hasColors(){
		return vertexData.hasColors();
	}
}
