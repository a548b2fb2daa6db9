/*
 * Defines the content URIs, MIME type strings, column names and cursor column indices that callers
 * and the provider share for four tables: contact accounts, starred-contact order, cached quick
 * calls and blocked quick calls. Each nested interface appends its PATH to the authority URI. The
 * provider also uses that same PATH string as the SQLite table name, so changing a PATH changes
 * both the URI and the table it reaches.
 */
package com.nhn.android.contacts.provider;

import android.net.Uri;

public class NaverContactsContract {
	private static final String PACKAGE_NAME = "com.nhn.android.addressbookbackup";

	/**
	 * The provider's URI matcher is built from this constant, so URIs carrying any other authority
	 * match nothing there.
	 */
	public static final String AUTHORITY = "com.nhn.android.addressbookbackup.provider";
	public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

	public interface ContactAccountSchema {
		public static final String PATH = "contact_account";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, PATH);

		public static final String CONTENT_TYPE = "vnd.android.cursor.item/contact_account";

		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/contact_account";

		public static final String ID = "id";

		public static final String TYPE = "type";

		public static final String NAME = "name";

		public static final String ACCOUNT_TYPE = "account_type";

		public static final String ACCOUNT_NAME = "account_name";

		public static final String DOMAIN_ID = "domain_id";

		/**
		 * Projecting these columns in this order puts each one at the position of its INDEX_
		 * constant below (for example ACCOUNT_NAME at 4), so the array and the indices must be
		 * reordered together.
		 */
		public static final String[] COLUMNS = { ID, TYPE, NAME, ACCOUNT_TYPE, ACCOUNT_NAME, DOMAIN_ID };

		public static final int INDEX_ID = 0;
		public static final int INDEX_TYPE = 1;
		public static final int INDEX_NAME = 2;
		public static final int INDEX_ACCOUNT_TYPE = 3;
		public static final int INDEX_ACCOUNT_NAME = 4;
		public static final int INDEX_DOMAIN_ID = 5;
	}

	public interface StarredContactOrder {
		/**
		 * Fields in an interface are implicitly public, static and final, so the members declared
		 * only as static final here are as visible to callers as the public ones.
		 */
		static final String PATH = "starred_contact";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, PATH);

		static final String CONTENT_TYPE = "vnd.android.cursor.item/starred_contact";

		static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/starred_contact";

		static final String ID = "id";

		static final String STARRED_ORDER = "starred_order";

		/**
		 * No COLUMNS array exists for this table, so these indices hold only when the caller's
		 * projection lists ID first and STARRED_ORDER second.
		 */
		static final int INDEX_ID = 0;
		static final int INDEX_STARRED_ORDER = 1;

	}

	public interface CachedQuickCall {
		static final String PATH = "cached_quick_call";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, PATH);

		static final String CONTENT_TYPE = "vnd.android.cursor.item/cached_quick_call";

		static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/cached_quick_call";

		static final String ID = "id";

		public static final String RAW_CONTACT_ID = "raw_contact_id";

		public static final String CONTACT_ID = "contact_id";

		public static final String CACHED_NAME = "cached_name";

		public static final String PHONE_NUMBER = "phone_number";

		public static final String CACHED_PHONE_TYPE = "cached_phone_type";

		public static final String CACHED_STARRED = "cached_starred";

		public static final String ORDER = "cached_order";

		/**
		 * The array order matches INDEX_ID through INDEX_ORDER, positions 0 to 7.
		 */
		static final String[] COLUMNS = { ID, RAW_CONTACT_ID, CONTACT_ID, CACHED_NAME, PHONE_NUMBER, CACHED_PHONE_TYPE,
				CACHED_STARRED, ORDER };

		public static final int INDEX_ID = 0;
		public static final int INDEX_RAW_CONTACT_ID = 1;
		public static final int INDEX_CONTACT_ID = 2;
		public static final int INDEX_CACHED_NAME = 3;
		public static final int INDEX_PHONE_NUMBER = 4;
		public static final int INDEX_CACHED_PHONE_TYPE = 5;
		public static final int INDEX_CACHED_STARRED = 6;
		public static final int INDEX_ORDER = 7;
	}

	public interface BlockedQuickCall {
		static final String PATH = "blocked_quick_call";

		public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, PATH);

		static final String CONTENT_TYPE = "vnd.android.cursor.item/blocked_quick_call";

		static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/blocked_quick_call";

		static final String ID = "id";

		public static final String NORMALIZED_NUMBER = "normalized_number";

		static final String BLOCKED_DATE = "blocked_date";

		/**
		 * Projecting this array gives NORMALIZED_NUMBER at index 1 and BLOCKED_DATE at index 2.
		 */
		static final String[] COLUMNS = { ID, NORMALIZED_NUMBER, BLOCKED_DATE };

		public static final int INDEX_ID = 0;
		public static final int INDEX_NORMALIZED_NUMBER = 1;
		public static final int INDEX_BLOCKED_DATE = 2;

	}
}
