/*
 * Applies a contact creation reported by the server: the change log key is passed unchanged to the
 * inherited contactApi select call, the response data is parsed into ServerContact objects, and
 * these are added locally through contactBO.addFromServer.
 */
package com.nhn.android.contacts.functionalservice.sync.serverchange.contact;

import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.ServerContact;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.functionalservice.sync.serverchange.ServerChangeExecuter;
import com.nhn.android.contacts.functionalservice.sync.serverchange.ServerChangeLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.List;

public class ServerContactCreateExecuter extends ServerChangeExecuter {
	
	@Override
	protected boolean executeServerChange(ServerChangeLog changeLog) {
		final String jsonServerContactIds = changeLog.getKey();
		
		ContactsServerResponse response = contactApi.connectForSelect(jsonServerContactIds);
		if (response.isFail()) {
			// A failed select aborts the change by throwing, so nothing is added locally.
			throw new SyncApiFailException(response);
		}

		List<ServerContact> serverContacts = serverContactJsonParser.parseForList(response.getData());
		boolean result;
		// An empty parse result adds nothing and makes the method return false.
		if (CollectionUtils.isEmpty(serverContacts) ) {
			result = false;
		} else {
			contactBO.addFromServer(serverContacts);
			result = true;
		}
		
		return result;
	}
}
