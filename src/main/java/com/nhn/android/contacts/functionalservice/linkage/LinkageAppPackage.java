/*
 * Pairs each linked app's package name with a display label and resolves a package name back to
 * its constant.
 */
package com.nhn.android.contacts.functionalservice.linkage;

public enum LinkageAppPackage {
	NAVER_BAND("com.nhn.android.band", "밴드"),
	NAVER_MAP("com.nhn.android.nmap", "지도");

	private String appPackage;
	private String appName;

	LinkageAppPackage(String appPackage, String appName) {
		this.appPackage = appPackage;
		this.appName = appName;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public String getAppName() {
		return appName;
	}

	/**
	 * Compares the argument with each known package in turn; null or an unknown package returns
	 * null, so callers must check the result.
	 */
	public static LinkageAppPackage find(String appPackageName) {
		return (NAVER_BAND.appPackage.equals(appPackageName)) ? NAVER_BAND
				: (NAVER_MAP.appPackage.equals(appPackageName)) ? NAVER_MAP
						: null;
	}

}
