/*
 * Stores the computed quick-call list in a content-provider table and reads it back in order.
 * replaceCaches writes the whole list in one batch, deleting the old rows and inserting the new
 * ones with their list positions. getCaches returns the rows sorted by that position, deleteCaches
 * removes single entries by raw contact ID and phone number, and clearCache empties the table.
 */
package com.nhn.android.contacts.ui.home.quickcalls.model;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.nhn.android.contacts.provider.NaverContactsContract;
import com.nhn.android.contacts.ui.home.common.model.RawContactsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 지난 연락 Cache를 만드는데,
 * 단순 cache 갱신을 위한 I/O 기능만 제공한다.
 * 계산은 QuickCallFetcher에서 제공한다.
 */
public class QuickCallCache {
	private static final String TAG = "CachedQuickCallProvider";

	private final ContentResolver resolver;

	public QuickCallCache(ContentResolver resolver) {
		this.resolver = resolver;
	}

	/**
	 * 기존에 만들어진, Quick Call 리스트를 가져온다.
	 */
	public List<RawContactsModel> getCaches() {
		List<RawContactsModel> rawContactList = new ArrayList<>();
		// Sorting by cached_order returns the items in the order replaceCaches wrote them.
		Cursor cursor = resolver.query(NaverContactsContract.CachedQuickCall.CONTENT_URI, null, null, null, "cached_order");

		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					// Columns are read by position, so the table layout must stay: 1 raw contact
					// ID, 3 name, 4 phone number, 5 phone type, and 6 the starred flag, stored as
					// 1 for true.
					long rawContactId = cursor.getLong(1);
					String cachedName = cursor.getString(3);
					String phoneNumber = cursor.getString(4);
					int phoneNumberType = cursor.getInt(5);
					boolean starred = cursor.getInt(6) == 1;

					RawContactsModel rawContacts = 
							new RawContactsModel(rawContactId, rawContactId, cachedName, phoneNumber, phoneNumber, phoneNumberType, starred);

					rawContactList.add(rawContacts);
				}
			} finally {
				cursor.close();
			}
		}

		return rawContactList;
	}

	public void replaceCaches(List<RawContactsModel> rawContactList) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		// The delete-all comes first in the batch, so the inserts after it make up the whole new
		// list.
		ops.add(ContentProviderOperation.newDelete(NaverContactsContract.CachedQuickCall.CONTENT_URI)
				.build());

		// Positions start at 0, so a list of X then Y stores X with order 0 and Y with order 1.
		int index = 0;
		for (RawContactsModel rawContacts : rawContactList) {
			ops.add(ContentProviderOperation.newInsert(NaverContactsContract.CachedQuickCall.CONTENT_URI)
					.withValue("raw_contact_id", rawContacts.getRawContactId())
					.withValue("cached_name", rawContacts.getName())
					.withValue("phone_number", rawContacts.getFormattedPhoneNumber())
					.withValue("cached_phone_type", rawContacts.getPhoneNumberType())
					.withValue("cached_starred", rawContacts.isStarred())
					.withValue("cached_order", index++) 
					.build());
		}

		try {
			// Errors are printed and not rethrown, so the caller continues even when the cache was
			// not rewritten.
			resolver.applyBatch("com.nhn.android.addressbookbackup.provider", ops);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}

	public void deleteCaches(List<RawContactsModel> caches) {
		for (RawContactsModel rawContacts : caches) {
			deleteCache(rawContacts);
		}
	}

	/**
	 * Only rows that match both the raw contact ID and the phone number are deleted.
	 */
	public void deleteCache(RawContactsModel rawContacts) {
		resolver.delete(NaverContactsContract.CachedQuickCall.CONTENT_URI, 
				"raw_contact_id = ? AND phone_number = ? ",
				new String[] {String.valueOf(rawContacts.getRawContactId()), rawContacts.getPhoneNumber()});
	}

	public void clearCache() {
		resolver.delete(NaverContactsContract.CachedQuickCall.CONTENT_URI, null, null);
	}
}
