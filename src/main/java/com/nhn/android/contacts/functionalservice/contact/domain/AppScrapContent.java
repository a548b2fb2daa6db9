/*
 * Immutable link record holding a URL, a title and an app package. Jackson builds it from JSON, or
 * createNewAppScrapContent builds it and decorates the title with the linked app's name.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.contacts.functionalservice.linkage.LinkageAppPackage;
import com.nhn.android.contacts.support.ObjectSupport;

public class AppScrapContent extends ObjectSupport {

	private final String linkUrl;
	private final String linkTitle;
	private final String linkAppPackage;

	/**
	 * Stores the title exactly as deserialized, so a title the factory already decorated is not
	 * prefixed a second time.
	 */
	@JsonCreator
	AppScrapContent(@JsonProperty("linkUrl") String linkUrl, @JsonProperty("linkTitle") String linkTitle,
			@JsonProperty("linkAppPackage") String linkAppPackage) {
		this.linkUrl = linkUrl;
		this.linkTitle = linkTitle;
		this.linkAppPackage = linkAppPackage;
	}

	public static AppScrapContent createNewAppScrapContent(String linkUrl, String linkTitle, String linkAppPackage) {
		return new AppScrapContent(linkUrl, createLinkWithAppName(linkTitle, linkAppPackage), linkAppPackage);
	}

	/**
	 * When LinkageAppPackage.find recognizes the package, the title gains a "[app name] " prefix,
	 * e.g. "News" becomes "[AppName] News"; an unknown package leaves the title unchanged.
	 */
	private static String createLinkWithAppName(String linkTitle, String linkAppPackage) {
		LinkageAppPackage appPackage = LinkageAppPackage.find(linkAppPackage);
		return (appPackage != null) ? "[" + appPackage.getAppName() + "] " + linkTitle : linkTitle;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getLinkTitle() {
		return linkTitle;
	}

	public String getLinkAppPackage() {
		return linkAppPackage;
	}
}
