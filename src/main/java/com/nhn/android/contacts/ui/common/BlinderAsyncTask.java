/*
 * Runs a listener's work in an AsyncTask while a Blinder covers the screen. onPreExecute shows the
 * blinder and then calls the listener, and the background step calls the listener's
 * doInBackground. onPostExecute hides the blinder before calling the listener's onPostExecute. A
 * static flag records whether a blinder from this class is showing.
 */
package com.nhn.android.contacts.ui.common;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * 블라인더를 실행 시키고, 비동기 작업
 */
public class BlinderAsyncTask extends AsyncTask<Void, Void, Void> {

    /**
     * Static, so all instances share it; with overlapping tasks, the first one to finish sets it
     * false.
     */
    private static boolean isActivated = false;
    private final BlinderAsyncListener listener;
    private final Activity activity;
    private final String loadingMessage;

    private Blinder blinder;

    public BlinderAsyncTask(Activity activity, String loadingMessage, BlinderAsyncListener listener) {
        this.activity = activity;
        this.loadingMessage = loadingMessage;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        showBlinder(loadingMessage);
        listener.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        listener.doInBackground();
        return null;
    }

    @Override
    protected void onPostExecute(Void param) {
        hideBlinder();
        listener.onPostExecute();
    }

    /**
     * Creates the dialog on first use and reuses it afterwards, only replacing its message.
     */
    private void showBlinder(String message) {
        if (blinder == null)
            blinder = new Blinder(activity, message);
        else
            blinder.setMessage(message);

        blinder.show();
        isActivated = true;
    }

    private void hideBlinder() {
        blinder.hide();
        isActivated = false;
    }

    public static boolean isActivated() {
        return isActivated;
    }
}
