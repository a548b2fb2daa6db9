/*
 * Static helpers that gather device and app facts for login requests. Only the fallback device
 * UUID is stored, in a private preferences file; everything else is read fresh on each call.
 */
package com.nhn.android.login.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.nhn.android.login.proguard.NaverAccountConfig;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

/**
 * 로그인 요청에 쓰는 기기/앱 정보(로케일, 기기 id, 앱 id, 시각, User-Agent).
 */
public class DeviceAppInfo {
	private static final String PREF_NAME = "NLoginDeviceAppInfo";
	private static final String KEY_DEVICE_UUID = "device_uuid";

	/** 예: "ko_KR", "en_US" */
	public static String getLocaleString(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// A null configuration locale falls back to the JVM default.
		if (locale == null) {
			locale = Locale.getDefault();
		}
		return locale.toString();
	}

	public static boolean isKorean(Context context) {
		return getLocaleString(context).startsWith("ko");
	}

	/** 초 단위 현재 시각(문자열) */
	public static String getCorrectedTimestamp(Context context) {
		// Returns the device clock unchanged; context is not used.
		return getStrTimestamp();
	}

	public static String getStrTimestamp() {
		// Whole seconds, rounded down: 5,999 ms gives "5".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** ANDROID_ID, 없으면 앱이 한 번 만들어 저장한 UUID */
	public static String getUniqueDeviceId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null or empty ANDROID_ID falls back to the stored UUID.
		if (androidId != null && androidId.length() > 0) {
			return androidId;
		}
		return getUniqueDeviceIdAceClient(context);
	}

	/** 앱이 처음 만든 UUID(앱 데이터가 지워지기 전까지 같다) */
	public static String getUniqueDeviceIdAceClient(Context context) {
		android.content.SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String uuid = pref.getString(KEY_DEVICE_UUID, null);
		// The UUID is created and saved only on the first call; later calls read the same value
		// back.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			pref.edit().putString(KEY_DEVICE_UUID, uuid).apply();
		}
		return uuid;
	}

	/** consumerKey와 기기 id의 SHA-256(hex) */
	public static String getUniqueAppId(String consumerKey, String deviceId) {
		try {
			// The two strings are joined with no separator before hashing.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((consumerKey + deviceId).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// "%02x" prints a negative byte as its unsigned value, so -1 gives "ff" and the 32
				// bytes give 64 hex characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			// If hashing fails, the raw device id is used instead.
			return deviceId;
		}
	}

	/** 로그인 앱(NaverAccountConfig.naverAccountLoginPackage)을 띄울 수 있을 때 */
	public static boolean isOAuthIntentEnabled(Context context) {
		// The launch intent is null when the package is missing or has no launcher activity.
		return context.getPackageManager().getLaunchIntentForPackage(NaverAccountConfig.naverAccountLoginPackage) != null;
	}

	/** 계정 앱(NaverAccountConfig.naverAccountPackage)이 설치되어 켜져 있을 때 */
	public static boolean isOAuth2ndIntentEnabled(Context context) {
		try {
			// A missing package throws and gives false; enabled is false when the app is disabled.
			return context.getPackageManager().getApplicationInfo(NaverAccountConfig.naverAccountPackage, 0).enabled;
		} catch (Exception e) {
			return false;
		}
	}

	/** 예: "Android/15 Model/Pixel App/com.example(1.0)" */
	public static String getUserAgent(Context context) {
		String version = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// versionName can be null, which shows as "(null)" in the result; a lookup failure
			// leaves the version empty.
			version = info.versionName;
		} catch (Exception e) {
			version = "";
		}
		return "Android/" + Build.VERSION.RELEASE + " Model/" + Build.MODEL + " App/" + context.getPackageName() + "(" + version + ")";
	}

	/** 앱 이름(매니페스트의 label) */
	public static String getApplicationName(Context context) {
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}
}
