/*
 * Captures every MediaPlayer created, through a Robolectric create listener installed before
 * launch, and follows the first one through toggles and the activity's lifecycle. Turning music
 * off stops it at once, but turning it on, or resuming and refocusing the activity, leaves it
 * silent until the pause menu's Resume is tapped. A full teardown and relaunch must create exactly
 * one new player and leave the old one in the END state.
 */
package com.beldevex.duck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.beldevex.util.SaveStorage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Issue 10: the music stops with its toggle and with the activity's pause, and a new launch
 * plays one player. Taps on the pause menu (origin 226,45): music (352, 377), Resume (400, 137).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameRun.QUALIFIERS)
public class MusicTest {

	@Test
	public void musicFollowsItsToggleAndTheActivity() {
		List<MediaPlayer> players = new ArrayList<>();
		// Every player created from here on is collected, so index 0 is the music started by the
		// first launch.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		SaveStorage.setTutorialShown(RuntimeEnvironment.getApplication());
		GameRun run = new GameRun();
		run.play().frames(3);
		MediaPlayer music = players.get(0);
		assertTrue(music.isPlaying());

		run.back();
		run.tap(352, 377); // off: stops at once
		assertFalse(music.isPlaying());
		// Turning the toggle back on while paused must not start playback by itself.
		run.tap(352, 377); // on: waits for Resume
		assertFalse(music.isPlaying());
		run.tap(400, 137);
		assertTrue(music.isPlaying());

		// Pausing the activity stops playback, and resuming plus refocusing still leaves it
		// stopped until Resume is tapped.
		run.controller.pause();
		assertFalse(music.isPlaying());
		run.controller.resume();
		run.activity.onWindowFocusChanged(true);
		run.frames(2);
		assertFalse(music.isPlaying());
		run.tap(400, 137);
		assertTrue(music.isPlaying());

		run.controller.pause().stop().destroy();
		run = new GameRun();
		run.play().frames(3);
		// Exactly two players means the relaunch made one and did not restart or duplicate the old
		// one.
		assertEquals(2, players.size());
		// In MediaPlayer's state model, END is the state after release.
		assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(music).getState());
		assertTrue(players.get(1).isPlaying());
	}
}
