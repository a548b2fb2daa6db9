/*
 * Thin pass-throughs to DeviceAppInfo and Build for device details; getUserAgent takes its context
 * from GlobalStatus instead of a parameter.
 */
package com.nhn.android.login.proguard;

import android.content.Context;
import android.os.Build;

import com.nhn.android.login.util.DeviceAppInfo;

/**
 * FIDO 서버 요청에 넣는 기기 정보(DeviceAppInfo의 값).
 */
public class UserAgentProvider {

	public static String getUserAgent() {
		return DeviceAppInfo.getUserAgent(GlobalStatus.getContext());
	}

	public static String getUniqueDeviceId(Context context) {
		return DeviceAppInfo.getUniqueDeviceId(context);
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}
}
