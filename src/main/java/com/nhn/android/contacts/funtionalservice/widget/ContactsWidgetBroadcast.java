/*
 * Asks for a refresh of every widget that shows one of the given raw contacts. It broadcasts the
 * update action with the ids as a long array, and ContactsWidgetProvider.onReceive matches that
 * action string. The application context is used, so callers need no Context of their own.
 */
package com.nhn.android.contacts.funtionalservice.widget;

import android.content.Context;
import android.content.Intent;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.support.util.ListUtils;

import java.util.List;

public class ContactsWidgetBroadcast {

	/**
	 * 지정된 연락처 id 에 해당하는 위젯 업데이트를 요청한다. 
	 * @param rawContactIds
	 */
	public static void sendUpdateWidget(List<Long> rawContactIds) {
		Intent intent = new Intent("com.nhn.android.addressbookbackup.ACTION_WIDGET_UPDATE");
		long[] rawContactIdList = ListUtils.convertLongTypeListToPrimitiveArray(rawContactIds);
		intent.putExtra("RawContactIds", rawContactIdList);
		Context context = NaverContactsApplication.getContext();
		context.sendBroadcast(intent);
	}
}
