/*
 * Holds a ready flag that is set to true on construction and cleared by doNotRunAnymore, for
 * callers to check through getReadyStatus.
 */
package com.nhn.android.login.ui.handler;

public class NLoginGlobalUIHandler {

    private boolean ready = false;

    NLoginGlobalUIHandler() {
        ready = true;
    }

    protected void doNotRunAnymore() {
        ready = false;
    }

    public boolean getReadyStatus() {
        return ready;
    }
}
