/*
 * Shows bottom-aligned toasts raised by a density-based offset that is computed once and cached in
 * a static field. showToastPopup can be called from any thread. It stores the activity, message
 * and length in static fields and posts one shared Runnable to the activity's UI thread, which
 * then calls showToastPopupOnThread with those values.
 */
package com.nhn.pwe.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

public class PWEToastUtil {
	
	private static int _offsetOfToast = 0;
	
	public static void showToastPopup(final Activity context, final String message) {
		showToastPopup(context, message, Toast.LENGTH_SHORT);
	}
	
	public static void showToastPopup(final Activity context, final String message, final int length) {
		_initToastPopup(context);
		
    	if (_toastPopupRunnable == null) {
        	_toastPopupRunnable = new Runnable() {
    			@Override
    			public void run() {
    				// The fields are read when the runnable runs, not when it was posted, so a
    				// later call made before it runs replaces the message this run shows.
    				if (_toastPopupActivity != null && _toastPopupMessage != null) {
    					showToastPopupOnThread(_toastPopupActivity, _toastPopupMessage, _toastPopupLength);
    				}
    			}
    		};
    	}
    	_toastPopupActivity = context;
    	_toastPopupMessage = message;
    	_toastPopupLength = length;
		
        context.runOnUiThread(_toastPopupRunnable);
	}
	
	public static void showToastPopupOnThread(final Activity context, final String message) {
		showToastPopup(context, message, Toast.LENGTH_SHORT);
	}
	
	public static void showToastPopupOnThread(final Activity context, final String message, final int length) {
		_initToastPopup(context);
		
		Toast toastBox = Toast.makeText(context, message, length);
	    toastBox.setGravity(Gravity.BOTTOM, 0, _offsetOfToast);
	    toastBox.show();
	}
	
	private static void _initToastPopup(Activity context) {
		// Zero marks the offset as not yet computed; for example, density 2.0 gives (int)(2.0 *
		// 51.33) = 102 pixels.
		if (_offsetOfToast == 0) {
	    	Display d = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    	DisplayMetrics metrics = new DisplayMetrics();
	    	d.getMetrics(metrics);
	    	_offsetOfToast = (int) (metrics.density * 51.33);
		}
	}
	
	private static Activity _toastPopupActivity = null;
	private static String _toastPopupMessage = null;
	private static int _toastPopupLength = Toast.LENGTH_SHORT;
	private static Runnable _toastPopupRunnable = null;
}
