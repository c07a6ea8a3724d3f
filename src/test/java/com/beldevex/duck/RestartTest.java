/*
 * Saves level, coins, a gun level, the gun type and both toggles, then destroys the activity and
 * builds a new GameRun to check each value comes back. GunManager.instance is cleared in between
 * so the gun levels are read from storage again. Last, Coins is overwritten straight in the
 * default shared preferences, and the next start must report 0 coins.
 */
package com.beldevex.duck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.preference.PreferenceManager;

import com.beldevex.duck.gun.GunManager;
import com.beldevex.util.SaveStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Item 6: what the game saved is what a new GameActivity starts with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameRun.QUALIFIERS)
public class RestartTest {

	@Test
	public void savedStateSurvivesARestart() {
		GameRun run = new GameRun();
		Context context = run.activity;
		SaveStorage.saveGameLevel(context, 7);
		SaveStorage.saveCoins(context, 1234);
		SaveStorage.saveGunLevel(context, 1, 2);
		SaveStorage.saveGunType(context, 2);
		SaveStorage.saveMusicEnabled(context, false);
		SaveStorage.saveSoundEnabled(context, false);
		// Runs the lifecycle in the device's order, pause then stop then destroy, before the next
		// GameRun is built.
		run.controller.pause().stop().destroy();
		// a new process: the gun levels are read again
		GunManager.instance = null;

		run = new GameRun();
		DuckGameScreen game = DuckGameScreen.instance;
		assertEquals("OptionsScreen", GameRun.showing());
		assertEquals(7, game.getLevel());
		assertEquals(1234, game.getScore());
		assertEquals(2, game.getShooterType());
		assertEquals(2, GunManager.instance.getGun(1).getLevel());
		assertFalse(GameActivity.musicEnabled);
		assertFalse(GameActivity.soundEnabled);

		// coins changed behind the hash's back read as 0
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("Coins", 99999).commit();
		run.controller.pause().stop().destroy();
		new GameRun();
		assertEquals(0, DuckGameScreen.instance.getScore());
	}
}
