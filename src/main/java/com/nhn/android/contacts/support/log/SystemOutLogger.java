/*
 * Backend that prints every level to standard output as "tag [X]: msg" with a one-letter level
 * marker, always returning 0.
 */
package com.nhn.android.contacts.support.log;

public class SystemOutLogger implements Logger {

	@Override
	public int debug(String tag, String msg) {

		System.out.println(tag + " [D]: " + msg);
		return 0;
	}

	@Override
	public int info(String tag, String msg) {

		System.out.println(tag + " [I]: " + msg);
		return 0;
	}

	@Override
	public int verbose(String tag, String msg) {

		System.out.println(tag + " [V]: " + msg);
		return 0;
	}

	@Override
	public int warn(String tag, String msg) {

		System.out.println(tag + " [W]: " + msg);
		return 0;
	}

	@Override
	public int error(String tag, String msg) {

		System.out.println(tag + " [E]: " + msg);
		return 0;
	}

	@Override
	public int error(String tag, String msg, Throwable tr) {

		// The localized message is appended with no separator: msg "failed" with "timeout" prints
		// as "tag [E]: failedtimeout".
		System.out.println(tag + " [E]: " + msg + tr.getLocalizedMessage());
		return 0;
	}
}
