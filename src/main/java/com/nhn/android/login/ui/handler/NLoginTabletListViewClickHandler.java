/*
 * Android Handler that reads each message's obj as a login id String and hands it to the
 * subclass's run on this handler's looper thread; a non-String obj throws ClassCastException at
 * the cast.
 */
package com.nhn.android.login.ui.handler;

import android.os.Handler;
import android.os.Message;

public abstract class NLoginTabletListViewClickHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        String id = (String) msg.obj;
        run(id);
    }

    public abstract void run(String loginId);
}
