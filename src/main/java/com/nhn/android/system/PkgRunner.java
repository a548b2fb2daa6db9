/*
 * Launches an installed app by package name or, when allowed, opens its store listing.
 */
package com.nhn.android.system;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PkgRunner {
	
	/**
	 * Returns true after starting the app's launch intent or, when isPackageNameEn is set and the
	 * package is not installed, a market details page. An installed package without a launch
	 * intent, a cleared flag, a null name or any exception gives false.
	 */
	public  static boolean startPackage(Context context, String packageName, boolean isPackageNameEn) {
		try {
			if (packageName != null) {
				PackageManager manager = context.getPackageManager();
				Intent launch = manager.getLaunchIntentForPackage(packageName);
				if (launch != null) {
					context.startActivity(launch);
				} else {
					if (isPackageNameEn == true) {
						if (isInstalled(context, packageName) == false) {
							Intent intent = Intent.parseUri("market://details?id=" + packageName, 0);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else {
							return false;
						}
					} else {
						return false;
					}
				}
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Scans every installed application and stops at the first exact package-name match.
	 */
	public static boolean isInstalled(Context context, String strPackageName)
	{
		boolean bExist = false;
		
		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> ai = pm.getInstalledApplications(0);
		
		for(ApplicationInfo info : ai)
		{
			if(info.packageName.equals(strPackageName))
			{
				bExist = true;
				break;
			}
		}
		return bExist;
	}
}
