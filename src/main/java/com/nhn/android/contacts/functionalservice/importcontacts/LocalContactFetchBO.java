/*
 * Moves the mapped raw contacts of one source account into a destination account and rewrites the
 * source account's version records under the destination. run loads the source raw contacts, keeps
 * the ids present in the contact mapping, reassigns those rows to destAccount in bulk, and then
 * updates versions. A version record whose stored version equalled its source row before the move
 * takes the version of that row as re-read after the move; every other record keeps its stored
 * version.
 */
package com.nhn.android.contacts.functionalservice.importcontacts;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.contact.AndroidContactDAO;
import com.nhn.android.contacts.functionalservice.contact.ContactMappingDAO;
import com.nhn.android.contacts.functionalservice.contact.domain.RawContact;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersion;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersionDAO;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalContactFetchBO {
	/**
	 * Shared by run and getUnchangedContactMap; each instance is bound to one source and
	 * destination pair.
	 */
	private final AndroidContactDAO androidContactDAO = new AndroidContactDAO();
	private Account destAccount;
	private Account sourceAccount;

	private LocalContactFetchBO(Account destAccount, Account sourceAccount) {
		this.destAccount = destAccount;
		this.sourceAccount = sourceAccount;
	}

	public static LocalContactFetchBO newInstance(Account destAccount, Account sourceAccount) {
		return new LocalContactFetchBO(destAccount, sourceAccount);
	}

	public void run() {
		List<RawContact> allSourceRawContacts = androidContactDAO.selectRawContacts(sourceAccount);
		if (CollectionUtils.isEmpty(allSourceRawContacts)) {
			return;
		}

		// The map keeps each source row as read before the move, so its version can later be
		// compared with the stored version after the rows are reassigned.
		Map<Long, RawContact> allSourceContactByContactId = makeSourceContactMapByContactId(allSourceRawContacts);
		List<Long> allSourceContactIds = new ArrayList<Long>(allSourceContactByContactId.keySet());

		// Only source ids present in the contact mapping are moved; unmapped raw contacts stay in
		// the source account.
		List<Long> contactIdsToFetch = new ContactMappingDAO().selectRawContactIdsByRawContactIds(allSourceContactIds);
		if (CollectionUtils.isEmpty(contactIdsToFetch)) {
			return;
		}
		
		// The account change must precede the version update, because getUnchangedContactMap
		// re-reads these same rows by id after the move.
		androidContactDAO.bulkUpdateAccount(contactIdsToFetch, destAccount);
		updateContactVersionWithAccountAndVersion(contactIdsToFetch, allSourceContactByContactId);
	}

	private Map<Long, RawContact> makeSourceContactMapByContactId(List<RawContact> allSourceContacts) {
		Map<Long, RawContact> allSourceContactByContactId = new HashMap<Long, RawContact>();

		for (RawContact contact : allSourceContacts) {
			// A duplicate id keeps only the last row read.
			allSourceContactByContactId.put(contact.getId(), contact);
		}
		return allSourceContactByContactId;
	}

	private void updateContactVersionWithAccountAndVersion(List<Long> contactIdsToFetch,
			Map<Long, RawContact> allSourceContactByContactId) {

		ContactVersionDAO contactVersionDAO = new ContactVersionDAO();

		// Version records are still looked up under the source account here and are only rewritten
		// with destAccount at the end of this method.
		List<ContactVersion> sourceContactVersions = contactVersionDAO.selectByAccount(sourceAccount);
		if (CollectionUtils.isEmpty(sourceContactVersions)) {
			return;
		}

		// 옮겨진 연락처 중 저장된 버전과 소스 연락처 버전이 같은(변경되지 않은) 것.
		Map<Long, RawContact> unchangedFetchedContactByContactId = getUnchangedContactMap(contactIdsToFetch,
				allSourceContactByContactId, sourceContactVersions);

		List<ContactVersion> contactVersionsToUpdate = new ArrayList<ContactVersion>();

		// Every source version record is rewritten with destAccount, not only records for moved
		// contacts. Example: record 5 stored version 3, source row version 3 before the move and 4
		// after it, gives 4; had the source row been at version 2, the record keeps 3.
		for (ContactVersion sourceContactVersion : sourceContactVersions) {
			RawContact unchangedFetchedContact = unchangedFetchedContactByContactId.get(sourceContactVersion.getId());

			int version;
			if (unchangedFetchedContact != null) {
				version = unchangedFetchedContact.getVersion();
			} else {
				version = sourceContactVersion.getVersion();
			}

			contactVersionsToUpdate.add(ContactVersion.createNewContactVersion(sourceContactVersion.getId(),
																				destAccount, version));
		}

		if (!CollectionUtils.isEmpty(contactVersionsToUpdate)) {
			contactVersionDAO.bulkUpdate(contactVersionsToUpdate);
		}
	}

	private Map<Long, RawContact> getUnchangedContactMap(List<Long> contactIdsToFetch,
			Map<Long, RawContact> allSourceContactByContactId, List<ContactVersion> sourceContactVersions) {
		// A record is unchanged when its id is among the source rows and that row's pre-move
		// version equals the stored version.
		List<Long> unchangedContactIds = new ArrayList<Long>();
		for (ContactVersion sourceContactVersion : sourceContactVersions) {
			long contactId = sourceContactVersion.getId();
			RawContact sourcContact = allSourceContactByContactId.get(contactId);
			if (sourcContact != null && sourcContact.getVersion() == sourceContactVersion.getVersion()) {
				unchangedContactIds.add(contactId);
			}
		}

		Map<Long, RawContact> unchangedFetchedContactByContactId;
		if (CollectionUtils.isEmpty(unchangedContactIds)) {
			unchangedFetchedContactByContactId = Collections.emptyMap();
		} else {
			// Only moved ids are re-read, so an unchanged record whose contact was not moved finds
			// no entry and keeps its stored version in the caller.
			List<RawContact> fetchedContacts = androidContactDAO.selectRawContacts(contactIdsToFetch);
			if (CollectionUtils.isEmpty(fetchedContacts)) {
				unchangedFetchedContactByContactId = Collections.emptyMap();
			} else {
				unchangedFetchedContactByContactId = new HashMap<Long, RawContact>();
				for (RawContact fetchedContact : fetchedContacts) {
					// List.contains makes this a linear scan of the unchanged ids for each fetched
					// row.
					if (unchangedContactIds.contains(fetchedContact.getId())) {
						unchangedFetchedContactByContactId.put(fetchedContact.getId(), fetchedContact);
					}
				}
			}
		}
		return unchangedFetchedContactByContactId;
	}
}
