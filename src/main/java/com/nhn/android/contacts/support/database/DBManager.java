package com.nhn.android.contacts.support.database;

import android.content.Context;

/**
 * Holds the one SQLiteClient of the app: initialize once with a context, then open; DAOs take the
 * client from getClient().
 */
public class DBManager {

	/**
	 * One client is shared by the whole app. Call initialize before open so the client has its
	 * context.
	 */
	private static SQLiteClient client = new SQLiteClient();

	public static void initialize(Context context) {
		client.setContext(context);
	}

	public static void open() {
		client.openDatabase();
	}

	public static void close() {
		client.closeDatabase();
	}

	public static SQLiteClient getClient() {
		return client;
	}
}
