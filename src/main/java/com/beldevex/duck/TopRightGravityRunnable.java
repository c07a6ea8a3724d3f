/*
 * Moves the shared root layout's content to the top-right and shows the ad; rootLayout must
 * already exist, as LayoutSetupRunnable creates it.
 */
package com.beldevex.duck;

import android.view.Gravity;

import com.beldevex.util.AdManager;

class TopRightGravityRunnable implements Runnable {
    final GameActivity activity;

    TopRightGravityRunnable(GameActivity activity){
        this.activity = activity;
    }

    public void run() {
        GameActivity.rootLayout.setGravity(Gravity.TOP + Gravity.RIGHT);
        AdManager.show();
    }
}
