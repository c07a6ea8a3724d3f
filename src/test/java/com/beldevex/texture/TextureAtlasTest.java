/*
 * Checks that TextureAtlas closes the asset stream it opens, both for a plain texture and for a
 * plist sheet. Atlas sizes the id arrays to one entry each and supplies one frame texture and one
 * plist sheet from shipped assets. The number of open streams is read from the AssetManager's
 * private mNumRefs before and after each load.
 */
package com.beldevex.texture;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.res.AssetManager;

import com.beldevex.stub.gl.NullGL;
import com.beldevex.util.ScreenSetup;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextureAtlasTest {

	/** One plain texture and one plist sheet, both shipped images. */
	private static class Atlas extends TextureAtlas {
		Atlas() {
			super(null);
			// One slot each, matching the single texture and single sheet given in initialize.
			textureIds = new int[1];
			plistTextureIds = new int[1];
		}

		@Override
		public void initialize() {
			ArrayList sheets = new ArrayList();
			sheets.add(new PlistSpec(0, 0, "plist_cover.png", "plist_cover.plist", 0));
			setFrames(new Texture[][] { { new Texture("always/alpha_bg.png", 1, 1, 1, 1) } }, sheets);
		}
	}

	/** The AssetManager's reference count, in which every asset stream still open holds one. */
	private static int openStreams() throws Exception {
		Field refs = AssetManager.class.getDeclaredField("mNumRefs");
		// setAccessible is needed because the field is private; getDeclaredField throws
		// NoSuchFieldException where AssetManager has no such field.
		refs.setAccessible(true);
		return refs.getInt(ScreenSetup.getAssets());
	}

	@Test
	public void loadingATextureOrASheetClosesItsAsset() throws Exception {
		// Runs before openStreams, which reads ScreenSetup.getAssets().
		ScreenSetup.initScreen(Robolectric.buildActivity(Activity.class).setup().get());
		Atlas atlas = new Atlas();
		atlas.setGL(NullGL.create());
		int before = openStreams();

		atlas.loadTexture(0);
		// A stream left open would leave the count above before.
		assertEquals(before, openStreams());
		atlas.loadPlistTexture(0);
		assertEquals(before, openStreams());
	}
}
