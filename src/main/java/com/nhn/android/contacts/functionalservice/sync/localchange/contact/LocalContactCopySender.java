/*
 * Sends a change log's contacts to the server as copies into the groups named in the log's data1.
 * LocalChangeSenderSupport splits the key list of local raw contact ids into pages. Each page's
 * ids become server contact ids, and one copy call goes out per page with its 1-based page number
 * and the page total. A failed response throws SyncApiFailException, so later pages are not sent;
 * otherwise the method returns true after the last page.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange.contact;

import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.ContactApi;
import com.nhn.android.contacts.functionalservice.contact.ContactMapping;
import com.nhn.android.contacts.functionalservice.group.GroupMapping;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLog;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSenderSupport;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 공유 연락처 복사를 위한 API Sender<br/>
 */
public class LocalContactCopySender implements LocalChangeSender {
	private final ContactApi contactApi = new ContactApi();
	private final LocalChangeSenderSupport localChangeSenderSupport = new LocalChangeSenderSupport();

	@Override
	public boolean sendChangeLog(LocalChangeLog changeLog) {
		// The log id is passed to every API call of this log as the sync key.
		long syncKey = changeLog.getId();
		String jsonKey = changeLog.getKey();
		List<Long> keyIds = JsonNodeSupport.deserialize(jsonKey);
		int totalPageCount = localChangeSenderSupport.calcuratePagingCount(keyIds.size());

		for (int i = 0; i < totalPageCount; i++) {
			List<Long> rawContactIds = localChangeSenderSupport.createSubList(keyIds, i);
			List<ContactMapping> contactMappings = localChangeSenderSupport
					.findContactMappings(rawContactIds);
			if (!CollectionUtils.isEmpty(contactMappings)) {

				// 변경로그의 data1에 담긴 그룹 정보로 그룹 매핑을 만든다.
				List<GroupMapping> groupMappings = localChangeSenderSupport.
						createGroupMappingsFromData1(changeLog);
				// The group mappings depend only on data1, so every page rebuilds the same list;
				// if it is empty the page is skipped and no call is made.
				if (!CollectionUtils.isEmpty(groupMappings)) {
					String jsonContactIds = localChangeSenderSupport
							.createJsonServerContactIds(contactMappings);
					String jsonGroupIds = localChangeSenderSupport
							.createJsonServerGroupIds(groupMappings);

					// When mappings exist but none yields a server contact id, the page's local
					// additional data is removed and the server is not called.
					if (StringUtils.isBlank(jsonContactIds)) {
						// 가능 할까?
						localChangeSenderSupport.deleteContactAdditional(rawContactIds);
					} else if (StringUtils.isEmpty(jsonGroupIds)) {
						// 가능 할까?
					} else {
						ContactsServerResponse response = contactApi.connectForCopies(
								jsonGroupIds, jsonContactIds, syncKey, i + 1, totalPageCount);
						if (response.isFail()) {
							throw new SyncApiFailException(response);
						}
					}
				}
			}

		}
		return true;
	}
}
