/*
 * Launches the game the way Android would under Robolectric and then acts as the render thread
 * through a FrameDriver. Each helper queues input or a key press and then calls frames. frames
 * idles the main looper, draws a frame and advances time, so UI-thread work and game time move on
 * together. showing reads the static current scene, giving tests one string to assert on.
 */
package com.beldevex.duck;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.beldevex.duck.menu.Scene;
import com.beldevex.render.GameView;
import com.beldevex.stub.gl.FrameDriver;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game as Android does, under Robolectric: the manifest's application, then
 * GameActivity created, resumed and focused; the GL stand-in then plays the render thread. Tests
 * run it under GameRun.QUALIFIERS, a landscape 800x480 display.
 */
public class GameRun {
	/**
	 * w800dp-h480dp at mdpi makes the screen 800x480 pixels, matching the coordinates the tests
	 * tap.
	 */
	public static final String QUALIFIERS = "w800dp-h480dp-land-mdpi";

	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	public final GameView view;
	public final FrameDriver driver;

	public GameRun() {
		// The host's part: MediaPlayer under Robolectric must be told about each data source; a long
		// duration keeps the looping music from flooding the looper.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// view exists for findViewById below.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		view = (GameView) activity.findViewById(R.id.game_view);
		driver = new FrameDriver(view);
		driver.start();
		// Three frames let the first scene come up before a test acts.
		frames(3);
	}

	/** Draws n frames, about 16 ms apart, running what the UI thread has queued. */
	public GameRun frames(int n) {
		for (int i = 0; i < n; i++) {
			// Posted UI-thread work is run before each draw, so input queued by tap or back is
			// seen in that frame.
			ShadowLooper.idleMainLooper();
			driver.drawFrame();
			// Both Robolectric's clock and real time move on by 16 ms, so elapsed time grows
			// whichever clock the game reads.
			SystemClock.sleep(16);
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// A final idle runs work the last frame posted back to the UI thread.
		ShadowLooper.idleMainLooper();
		return this;
	}

	/** A finger down and up on the game view at (x, y) of the 800x480 screen, then a frame. */
	public GameRun tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		return frames(1);
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		((View) view).dispatchTouchEvent(event);
		event.recycle();
	}

	/** The scene on screen, by class name, or "play" while the field is in play. */
	public static String showing() {
		Scene scene = DuckGameScreen.currentScene;
		// A null current scene is reported as play.
		return scene == null ? "play" : scene.getClass().getSimpleName();
	}

	/** From the main menu, the cover's Start and then the gun screen's Start: a level in play. */
	public GameRun play() {
		tap(530, 210);
		return tap(640, 420);
	}

	/** The Back key, pressed and released, then a frame. */
	public GameRun back() {
		// Sending both down and up gives handlers that act on either edge a full key press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return frames(1);
	}
}
