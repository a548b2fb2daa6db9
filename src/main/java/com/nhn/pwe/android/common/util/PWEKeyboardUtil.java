/*
 * Shows or hides the soft keyboard for a given view through InputMethodManager, either at once or
 * after a 200 ms delay. The delayed variants wrap the immediate methods in a TimerTask, and the
 * overloads without a flag pass SHOW_FORCED.
 */
package com.nhn.pwe.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

public class PWEKeyboardUtil {

	public static void hideSoftKeyboard(Activity activity, View editText) {
		InputMethodManager imm;
		imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the passed view, so that view must be attached to a window;
		// flag 0 asks for no extra hide behaviour.
		imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
	}
    
	public static void showSoftKeyboard(Activity activity, View editText) {
		showSoftKeyboard(activity, editText, InputMethodManager.SHOW_FORCED);
    }
	
	public static void showSoftKeyboard(Activity activity, View editText, int showFlag) {
       InputMethodManager imm;
       imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
       imm.showSoftInput(editText, showFlag);
     }

	public static void delayedHideSoftKeyboard(final Activity activity, final View editText) {
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
            	PWEKeyboardUtil.hideSoftKeyboard(activity, editText);
            }
        };
        // Each call creates a new Timer; its task runs once on the Timer's own thread 200 ms
        // later, not on the UI thread.
        Timer mTimer = new Timer();
        mTimer.schedule(tt, 200);
    }
	
	public static void delayedShowSoftKeyboard(final Activity activity, final View editText) {
    	delayedShowSoftKeyboard(activity, editText, InputMethodManager.SHOW_FORCED);
    }
	
	public static void delayedShowSoftKeyboard(final Activity activity, final View editText, final int showFlag) {
		TimerTask tt = new TimerTask() {
			@Override
			public void run() {
				PWEKeyboardUtil.showSoftKeyboard(activity, editText, showFlag);
			}
		};
		Timer mTimer = new Timer();
		mTimer.schedule(tt, 200);
	}
}
