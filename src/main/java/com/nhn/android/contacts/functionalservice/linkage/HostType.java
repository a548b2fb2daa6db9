/*
 * Maps an incoming Intent to one of the linkage entry points, matching either its action string or
 * the host of its data URI, depending on the LinkageType. HOST_NONE is returned for an empty or
 * unmatched action or host, and for any linkage type other than the two handled.
 */
package com.nhn.android.contacts.functionalservice.linkage;

import android.content.Intent;
import android.net.Uri;

import org.apache.commons.lang3.StringUtils;

public enum HostType {
	HOST_NONE("", ""),
	
	HOST_VIEW(Intent.ACTION_VIEW, "view"), 
	HOST_PICK(Intent.ACTION_PICK, "pick"), 
	HOST_INSERT(Intent.ACTION_INSERT, "insert"), 
	HOST_INSERT_OR_EDIT(Intent.ACTION_INSERT_OR_EDIT, "insert_or_edit"),
	HOST_LOCATION_TERMS("android.intent.action.location_terms", "location_terms");

	private final String intentName;
	private final String urlSchemeHostName;

	private HostType(String intentName, String urlSchemeHostName) {
		this.intentName = intentName;
		this.urlSchemeHostName = urlSchemeHostName;
	}

	public String getIntentName() {
		return intentName;
	}
	
	public String getUrlSchemeHostName() {
		return urlSchemeHostName;
	}

	/**
	 * Other linkage types, including null, fall through and return HOST_NONE.
	 */
	public static HostType find(Intent intent, LinkageType linkageType) {
		HostType result = HOST_NONE;
		if (LinkageType.INTENT_ACTION == linkageType) {
			result = findFromIntentAction(intent);
		} else if (LinkageType.URL_SCHEME == linkageType) {
			result = findFromUrlScheme(intent);
		}
		return result;
	}

	/**
	 * Expects the intent to carry a data URI; the host, such as "pick", is compared with each
	 * urlSchemeHostName.
	 */
	private static HostType findFromUrlScheme(Intent intent) {
		HostType hostType = HOST_NONE;
		Uri data = intent.getData();
		String targetPage = data.getHost();
		if (StringUtils.isEmpty(targetPage)) {
			return hostType;
		}

		// HOST_NONE's empty names can never match here, because an empty host or action has
		// already returned.
		for (HostType type : HostType.values()) {
			if (type.getUrlSchemeHostName().equals(targetPage)) {
				hostType = type;
				break;
			}
		}

		return hostType;
	}

	private static HostType findFromIntentAction(Intent intent) {
		String action = intent.getAction();
		HostType hostType = HOST_NONE;
		if (StringUtils.isEmpty(action)) {
			return hostType;
		}

		for (HostType type : HostType.values()) {
			if (type.getIntentName().equals(action)) {
				hostType = type;
				break;
			}
		}

		return hostType;
	}

}
