/*
 * Stores and reads numbers blocked from quick calls in the blocked quick-call table. Reading first
 * prunes rows whose blocked_date falls before a cutoff EXPIRED_TERM months back, so a block lapses
 * and the number can return to the list. Adding writes one insert per contact in a single batch,
 * keyed by the normalized number so it matches the normalized numbers CallLogLoadTask filters
 * against.
 */
package com.nhn.android.contacts.tfui.quickcalls.model;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.os.RemoteException;

import com.nhn.android.contacts.provider.NaverContactsContract;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;
import com.nhn.android.contacts.tfui.common.model.RawContactsModel;
import com.nhn.android.contacts.tfui.common.utils.DateCalculator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuickCallBlocker {
	private static final String TAG = "BlockedQuickCallProvider";

	private static final int EXPIRED_TERM = 1;

	private final ContentResolver resolver;

	public QuickCallBlocker(ContentResolver resolver) {
		this.resolver = resolver;
	}

	public Set<String> getBlockedQuickCalls() {
		// Deleting before reading keeps expired blocks out of the returned set.
		deleteExpiredBlockNumbers();
		return getBlockedNumbers();
	}

	private void deleteExpiredBlockNumbers() {
		long oneMonthBeforeDate = DateCalculator.getMonthsBeforeDate(EXPIRED_TERM);
		String where = "blocked_date < ?";
		String[] whereArgs = new String[] { String.valueOf(oneMonthBeforeDate) };
		try {
			resolver.delete(NaverContactsContract.BlockedQuickCall.CONTENT_URI, where, whereArgs);
		} catch (SQLiteDatabaseLockedException e) {
			NLog.printStackTrace(TAG, e);
		}

	}

	private Set<String> getBlockedNumbers() {
		// Duplicate numbers collapse in the set; a null cursor gives an empty set.
		Set<String> blockedQuickCalls = new HashSet<String>();
		Cursor cursor = resolver.query(NaverContactsContract.BlockedQuickCall.CONTENT_URI,
				NaverContactsContract.BlockedQuickCall.COLUMNS, null, null, null);

		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String phoneNumber = cursor.getString(1);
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
			String e164Number = PhoneNumberFormatUtils.normalizedFormat(rawContacts.getPhoneNumber());

			// blocked_date is the insert time, which the expiry cutoff is later compared against.
			ops.add(ContentProviderOperation
					.newInsert(NaverContactsContract.BlockedQuickCall.CONTENT_URI)
					.withValue("normalized_number", e164Number)
					.withValue("blocked_date",
							System.currentTimeMillis()).build());
		}
		// Batch failures are only printed, so callers get no signal that a block was not stored.
		try {
			resolver.applyBatch("com.nhn.android.addressbookbackup.provider", ops);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}
}
