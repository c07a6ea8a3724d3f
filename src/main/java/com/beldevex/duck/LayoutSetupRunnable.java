/*
 * Builds a full-size vertical LinearLayout for the ad and stores it in the static
 * GameActivity.rootLayout, which the gravity runnables later use, so this must run before them. It
 * then hands the layout to AdManager and keeps the returned ad view in GameActivity.adView.
 */
package com.beldevex.duck;

import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.beldevex.util.AdManager;

class LayoutSetupRunnable implements Runnable {
    final GameActivity activity;

    LayoutSetupRunnable(GameActivity activity){
        this.activity = activity;
    }

    public void run() {
        GameActivity.rootLayout = new LinearLayout(activity);
        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        GameActivity.rootLayout.setLayoutParams(layoutParams);
        GameActivity.rootLayout.setOrientation(LinearLayout.VERTICAL);
        // addContentView adds this layout on top of the existing content instead of replacing it.
        activity.addContentView(GameActivity.rootLayout, layoutParams);

        AdManager.init(activity, GameActivity.rootLayout);
        GameActivity.adView = AdManager.getAdView();
    }
}
