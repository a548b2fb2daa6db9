/*
 * Removes a change log's contacts from a shared group on the server, page by page. Each page's raw
 * contact ids become server contact ids, and the target group is read from data1. One exclude call
 * per page sends them with the 1-based page number and the page total. A failed response throws
 * SyncApiFailException and stops the remaining pages.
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
 * 공유에서 제외시키기위한 API SENDER<br/>
 * data1 : 서버에서 통신하려는 그룹 <br/>
 */
public class LocalContactExcludeSender implements LocalChangeSender {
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
			List<ContactMapping> contactMappings = localChangeSenderSupport
					.findContactMappings(rawContactIds);

			if (CollectionUtils.isEmpty(contactMappings)) {
				continue;
			}

			// 변경로그의 data1에 담긴 그룹 정보로 그룹 매핑을 만든다.
			List<GroupMapping> groupMappings = localChangeSenderSupport
					.createGroupMappingsFromData1(changeLog);

			// With no usable group in data1 there is nothing to exclude from, so the page is
			// skipped and no local cleanup is done.
			if (CollectionUtils.isEmpty(groupMappings)) {
				continue;
			}

			String jsonContactIds = localChangeSenderSupport
					.createJsonServerContactIds(contactMappings);
			String jsonGroupIds = localChangeSenderSupport.createJsonServerGroupIds(groupMappings);

			// Contacts without server ids are only cleaned up locally, and no call is made.
			if (StringUtils.isBlank(jsonContactIds)) {
				localChangeSenderSupport.deleteContactAdditional(rawContactIds);
				continue;
			}

			// A blank group JSON skips the page and leaves local data untouched.
			if (StringUtils.isBlank(jsonGroupIds)) {
				continue;
			}

			// json시에 grouplist가 array로 나가기 때문에 list로 변환 후에 그중의 첫 번째 그룹을 사용한다.
			List<Long> groupIds = JsonNodeSupport.deserialize(jsonGroupIds);
			// An array that parses to no ids also skips the page.
			if (CollectionUtils.isEmpty(groupIds)) {
				continue;
			}
			Long groupId = groupIds.get(0);
			ContactsServerResponse response;
			response = contactApi.connectForExcludes(groupId, jsonContactIds, syncKey, i + 1,
					totalPageCount);

			if (response.isFail()) {
				throw new SyncApiFailException(response);
			}
		}
		return true;
	}
}
