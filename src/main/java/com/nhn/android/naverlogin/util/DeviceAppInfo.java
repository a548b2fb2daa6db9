package com.nhn.android.naverlogin.util;

import android.content.Context;

/**
 * Device and app facts for the OAuth sign-in screens; the same as the login library's DeviceAppInfo.
 */
public class DeviceAppInfo {
	/**
	 * One shared instance; each method passes straight through to the library's static one.
	 */
	private static final DeviceAppInfo baseInstance = new DeviceAppInfo();

	public static DeviceAppInfo getBaseInstance() {
		return baseInstance;
	}

	public static String getApplicationName(Context context) {
		return com.nhn.android.login.util.DeviceAppInfo.getApplicationName(context);
	}

	public String getUserAgent(Context context) {
		return com.nhn.android.login.util.DeviceAppInfo.getUserAgent(context);
	}

	public String getLocaleString(Context context) {
		return com.nhn.android.login.util.DeviceAppInfo.getLocaleString(context);
	}
}
