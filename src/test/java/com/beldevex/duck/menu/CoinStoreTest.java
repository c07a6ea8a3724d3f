/*
 * Opens the store from the main menu through the gun screen's coin counter and taps packs by
 * index. Without a prepared payment a tap changes nothing. After BillingHelper.payNextPurchase
 * each pack adds its coins to the score and to storage and returns to the gun screen. The second
 * test makes billing setup fail and follows the dialog's negative button to a view intent.
 */
package com.beldevex.duck.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.beldevex.billing.BillingHelper;
import com.beldevex.duck.DuckGameScreen;
import com.beldevex.duck.GameRun;
import com.beldevex.util.SaveStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The coin store (scene 5) through taps on the game view: the packs sit at (70|310|550, 100|290),
 * 200x150, in the order of GameActivity's products.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameRun.QUALIFIERS)
public class CoinStoreTest {
	/**
	 * Coins per pack in tap index order; pack 3 adds 40000.
	 */
	private static final int[] COINS = { 2500, 6000, 18000, 40000, 80000, 150000 };
	private final Context app = RuntimeEnvironment.getApplication();
	private GameRun run;

	private void openStore() {
		run.tap(635, 226); // Start on the main menu
		run.tap(150, 80); // the coins counter of the gun screen
		assertEquals("ScoreScreen", GameRun.showing());
	}

	private void tapPack(int i) {
		// Taps the pack's centre: column i % 3, row i / 3. Pack 4 is tapped at (410, 365).
		run.tap(170 + 240 * (i % 3), 175 + 190 * (i / 3));
	}

	@Test
	public void packsAddCoinsOnlyWhenPaid() {
		run = new GameRun();
		openStore();
		tapPack(2);
		assertEquals("ScoreScreen", GameRun.showing());
		assertEquals(0, SaveStorage.getCoins(app));
		assertFalse(SaveStorage.isPayed(app));

		int coins = 0;
		for (int i = 0; i < 6; i++) {
			BillingHelper.payNextPurchase();
			tapPack(i);
			// Running total: after packs 0 and 1 it is 8500.
			coins += COINS[i];
			assertEquals("UpgradeScreen", GameRun.showing());
			assertEquals(coins, DuckGameScreen.instance.getScore());
			assertEquals(coins, SaveStorage.getCoins(app));
			// Reopens the store for the next pack.
			run.tap(150, 80);
		}
		assertTrue(SaveStorage.isPayed(app));

		// Back returns to the gun screen
		run.back();
		assertEquals("UpgradeScreen", GameRun.showing());
	}

	@Test
	public void billingUnsupportedShowsDialogWithHelpLink() {
		// Set before the GameRun is built so that the setup done at start fails.
		BillingHelper.failNextSetup();
		run = new GameRun();
		openStore();
		tapPack(0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(com.beldevex.duck.R.string.billing_not_supported_title),
				shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// One frame after the button click, then the started activity is checked.
		run.frames(1);
		Intent intent = shadowOf(run.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://support.example.com/billing?hl=en&gl=us", intent.getDataString());
	}
}
