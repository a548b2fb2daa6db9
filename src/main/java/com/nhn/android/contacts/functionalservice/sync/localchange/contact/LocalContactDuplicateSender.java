/*
 * Sends the result of a contact merge. The log key lists the surviving raw contacts, whose full
 * details are uploaded, and data1 lists the raw contacts to be deleted on the server. Both lists
 * are paged together, and the page count comes from the longer one. Each page becomes one call
 * that carries updated contacts and deleted server ids. Deleted entries whose server id still
 * belongs to a survivor are filtered out first. On success the survivors' mappings are marked
 * synced and the deleted ids' local additional data is removed; a failed response throws
 * SyncApiFailException.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange.contact;

import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.ContactApi;
import com.nhn.android.contacts.functionalservice.contact.ContactMapping;
import com.nhn.android.contacts.functionalservice.contact.LocalContactRepository;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.json.ContactDetailParameter;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeActionType;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLog;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSenderSupport;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeType;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class LocalContactDuplicateSender implements LocalChangeSender {

	private final ContactApi contactApi = new ContactApi();
	private final LocalContactRepository localContactRepository = new LocalContactRepository();
	private final LocalChangeSenderSupport localChangeSenderSupport = new LocalChangeSenderSupport();

	@Override
	public boolean sendChangeLog(LocalChangeLog changeLog) {
		long syncKey = changeLog.getId();
		String jsonKey = changeLog.getKey();
		String data1 = changeLog.getData1();
		List<Long> mergedKeyIds = JsonNodeSupport.deserialize(jsonKey);
		List<Long> deletedkeyIds = JsonNodeSupport.deserialize(data1);
		// Built once from all surviving ids rather than per page, so the delete filter checks
		// against survivors on every page.
		Set<Long> mergedServerIdSet = localChangeSenderSupport.findServerIdSet(mergedKeyIds);
		// Taking the larger size gives enough pages for every id of both lists.
		int maxSize = Math.max(mergedKeyIds.size(), deletedkeyIds.size());
		int totalPageCount = localChangeSenderSupport.calcuratePagingCount(maxSize);
		for (int i = 0; i < totalPageCount; i++) {
			List<Long> mergedRawContactIds = localChangeSenderSupport.createSubList(
					mergedKeyIds, i);
			List<ContactDetailParameter> contactDetailParams = new ArrayList<ContactDetailParameter>();
			for (Long localRawContactId : mergedRawContactIds) {
				ContactMapping contactMapping = localChangeSenderSupport
						.findContactMapping(localRawContactId);
				// As in the create path, a null keeps one slot per merged id.
				if (contactMapping == null) {
					// TODO exception정보 추가하기...
					contactDetailParams.add(null);
					continue;
				}

				ContactDetail contactDetail = localContactRepository
						.findContactDetailWithGroup(localRawContactId);

				if (contactDetail == null) {
					// TODO exception정보 추가하기...
					contactDetailParams.add(null);
					continue;
				}

				// Unlike a create, the existing server contact id is sent, and photos are never
				// requested.
				contactDetailParams.add(localChangeSenderSupport.createContactDetailParameter(
						contactMapping.getServerContactId(), contactDetail, false));
			}

			List<Long> deletedRawContactIds = localChangeSenderSupport.createSubList(
					deletedkeyIds, i);

			List<ContactMapping> mergedContactMappings = localChangeSenderSupport
					.findContactMappings(mergedRawContactIds);

			List<ContactMapping> deletedContactMappings = findDeletedDuplicateContactMappings(
					mergedServerIdSet, deletedRawContactIds);

			// A page is skipped only when neither side has any mapping.
			if (CollectionUtils.isEmpty(mergedContactMappings)
					&& CollectionUtils.isEmpty(deletedContactMappings)) {
				continue;
			}

			String jsonMergedContacts = localChangeSenderSupport
					.createJsonContacts(contactDetailParams);

			// deletedContactMappings참조
			String jsonDeletedContactIds = localChangeSenderSupport
					.createJsonServerContactIds(deletedContactMappings);

			// Each blank side has its local additional data dropped on its own. The call still
			// goes out when the other side has content.
			if (StringUtils.isBlank(jsonMergedContacts)) {
				localChangeSenderSupport.deleteContactAdditional(mergedRawContactIds);
			}
			if (StringUtils.isBlank(jsonDeletedContactIds)) {
				localChangeSenderSupport.deleteContactAdditional(deletedRawContactIds);
			}
			if (StringUtils.isBlank(jsonMergedContacts)
					&& StringUtils.isBlank(jsonDeletedContactIds)) {
				continue;
			}

			LocalChangeActionType.Merge mergeType;
			// CONTACTS_MERGE sends the NORMAL merge code; every other log type sends DUPLICATE.
			if (changeLog.getType() == LocalChangeType.CONTACTS_MERGE) {
				mergeType = LocalChangeActionType.Merge.NORMAL;
			} else {
				mergeType = LocalChangeActionType.Merge.DUPLICATE;
			}
			ContactsServerResponse response = contactApi.connectForUpdateDuplicationContacts(
					mergeType.getCode(), jsonMergedContacts, jsonDeletedContactIds, syncKey,
					i + 1, totalPageCount);

			if (response.isFail()) {
				throw new SyncApiFailException(response);
			}

			localChangeSenderSupport.modifyContactMappingToSync(mergedRawContactIds);
			localChangeSenderSupport.deleteContactAdditional(deletedRawContactIds);
		}
		return true;
	}

	/**
	 * Returns the mappings of the given raw ids except those whose server contact id is in
	 * serverIdSet. For example, with survivors {10, 11}, deleted mappings with server ids 11 and
	 * 12 yield only the one with 12, so a contact kept by the merge is not also deleted.
	 */
	private List<ContactMapping> findDeletedDuplicateContactMappings(Set<Long> serverIdSet,
			List<Long> rawContactIds) {
		List<ContactMapping> contactMappingList = localChangeSenderSupport
				.findContactMappings(rawContactIds);
		List<ContactMapping> resultList = new ArrayList<ContactMapping>();
		for (ContactMapping contactMapping : contactMappingList) {
			if (serverIdSet.contains(contactMapping.getServerContactId())) {
				continue;
			}
			resultList.add(contactMapping);
		}
		return resultList;
	}
}
