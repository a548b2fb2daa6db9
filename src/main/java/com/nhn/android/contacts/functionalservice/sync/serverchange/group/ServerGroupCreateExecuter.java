/*
 * Applies a group creation reported by the server: the change log key is passed unchanged to the
 * inherited groupApi select call, the response data is parsed into ServerGroup objects, and these
 * are added locally through groupBO.addFromServer.
 */
package com.nhn.android.contacts.functionalservice.sync.serverchange.group;

import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.ServerGroup;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.functionalservice.sync.serverchange.ServerChangeExecuter;
import com.nhn.android.contacts.functionalservice.sync.serverchange.ServerChangeLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.List;

public class ServerGroupCreateExecuter extends ServerChangeExecuter {
	
	@Override
	protected boolean executeServerChange(ServerChangeLog changeLog) {
		final String jsonServerGroupIds = changeLog.getKey();
		
		ContactsServerResponse response = groupApi.connectForSelect(jsonServerGroupIds);
		if (response.isFail()) {
			// A failed select aborts the change by throwing, so no group is added locally.
			throw new SyncApiFailException(response);
		}

		List<ServerGroup> serverGroups = serverGroupJsonParser.parseForList(response.getData());
		boolean result;
		// An empty parse result adds nothing and makes the method return false.
		if (CollectionUtils.isEmpty(serverGroups) ) {
			result = false;
		} else {
			groupBO.addFromServer(serverGroups);
			result = true;
		}
		
		return result;
	}
}
