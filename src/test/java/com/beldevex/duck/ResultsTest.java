/*
 * Wins level 1 and loses level 2, then checks the results screen each time. A win is forced by
 * moving the wave schedule past its end and shooting the birds that are left. A loss comes from
 * setting lives to 1 and running frames until the last pumpkin is carried off. DrawLog records
 * drawn frames: 71 means congrats and 72 means game over. The helpers reach DuckGameScreen's
 * waveSchedule and projectiles by reflection and use GameRun.showing() to tell when play has
 * ended.
 */
package com.beldevex.duck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;

import com.beldevex.duck.actor.DuckSprite;
import com.beldevex.sound.SoundEvent;
import com.beldevex.util.SaveStorage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The results (scene 4): a cleared level shows "congrats" and saves the next level and the coins
 * with the lives bonus; three lives lost show "game over" and save the coins; Next, Retry, Menu
 * and More.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameRun.QUALIFIERS, shadows = SoundTest.LoadedSoundPool.class)
public class ResultsTest {

	@Test
	public void resultsOfAWonAndALostLevel() {
		Context context = RuntimeEnvironment.getApplication();
		SaveStorage.setTutorialShown(context);
		GameRun run = new GameRun().play();
		DrawLog log = DrawLog.install(run);
		DuckGameScreen game = DuckGameScreen.instance;

		clearTheWaves(run); // level 1, three lives left
		assertTrue(log.shows(71) && !log.shows(72)); // congrats
		assertEquals(2, SaveStorage.getGameLevel(context));
		// completeLevel adds the hit points a second time, then the bonus 3 * (2 * 1 + 14)
		assertEquals(2 * game.getHits(true) + 48, game.getScore());
		assertEquals(game.getScore(), SaveStorage.getCoins(context));
		run.tap(560, 350); // Next
		assertEquals("UpgradeScreen", GameRun.showing());

		run.tap(640, 420); // level 2
		// Set directly so that a single lost pumpkin ends the level.
		ReflectionHelpers.setField(game, "lives", 1);
		game.setScore(game.getScore() + 7);
		log.clear();
		// Capped at 1500 frames, so a level that never ends fails the assertion below instead of
		// running forever.
		for (int i = 0; i < 1500 && GameRun.showing().equals("play"); i++)
			run.frames(1); // until a bird carries off the last pumpkin
		// One more frame, so the results screen has been drawn into the log.
		run.frames(1);
		assertTrue(log.shows(72) && !log.shows(71)); // game over
		assertEquals(game.getScore(), SaveStorage.getCoins(context));
		assertEquals(1, SoundTest.played(SoundEvent.GameOver));
		run.tap(380, 365); // More
		assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(run.activity).getNextStartedActivity().getAction());
		run.tap(560, 350); // Retry
		assertEquals("play", GameRun.showing());
		assertEquals(3, game.getLives());
		assertEquals(2, game.getLevel());

		// Lost while a trickle has spawned one of its two birds: after Retry the trickle spawns both
		assertEquals(1, trickle(run, 1));
		ReflectionHelpers.setField(game, "lives", 1);
		// Calls the private loseLife directly, which ends the level while the trickle still has a
		// bird to spawn.
		ReflectionHelpers.callInstanceMethod(game, "loseLife"); // the last pumpkin carried off
		run.frames(1);
		run.tap(560, 350); // Retry
		// After Retry the trickle starts over and must spawn both birds, not only the one left
		// over.
		assertEquals(2, trickle(run, 2));

		clearTheWaves(run);
		run.tap(190, 350); // Menu
		assertEquals("OptionsScreen", GameRun.showing());
	}

	/**
	 * Skips the waves to the first trickle, then draws frames until it has spawned n birds or is
	 * over; returns how many it spawned.
	 */
	private static int trickle(GameRun run, int n) {
		DuckGameScreen game = DuckGameScreen.instance;
		SpawnSchedule waves = ReflectionHelpers.getField(game, "waveSchedule");
		List<DuckSprite> birds = ReflectionHelpers.getField(game, "projectiles");
		// Advances while currentCount() is zero or more. The first step with a negative count is
		// taken as the trickle.
		while (waves.currentCount() >= 0)
			waves.advance();
		int step = waves.getStep(), before = birds.size();
		// Stops when the schedule moves on to another step, when n birds have been added to
		// projectiles, or after 100 frames.
		for (int i = 0; i < 100 && waves.getStep() == step && birds.size() - before < n; i++)
			run.frames(1);
		return birds.size() - before;
	}

	/** Puts the wave index past the last wave, then shoots the birds left until the results show. */
	private static void clearTheWaves(GameRun run) {
		DuckGameScreen game = DuckGameScreen.instance;
		SpawnSchedule waves = ReflectionHelpers.getField(game, "waveSchedule");
		// A step equal to size() leaves no wave to spawn, so only the birds already in the air
		// stay.
		ReflectionHelpers.setField(waves, "step", waves.size());
		List<DuckSprite> birds = ReflectionHelpers.getField(game, "projectiles");
		// Each pass taps the centre of the first bird with health left, then runs 10 frames, for
		// at most 100 passes.
		for (int i = 0; i < 100 && GameRun.showing().equals("play"); i++) {
			for (DuckSprite bird : birds) {
				if (bird.getHealth() > 0) {
					Rect box = bird.getHitBox();
					run.tap(box.exactCenterX(), box.exactCenterY());
					// Only one bird is shot per pass.
					break;
				}
			}
			run.frames(10);
		}
		assertEquals("GameOverScreen", GameRun.showing());
	}
}
