/*
 * Walks the gun screen starting with 3000 saved coins. It switches guns by arrows and swipes,
 * upgrades the owned gun, and buys a locked one. Purchases it can't afford open the store, and
 * Back returns to the same gun. It equips guns by tapping them and starts a level with the
 * equipped one. assertCoins checks that the score and the saved coins agree after each spend.
 */
package com.beldevex.duck.menu;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;

import com.beldevex.duck.DuckGameScreen;
import com.beldevex.duck.GameRun;
import com.beldevex.util.SaveStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The gun screen (scene 2) through taps on the game view. It sits at origin (0, 28), so a button
 * at (x, y) of the scene is tapped at (x, y + 28) of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameRun.QUALIFIERS)
public class GunScreenTest {
	private GameRun run;
	private final Context app = RuntimeEnvironment.getApplication();

	private UpgradeScreen screen() {
		// The cast holds only while the gun screen is the current scene.
		return (UpgradeScreen) DuckGameScreen.currentScene;
	}

	/**
	 * A swipe is a down, one move at the midpoint and an up, followed by one frame.
	 */
	private void swipe(float fromX, float toX, float y) {
		run.touch(MotionEvent.ACTION_DOWN, fromX, y);
		run.touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y);
		run.touch(MotionEvent.ACTION_UP, toX, y);
		run.frames(1);
	}


	private void assertCoins(int coins) {
		assertEquals(coins, DuckGameScreen.instance.getScore());
		assertEquals(coins, SaveStorage.getCoins(app));
	}

	@Test
	public void browsesBuysUpgradesEquipsAndStarts() {
		SaveStorage.saveCoins(app, 3000);
		run = new GameRun();
		run.tap(635, 226); // Start on the main menu
		assertEquals("UpgradeScreen", GameRun.showing());
		assertEquals(0, screen().selected);

		// arrows and a swipe change the gun shown
		run.tap(760, 280); // next arrow
		assertEquals(1, screen().selected);
		run.tap(60, 280); // previous arrow
		assertEquals(0, screen().selected);
		swipe(600, 400, 180); // towards smaller x: the next gun
		assertEquals(1, screen().selected);
		swipe(400, 600, 180);
		assertEquals(0, screen().selected);

		// Upgrade the owned shot gun for 200
		run.tap(613, 363);
		// 3000 - 200 = 2800.
		assertCoins(2800);
		assertEquals(2, SaveStorage.getGunLevel(app, 0));

		// Buy the locked mini gun for 2500: owned at level 1 and equipped
		run.tap(760, 280);
		run.tap(613, 363);
		// 2800 - 2500 = 300.
		assertCoins(300);
		assertEquals(1, SaveStorage.getGunLevel(app, 1));
		assertEquals(1, SaveStorage.getGunType(app));

		// Upgrade it without enough coins (800): the store opens
		run.tap(613, 363);
		assertEquals("ScoreScreen", GameRun.showing());
		run.back();
		// After Back the mini gun is still the one selected.
		assertEquals(1, screen().selected);

		// Buy the machine gun without enough coins (10000): the store opens
		run.tap(760, 280);
		run.tap(613, 363);
		assertEquals("ScoreScreen", GameRun.showing());
		run.back();

		// tapping the owned shot gun equips it, and the mini gun again
		run.tap(60, 280);
		// (a swipe released below the guns switches nothing, and leaves the next tap a tap)
		run.touch(MotionEvent.ACTION_DOWN, 600, 180);
		// The drag moves left along the gun row, then down to y 420, and is released there. The
		// selection stays at 0, and the tap at (200, 228) that follows must still work as a tap.
		run.touch(MotionEvent.ACTION_MOVE, 400, 180);
		run.touch(MotionEvent.ACTION_MOVE, 400, 420);
		run.touch(MotionEvent.ACTION_UP, 400, 420);
		run.frames(1);
		assertEquals(0, screen().selected);
		run.tap(200, 228);
		assertEquals(0, screen().selected);
		assertEquals(0, SaveStorage.getGunType(app));
		run.tap(760, 280);
		run.tap(200, 228);
		assertEquals(1, SaveStorage.getGunType(app));

		// the coins counter opens the store
		run.tap(150, 80);
		assertEquals("ScoreScreen", GameRun.showing());
		run.back();

		// Back returns to the menu; Start begins a level with the equipped gun
		run.tap(105, 433);
		assertEquals("OptionsScreen", GameRun.showing());
		run.tap(635, 226);
		// Start, which begins the level.
		run.tap(691, 433);
		assertEquals("play", GameRun.showing());
		assertEquals(1, DuckGameScreen.instance.getShooterType());
	}
}
