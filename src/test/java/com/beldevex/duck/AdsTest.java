/*
 * Drives a GameRun through the scenes with screen taps and Back. After each step it checks whether
 * AdManager.adView is shown and where its top left corner sits. The first half walks the scenes
 * without paying. After BillingHelper.payNextPurchase and a tap in the store, the test expects
 * UpgradeScreen and then no banner on any scene.
 */
package com.beldevex.duck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.beldevex.billing.BillingHelper;
import com.beldevex.util.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The 320x50 banner over the 800x480 screen: where each scene puts it, and none once paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameRun.QUALIFIERS)
public class AdsTest {
	private GameRun run;

	private void banner(int left, int top) {
		View ad = AdManager.adView;
		// GameRun.showing() serves as the failure message, naming the scene on screen.
		assertTrue(GameRun.showing(), ad.isShown());
		// On the 800x480 screen, a 320x50 banner at the right starts at x = 800 - 320 = 480, and
		// one at the bottom starts at y = 480 - 50 = 430.
		assertEquals(left, ad.getLeft());
		assertEquals(top, ad.getTop());
	}

	private void noBanner() {
		assertFalse(GameRun.showing(), AdManager.adView.isShown());
	}


	@Test
	public void bannerFollowsTheScenesUntilPaid() {
		run = new GameRun();
		banner(0, 430); // main menu: bottom left
		run.tap(635, 226);
		banner(480, 0); // gun screen: top right
		run.tap(150, 80);
		noBanner(); // coin store
		run.back();
		banner(480, 0);
		run.tap(105, 433); // Back to the menu, then help
		run.tap(635, 308);
		banner(480, 430); // help: bottom right
		run.tap(400, 240);
		run.tap(635, 226); // Start, Start: play
		run.tap(691, 433);
		noBanner();
		run.back();
		banner(0, 430); // pause menu

		// paid: no banner on any scene
		run.tap(295, 285); // the pause menu's menu button
		run.tap(635, 226);
		run.tap(150, 80);
		BillingHelper.payNextPurchase();
		run.tap(170, 175);
		assertEquals("UpgradeScreen", GameRun.showing());
		noBanner();
		run.tap(105, 433);
		noBanner();
		run.tap(635, 308);
		noBanner();
		run.tap(400, 240);
		run.tap(635, 226);
		run.tap(691, 433);
		run.back();
		assertEquals("MenuScreen", GameRun.showing());
		noBanner();
	}
}
