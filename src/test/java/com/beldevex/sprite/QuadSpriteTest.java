/*
 * Checks where applyMapInfo puts the vertex positions and texcoords for a Texture built from (0,
 * 64, 32, 256, 256).
 */
package com.beldevex.sprite;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.beldevex.texture.Texture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuadSpriteTest {

	@Test
	public void mapInfoSpansTheWholeRegion() {
		// The empty anonymous subclass is instantiated so QuadSprite's own applyMapInfo runs.
		QuadSprite sprite = new QuadSprite() {};
		sprite.applyMapInfo(new Texture(0, 64, 32, 256, 256));
		// left x, right x (top-left, bottom-left, bottom-right, top-right), then the bottom y
		assertEquals(0, sprite.vertices[0], 0);
		assertEquals(64, sprite.vertices[6], 0);
		assertEquals(64, sprite.vertices[9], 0);
		assertEquals(-32, sprite.vertices[4], 0);
		// Texcoord 4 is the bottom-right u: 64 / 256 = 0.25.
		assertEquals(0.25f, sprite.texCoords[4], 0);
	}
}
