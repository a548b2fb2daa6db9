/*
 * Lists the external apps the contacts feature links to, each holding string resource ids for its
 * package name, install URL, URI scheme and display name. Each getter resolves its id through the
 * given Context on each call. isInstalled checks the resolved package name, getSchemeUri appends
 * "://" to the scheme, and getAppName formats the name with a shared prefix when the constant asks
 * for it.
 */
package com.nhn.android.contacts.functionalservice.linkage;

import android.content.Context;

import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWEPackageUtil;

public enum AppType {

	NAVER_APP(R.string.naver_app_packagename, // /< naver 앱
			R.string.naver_app_install_url, R.string.naver_app_scheme, R.string.naver_app_name, false),
	PWE_MAIL(R.string.pwe_mail_packagename, // /< 메일 앱
			R.string.pwe_mail_install_url, R.string.pwe_mail_scheme, R.string.mail_app_name, true),
	PWE_CALENDAR(R.string.pwe_calendar_packagename, // /< 캘린더 앱
			R.string.pwe_calendar_install_url, R.string.pwe_calendar_scheme, R.string.calendar_app_name, true);

	/**
	 * These are resource ids, not the strings themselves.
	 */
	private final int packageNameId;

	private final int installUrlId;

	private final int schemeId;

	private final int appNameId;
	
	/**
	 * When true, the name resource is a format string whose argument is the
	 * contacts_app_name_prefix string.
	 */
	private final boolean needAppNamePrefix;

	private AppType(final int packageId, final int installUrlId, final int schemeId, final int appNameId, final boolean needAppNamePrefix) {
		this.packageNameId = packageId;
		this.installUrlId = installUrlId;
		this.schemeId = schemeId;
		this.appNameId = appNameId;
		this.needAppNamePrefix = needAppNamePrefix;
	}

	public String getPackageName(final Context context) {
		return context.getString(packageNameId);
	}

	public String getInstallUrl(final Context context) {
		return context.getString(installUrlId);
	}
	
	public String getScheme(final Context context) {
		return context.getString(schemeId);
	}
	
	public String getSchemeUri(final Context context) {
		return getScheme(context) + "://";
	}
	
	public boolean isInstalled(final Context context) {
		return PWEPackageUtil.isInstalled(context, getPackageName(context));
	}
	
	public String getAppName(final Context context) {
		// With the prefix flag the name resource is formatted with the prefix string; without it,
		// the name resource is returned as is.
		return (this.needAppNamePrefix) ? context.getString(appNameId, context.getString(R.string.contacts_app_name_prefix)) 
										: context.getString(appNameId);
	}
	
}
