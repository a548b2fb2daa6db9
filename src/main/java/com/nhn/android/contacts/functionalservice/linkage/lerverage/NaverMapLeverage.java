package com.nhn.android.contacts.functionalservice.linkage.lerverage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.contacts.functionalservice.contact.domain.LocationMapInfo;
import com.nhn.android.contacts.functionalservice.linkage.LinkageAppPackage;
import com.nhn.pwe.android.common.util.PWEPackageUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows a place on a map: in the map app of LinkageAppPackage.NAVER_MAP when it is installed, else
 * in any app that opens geo: addresses.
 */
public class NaverMapLeverage {

	private NaverMapLeverage() {
	}

	public static void start(Activity activity, LocationMapInfo locationMapInfo) {
		// The title is URI-encoded into the q parameter, and a null title gives an empty query.
		Uri uri = Uri.parse("geo:" + locationMapInfo.getLatitude() + "," + locationMapInfo.getLongitude()
				+ "?q=" + Uri.encode(StringUtils.defaultString(locationMapInfo.getTitle())));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		String mapPackage = LinkageAppPackage.NAVER_MAP.getAppPackage();
		// Without the map app the intent stays open to any geo: handler. If there is none,
		// startActivity throws ActivityNotFoundException.
		if (PWEPackageUtil.isInstalled(activity, mapPackage)) {
			intent.setPackage(mapPackage);
		}
		activity.startActivity(intent);
	}
}
