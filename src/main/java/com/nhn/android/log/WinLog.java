/*
 * Shows two small always-on-top text overlays for on-screen debugging. The yellow-on-gray label
 * near the top right is written by log, which also copies each message to logcat. The red label
 * near the bottom right is written by logG. initWindowLog must run first, because log and logG use
 * the views it creates; finish removes both views and does nothing when none were added.
 */
package com.nhn.android.log;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.TextView;

public class WinLog {

	/**
	 * Compile-time switch; while it is true, log, logD and logE also write to logcat.
	 */
	static final boolean LOGGING = true;

	Context mContext = null;
	TextView mTouchLog = null;
	TextView mGestureLog = null;

	public void initWindowLog(Context context) {
		WindowManager win = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		WindowManager.LayoutParams mWindowParams = new WindowManager.LayoutParams();
		mWindowParams.gravity = Gravity.TOP | Gravity.RIGHT;
		mWindowParams.x = 0;
		// With TOP gravity, y moves the label 100 pixels down from the top edge, and x of 0 keeps
		// it flush right.
		mWindowParams.y = 100;
		mWindowParams.height = LayoutParams.WRAP_CONTENT;
		mWindowParams.width = LayoutParams.WRAP_CONTENT;
		mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN; /* 이벤트/포커스 영향 않도록 */
		mWindowParams.format = PixelFormat.TRANSLUCENT;
		mWindowParams.windowAnimations = 0;

		mTouchLog = new TextView(context);
		mTouchLog.setText("????");
		mTouchLog.setTextColor(Color.YELLOW);
		mTouchLog.setBackgroundColor(Color.GRAY);
		win.addView(mTouchLog, mWindowParams);

		WindowManager.LayoutParams wparams = new WindowManager.LayoutParams();
		wparams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		wparams.x = 0;
		// With BOTTOM gravity the same offset of 100 moves this label up from the bottom edge
		// instead.
		wparams.y = 100;
		wparams.height = LayoutParams.WRAP_CONTENT;
		wparams.width = LayoutParams.WRAP_CONTENT;
		wparams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN; /* 이벤트/포커스 영향 않도록 */
		wparams.format = PixelFormat.TRANSLUCENT;
		wparams.windowAnimations = 0;

		mGestureLog = new TextView(context);
		mGestureLog.setText("NONE");
		mGestureLog.setTextColor(Color.RED);

		win.addView(mGestureLog, wparams);
		// Set only after both views are added, so finish can treat a non-null context as proof
		// that there is something to remove.
		mContext = context;

	}
	
	public void finish() {
		
		if (mContext != null) {
			WindowManager win = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			
			win.removeView(mTouchLog);
			win.removeView(mGestureLog);
			// Cleared so a second call to finish does not try to remove the same views again.
			mContext = null;
		}
	}

	public void log(String text) {
		mTouchLog.setText(text);
		if (LOGGING) {
			logD("WindowLogHistory", text);
		}
	}

	public void logG(String text) {
		mGestureLog.setText(text);
	}

	public void logD(String tag, String text) {
		if (LOGGING) {
			Log.d(tag, text);
		}
	}

	public void logE(String tag, String text) {
		if (LOGGING) {
			Log.e(tag, text);
		}
	}
}
