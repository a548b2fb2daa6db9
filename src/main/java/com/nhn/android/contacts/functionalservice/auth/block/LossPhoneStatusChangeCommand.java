/*
 * Commands for changing the lost-phone status on the server, each carrying the numeric code sent.
 */
package com.nhn.android.contacts.functionalservice.auth.block;

public enum LossPhoneStatusChangeCommand {
	SETUP(2),
	CANCEL(1);

	private int serverCode;

	private LossPhoneStatusChangeCommand(int serverCode) {
		this.serverCode = serverCode;
	}

	public int getServerCode() {
		return serverCode;
	}
}
