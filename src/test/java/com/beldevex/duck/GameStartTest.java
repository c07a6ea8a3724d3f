/*
 * Two smoke tests on launch. One runs GameRun plus 30 frames and expects the cover scene, visible,
 * in a GameActivity. The other recreates the activity and wires a fresh FrameDriver's surface
 * calls into the new view by hand, then checks that the scale comes from the new surface height.
 */
package com.beldevex.duck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldevex.duck.menu.OptionsScreen;
import com.beldevex.render.GameView;
import com.beldevex.stub.gl.FrameDriver;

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
		// The constructor's three frames plus these 30 give the 33 in the printed line.
		GameRun run = new GameRun().frames(30);
		System.out.println("Showing after 33 frames: " + GameRun.showing());
		assertTrue(DuckGameScreen.currentScene instanceof OptionsScreen);
		assertTrue(DuckGameScreen.currentScene.visible);
		assertEquals(GameActivity.class, run.activity.getClass());
	}

	@Test
	public void recreatedActivityPassesItsSurfaceSizeOn() {
		GameRun run = new GameRun();
		// Recreated (as on a configuration change) with a surface of 1200x720: the new engine
		// takes its scale from it, 720 / 480.
		run.controller.recreate();
		GameView view = (GameView) run.controller.get().findViewById(R.id.game_view);
		// The driver started by GameRun belongs to the old view, so the recreated view gets a new
		// one, and its surface calls are made here.
		FrameDriver driver = new FrameDriver(view);
		view.onSurfaceCreated(driver.gl, null);
		view.onSurfaceChanged(driver.gl, 1200, 720);
		driver.drawFrame();
		// 720 / 480 = 1.5, so the scale follows the surface height.
		assertEquals(1.5f, DuckGameScreen.viewScale, 0.001f);
	}
}
