/*
 * Opens the pause menu with the HUD button and with Back over a running level. A DrawLog installed
 * beforehand confirms that the menu is drawn over the frozen field, while the game's elapsed time
 * stays unchanged for ten frames. Resume must keep the altered life count and Retry must reset it.
 * The music and sound toggles must change both the saved settings and GameActivity's static flags,
 * and Menu must return to the cover.
 */
package com.beldevex.duck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.beldevex.util.SaveStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The pause menu (scene 3): opened by the HUD's pause button or Back over a frozen field; Resume,
 * Retry, Menu and the music and sound toggles, all by touches on the game view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameRun.QUALIFIERS)
public class PauseMenuTest {

	@Test
	public void pauseMenuFreezesResumesRetriesAndToggles() {
		SaveStorage.setTutorialShown(RuntimeEnvironment.getApplication());
		GameRun run = new GameRun().play().frames(5);
		DuckGameScreen game = DuckGameScreen.instance;
		// Two lives, one fewer than a fresh level, so Resume keeping 2 and Retry restoring 3 can
		// be told apart.
		ReflectionHelpers.setField(game, "lives", 2);

		// Installed before the pause tap so the frames drawn while paused are recorded.
		DrawLog log = DrawLog.install(run);
		run.tap(760, 440); // the HUD's pause button
		assertEquals("MenuScreen", GameRun.showing());
		// Clearing after the menu opens leaves only what is drawn while paused for the shows
		// check.
		log.clear();
		long frozen = game.getElapsedMs();
		run.frames(10);
		assertEquals(frozen, game.getElapsedMs());
		assertTrue(log.shows(154) && log.shows(152)); // the menu over the field's stage label

		run.tap(400, 137); // Resume: the same level goes on
		run.frames(5);
		assertEquals("play", GameRun.showing());
		assertTrue(game.getElapsedMs() > frozen);
		assertEquals(2, game.getLives());

		run.back();
		assertEquals("MenuScreen", GameRun.showing());
		run.tap(400, 217); // Retry: the level starts over
		assertEquals("play", GameRun.showing());
		assertFalse(game.isPaused());
		assertEquals(3, game.getLives());

		run.tap(760, 440);
		run.tap(352, 377); // music toggle
		run.tap(452, 377); // sound toggle
		// Each toggle is checked both in the saved preferences and in GameActivity's static flag.
		assertFalse(SaveStorage.isMusicEnabled(run.activity));
		assertFalse(GameActivity.musicEnabled);
		assertFalse(SaveStorage.isSoundEnabled(run.activity));
		assertFalse(GameActivity.soundEnabled);
		run.tap(352, 377);
		assertTrue(GameActivity.musicEnabled);

		run.tap(400, 297); // Menu
		assertEquals("OptionsScreen", GameRun.showing());
	}
}
