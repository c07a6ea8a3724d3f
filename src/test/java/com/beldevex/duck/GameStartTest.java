package com.beldevex.duck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldevex.duck.menu.OptionsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: `mvn -B test -Dtest=GameStartTest` launches the game and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameRun.QUALIFIERS)
public class GameStartTest {

	@Test
	public void gameStartsToTheMainMenu() {
		GameRun run = new GameRun().frames(30);
		System.out.println("Showing after 33 frames: " + GameRun.showing());
		assertTrue(DuckGameScreen.currentScene instanceof OptionsScreen);
		assertTrue(DuckGameScreen.currentScene.visible);
		assertEquals(GameActivity.class, run.activity.getClass());
	}
}
