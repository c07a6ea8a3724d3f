/*
 * Holds drawing data for a mesh: vertex attribute buffers with flags for the optional ones, vertex
 * and index counts and offsets, a primitive mode that starts as GL_TRIANGLES, and a texture
 * returned by getMaterial. Duplication goes through copyMesh.
 */
package com.beldevex.render3;

import com.beldevex.scene.BaseEntity;
import com.beldevex.resource.Texture;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class RenderMesh extends BaseEntity
{

	public int primitiveMode = GL10.GL_TRIANGLES;
	public int elementCount = 4;

	public FloatBuffer positions = null;
	public FloatBuffer normals = null;
	public FloatBuffer texCoords = null;
	public FloatBuffer colors = null;
	public ShortBuffer indices = null;

	public boolean hasNormals = false;
	public boolean hasTexCoords = false;
	public boolean hasColors = false;
	public boolean hasIndices = false;

	protected int drawMode = 1;
	
	public int vertexCount = 0;
	public int indexCount = 0;
	
	public int firstVertex = 0;
	public int firstIndex = 0;
	
	public int instanceCount = 0;
	
	protected Texture material;
	
	public Texture getMaterial() {
	
		return this.material;
	}
	
	@Override
	public BaseEntity duplicate() {
		
		return this.copyMesh();
	}

	public RenderMesh copyMesh() {
	
		// The cast requires BaseEntity.duplicate to return a RenderMesh; otherwise it throws
		// ClassCastException.
		return (RenderMesh) super.duplicate();
	}
	
}
