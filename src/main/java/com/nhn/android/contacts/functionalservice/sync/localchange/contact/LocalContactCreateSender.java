/*
 * Uploads newly created local contacts to the server, one page of raw contact ids at a time, and
 * records the server ids that come back. Each page builds one detail parameter per id and sends
 * them all in a single add call. It then reads the response data array by position and marks each
 * local mapping as synced. A failed response throws SyncApiFailException and stops the remaining
 * pages.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange.contact;

import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.ContactApi;
import com.nhn.android.contacts.functionalservice.contact.ContactMapping;
import com.nhn.android.contacts.functionalservice.contact.LocalContactRepository;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.json.ContactDetailParameter;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLog;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSenderSupport;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LocalContactCreateSender implements LocalChangeSender {
	/**
	 * The server id the response holds for a contact it did not store; entries with this value
	 * leave the local mapping untouched.
	 */
	public static final long SERVER_RESPONSE_ABNOMAL_SERVER_ID = -1L;
	private final ContactApi contactApi = new ContactApi();
	private final LocalContactRepository localContactRepository = new LocalContactRepository();
	private final LocalChangeSenderSupport localChangeSenderSupport = new LocalChangeSenderSupport();

	@Override
	public boolean sendChangeLog(LocalChangeLog changeLog) {
		long syncKey = changeLog.getId();
		String jsonKey = changeLog.getKey();
		List<Long> keyIds = JsonNodeSupport.deserialize(jsonKey);
		int totalPageCount = localChangeSenderSupport.calcuratePagingCount(keyIds.size());

		for (int i = 0; i < totalPageCount; i++) {
			List<Long> rawContactIds = localChangeSenderSupport.createSubList(keyIds, i);
			if (CollectionUtils.isEmpty(rawContactIds)) {
				continue;
			}
			List<ContactDetailParameter> contactDetailParams = new ArrayList<ContactDetailParameter>();
			for (Long localRawContactId : rawContactIds) {
				ContactMapping contactMapping = localChangeSenderSupport
						.findContactMapping(localRawContactId);

				// A missing or already synced mapping is not re-sent, but a null still fills its
				// slot. This keeps one entry per raw contact id, in the same order.
				if (contactMapping == null || contactMapping.isSynced()) {
					contactDetailParams.add(null);
					continue;
				}

				ContactDetail contactDetail = localContactRepository
						.findContactDetailWithGroup(localRawContactId);

				if (contactDetail == null) {
					contactDetailParams.add(null);
					continue;
				}

				boolean needPhoto = false;
				if (CollectionUtils.isNotEmpty(contactDetail.getPhotos())) {
					needPhoto = true;
				}
				// 0L is passed as the server contact id because the contact has none yet; photo
				// data is asked for only when the contact has at least one photo.
				contactDetailParams.add(localChangeSenderSupport.createContactDetailParameter(0L,
						contactDetail, needPhoto));
			}

			String jsonContact = localChangeSenderSupport.createJsonContacts(contactDetailParams);

			// A blank JSON means nothing on this page could be sent, so the ids' local additional
			// data is dropped and no call is made.
			if (StringUtils.isBlank(jsonContact)) {
				localChangeSenderSupport.deleteContactAdditional(rawContactIds);
				continue;
			}
			ContactsServerResponse response = contactApi.connectForAddContacts(jsonContact, syncKey,
					i + 1, totalPageCount);

			if (response.isFail()) {
				throw new SyncApiFailException(response);
			}

			// Response entry j belongs to rawContactIds.get(j). For example, data [501, -1] for
			// ids [7, 8] marks 7 as synced with server id 501 and leaves 8 unsynced.
			for (int j = 0; j < rawContactIds.size(); j++) {
				long localRawContactId = rawContactIds.get(j);
				long serverContactId = response.getData().get(j).asLong();
				if (serverContactId != SERVER_RESPONSE_ABNOMAL_SERVER_ID) {
					localChangeSenderSupport.modifyContactMappingToSync(localRawContactId,
							serverContactId);
				}
			}
		}
		return true;
	}
}
