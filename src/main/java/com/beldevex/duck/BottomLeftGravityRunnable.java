/*
 * Moves the shared root layout's content to the bottom-left and shows the ad; rootLayout must
 * already exist, as LayoutSetupRunnable creates it.
 */
package com.beldevex.duck;

import android.view.Gravity;

import com.beldevex.util.AdManager;

class BottomLeftGravityRunnable implements Runnable {
    final GameActivity activity;

    BottomLeftGravityRunnable(GameActivity activity){
        this.activity = activity;
    }

    public void run() {
        GameActivity.rootLayout.setGravity(Gravity.BOTTOM + Gravity.LEFT);
        AdManager.show();
    }
}
