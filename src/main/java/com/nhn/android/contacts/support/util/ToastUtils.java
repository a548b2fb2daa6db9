/*
 * Shows Android toasts from either a string resource id or a literal message. The showToastPopup
 * and showLongToastPopup overloads wrap the display in a Runnable passed to
 * ThreadUtils.runOnMainThread. The OnThread overloads call Toast.makeText directly on the calling
 * thread. Overloads without a duration use LENGTH_SHORT, or LENGTH_LONG for the Long variants.
 */
package com.nhn.android.contacts.support.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private ToastUtils() {
    }

    public static void showToastPopup(final Context context, final int messageId) {
        showToastPopup(context, messageId, Toast.LENGTH_SHORT);
    }

    public static void showLongToastPopup(final Context context, final int messageId) {
        showToastPopup(context, messageId, Toast.LENGTH_LONG);
    }

    /**
     * The Runnable captures the context, id and duration, so the toast is built when the Runnable
     * runs rather than during this call.
     */
    public static void showToastPopup(final Context context, final int messageId, final int duration) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showToastPopupOnThread(context, messageId, duration);
            }
        });
    }

    public static void showToastPopup(final Context context, final String message) {
        showToastPopup(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLongToastPopup(final Context context, final String message) {
        showToastPopup(context, message, Toast.LENGTH_LONG);
    }

    public static void showToastPopup(final Context context, final String message, final int duration) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showToastPopupOnThread(context, message, duration);
            }
        });
    }

    public static void showToastPopupOnThread(Context context, int messageId) {
        showToastPopupOnThread(context, messageId, Toast.LENGTH_SHORT);
    }

    public static void showToastPopupOnThread(Context context, String message) {
        showToastPopupOnThread(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Builds and shows the toast on the calling thread. Android requires that thread to have a
     * Looper, which the main thread has.
     */
    public static void showToastPopupOnThread(Context context, int messageId, int duration) {
        Toast.makeText(context, messageId, duration).show();
    }

    public static void showToastPopupOnThread(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
