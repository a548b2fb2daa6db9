/*
 * Deletes all contact groups and all raw contacts through the contacts provider.
 */
package com.nhn.android.contacts.functionalservice.auth.block;

import android.net.Uri;
import android.provider.ContactsContract;

import com.nhn.android.contacts.support.database.CursorDaoSupport;

public class LossPhoneDAO extends CursorDaoSupport{
	
	/**
	 * Both URIs carry CALLER_IS_SYNCADAPTER=true, so the provider removes rows outright instead of
	 * only flagging them deleted for a sync adapter; with a null selection each delete targets
	 * every row the provider allows.
	 */
	private final static Uri GROUP_CONTENT_URI = ContactsContract.Groups.CONTENT_URI.buildUpon()
			.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
			.build();
	private final static Uri RAW_CONTACT_CONTENT_URI = ContactsContract.RawContacts.CONTENT_URI.buildUpon()
			.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
			.build();

	public void deleteAllGroup() {
		contentResolver.delete(GROUP_CONTENT_URI, null, null);
	}
	
	public void deleteAllContact() {
		contentResolver.delete(RAW_CONTACT_CONTENT_URI, null, null);
	}
}
