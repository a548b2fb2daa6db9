package com.nhn.android.naverlogin.ui;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Images the OAuth screens carry in their code as hex text, and the sizes they are drawn at.
 */
public class OAuthLoginImage {

	/** "89504e47" -> {0x89, 0x50, 0x4e, 0x47} */
	public static byte[] hexToByteArray(String hex) {
		// An odd last digit is dropped, and a pair that is not hex throws NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	public static float convertDpToPixel(float dp, Context context) {
		// Scales by density against the 160 dpi baseline: 10 dp on a 480 dpi screen is 30 px.
		return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
}
