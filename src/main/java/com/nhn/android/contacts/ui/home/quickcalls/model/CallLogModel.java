/*
 * Holds one call-log entry as its E.164 phone number, a call type code and a date, with no
 * setters.
 */
package com.nhn.android.contacts.ui.home.quickcalls.model;

public class CallLogModel {
	private String e164PhoneNumber;
	private int type;
	private long date;

	public CallLogModel(String e164PhoneNumber, int type, long date) {
		this.e164PhoneNumber = e164PhoneNumber;
		this.type = type;
		this.date = date;
	}

	public String getE164PhoneNumber() {
		return e164PhoneNumber;
	}

	public int getType() {
		return type;
	}

	public long getDate() {
		return date;
	}
}
