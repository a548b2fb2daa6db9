package com.naver.login.core.util;

import android.content.Context;

import com.nhn.android.login.util.DeviceAppInfo;

/**
 * 로그인 요청에 쓰는 기기 정보.
 */
public class DeviceUtil {

	public static String getUserAgent(Context context) {
		return DeviceAppInfo.getUserAgent(context);
	}
}
