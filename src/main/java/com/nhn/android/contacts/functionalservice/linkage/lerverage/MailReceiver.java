package com.nhn.android.contacts.functionalservice.linkage.lerverage;

import org.apache.commons.lang3.StringUtils;

/**
 * A receiver of a mail: address and the name shown with it.
 */
public class MailReceiver {
	private final String emailAddress;
	private final String displayName;

	public MailReceiver(String emailAddress, String displayName) {
		this.emailAddress = emailAddress;
		this.displayName = displayName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * "Name <address>", or the bare address without a name.
	 */
	public String toAddress() {
		// A null, empty or whitespace-only name gives the bare address. Otherwise the result is
		// "Name <address>" with the name untrimmed.
		return StringUtils.isBlank(displayName) ? emailAddress : displayName + " <" + emailAddress + ">";
	}
}
