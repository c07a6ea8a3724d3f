/*
 * Builds a mesh of quads for particles and updates one quad per particle. buildQuad writes the
 * fixed data once: the texture coordinates and two triangles for each quad. updateQuad later
 * rewrites only the four corner positions and the color of one chosen quad. The static scratch
 * objects are shared by all calls, so calls must not overlap across threads.
 */
package com.beldevex.render.pool.quad;

import com.beldevex.math2.Vector2;
import com.beldevex.math2.Color;
import com.beldevex.math2.Vector3;
import com.beldevex.mesh.IndexBuffer;
import com.beldevex.mesh.Mesh;
import com.beldevex.mesh.VertexData;
import com.beldevex.render.pool.Particle;

public class QuadBuilder {
	static Vector3 tmpPosition = new Vector3();
	static Vector3 tmpNormal = new Vector3();
	static Color tmpColor = new Color();
	static Vector2 tmpTexCoord = new Vector2();
	static Vector3 tmpOffset = new Vector3();

	public static Mesh buildQuad(int numQuads){
		// Four vertices per quad, with texture coordinates and colors but no normals.
		VertexData vertexData = new VertexData(numQuads * 4, false, true, true);
		// Makes room for numQuads*2 triangles, the two per quad that are added below.
		IndexBuffer indexData = new IndexBuffer(numQuads * 2);
		Mesh mesh = new Mesh(vertexData, indexData);
		mesh.getVertexData().rewind();
		mesh.getIndexData().rewind();
		for (int i = 0; i < numQuads; i ++){
			tmpTexCoord.set(0, 0);
			// Position, normal and color are passed as null, so only the texture coordinate is
			// written here; updateQuad fills in positions and colors later.
			mesh.getVertexData().setVertex(i * 4, null, tmpTexCoord, null, null);
			tmpTexCoord.set(0, 1);
			mesh.getVertexData().setVertex(i * 4 + 1, null, tmpTexCoord, null, null);
			tmpTexCoord.set(1, 1);
			mesh.getVertexData().setVertex(i * 4 + 2, null, tmpTexCoord, null, null);
			tmpTexCoord.set(1, 0);
			mesh.getVertexData().setVertex(i * 4 + 3, null, tmpTexCoord, null, null);
			// Quad i's corners 4i to 4i+3 form the triangles (0,1,2) and (2,3,0), so for i=1 they
			// are 4,5,6 and 6,7,4.
			mesh.getIndexData().addTriangle(i * 4 + 0, i * 4 + 1, i * 4 + 2);
			mesh.getIndexData().addTriangle(i * 4 + 2, i * 4 + 3, i * 4 + 0);
		}
		// Rewinds again after the writes so that readers start at the first element.
		mesh.getVertexData().rewind();
		mesh.getIndexData().rewind();
		return mesh;
	}

	public static void updateQuad(int index, Particle particle, Vector3 camSideways, Vector3 camUp, Mesh result){
		// First vertex of the quad, and idx steps through the four corners in the same order as
		// the texture coordinates set in buildQuad.
		int idx = index * 4;
		// The first corner is position plus camUp minus camSideways, built through tmpOffset into
		// tmpPosition; the two camera vectors are used as given, so their lengths set the quad's
		// half-extent.
		particle.position.addInto(camUp, tmpOffset).subtractInto(camSideways, tmpPosition);
		// Copied once and used for all four corners, so the whole quad has one color.
		tmpColor.set(particle.color);
		result.getVertexData().setVertex(idx, tmpPosition, null, null, tmpColor);
		idx ++;

		// The second corner is position minus camUp minus camSideways.
		particle.position.subtractInto(camUp, tmpOffset).subtractInto(camSideways, tmpPosition);
		result.getVertexData().setVertex(idx, tmpPosition, null, null, tmpColor);
		idx ++;

		// The third corner is position minus camUp plus camSideways.
		particle.position.subtractInto(camUp, tmpOffset).addInto(camSideways, tmpPosition);
		result.getVertexData().setVertex(idx, tmpPosition, null, null, tmpColor);
		idx ++;

		// The fourth corner is position plus camUp plus camSideways.
		particle.position.addInto(camUp, tmpOffset).addInto(camSideways, tmpPosition);
		result.getVertexData().setVertex(idx, tmpPosition, null, null, tmpColor);
	}
	
}
