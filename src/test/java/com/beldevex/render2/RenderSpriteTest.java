/*
 * Checks that a new RenderSprite's matrix equals Matrix4.IDENTITY element for element, with no
 * tolerance.
 */
package com.beldevex.render2;

import static org.junit.Assert.assertArrayEquals;

import com.beldevex.math2.Matrix4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenderSpriteTest {

	@Test
	public void aNewSpriteHasTheIdentityMatrix() {
		assertArrayEquals(Matrix4.IDENTITY.values, new RenderSprite().getMatrix().values, 0);
	}
}
