// Stand-in for the in-app billing helper. There is no store behind it and it answers UNPAID:
// setup succeeds, but a purchase flow ends in failure unless a test has called
// payNextPurchase() first. failNextSetup() makes the next setup report billing unavailable.
// Only tests call those two; the game never does. The public key is not checked. Every answer
// goes to its listener at once, on the caller's thread.
package com.beldevex.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

public class BillingHelper {
	private static boolean nextPurchasePaid = false;
	private static boolean nextSetupFails = false;

	/** Test hook: the next purchase flow ends paid. */
	public static void payNextPurchase() {
		nextPurchasePaid = true;
	}

	/** Test hook: the next startSetup reports that billing is unavailable. */
	public static void failNextSetup() {
		nextSetupFails = true;
	}

	private final ArrayList<Purchase> owned = new ArrayList<Purchase>();
	private boolean logging = false;

	public BillingHelper(Context context, String base64PublicKey) {
	}

	public void enableLogging(boolean enable) {
		logging = enable;
	}

	private void log(String message) {
		if (logging)
			Log.d("BillingHelper", message);
	}

	public void startSetup(OnSetupFinishedListener listener) {
		boolean fails = nextSetupFails;
		nextSetupFails = false;
		log("Setup " + (fails ? "failed" : "finished"));
		listener.onSetupFinished(fails
				? new BillingResult(false, "Billing unavailable")
				: new BillingResult(true, "Setup successful"));
	}

	public void queryInventoryAsync(boolean querySkuDetails, InventoryCallback listener) {
		log("Inventory: " + owned.size() + " purchases");
		listener.onInventoryResult(new BillingResult(true, "Inventory refreshed"), new Inventory(owned));
	}

	/**
	 * No purchase screen is started, so the answer comes here rather than through
	 * handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener) {
		boolean paid = nextPurchasePaid;
		nextPurchasePaid = false;
		log("Purchase of " + sku + (paid ? " paid" : " not paid"));
		if (paid) {
			Purchase purchase = new Purchase(sku);
			owned.add(purchase);
			listener.onPurchaseFinished(new BillingResult(true, "Purchase successful"), purchase);
		} else {
			listener.onPurchaseFinished(new BillingResult(false, "Purchase not paid"), null);
		}
	}

	/** Returns false: no purchase screen is ever waiting for its result. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void consume(Purchase purchase, ConsumeListener listener) {
		owned.remove(purchase);
		log("Consumed " + purchase.getSku());
		if (listener != null)
			listener.onConsumeFinished(purchase, new BillingResult(true, "Consumed"));
	}

	public void consumeAsync(Purchase purchase, ConsumeListener listener) {
		consume(purchase, listener);
	}

	/** The stand-in holds no connection to a store, so there is nothing to release. */
	public void dispose() {
	}
}
