/*
 * Builds the app's user-agent token from an app name, the fixed service code and the installed
 * package's versionName read from PackageManager. If the package lookup fails, the exception is
 * printed and an empty string is returned.
 */
package com.nhn.webkit;

import android.content.Context;
import android.content.pm.PackageManager;

public class WebViewSettings {
	public static final int BROWSER_SERVICE_CODE = 390;
	
	public static String APPNAME = "search";
	
	public static String setNaverUserAgentKey(Context context) {
		String naverUserAgentKey = "";
		try {
			naverUserAgentKey = String.format("NAVER(inapp; %s; %d; %s)", 
											APPNAME, 
											BROWSER_SERVICE_CODE, 
											context.getPackageManager().getPackageInfo(
																						context.getPackageName(), 
																						0).versionName
	                                          );
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return naverUserAgentKey;
	}
	/**
	 * With isHiggs the higgs form is used and postfix fills a fifth field, null becoming empty;
	 * otherwise it builds the inapp form from appname instead of APPNAME. For example appname
	 * 'search', version v and postfix null give '(higgs; search; 390; v; )' after the prefix.
	 */
	public static String getNaverUserAgentKey(Context context, String appname, boolean isHiggs, String postfix) {
		String naverUserAgentKey = "";
		try {
			if (isHiggs) {
				naverUserAgentKey = String.format("NAVER(higgs; %s; %d; %s; %s)", 
												appname, 
												BROWSER_SERVICE_CODE, 
												context.getPackageManager().getPackageInfo(
																							context.getPackageName(), 
																							0).versionName ,
	                                              postfix == null ? "" : postfix);
			} else {
				naverUserAgentKey = String.format("NAVER(inapp; %s; %d; %s)", 
												appname, 
												BROWSER_SERVICE_CODE, 
												context.getPackageManager().getPackageInfo(
																							context.getPackageName(), 
																							0).versionName
	                                              );
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return naverUserAgentKey;
	}
}
