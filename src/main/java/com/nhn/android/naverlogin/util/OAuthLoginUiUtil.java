package com.nhn.android.naverlogin.util;

import android.text.TextUtils;

/**
 * Screen helpers of the OAuth sign-in screens.
 */
public class OAuthLoginUiUtil {

	/** A caller SDK that sends no version predates rotation support, so its screens stay portrait. */
	public static boolean isFixActivityPortrait(String sdkVersion) {
		// Null and "" both count as no version.
		return TextUtils.isEmpty(sdkVersion);
	}
}
