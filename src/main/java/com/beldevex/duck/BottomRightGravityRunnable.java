/*
 * Moves the shared root layout's content to the bottom-right and shows the ad; rootLayout must
 * already exist, as LayoutSetupRunnable creates it.
 */
package com.beldevex.duck;

import android.view.Gravity;

import com.beldevex.util.AdManager;

class BottomRightGravityRunnable implements Runnable {
    final GameActivity activity;

    BottomRightGravityRunnable(GameActivity activity){
        this.activity = activity;
    }

    public void run() {
        GameActivity.rootLayout.setGravity(Gravity.BOTTOM + Gravity.RIGHT);
        AdManager.show();
    }
}
