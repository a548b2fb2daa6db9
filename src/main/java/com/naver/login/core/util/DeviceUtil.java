/*
 * Static readers of device and app facts for login requests. The user agent and the app-generated
 * id come from DeviceAppInfo, and the rest comes straight from Android.
 */
package com.naver.login.core.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.nhn.android.login.util.DeviceAppInfo;

/**
 * 로그인 요청에 쓰는 기기 정보.
 */
public class DeviceUtil {

	public static String getUserAgent(Context context) {
		return DeviceAppInfo.getUserAgent(context);
	}

	/** 앱이 만든 기기 id(앱 데이터가 지워지기 전까지 같다) */
	public static String getDeviceId(Context context) {
		return DeviceAppInfo.getUniqueDeviceIdAceClient(context);
	}

	/** ANDROID_ID */
	public static String getAid(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** 공백 없는 모델 이름 */
	public static String getDeviceName(Context context) {
		// Removes every whitespace character, so "Pixel 7 Pro" becomes "Pixel7Pro"; a null model
		// gives "".
		return Build.MODEL == null ? "" : Build.MODEL.replaceAll("\\s", "");
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
