/*
 * Builds a one-quad mesh, fills quad 0 from a default Particle with right (1, 0, 0) and up (0, 1,
 * 0), then checks each corner's texcoord against the side of zero its position lies on. For
 * example a corner with x > 0 and y > 0 must have (u, v) = (1, 0).
 */
package com.beldevex.render.pool.quad;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.beldevex.math2.Vector3;
import com.beldevex.mesh.Mesh;
import com.beldevex.render.pool.Particle;

import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuadBuilderTest {

	@Test
	public void textureLiesUprightOnTheQuad() {
		Mesh mesh = QuadBuilder.buildQuad(1);
		QuadBuilder.updateQuad(0, new Particle(), new Vector3(1, 0, 0), new Vector3(0, 1, 0), mesh);

		// Positions hold 3 floats per corner and texcoords 2, hence the i * 3 and i * 2 offsets.
		FloatBuffer positions = mesh.getVertexData().getPositions().getBuffer();
		FloatBuffer uvs = mesh.getVertexData().getTexCoords().getBuffer();
		for (int i = 0; i < 4; i++) {
			// u runs left to right; v runs from the image's top row (as uploaded) down
			float x = positions.get(i * 3), y = positions.get(i * 3 + 1);
			assertEquals("u of corner " + i, x > 0 ? 1 : 0, uvs.get(i * 2), 0);
			assertEquals("v of corner " + i, y > 0 ? 0 : 1, uvs.get(i * 2 + 1), 0);
		}
	}
}
