/*
 * Applies a contact deletion reported by the server with no API call: the change log key is
 * deserialized as a JSON list of server contact ids and given to contactBO.deleteFromServer,
 * returning true unless that throws.
 */
package com.nhn.android.contacts.functionalservice.sync.serverchange.contact;

import com.nhn.android.contacts.functionalservice.sync.serverchange.ServerChangeExecuter;
import com.nhn.android.contacts.functionalservice.sync.serverchange.ServerChangeLog;
import com.nhn.android.contacts.support.JsonNodeSupport;

import java.util.List;

public class ServerContactDeleteExecuter extends ServerChangeExecuter {
	
	@Override
	protected boolean executeServerChange(ServerChangeLog changeLog) {
		List<Long> serverContactIds = JsonNodeSupport.deserialize(changeLog.getKey());

		contactBO.deleteFromServer(serverContactIds);

		return true;
	}
}
