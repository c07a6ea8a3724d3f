/*
 * Runs a real level 12 and watches the live bird list frame by frame. The schedule is first
 * advanced past its ordinary steps to the first trickle, so the test can see both the first wave
 * bird and the spline birds that follow. In one capped loop the test records each spline bird's
 * spawn time and start point, the first spline bird's closest approach to (200, 50), the wave
 * bird's heading and height range, and the first bird to grab a pumpkin. It then checks that the
 * caught pumpkin moves with its carrier, and that pushing the carrier off screen removes it and
 * costs a life.
 */
package com.beldevex.duck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.beldevex.duck.actor.DuckSprite;
import com.beldevex.duck.sprite.Target;
import com.beldevex.util.SaveStorage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Item 1: the wave schedule spawns birds of the level's kinds, they fly their wave or spline
 * routes, and a bird that carries a pumpkin off screen costs a life.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameRun.QUALIFIERS)
public class BirdsTest {

	@Test
	public void birdsFlyTheirRoutesAndCarryPumpkinsOff() {
		Application app = RuntimeEnvironment.getApplication();
		// The tutorial flag and level are written before GameRun starts, so they are already
		// stored when the game reads them.
		SaveStorage.setTutorialShown(app);
		// level 12: kinds 0 to 2 (sparrow, small duck, crow)
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("GameLevel", 12).commit();
		// Start on the cover, then Start on the gun screen
		GameRun run = new GameRun().tap(560, 215).tap(650, 430);
		DuckGameScreen game = DuckGameScreen.instance;
		// The game's own list, read by reflection, so birds added or removed in later frames show
		// through it.
		List<DuckSprite> birds = ReflectionHelpers.getField(game, "projectiles");

		// the schedule's first step: one bird at once, on a wave
		assertEquals(1, birds.size());
		DuckSprite waver = birds.get(0);
		assertEquals(0, waver.getMover().getType());
		// Skip to the first trickle (-2): two birds, 500 ms apart, on the first spline route,
		// which runs from (-60, 177) up through (200, 50)
		SpawnSchedule schedule = ReflectionHelpers.getField(game, "waveSchedule");
		// Ordinary steps have counts of 0 or more, so advancing until a negative count stops on
		// the first trickle.
		while (schedule.currentCount() >= 0)
			schedule.advance();

		List<DuckSprite> splined = new ArrayList<DuckSprite>();
		List<Long> spawnTimes = new ArrayList<Long>();
		// The minimum trackers start high and the maximum low, so the first sample replaces them.
		float nearest = 1000, waveTop = 1000, waveBottom = 0, lastX = waver.getMover().getPosX();
		DuckSprite carrier = null;
		// Runs until a carrier exists and the first spline bird has come within 5 of (200, 50),
		// capped at 300 frames so a broken route fails instead of hanging.
		for (int i = 0; i < 300 && (carrier == null || nearest > 5); i++) {
			run.frames(1);
			for (DuckSprite bird : birds) {
				assertTrue("kind " + bird.getType(), bird.getType() < 3);
				float x = bird.getMover().getPosX(), y = bird.getMover().getPosY();
				// The first frame a bird shows mover type 1 counts as its spawn, and at that
				// moment it must be within 6 of the route start (-60, 177).
				if (bird.getMover().getType() == 1 && !splined.contains(bird)) {
					splined.add(bird);
					spawnTimes.add(game.getElapsedMs());
					assertEquals(-60, x, 6);
					assertEquals(177, y, 6);
				}
				if (splined.indexOf(bird) == 0 && !bird.isCatching() && !bird.isReleased())
					nearest = Math.min(nearest, (float) Math.hypot(x - 200, y - 50));
				if (bird == waver && !bird.isCatching() && !bird.isReleased() && !bird.isAttached()) {
					// along its heading, at the wave's height
					assertTrue((x - lastX) * bird.getMover().getSpeedX() >= 0);
					lastX = x;
					waveTop = Math.min(waveTop, y);
					waveBottom = Math.max(waveBottom, y);
				}
				if (carrier == null && bird.isAttached())
					carrier = bird;
			}
		}
		assertEquals(2, splined.size());
		long gap = spawnTimes.get(1) - spawnTimes.get(0);
		// The upper bound of 600 allows for the frame granularity on top of the 500 ms spacing.
		assertTrue("gap " + gap, gap > 500 && gap < 600);
		assertTrue("nearest " + nearest, nearest <= 5);
		// The wave must stay between 40 and 260 and must actually rise and fall by more than 5.
		assertTrue(waveTop >= 40 && waveBottom <= 260 && waveBottom - waveTop > 5);

		// the caught pumpkin hangs from the carrier's mouth and moves with it
		Target pumpkin = ReflectionHelpers.getField(carrier, "target");
		assertTrue(pumpkin.isPaused());
		// (the catch is seen after this frame's move, so the pumpkin reaches the mouth next frame)
		run.frames(1);
		float pumpkinX = pumpkin.getX(), birdX = carrier.getMover().getPosX();
		run.frames(3);
		// Over three frames the pumpkin's x must move by the same amount as the bird's x, within
		// 0.01.
		assertEquals(carrier.getMover().getPosX() - birdX, pumpkin.getX() - pumpkinX, 0.01f);
		assertTrue(pumpkin.getX() != pumpkinX);

		// Carrying it off the screen (placed at the edge to save the long flight) costs a life
		ReflectionHelpers.setField(carrier.getMover(), "posX", 1000f);
		assertEquals(3, game.getLives());
		run.frames(1);
		assertFalse(birds.contains(carrier));
		assertEquals(2, game.getLives());
		assertTrue(pumpkin.isDone());
	}
}
