/*
 * Compares contact counts between the server and the device to catch sync results that don't
 * match. validateForPartSync fetches the server count asynchronously and warns on any difference.
 * validateForDownload checks a given server count, and when the device has fewer contacts it
 * warns, calls connectForInitContactApp and returns false.
 */
package com.nhn.android.contacts.functionalservice.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.contacts.functionalservice.api.ContactAppSyncApi;
import com.nhn.android.contacts.functionalservice.api.ContactAppSyncRequestApi;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.notification.NotificationHelper;
import com.nhn.android.contacts.functionalservice.notification.NotificationType;
import com.nhn.android.contacts.support.log.NLog;

public class SyncStatusSupport {
	
	private ContactBO contactBO = new ContactBO();
	private ContactAppSyncApi api = new ContactAppSyncApi();
	private ContactAppSyncRequestApi requestApi = new ContactAppSyncRequestApi();
	
	private NotificationHelper notificationHelper = new NotificationHelper();
	
	/**
	 * Errors from the count request are ignored: no notice is shown and nothing is logged.
	 */
	public void validateForPartSync(){
		requestApi.connectForServerCount(new Response.Listener<Integer>() {
			@Override
			public void onResponse(Integer response) {
				int serverContactsCount = response;
				int localContactsCount = contactBO.getAllVisibleAccountsContactCount();
				// Any difference counts, in either direction: with a server count of 120, a local
				// count of 118 or 121 both trigger the notice.
				if(localContactsCount != serverContactsCount){
					notificationHelper.showOnceAndAutoCancelMessage(NotificationType.SYNC_FAIL_REQUIRE_RESYNC);
					NLog.infoWithNelo(SyncStatusSupport.class, "validateForPartSync 부분동기화 결과 오류감지.. serverContactsCount : "
						+ serverContactsCount + ", localContactsCount : " + localContactsCount);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}
	
	public boolean validateForDownload(int serverContactsCount) {
		int localContactsCount = contactBO.getAllVisibleAccountsContactCount();
		// Only a lower local count fails. With a server count of 100, a local count of 100 or 105
		// returns true, and 98 returns false.
		if (localContactsCount < serverContactsCount) {
			notificationHelper.showOnceAndAutoCancelMessage(NotificationType.BACKUP_DOWNLOAD_FAIL_RETRY);
			NLog.infoWithNelo(SyncStatusSupport.class, "validateForDownload 가져오기 오류감지.. serverContactsCount : "
					+ serverContactsCount + ", localContactsCount : "
					+ localContactsCount);

			// A failure of the init call is only logged; the method still returns false.
			try {
				api.connectForInitContactApp();
			} catch (Exception exp) {
				NLog.error(SyncStatusSupport.class, "validateForDownload catch exception : " + exp.toString());
			}
			return false;
		}
		return true;
	}
}
