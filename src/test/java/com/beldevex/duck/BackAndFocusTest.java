/*
 * Drives a single GameRun through the scenes with taps and Back, checking GameRun.showing() after
 * each step. Each step depends on the scene the previous one left on screen, so the taps only land
 * on the right buttons in this order. During play, a distinctive score is set right before Back
 * and right before focus loss, so the saved coins show that the save happened at that moment.
 */
package com.beldevex.duck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.beldevex.util.SaveStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Item 5: Back as DuckGameScreen.handleSceneButton says, in the scenes MainMenuTest leaves out
 * (it covers the cover and help), and the window focus during play. Taps: the cover's Play
 * (635, 226); on the gun screen (origin 0,28) Start (691, 433) and the buy area (150, 78); on the
 * pause menu (origin 226,45) Resume (400, 137).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameRun.QUALIFIERS)
public class BackAndFocusTest {

	@Test
	public void backInEachSceneAndFocusDuringPlay() {
		GameRun run = new GameRun();
		DuckGameScreen game = DuckGameScreen.instance;

		// gun screen -> cover; coin store -> gun screen
		run.tap(635, 226);
		// Back on the gun screen returns to the cover.
		run.back();
		assertEquals("OptionsScreen", GameRun.showing());
		run.tap(635, 226).tap(150, 78);
		assertEquals("ScoreScreen", GameRun.showing());
		run.back();
		assertEquals("UpgradeScreen", GameRun.showing());

		// play -> pause menu, coins saved; the pause menu ignores Back
		run.tap(691, 433);
		// A score no earlier step could leave behind, so the coin check can only pass if this
		// pause saved it.
		game.setScore(321);
		run.back();
		assertEquals("MenuScreen", GameRun.showing());
		assertTrue(game.isPaused());
		assertEquals(321, SaveStorage.getCoins(run.activity));
		run.back();
		assertEquals("MenuScreen", GameRun.showing());

		// focus lost in play: pause menu, coins saved; regained: the game waits under the menu
		// until its Resume
		run.tap(400, 137);
		assertFalse(game.isPaused());
		game.setScore(654);
		// Losing focus is expected to act like Back: open the pause menu and save the coins.
		run.activity.onWindowFocusChanged(false);
		assertEquals("MenuScreen", GameRun.showing());
		assertEquals(654, SaveStorage.getCoins(run.activity));
		run.activity.onWindowFocusChanged(true);
		// Two frames after focus returns let any queued resume work run, and the game must still
		// be paused until its Resume is tapped.
		run.frames(2);
		assertEquals("MenuScreen", GameRun.showing());
		assertTrue(game.isPaused());
		run.tap(400, 137);
		assertEquals("play", GameRun.showing());
		assertFalse(game.isPaused());

		// results (as loseLife opens them) -> cover
		game.switchScene(4);
		run.back();
		assertEquals("OptionsScreen", GameRun.showing());
	}

}
