/*
 * Routes each Logger level to the matching single-letter method of the imported Log class and
 * returns whatever int that call gives back; NLog uses this class as its default backend.
 */
package com.nhn.android.contacts.support.log;

import com.navercorp.seshat.androidagent.Log;

public class AndroidLogger implements Logger {

	@Override
	public int debug(String tag, String msg) {

		return Log.d(tag, msg);
	}

	@Override
	public int info(String tag, String msg) {

		return Log.i(tag, msg);
	}

	@Override
	public int verbose(String tag, String msg) {

		return Log.v(tag, msg);
	}

	@Override
	public int warn(String tag, String msg) {

		return Log.w(tag, msg);
	}

	@Override
	public int error(String tag, String msg) {

		return Log.e(tag, msg);
	}

	@Override
	public int error(String tag, String msg, Throwable tr) {

		return Log.e(tag, msg, tr);
	}
}
