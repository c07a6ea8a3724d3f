/*
 * Runnable that hides the ad through AdManager when run, holding the GameActivity that created it.
 */
package com.beldevex.duck;

import com.beldevex.util.AdManager;

class BackgroundTaskRunnable implements Runnable {
    final GameActivity activity;

    BackgroundTaskRunnable(GameActivity activity){
        this.activity = activity;
    }

    public void run() {
        AdManager.hide();
    }
}
