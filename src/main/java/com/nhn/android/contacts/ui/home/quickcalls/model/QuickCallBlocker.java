/*
 * Keeps a table of quick-call numbers the user removed, so that cache rebuilds can leave them out.
 * Each read first deletes entries older than EXPIRED_TERM months, then returns the remaining
 * numbers as a set. Additions are written in one batch with the current time as their block date.
 * Once an entry expires, its number is no longer excluded.
 */
package com.nhn.android.contacts.ui.home.quickcalls.model;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.os.RemoteException;

import com.nhn.android.contacts.provider.NaverContactsContract;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.DateCalculator;
import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;
import com.nhn.android.contacts.ui.home.common.model.RawContactsModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Quick Call 전화번호들을 블럭 처리하기 위한 클래스 
 */
public class QuickCallBlocker {
	private static final int EXPIRED_TERM = 1; // 1달이 지난 차단 번호는 삭제하자.
	private static final String TAG = "BlockedQuickCallProvider";

	private final ContentResolver resolver;

	public QuickCallBlocker(ContentResolver resolver) {
		this.resolver = resolver;
	}

	/**
	 * Get phone numbers that is blocked
	 */
	public Set<String> getBlockedQuickCalls() {
		deleteExpiredBlockNumbers();
		return getBlockedNumbers();
	}

	private void deleteExpiredBlockNumbers() {
		// Rows blocked before the date EXPIRED_TERM months back are deleted; with a term of 1, a
		// number blocked two months ago is removed on the next read.
		long oneMonthBeforeDate = DateCalculator.getMonthsBeforeDate(EXPIRED_TERM);

		String where = "blocked_date < ?";
		String[] whereArgs = {String.valueOf(oneMonthBeforeDate)};
		try {
			resolver.delete(NaverContactsContract.BlockedQuickCall.CONTENT_URI, where, whereArgs);
		} catch (SQLiteDatabaseLockedException e) {
			NLog.printStackTrace(TAG, e);
		}
	}

	private Set<String> getBlockedNumbers() {
		Set<String> blockedQuickCalls = new HashSet<>();

		Cursor cursor = resolver.query(NaverContactsContract.BlockedQuickCall.CONTENT_URI,
				NaverContactsContract.BlockedQuickCall.COLUMNS, null, null, null); 
		// A null cursor yields an empty set, which means no number is blocked.
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					// normalized_number 컬럼
					String phoneNumber = cursor.getString(1);
					// Several rows for one number collapse into a single set entry.
					blockedQuickCalls.add(phoneNumber);
				}
			} finally {
				cursor.close();
			}
		}
		return blockedQuickCalls;
	}

	public void addBlockedQuickCalls(List<RawContactsModel> rawContactList) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		
		for (RawContactsModel rawContacts : rawContactList) {
			// The value is stored under normalized_number, and CallLogLoadTask compares it with
			// each call log's E.164 number, so both must use the same format.
			String e164Number = PhoneNumberFormatUtils.normalizedFormat(rawContacts.getPhoneNumber());
			
			ops.add(ContentProviderOperation.newInsert(NaverContactsContract.BlockedQuickCall.CONTENT_URI)
					.withValue("normalized_number", e164Number)
					.withValue("blocked_date", System.currentTimeMillis())
					.build());
		}
		
		try {
			// Errors are printed and not rethrown, so callers get no signal when the numbers were
			// not blocked.
			resolver.applyBatch("com.nhn.android.addressbookbackup.provider", ops);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}
}
