/*
 * Applies a group deletion reported by the server with no API call: the change log key is
 * deserialized as a JSON list of server group ids and given to groupBO.deleteFromServer, returning
 * true unless that throws.
 */
package com.nhn.android.contacts.functionalservice.sync.serverchange.group;

import com.nhn.android.contacts.functionalservice.sync.serverchange.ServerChangeExecuter;
import com.nhn.android.contacts.functionalservice.sync.serverchange.ServerChangeLog;
import com.nhn.android.contacts.support.JsonNodeSupport;

import java.util.List;

public class ServerGroupDeleteExecuter extends ServerChangeExecuter {

	@Override
	protected boolean executeServerChange(ServerChangeLog changeLog) {
		List<Long> serverGroupIds = JsonNodeSupport.deserialize(changeLog.getKey());
		groupBO.deleteFromServer(serverGroupIds);

		return true;
	}
}
