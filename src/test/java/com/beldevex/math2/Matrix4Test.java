/*
 * Checks Matrix4's compose, inverse and projection, and PerspectiveCamera's view matrix, against
 * hand-worked values. assertVector compares each component of a Vector3 within a tolerance.
 */
package com.beldevex.math2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.beldevex.scene.camera.PerspectiveCamera;

@RunWith(RobolectricTestRunner.class)
public class Matrix4Test {

	private static final float EPS = 1e-3f;

	private static void assertVector(float x, float y, float z, Vector3 v, float eps) {
		assertEquals(x, v.x, eps);
		assertEquals(y, v.y, eps);
		assertEquals(z, v.z, eps);
	}

	@Test
	public void composeScalesThenRotatesThenTranslates() {
		Quaternion quarterTurnZ = new Quaternion().setFromAxisAngle((float) (Math.PI / 2),
				new Vector3(0, 0, 1));
		// Arguments are rotation, translation, scale, as the trace below shows.
		Matrix4 m = new Matrix4().compose(quarterTurnZ, new Vector3(1, 2, 3), new Vector3(2, 2, 2));
		// (1,0,0) scaled to (2,0,0), turned to (0,2,0), moved to (1,4,3).
		assertVector(1, 4, 3, m.transform(new Vector3(1, 0, 0), new Vector3()), EPS);
	}

	@Test
	public void inverseUndoesTheMatrix() {
		Matrix4 m = new Matrix4().compose(new Vector3(2, 3, 4), new Vector3(30, 40, 50),
				new Vector3(5, -6, 7));
		// invertInto fills the given matrix, and multiply writes m times its inverse into the
		// third one. All 16 values must match the identity.
		Matrix4 product = Matrix4.multiply(m, m.invertInto(new Matrix4()), new Matrix4());
		for (int i = 0; i < 16; i++) {
			assertEquals(Matrix4.IDENTITY.values[i], product.values[i], EPS);
		}
	}

	@Test
	public void cameraLooksFromItsPivotAtTheOrigin() {
		PerspectiveCamera camera = new PerspectiveCamera();
		Vector3 from = new Vector3(-2400, -200, 1800);
		// The position passed second becomes the camera position, as the next check shows.
		camera.lookAtWithUp(new Vector3(0, 0, 0), from, Vector3.UNIT_Z);
		// The origin, 3006.66 away, lies between the near 1000 and far 14000.
		camera.setPerspective(60, 800, 480, 1000, 14000);

		assertVector(-2400, -200, 1800, camera.getPosition(), 0);
		Matrix4 view = camera.getViewMatrix();
		assertVector(0, 0, 0, view.transform(from, new Vector3()), 0.1f);
		// The origin lies straight ahead (-z in eye space), |from| = 3006.66 away.
		assertVector(0, 0, -3006.66f, view.transform(new Vector3(0, 0, 0), new Vector3()), 0.1f);
		// World up (+z) stays up on screen (+y).
		assertTrue(view.transform(new Vector3(0, 0, 100), new Vector3()).y > 0);
	}

	@Test
	public void projectionMapsNearAndFarToClipRange() {
		// Near 1, far 10, fovy 90, aspect 2, as the checks below read them.
		Matrix4 p = new Matrix4().setToProjection(1, 10, 90, 2);
		Vector4 near = p.transform(new Vector4(0, 0, -1, 1), new Vector4());
		Vector4 far = p.transform(new Vector4(0, 0, -10, 1), new Vector4());
		// After dividing by w, near maps to -1 and far to +1, the GL clip range.
		assertEquals(-1, near.z / near.w, EPS);
		assertEquals(1, far.z / far.w, EPS);
		// fovy 90 gives 1 / tan(45) = 1 on y, halved on x by the aspect ratio 2.
		assertEquals(1, p.values[5], EPS);
		assertEquals(0.5f, p.values[0], EPS);
	}
}
