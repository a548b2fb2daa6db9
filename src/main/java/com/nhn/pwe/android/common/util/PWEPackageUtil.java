/*
 * Queries PackageManager for whether an intent resolves to an activity, whether a package is
 * installed, and a package's launch intent. isInstalled relies on findApplicationInfo returning
 * null on any failure.
 */
package com.nhn.pwe.android.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class PWEPackageUtil {

	private PWEPackageUtil() {
	}

	public static boolean isCallable(Context context, Intent intent) {
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
		return !list.isEmpty();
	}
	
	public static boolean isInstalled(Context context, String packageName) {
		return (findApplicationInfo(context, packageName) != null);
	}
	
	public static ApplicationInfo findApplicationInfo(Context context, String packageName) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
		} catch (Exception e) {
		}
		return appInfo;
	}
	
	public static Intent getLaunchIntentForPackage(Context context, String packageName) {
		return context.getPackageManager().getLaunchIntentForPackage(packageName);
	}
}
