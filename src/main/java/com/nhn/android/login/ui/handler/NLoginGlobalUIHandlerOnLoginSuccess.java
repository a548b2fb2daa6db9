/*
 * Adds a run(Context) hook with an empty body to the ready-flag base handler.
 */
package com.nhn.android.login.ui.handler;

import android.content.Context;

public class NLoginGlobalUIHandlerOnLoginSuccess extends NLoginGlobalUIHandler {

    public void run(Context c) {
    }
}
