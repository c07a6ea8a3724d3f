/*
 * Drives level 1 with a three-round gun and checks the HUD by watching the GL calls. The canvas's
 * GL10 is swapped for a proxy that logs each glTranslatef x,y into spots and then forwards the
 * call. drawn() clears spots, draws one frame and counts ammo icons from the logged spots. The
 * test fires the three rounds, waits out the automatic reload while the reload bar grows, then
 * reloads with the button, instantly and then with a 1000 ms duration. spots is shared by the test
 * and drawn(), and only drawn() clears it.
 */
package com.beldevex.duck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;

import com.beldevex.render.GLCanvas;
import com.beldevex.scene.EntityNode;
import com.beldevex.sound.SoundEvent;
import com.beldevex.sprite.ClippedSprite;
import com.beldevex.util.SaveStorage;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Item 3: an empty gun clicks and reloads by itself after its delay, the reload button reloads
 * early, and the HUD's ammo and reload bar follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameRun.QUALIFIERS, shadows = SoundTest.LoadedSoundPool.class)
public class ReloadTest {
	/** Where the game's canvas drew this frame: every drawRenderable moves to its spot first. */
	private final List<String> spots = new ArrayList<String>();

	@Test
	public void emptyGunReloadsByItselfOrByTheButton() {
		Application app = RuntimeEnvironment.getApplication();
		SaveStorage.setTutorialShown(app);
		// level 1 with the shot gun: 3 rounds
		GameRun run = new GameRun().tap(560, 215).tap(650, 430);
		DuckGameScreen game = DuckGameScreen.instance;
		EntityNode flash = ReflectionHelpers.getField(game.background, "flashNode");
		ClippedSprite bar = ReflectionHelpers.getField(game, "reloadBar");
		GLCanvas canvas = ReflectionHelpers.getField(run.view, "canvas");
		final GL10 gl = canvas.gl;
		// The proxy passes every call on to the real GL with the same arguments, so drawing is
		// unchanged. Only glTranslatef's first two arguments are logged, with float formatting,
		// e.g. "336.0,-20.0".
		canvas.gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, method, args) -> {
					if (method.getName().equals("glTranslatef"))
						spots.add(args[0] + "," + args[1]);
					return method.invoke(gl, args);
				});
		// A full gun draws icons at x 332, 345 and 358, all at y -14.
		assertEquals(3, drawn(run));

		for (int shot = 0; shot < 3; shot++) {
			run.tap(300 + 100 * shot, 100);
			// Runs up to 30 frames until both the firing state and the muzzle flash are over, so
			// the ammo read next already counts the shot.
			for (int i = 0; i < 30 && (game.firing || flash.isVisible()); i++)
				run.frames(1);
			assertEquals(2 - shot, game.shooter.getAmmo());
			assertEquals(2 - shot, drawn(run));
		}
		// the last round out starts the reload clock
		long empty = game.emptyStartTime;
		assertTrue(empty > 0);
		// Empty: a touch plays FireEmpty, and nothing is fired
		run.tap(200, 200);
		assertEquals(1, SoundTest.played(SoundEvent.FireEmpty));
		run.frames(12);
		assertEquals(0, game.shooter.getAmmo());
		assertTrue(!flash.isVisible() && !game.fired);

		// The reload bar fills over the delay (2500 ms + the gun's reload time, 0 for all guns),
		// then the gun is full again
		float fill = 0;
		int icons;
		// One frame per pass, until ammo icons come back or 3000 ms of game time have passed since
		// the gun emptied. Every frame in between must draw the reload icon at 336,-20 and a bar
		// no narrower than in the last frame.
		while ((icons = drawn(run)) == 0 && game.getElapsedMs() - empty < 3000) {
			assertTrue(spots.contains("336.0,-20.0"));
			assertTrue(bar.getWidth() >= fill);
			fill = bar.getWidth();
			// The bar is 94 px wide at 2500 ms. At 1250 ms after emptying it must be 47 px, within
			// 0.5.
			assertEquals(94f * (game.getElapsedMs() - empty) / 2500, fill, 0.5f);
		}
		assertTrue(game.getElapsedMs() - empty >= 2500);
		assertTrue(fill > 90);
		assertEquals(3, icons);
		// Once the gun is full the reload icon is no longer drawn.
		assertTrue(!spots.contains("336.0,-20.0"));

		// One shot, then the reload button (the sling, lower left) fills the gun at once
		run.tap(400, 100);
		for (int i = 0; i < 30 && (game.firing || flash.isVisible()); i++)
			run.frames(1);
		assertEquals(2, game.shooter.getAmmo());
		// This tap fills the gun at once because the reload duration is still 0.
		run.tap(30, 420);
		assertEquals(1, SoundTest.played(SoundEvent.Reload));
		assertEquals(3, game.shooter.getAmmo());
		assertEquals(3, drawn(run));

		// A manual reload that takes time (1000 ms, as for a gun with a reload time) shows the
		// reload icon and bar until it is done
		run.tap(500, 100);
		for (int i = 0; i < 30 && (game.firing || flash.isVisible()); i++)
			run.frames(1);
		run.touch(MotionEvent.ACTION_DOWN, 30, 420);
		run.touch(MotionEvent.ACTION_UP, 30, 420);
		// The duration is set after the button's touches and before any frame is drawn. The ten
		// frames that follow must still show two rounds and the reload icon.
		game.reloadDuration = 1000;
		for (int i = 0; i < 10; i++) {
			assertEquals(2, drawn(run));
			assertTrue(spots.contains("336.0,-20.0"));
		}
		// Up to 100 frames for game.reloading to end; after that a frame must show all three
		// rounds.
		for (int i = 0; i < 100 && game.reloading; i++)
			run.frames(1);
		assertEquals(3, drawn(run));
	}

	/** Draws a frame and counts the ammo icons the HUD drew in it: one a round, 13 px apart. */
	private int drawn(GameRun run) {
		// Cleared first so only this frame's translations are counted.
		spots.clear();
		run.frames(1);
		int icons = 0;
		// Counts up from x 332 in 13 px steps at y -14 and stops at the first missing spot. Icons
		// at 332 and 345 but none at 358 give 2.
		while (spots.contains((332f + 13 * icons) + ",-14.0"))
			icons++;
		return icons;
	}
}
