package com.nhn.android.contacts.support.clock;

import java.util.Date;

/**
 * The time source; code reads the time through Clock.installed so that another clock can be put in.
 */
public class Clock {

	/**
	 * Replace this instance to change the time that every reader of Clock.installed sees.
	 */
	public static Clock installed = new Clock();

	public long now() {
		return System.currentTimeMillis();
	}

	public Date nowDate() {
		return new Date(now());
	}
}
