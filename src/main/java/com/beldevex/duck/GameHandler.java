/*
 * Android Handler subclass that reads each message's what code and takes no further action.
 */
package com.beldevex.duck;

import android.os.Handler;
import android.os.Message;

class GameHandler extends Handler {
    public GameHandler(GameActivity activity) {

    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
    }
}
