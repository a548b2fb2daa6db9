/*
 * Sends synchronous requests to the group sync endpoint, each naming its operation in the "m" GET
 * parameter and sending it through invoke. Every changing operation (add, rename, delete, reorder)
 * sends a syncKey in the POST body. A single group is addressed by the GET parameter groupNo, and
 * a batch by a JSON list of server group ids posted as groupNos.
 */
package com.nhn.android.contacts.functionalservice.api;

import com.nhn.android.contacts.ContactsApiUrl;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;

public class GroupApi extends AbstractContactsApi {
	
	public GroupApi() {
		super(ContactsApiUrl.GROUP_SYNC.getFullUrl());
	}

    public ContactsServerResponse connectForSelect(String jsonServerGroupIds) {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "select");
        params.putToPostParameter("groupNos", jsonServerGroupIds);
        return invoke(params);
    }

    public ContactsServerResponse connectForSelectChanged() {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "selectChanged");
        return invoke(params);
    }

	/**
	 * Takes the same groupNos JSON list as connectForSelect, but asks the server to update sync
	 * status for those groups instead of returning them.
	 */
	public ContactsServerResponse connectForUpdateSyncStatus(String jsonServerGroupIds) {
		ApiParameter params = new ApiParameter();
		params.putToGetParameter("m", "updateSyncStatus");
        params.putToPostParameter("groupNos", jsonServerGroupIds);
		return invoke(params);
	}

	public ContactsServerResponse connectForAdd(String groupName, long syncKey) {
		ApiParameter params = new ApiParameter();
		params.putToGetParameter("m", "add");
		params.putToPostParameter("groupName", groupName);
        params.putToPostParameter("syncKey", syncKey);
		return invoke(params);
	}

	/**
	 * The group id goes in the URL as groupNo, while the new name and syncKey go in the POST body.
	 */
	public ContactsServerResponse connectForModify(long serverGroupId, String groupName, long syncKey) {
		ApiParameter params = new ApiParameter();
		params.putToGetParameter("m", "updateGroupName");
        params.putToGetParameter("groupNo", serverGroupId);
		params.putToPostParameter("groupName", groupName);
        params.putToPostParameter("syncKey", syncKey);
		params.putToPostParameter("mergeDuplicateGroup", 1); // 서버에서 중복을 한번 더 체크하도록 한다.
		return invoke(params);
	}

    public ContactsServerResponse connectForDelete(long serverGroupId, long syncKey) {
        ApiParameter params = new ApiParameter();
        params.putToGetParameter("m", "delete");
        params.putToGetParameter("groupNo", serverGroupId);
        params.putToPostParameter("syncKey", syncKey);
        return invoke(params);
    }

	/**
	 * The complete set of server group ids is posted as one JSON string together with a single
	 * syncKey for the whole reorder.
	 */
	public ContactsServerResponse connectForChangeAllGroupOrder(String jsonServerGroupIds, long syncKey) {
		ApiParameter params = new ApiParameter();
		params.putToGetParameter("m", "changeAllGroupOrder");
		params.putToPostParameter("groupNos", jsonServerGroupIds);
		params.putToPostParameter("syncKey", syncKey);
		return invoke(params);
	}

    public ContactsServerResponse connectForSelectAll() {
		ApiParameter params = new ApiParameter();
		params.putToGetParameter("m", "selectAll");
		return invoke(params);
	}
}
