/*
 * Keeps the MediaPlayer the game creates, using ShadowMediaPlayer's create listener, and counts
 * effects from the shadow SoundPool's played list. It taps the cover's buttons: Help and its ways
 * out, More, the effects toggle, Play then Start, the music toggle reached through the pause
 * menu's Menu, and finally Back on the cover, which finishes the activity.
 */
package com.beldevex.duck.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.beldevex.duck.DuckGameScreen;
import com.beldevex.duck.GameActivity;
import com.beldevex.duck.GameRun;
import com.beldevex.util.SaveStorage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Item 1: the cover's buttons, tapped where OptionsScreen draws them (origin 0,0): Play, Help and
 * More are 250x72 at x 510, y 190/272/354; the toggles 70x64 at y 0, x 38 (SoundToggleButton:
 * MusicEnabled) and x 114 (MusicToggleButton: SoundEnabled).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameRun.QUALIFIERS)
public class MainMenuTest {
	private MediaPlayer music;

	@Test
	public void coverButtonsDoWhatTheySay() {
		// Set before the GameRun so the player created at start lands in the field.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music = player);
		GameRun run = new GameRun();
		OptionsScreen cover = (OptionsScreen) DuckGameScreen.currentScene;
		SoundPool pool = ReflectionHelpers.getStaticField(GameActivity.class, "soundPool");
		List<?> effects = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");

		// Help: a tap leaves it, and so does Back
		run.tap(635, 308);
		assertEquals("StartScreen", GameRun.showing());
		run.tap(400, 240);
		assertEquals("OptionsScreen", GameRun.showing());
		run.tap(635, 308);
		run.back();
		assertEquals("OptionsScreen", GameRun.showing());

		// More: the developer page
		run.tap(635, 390);
		assertEquals(Intent.ACTION_VIEW, shadowOf(run.activity).getNextStartedActivity().getAction());

		// effects toggle: off silences its own click, on plays it
		int played = effects.size();
		// The centre of the toggle at x 114: (114 + 35, 0 + 32). Turning it off plays no click, so
		// the count stays the same.
		run.tap(149, 32);
		assertFalse(cover.musicEnabled);
		assertFalse(SaveStorage.isSoundEnabled(run.activity));
		assertEquals(played, effects.size());
		// Turning it back on plays its click: one more entry.
		run.tap(149, 32);
		assertTrue(cover.musicEnabled);
		assertTrue(SaveStorage.isSoundEnabled(run.activity));
		assertEquals(played + 1, effects.size());

		// Play opens the gun screen; its Start starts the music
		run.tap(635, 226);
		assertEquals("UpgradeScreen", GameRun.showing());
		run.tap(691, 433);
		assertEquals("play", GameRun.showing());
		assertTrue(music.isPlaying());

		// music toggle off on the cover (via the pause menu's Menu): the next play pauses the music
		run.back();
		run.tap(400, 297);
		// The centre of the toggle at x 38: (38 + 35, 32).
		run.tap(73, 32);
		assertFalse(cover.soundEnabled);
		assertFalse(SaveStorage.isMusicEnabled(run.activity));
		run.tap(635, 226).tap(691, 433);
		// With music off, the music stays paused in the next play.
		assertFalse(music.isPlaying());

		// Back on the cover finishes the activity
		run.back();
		run.tap(400, 297);
		run.back();
		assertTrue(run.activity.isFinishing());
	}

}
