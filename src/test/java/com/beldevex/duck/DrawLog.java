/*
 * Records which sprites the game draws. It replaces the game view's private canvas field with a
 * GLCanvas subclass that keeps the old canvas's gl, so drawing still goes to the same GL object.
 * Every ImageSprite passed to drawRenderable is added to a set before the call is forwarded. shows
 * maps a frame index to the game's sprites array and checks that set, and clear starts a new
 * observation window.
 */
package com.beldevex.duck;

import android.graphics.Paint;

import com.beldevex.render.GLCanvas;
import com.beldevex.sprite.ImageSprite;
import com.beldevex.texture.TextureAtlas;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.util.ReflectionHelpers;

/**
 * Notes which sprites the game draws: it takes the place of the game view's canvas and passes every
 * call on, so a test can see what a frame shows (the GL stand-in draws nothing).
 */
public class DrawLog extends GLCanvas {
	private final Set<ImageSprite> drawn = new HashSet<ImageSprite>();

	private DrawLog(TextureAtlas atlas, GLCanvas old) {
		// 800x480 matches the display GameRun.QUALIFIERS gives the tests.
		super(atlas, 800, 480);
		gl = old.gl;
	}

	public static DrawLog install(GameRun run) {
		// install must run after GameRun has built the view, and after DuckGameScreen.instance
		// exists, since it reads both.
		GLCanvas old = ReflectionHelpers.getField(run.view, "canvas");
		DrawLog log = new DrawLog(DuckGameScreen.instance.getResources(), old);
		ReflectionHelpers.setField(run.view, "canvas", log);
		return log;
	}

	@Override
	public void drawRenderable(ImageSprite r, float x, float y, Paint paint) {
		drawn.add(r);
		super.drawRenderable(r, x, y, paint);
	}

	/** True if the game's frame of this index was drawn since the last clear. */
	public boolean shows(int frame) {
		ImageSprite[] sprites = ReflectionHelpers.getField(DuckGameScreen.instance, "sprites");
		// An index outside the game's sprites array throws instead of returning false.
		return drawn.contains(sprites[frame]);
	}

	public void clear() {
		drawn.clear();
	}
}
