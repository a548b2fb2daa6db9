/*
 * Sends each contact's set of server groups to the server, one call per page of raw contact ids.
 * Each id with a positive server contact id has its local group ids looked up and translated to
 * positive server group ids. This gives a map from server contact id to server group ids, which
 * createJson turns into a JSON object. Unlike the other senders, the call carries only the JSON
 * and the sync key, with no page numbers. A failed response throws SyncApiFailException and stops
 * the remaining pages.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange.contact;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.ContactApi;
import com.nhn.android.contacts.functionalservice.contact.ContactMapping;
import com.nhn.android.contacts.functionalservice.group.GroupMapping;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLog;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSenderSupport;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.ObjectMapperHolder;
import com.nhn.android.contacts.support.util.MapUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 그룹을 매핑하기 위한 API SENDER<br/>
 */
public class LocalContactGroupMappingSender implements LocalChangeSender {

	private final ContactApi contactApi = new ContactApi();
	private final LocalChangeSenderSupport localChangeSenderSupport = new LocalChangeSenderSupport();

	@Override
	public boolean sendChangeLog(LocalChangeLog changeLog) {
		long syncKey = changeLog.getId();
		String jsonKey = changeLog.getKey();
		List<Long> keyIds = JsonNodeSupport.deserialize(jsonKey);
		int totalPageCount = localChangeSenderSupport.calcuratePagingCount(keyIds.size());
		for (int i = 0; i < totalPageCount; i++) {
			List<Long> rawContactIds = localChangeSenderSupport.createSubList(keyIds, i);

			Map<Long, Set<Long>> map = new HashMap<Long, Set<Long>>();
			for (Long rawContactId : rawContactIds) {

				ContactMapping contactMapping = localChangeSenderSupport
						.findContactMapping(rawContactId);

				// Contacts that are not on the server yet (no mapping, or a server id of 0 or
				// less) are left out of the map.
				if (contactMapping == null || contactMapping.getServerContactId() <= 0) {
					continue;
				}

				List<Long> groupIds = localChangeSenderSupport.findGroupIdsFromRawContactIds(Arrays
						.asList(rawContactId));

				// A contact whose groups have no server ids still gets an empty set, so it is sent
				// with an empty array.
				Set<Long> set = new HashSet<Long>();
				for (Long groupId : groupIds) {
					GroupMapping groupMapping = localChangeSenderSupport.findGroupMapping(groupId);
					// Local groups without a positive server id are dropped; for example, local
					// groups mapped to server ids 3, 0 and 5 give the set {3, 5}.
					if (groupMapping == null || groupMapping.getServerId() <= 0) {
						continue;
					}
					set.add(groupMapping.getServerId());
				}
				// Two raw contacts with the same server contact id share one key, and the later
				// one's set overwrites the earlier one.
				map.put(contactMapping.getServerContactId(), set);
			}

			String groupMappings = createJson(map);

			if (StringUtils.isBlank(groupMappings)) {
				// A page with nothing to send is skipped, and later pages are still sent.
				continue;
			}

			ContactsServerResponse response = contactApi.connectForUpdateGroupMapping(groupMappings,
					syncKey);

			if (response.isFail()) {
				throw new SyncApiFailException(response);
			}
		}
		return true;
	}

	/**
	 * 서버 연락처 ID를 키로, 서버 그룹 ID 배열을 값으로 하는 JSON 객체를 만든다.
	 * ex : {"7442434":[2,3,4],"7442435":[3,5],"7442436":[2,4,5]}
	 */
	private String createJson(Map<Long, Set<Long>> map) {
		// An empty map yields an empty string, which the caller treats as nothing to send.
		if (MapUtils.isEmpty(map)) {
			return StringUtils.EMPTY;
		}
		ObjectNode rootNode = ObjectMapperHolder.getObjectMapper().createObjectNode();
		// Key order in the JSON follows the HashMap's iteration order, not the page order.
		for (Long serverContactId : map.keySet()) {
			ArrayNode itemNode = rootNode.putArray(serverContactId.toString());
			Set<Long> set = map.get(serverContactId);
			for (Long groupServerId : set) {
				itemNode.add(groupServerId);
			}
		}
		return rootNode.toString();
	}

}
