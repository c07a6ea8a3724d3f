/*
 * Turns on the activity window's fullscreen flag; passing the same value as flags and mask changes
 * only that one flag.
 */
package com.beldevex.duck;

import android.view.WindowManager;

class FullscreenRunnable implements Runnable {
    final GameActivity activity;

    FullscreenRunnable(GameActivity activity){
        this.activity = activity;
    }

    public void run() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                       WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
