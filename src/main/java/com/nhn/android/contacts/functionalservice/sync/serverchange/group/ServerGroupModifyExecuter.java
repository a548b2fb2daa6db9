/*
 * Applies a group modification reported by the server: the change log key is passed unchanged to
 * the inherited groupApi select call, the response data is parsed into ServerGroup objects, and
 * these are written locally through groupBO.modifyFromServer.
 */
package com.nhn.android.contacts.functionalservice.sync.serverchange.group;

import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.ServerGroup;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.functionalservice.sync.serverchange.ServerChangeExecuter;
import com.nhn.android.contacts.functionalservice.sync.serverchange.ServerChangeLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.List;

public class ServerGroupModifyExecuter extends ServerChangeExecuter {
	
	@Override
	protected boolean executeServerChange(ServerChangeLog changeLog) {
		final String jsonServerGroupIds = changeLog.getKey();
		
		ContactsServerResponse response = groupApi.connectForSelect(jsonServerGroupIds);
		if (response.isFail()) {
			// A failed select aborts the change by throwing, so no local group is modified.
			throw new SyncApiFailException(response);
		}

		List<ServerGroup> serverGroups = serverGroupJsonParser.parseForList(response.getData());
		boolean result;
		// An empty parse result modifies nothing and makes the method return false.
		if (CollectionUtils.isEmpty(serverGroups) ) {
			result = false;
		} else {
			groupBO.modifyFromServer(serverGroups);
			result = true;
		}
		
		return result;
	}
}
