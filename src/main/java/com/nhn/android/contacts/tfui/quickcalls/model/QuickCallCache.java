/*
 * Reads, rewrites and deletes the persisted quick-call list in the cached quick-call table.
 * CallLogLoadTask rewrites it with replaceCaches after each rebuild, and QuickCallLoadTask reads
 * it with getCaches for display. Each row carries a cached_order value, so reads come back in the
 * rank they were written in.
 */
package com.nhn.android.contacts.tfui.quickcalls.model;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.nhn.android.contacts.provider.NaverContactsContract;
import com.nhn.android.contacts.tfui.common.model.RawContactsModel;

import java.util.ArrayList;
import java.util.List;

public class QuickCallCache {
	private static final String TAG = "CachedQuickCallProvider";

	private final ContentResolver resolver;

	public QuickCallCache(ContentResolver resolver) {
		this.resolver = resolver;
	}

	public List<RawContactsModel> getCaches() {
		List<RawContactsModel> rawContactList = new ArrayList<RawContactsModel>();
		// Sorted by cached_order to give back the ranking replaceCaches wrote; the raw contact id
		// and the phone number each fill two constructor arguments.
		Cursor cursor = resolver.query(NaverContactsContract.CachedQuickCall.CONTENT_URI,
				null,
				null,
				null,
				"cached_order");

		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					long rawContactId = cursor.getLong(1);
					String cachedName = cursor.getString(3);
					String phoneNumber = cursor.getString(4);
					int phoneNumberType = cursor.getInt(5);
					boolean cachedStarred = cursor.getInt(6) == 1;

					RawContactsModel rawContacts = new RawContactsModel(rawContactId, rawContactId,
							cachedName, phoneNumber, phoneNumber, phoneNumberType, cachedStarred);

					rawContactList.add(rawContacts);
				}
			} finally {
				cursor.close();
			}
		}

		return rawContactList;
	}

	/**
	 * Deletes every row, then inserts one row per contact, all in one applyBatch call; an empty
	 * input list leaves the table empty.
	 */
	public void replaceCaches(List<RawContactsModel> rawContactList) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		ops.add(ContentProviderOperation
				.newDelete(NaverContactsContract.CachedQuickCall.CONTENT_URI).build());

		// cached_order counts from 0 in input order, e.g. the third contact gets 2.
		int index = 0;
		for (RawContactsModel rawContacts : rawContactList) {
			ops.add(ContentProviderOperation
					.newInsert(NaverContactsContract.CachedQuickCall.CONTENT_URI)
					.withValue("raw_contact_id",
							rawContacts.getRawContactId())
					.withValue("cached_name",
							rawContacts.getName())
					.withValue("phone_number",
							rawContacts.getFormattedPhoneNumber())
					.withValue("cached_phone_type",
							rawContacts.getPhoneNumberType())
					.withValue("cached_starred",
							rawContacts.isStarred())
					.withValue("cached_order",
							index++).build());
		}

		// Failures are only printed; the caller cannot tell whether the table changed.
		try {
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
	 * Matches on both raw contact id and phone number, so rows for other numbers of the same
	 * contact stay.
	 */
	public void deleteCache(RawContactsModel rawContacts) {
		resolver.delete(
				NaverContactsContract.CachedQuickCall.CONTENT_URI,
				"raw_contact_id = ? AND phone_number = ? ",
				new String[]{String.valueOf(rawContacts.getRawContactId()), rawContacts.getPhoneNumber()});
	}

	public void clearCache() {
		resolver.delete(NaverContactsContract.CachedQuickCall.CONTENT_URI, null, null);
	}
}
