/*
 * Checks that SaveStorage.getCoins returns the saved coins only while they still match what
 * saveCoins stored with them, and gives 0 once "Coins" is overwritten directly in the default
 * SharedPreferences.
 */
package com.beldevex.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SaveStorageTest {

	@Test
	public void coinsReadBackOnlyWhileTheirHashMatches() {
		Context context = RuntimeEnvironment.getApplication();
		SaveStorage.saveCoins(context, 1234);
		assertEquals(1234, SaveStorage.getCoins(context));

		// Bypasses saveCoins, so nothing stored alongside changes; commit writes before the next
		// read.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("Coins", 99999).commit();
		assertEquals(0, SaveStorage.getCoins(context));
		// A second read still gives 0.
		assertEquals(0, SaveStorage.getCoins(context));
	}
}
