package com.nhn.android.contacts.support.database;

/**
 * One delete of a bulk delete: the rows it removes.
 */
public class BulkDeleteParameter {
	private final String whereClause;
	private final String[] whereArgs;

	/**
	 * whereArgs fill the ? placeholders of whereClause in order. Both are stored as passed.
	 */
	public BulkDeleteParameter(String whereClause, String[] whereArgs) {
		this.whereClause = whereClause;
		this.whereArgs = whereArgs;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public String[] getWhereArgs() {
		return whereArgs;
	}
}
