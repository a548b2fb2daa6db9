/*
 * Base activity that reports pause and resume to com.nhn.android.system.AppActiveChecker through
 * reflection, when that class can be loaded. The pause report is posted to the window's decor
 * view, so it runs after the current message finishes, while resume is reported immediately.
 */
package com.nhn.android.login.ui;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;

public class NaverAppActiveCheckerActivity extends Activity {

	protected final Runnable mPauseCheckRunnable = new Runnable() {

		@Override
		public void run() {
			callAppActiveChecker("pause");
		}
	};

	/**
	 * Looks up a public method taking a Context by name and invokes it with this activity; every
	 * failure, including a missing class or method, is swallowed so the activity works without it.
	 */
	private void callAppActiveChecker(String methodName) {
		try {
			Class activeChecker = Class.forName("com.nhn.android.system.AppActiveChecker");

			if (activeChecker != null) {
				Method m = activeChecker.getMethod(methodName, Context.class);
				if (m != null)
					m.invoke(activeChecker, NaverAppActiveCheckerActivity.this);
			}
		} catch (Exception e) {
			// do nothing.
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		getWindow().getDecorView().post(mPauseCheckRunnable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		callAppActiveChecker("resume");
	}
}
