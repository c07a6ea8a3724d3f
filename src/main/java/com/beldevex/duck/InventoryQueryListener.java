/*
 * Reacts to the end of billing setup: on failure it clears the activity's canPurchase, and on
 * success it starts an asynchronous inventory query reported to the activity's inventoryListener.
 */
package com.beldevex.duck;

import com.beldevex.billing.BillingResult;
import com.beldevex.billing.OnSetupFinishedListener;

class InventoryQueryListener implements OnSetupFinishedListener {
    final GameActivity activity;

    InventoryQueryListener(GameActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()){
            activity.canPurchase = false;
        } else {
            activity.billingHelper.queryInventoryAsync(false, activity.inventoryListener);
        }
    }
}
