/*
 * Runs a first play frame by frame, up to 1600 frames, until TutorialShowed is saved. Each frame
 * it records which help frames (168 to 171) DrawLog saw and adds every new bird in projectiles to
 * seen. Then it checks that the help frames came one at a time and in order, that four sparrows
 * came, and that play goes on. Unlike the other tests, nothing saves TutorialShowed before the
 * run, so the tutorial plays.
 */
package com.beldevex.duck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.beldevex.duck.actor.DuckSprite;
import com.beldevex.util.SaveStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The first run: before TutorialShowed is saved, the level opens with the 20 s countdown (it runs
 * on the game clock, which is real time, so the test takes that long); it shows the four help
 * frames in turn, spawns its fixed birds, then saves TutorialShowed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameRun.QUALIFIERS)
public class TutorialTest {

	@Test
	public void countdownShowsTheHelpAndSpawnsItsBirdsThenSavesTheTutorial() {
		Context context = RuntimeEnvironment.getApplication();
		GameRun run = new GameRun().play();
		DrawLog log = DrawLog.install(run);
		List<DuckSprite> birds = ReflectionHelpers.getField(DuckGameScreen.instance, "projectiles");
		// Starts with the birds already in the list, so the bird present at the start is counted.
		List<DuckSprite> seen = new ArrayList<DuckSprite>(birds);
		List<Integer> help = new ArrayList<Integer>();
		for (int i = 0; i < 1600 && !SaveStorage.isTutorialShown(context); i++) {
			run.frames(1);
			// Checked right after the frame, before birds are collected, so the level's own first
			// bird is left out.
			if (SaveStorage.isTutorialShown(context))
				break; // the level's own first bird comes in this frame
			int shown = 0;
			// help keeps the frames in the order they were first drawn.
			for (int frame = 168; frame <= 171; frame++) {
				if (log.shows(frame)) {
					shown++;
					if (!help.contains(frame))
						help.add(frame);
				}
			}
			assertTrue(shown <= 1); // one help frame at a time
			// Cleared every frame so shows() reports only the next frame.
			log.clear();
			for (DuckSprite bird : birds) {
				if (!seen.contains(bird))
					seen.add(bird);
			}
		}
		assertTrue(SaveStorage.isTutorialShown(context));
		assertEquals(Arrays.asList(168, 169, 170, 171), help);
		assertEquals(4, seen.size()); // one at the start, one as each later help frame comes in
		for (DuckSprite bird : seen)
			assertEquals(0, bird.getType()); // the fixed birds are sparrows
		assertEquals("play", GameRun.showing());
	}
}
