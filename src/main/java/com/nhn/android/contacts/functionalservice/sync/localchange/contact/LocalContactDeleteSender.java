/*
 * Deletes a change log's contacts on the server page by page, using the server contact ids stored
 * for each page's raw contacts. The log type picks the delete action code: CONTACTS_DELETE_USELESS
 * sends USELESS, and any other type sends NORMAL. Each successful call is followed by removing the
 * page's local additional data. A failed response throws SyncApiFailException before that cleanup
 * runs for the current page.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange.contact;

import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.ContactApi;
import com.nhn.android.contacts.functionalservice.contact.ContactMapping;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeActionType;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLog;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSenderSupport;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeType;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LocalContactDeleteSender implements LocalChangeSender {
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

			// Ids with no mapping at all produce neither a call nor local cleanup for this page.
			if (CollectionUtils.isEmpty(contactMappings)) {
				continue;
			}

			String jsonContactIds = localChangeSenderSupport
					.createJsonServerContactIds(contactMappings);

			// Mappings exist but none yields a server id, so the contacts are only cleaned up
			// locally.
			if (StringUtils.isBlank(jsonContactIds)) {
				localChangeSenderSupport.deleteContactAdditional(rawContactIds);
				continue;
			}

			ContactsServerResponse response;
			LocalChangeActionType.Delete actionType;
			if (changeLog.getType() == LocalChangeType.CONTACTS_DELETE_USELESS) {
				actionType = LocalChangeActionType.Delete.USELESS;
			} else {
				actionType = LocalChangeActionType.Delete.NORMAL;
			}

			response = contactApi.connectForDeletes(actionType.getCode(), jsonContactIds, syncKey,
					i + 1, totalPageCount);

			if (response.isFail()) {
				throw new SyncApiFailException(response);
			}

			// Cleanup runs only after the server accepted the page, so a thrown failure leaves
			// this page's local data in place.
			localChangeSenderSupport.deleteContactAdditional(rawContactIds);
		}
		return true;
	}
}
