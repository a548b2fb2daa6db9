/*
 * Forwards an activity's resume or pause to a checker class looked up by name at run time. Both
 * public methods post the call to the decor view, so it runs later on the UI thread.
 */
package com.nhn.android.welogin.util;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * 반사를 이용해서 동적 로딩을 수행하기 위한 모듈
 * 
 */
public class WEReflectionUtil {

	/**
	 * AppActiveChecker resume 호출
	 */
	public static void invokeAppActiveCheckerResume(final Activity activity) {
		activity.getWindow().getDecorView().post(new Runnable() {

			@Override
			public void run() {
				invokeAppActiveChecker("resume", activity);
			}
		});
	}

	/**
	 * AppActiveChecker pause 호출
	 */
	public static void invokeAppActiveCheckerPause(final Activity activity) {
		activity.getWindow().getDecorView().post(new Runnable() {

			@Override
			public void run() {
				invokeAppActiveChecker("pause", activity);
			}
		});
	}

	private static void invokeAppActiveChecker(String methodName, Context context) {
		try {
			Class<?> classAppActiveChecker = Class.forName("com.nhn.android.system.AppActiveChecker");
			if (classAppActiveChecker != null) {

				Method method = classAppActiveChecker.getMethod(methodName, new Class[] { Context.class });
				if (method != null) {
					method.invoke(classAppActiveChecker, new Object[] { context });
				}
			}
		} catch (Exception e) {
			// Failures, including the class being absent, are printed and swallowed, so callers
			// never see an exception.
			e.printStackTrace();
		}
	}
}
