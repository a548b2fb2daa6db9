/*
 * Reads the device's own line number from the telephony service and looks up the contact display
 * name stored for a phone number through the contacts PhoneLookup provider.
 */
package com.nhn.android.contacts.smsComposer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.TelephonyManager;

public class ContactsManager {

	private Context context;

	public ContactsManager(Context context) {
		this.context = context;
	}

	/**
	 * 사용자의 전화번호를 가져오는 메소드
	 * 
	 * @return
	 */
	public String getContactNumberOfUser() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getLine1Number();
	}

	/**
	 * number에 해당하는 주소록의 이름을 가져오는 메소드
	 * 
	 * @param number
	 * @return
	 */
	public String getContactNameByContactNumber(String number) {
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		String[] projection = new String[] { PhoneLookup._ID, PhoneLookup.DISPLAY_NAME };
		String name = null;

		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		// The column index is taken before the try, so a null cursor gives -1 and is never read;
		// only the first matching row's name is returned.
		final int columnPosition = cursor != null ? cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME) : -1;
		try {
			if (cursor != null && cursor.moveToNext()) {
				name = cursor.getString(columnPosition);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Null when the query returns no cursor or no contact matches the number.
		return name;
	}

}
