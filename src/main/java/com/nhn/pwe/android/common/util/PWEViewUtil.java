/*
 * Launches a splash screen activity, optionally rate-limited, and highlights a word in a TextView.
 * Rate limiting stores the last launch time in a private SharedPreferences file and compares the
 * elapsed wall-clock time against a period given in minutes.
 */
package com.nhn.pwe.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.nhn.pwe.android.common.R;
import com.nhn.pwe.android.common.ui.PWESplashActivity;

public class PWEViewUtil {

	public static final String PREFS_SPLASH_NAME = "preferences.splash";
	public static final String PREFS_SPLASH_TIME = "preferences.splash_time";
	
	public static boolean showSplashView(Activity context, int sourceId, String debugInfo, long periodMinute) {
		boolean isShowSplashView = false;
		
		// A period of zero shows the splash every time and does not record the launch time.
		if (periodMinute == 0) {
			_showSplashView(context, sourceId, debugInfo);
			isShowSplashView = true;
		} else {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_SPLASH_NAME, Context.MODE_PRIVATE);
			long prevTime = prefs.getLong(PREFS_SPLASH_TIME, 0);
			// The period is converted to milliseconds, so with 30 minutes, 1,800,000 ms must have
			// passed; a stored time of 0 means no launch has been recorded yet.
			if (prevTime == 0 || System.currentTimeMillis() - prevTime >= (60 * periodMinute * 1000)) {
				_showSplashView(context, sourceId, debugInfo);
				isShowSplashView = true;
				
				SharedPreferences.Editor prefEditor = prefs.edit();
				prefEditor.putLong(PREFS_SPLASH_TIME, System.currentTimeMillis());
				// The time is saved only when the splash is shown, so the period counts from the
				// last display.
				prefEditor.commit();
			}
		}
		
		return isShowSplashView;
	}
	
	public static void setSpannableTextView(TextView textView, String highlightWord, int color) {
		if (textView == null || highlightWord == null || highlightWord.length() == 0 ) {
			return;
		}

		String textString = textView.getText().toString();
		// Matching ignores case and only the first occurrence is coloured; for example, text
		// "Hello World" with "world" spans indices 6 to 11.
		String textStringLower = textString.toLowerCase();
		String highlightWordLower = highlightWord.toLowerCase();
		if(textStringLower.contains(highlightWordLower)) {
			// Setting the text again as SPANNABLE lets getText be cast to Spannable on the next
			// line.
			textView.setText(textString, TextView.BufferType.SPANNABLE);
			Spannable wordToSpan = (Spannable)textView.getText();
			int startIndex = textStringLower.indexOf(highlightWordLower);
			int endIndex = startIndex + highlightWordLower.length();
			wordToSpan.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(wordToSpan);
		}
	}	
	
	private static void _showSplashView(Activity context, int sourceId, String debugInfo) {
		Intent intent = new Intent(context, PWESplashActivity.class);
		intent.putExtra("SplashImageId", sourceId);
		intent.putExtra("SplashDebugInfo", debugInfo);
		context.startActivityForResult(intent, 20130402);
		// The fade animations replace the default transition for this launch.
		context.overridePendingTransition(R.anim.fade_in, R.anim.fade_hold);
	}
}
