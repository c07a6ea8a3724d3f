/*
 * Handles the end of a purchase flow. It logs the result and, unless the result reports failure,
 * passes the SKU to the activity and then consumes the purchase with no consume listener.
 */
package com.beldevex.duck;

import android.util.Log;

import com.beldevex.billing.BillingResult;
import com.beldevex.billing.OnPurchaseFinishedListener;
import com.beldevex.billing.Purchase;

class PurchaseFinishedListener implements OnPurchaseFinishedListener {
    final GameActivity activity;

    PurchaseFinishedListener(GameActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        Log.d("Duck", "Purchase finished: " + result + ", purchase: " + purchase);
        // purchase is read only on this branch, when the result is not a failure.
        if (!result.isFailure()) {
            activity.onPurchaseComplete(purchase.getSku());
            activity.billingHelper.consumeAsync(purchase, null);
        }
    }
}
