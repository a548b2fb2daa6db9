/*
 * Holder for one call-log row: normalized number, call type and date, built by
 * WeightedCallLogFetcher and folded into per-number weighted entries.
 */
package com.nhn.android.contacts.tfui.quickcalls.model;

public class CallLogModel {
	private String e164PhoneNumber;
	private int	type;
	private long date;

	public CallLogModel(String phoneNumber, int callLogType, long callLogDate) {
		e164PhoneNumber = phoneNumber;
		type = callLogType;
		date = callLogDate;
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
