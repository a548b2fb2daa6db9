package com.nhn.android.contacts.smsComposer;

/**
 * Holds a recipient's formatted number and the name shown on screen, plus a mutable flag for
 * whether sending to it succeeded, which starts false.
 */
public class Recipient {
	private final String number;
	private final String displayedName;
	private boolean isSuccessSending;

	public Recipient(String number, String displayedName) {
		this.number = number;
		this.displayedName = displayedName;
		isSuccessSending = false;
	}

	public String getNumber() {
		return number;
	}

	public String getDisplayedName() {
		return displayedName;
	}

	public boolean isSuccessSending() {
		return isSuccessSending;
	}

	public void setSuccessSending(boolean isSuccessSending) {
		this.isSuccessSending = isSuccessSending;
	}
}
