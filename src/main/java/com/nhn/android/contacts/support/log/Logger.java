/*
 * Backend contract NLog writes through: tag-and-message methods per level, plus an error overload
 * that carries a Throwable.
 */
package com.nhn.android.contacts.support.log;

public interface Logger {

	int debug(String tag, String msg);

	int info(String tag, String msg);

	int verbose(String tag, String msg);

	int warn(String tag, String msg);

	int error(String tag, String msg);

	int error(String tag, String msg, Throwable tr);
}
