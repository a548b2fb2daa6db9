package com.nhn.android.contacts.support.database;

import android.content.ContentValues;

/**
 * One update of a bulk update: the values and the rows they go to.
 */
public class BulkUpdateParameter {
	private final ContentValues contentValues;
	private final String whereClause;
	private final String[] whereArgs;

	/**
	 * The values go to every row that whereClause matches, and whereArgs bind its ? placeholders
	 * in order. All three are stored as given.
	 */
	public BulkUpdateParameter(ContentValues contentValues, String whereClause, String[] whereArgs) {
		this.contentValues = contentValues;
		this.whereClause = whereClause;
		this.whereArgs = whereArgs;
	}

	public ContentValues getContentValues() {
		return contentValues;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public String[] getWhereArgs() {
		return whereArgs;
	}
}
