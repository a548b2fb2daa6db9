package com.nhn.android.system;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public class LauncherInfo {
	/**
	 * The package of the home screen the device starts by default, or null when none is chosen.
	 */
	public static String getCurrenrHomeScreenLauncher(Context context) {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
		// Null when nothing resolves or the match carries no activity.
		return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
	}
}
