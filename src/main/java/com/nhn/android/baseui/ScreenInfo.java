package com.nhn.android.baseui;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen's size in dp and dp-to-pixel conversion, from the system display metrics.
 */
public class ScreenInfo {
	private static final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

	/**
	 * Truncated to whole dp, and read once when the class loads.
	 */
	public static int mWidth = (int) (metrics.widthPixels / metrics.density);
	public static int mHeight = (int) (metrics.heightPixels / metrics.density);

	public static int dp2px(float dp) {
		// Rounds to nearest: 11 dp at density 1.5 is 16.5, plus 0.5 gives 17.
		return (int) (dp * metrics.density + 0.5f);
	}
}
