/*
 * Checks that deepCopy gives the copy a state of its own: changing the copy's blend and cull modes
 * leaves the original at PremultAlpha and Back, the values a new RenderScene starts with.
 */
package com.beldevex.render2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RenderSceneTest {

	@Test
	public void aDeepCopyHasItsOwnState() {
		RenderScene scene = new RenderScene();
		RenderScene copy = scene.deepCopy();
		copy.getState().setBlendMode(BlendMode.AlphaAdditive);
		copy.getState().setCullMode(CullMode.Off);
		assertEquals(BlendMode.PremultAlpha, scene.getState().getBlendMode());
		assertEquals(CullMode.Back, scene.getState().getCullMode());
		// Confirms that the setters did take effect on the copy.
		assertEquals(BlendMode.AlphaAdditive, copy.getState().getBlendMode());
	}
}
