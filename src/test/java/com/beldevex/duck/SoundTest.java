/*
 * Counts how often an effect played. It reads GameActivity's private soundIds and soundPool and
 * matches the shadow pool's recorded playbacks against the id stored at the event's ordinal.
 * LoadedSoundPool gives every load its own id, so the events can be told apart; other tests also
 * use it through their Config and call played(). The test fires, dry-fires and reloads with sound
 * on, then turns sound and music off from the pause menu. No count may grow after that and the
 * music must stop. Turning music back on from the HUD's pause button restarts it.
 */
package com.beldevex.duck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;

import com.beldevex.sound.SoundEvent;
import com.beldevex.util.SaveStorage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * The effects play where the game calls them, only with sound on (SoundEnabled, GameActivity.soundEnabled);
 * the background music loops in play only with music on (MusicEnabled, GameActivity.musicEnabled).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameRun.QUALIFIERS, shadows = SoundTest.LoadedSoundPool.class)
public class SoundTest {

	/**
	 * The host's part: Robolectric's SoundPool answers 0 to every load from a file descriptor; a
	 * device gives each loaded sound its own id.
	 */
	@Implements(SoundPool.class)
	public static class LoadedSoundPool extends ShadowSoundPool {
		/**
		 * Counts loads on this shadow instance, so the first id is 1.
		 */
		private int lastId;

		@Implementation
		protected int load(AssetFileDescriptor afd, int priority) {
			// Pre-increment: the first load returns 1, the second 2, and so on.
			return ++lastId;
		}
	}

	/** How often the game has played the effect. */
	static int played(SoundEvent event) {
		// soundIds is indexed by SoundEvent.ordinal(), as the match below uses it.
		int[] ids = ReflectionHelpers.getStaticField(GameActivity.class, "soundIds");
		SoundPool pool = ReflectionHelpers.getStaticField(GameActivity.class, "soundPool");
		List<ShadowSoundPool.Playback> plays = ReflectionHelpers.getField(Shadows.shadowOf(pool), "playedSounds");
		int n = 0;
		for (ShadowSoundPool.Playback play : plays) {
			// Matched by id. If every load returned the same id, all events would be counted
			// together.
			if (play.soundId == ids[event.ordinal()])
				n++;
		}
		return n;
	}

	@Test
	public void soundsFollowTheGameAndTheToggles() {
		SaveStorage.setTutorialShown(RuntimeEnvironment.getApplication());
		GameRun run = new GameRun();
		MediaPlayer music = ReflectionHelpers.getStaticField(GameActivity.class, "music");
		assertFalse(music.isPlaying());
		run.play().frames(3);
		// By this point the game has played the button click twice.
		assertEquals(2, played(SoundEvent.ButtonClick));
		assertTrue(music.isPlaying() && music.isLooping());

		emptyTheGun(run);
		assertEquals(3, played(SoundEvent.Fire));
		run.tap(500, 250); // a dry shot
		assertEquals(1, played(SoundEvent.FireEmpty));
		run.tap(20, 410); // the reload button
		assertEquals(1, played(SoundEvent.Reload));

		// Back during play opens the pause menu and plays one more click.
		run.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(3, played(SoundEvent.ButtonClick));
		run.tap(452, 377); // sound off
		run.tap(352, 377); // music off
		run.tap(400, 137); // Resume
		assertFalse(music.isPlaying());
		emptyTheGun(run);
		run.tap(500, 250);
		run.tap(20, 410);
		// The counts are the same as before the toggles, so nothing played with sound off.
		assertEquals(3, played(SoundEvent.ButtonClick));
		assertEquals(3, played(SoundEvent.Fire));
		assertEquals(1, played(SoundEvent.FireEmpty));
		assertEquals(1, played(SoundEvent.Reload));

		run.tap(760, 440); // the HUD's pause button
		run.tap(352, 377); // music on
		run.tap(400, 137);
		assertTrue(music.isPlaying());
	}

	/** Shoots at different points (the gun aims anew only at a new point) until no round is left. */
	private static void emptyTheGun(GameRun run) {
		// At most 10 taps, 40 px apart, with 12 frames after each. The loop stops as soon as the
		// ammo reaches 0.
		for (int i = 0; i < 10 && DuckGameScreen.instance.shooter.getAmmo() > 0; i++)
			run.tap(300 + 40 * i, 200).frames(12);
		assertEquals(0, DuckGameScreen.instance.shooter.getAmmo());
	}
}
