/*
 * Fills one-element position, texcoord, normal and colour buffers through their set methods, then
 * checks that VertexData reports texcoords, normals and colours both for those buffers and for
 * copies of them.
 */
package com.beldevex.mesh;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.beldevex.math2.Color;
import com.beldevex.math2.Vector2;
import com.beldevex.math2.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VertexDataTest {

	@Test
	public void buffersFilledBySetMethodsArePresent() {
		// Capacity 1: each buffer holds one vertex, written at index 0.
		Vector3Buffer positions = new Vector3Buffer(1);
		positions.setVector3(0, new Vector3(1, 2, 3));
		TexCoordBuffer texCoords = new TexCoordBuffer(1);
		texCoords.setTexCoord(0, new Vector2().set(0.5f, 0.25f));
		Vector3Buffer normals = new Vector3Buffer(1);
		normals.setVector3(0, new Vector3(0, 0, 1));
		ColorBuffer colors = new ColorBuffer(1);
		colors.setColor(0, new Color());

		VertexData data = new VertexData(positions, texCoords, normals, colors);
		assertTrue(data.hasTexCoords());
		assertTrue(data.hasNormals());
		assertTrue(data.hasColors());

		// Built only from copy() results, so this fails if copy() loses whatever the has methods
		// look at.
		VertexData copy = new VertexData(positions.copy(), texCoords.copy(), normals.copy(), colors.copy());
		assertTrue(copy.hasTexCoords());
		assertTrue(copy.hasNormals());
		assertTrue(copy.hasColors());
	}
}
