/*
 * Base activity that, unless excluded, calls a resume or pause method on a checker class looked up
 * by name at runtime and passes itself. The lookup is repeated on every call. Any failure, such as
 * a missing class or method, is printed and ignored, so the lifecycle carries on.
 */
package com.nhn.pwe.android.common.pwepasscode;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Method;

public class PWEPasscodeBaseActivity extends Activity {

	/**
	 * A subclass sets this to true to skip both checker calls.
	 */
	public boolean passcodeExcluded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// The checker runs before super.onResume, while the pause call runs after super.onPause.
		if (passcodeExcluded == false)
			invokeAppActiveChecker("resume", PWEPasscodeBaseActivity.this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (passcodeExcluded == false)
			invokeAppActiveChecker("pause", PWEPasscodeBaseActivity.this);
	}

	/**
	 * invoke AppActiveChecker's resume and pause.
	 * 
	 * @param methodName
	 *            the method's name that want to invoke. resume and pause
	 * @param activity
	 */
	public static void invokeAppActiveChecker(String methodName, Activity activity) {
		try {
			Class<?> AppActiveChecker = Class
					.forName("com.nhn.android.system.AppActiveChecker");
			if (AppActiveChecker != null) {
				// getMethod finds only a public method whose single parameter is declared as
				// Context.
				Method resume = AppActiveChecker.getMethod(methodName,
						Context.class);
				if (resume != null) {
					resume.invoke(AppActiveChecker, activity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
