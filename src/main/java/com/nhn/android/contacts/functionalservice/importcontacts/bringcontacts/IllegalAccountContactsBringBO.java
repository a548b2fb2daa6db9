/*
 * Moves raw contacts from a source account to a destination account. It reads all source raw
 * contacts and keeps a snapshot keyed by id, taken before anything changes. It then asks
 * IllegalAccountContactImportHelper which ids to import and rewrites their account. Next, it
 * remaps their group-membership rows through a source-to-destination group id map. Finally, it
 * rewrites their version rows in the mapping table for the destination account. The run returns
 * the moved ids, or an empty list at each early exit. The snapshot must be taken before
 * bulkUpdateAccount, because the version logic compares it with the state after the move.
 */
package com.nhn.android.contacts.functionalservice.importcontacts.bringcontacts;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.contact.AndroidContactDAO;
import com.nhn.android.contacts.functionalservice.contact.AndroidContactDataDAO;
import com.nhn.android.contacts.functionalservice.contact.ContactMappingDAO;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDataDTO;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDataMimeType;
import com.nhn.android.contacts.functionalservice.contact.domain.RawContact;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersion;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersionDAO;
import com.nhn.android.contacts.functionalservice.importcontacts.IllegalAccountContactImportHelper;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public class IllegalAccountContactsBringBO {

	private final AndroidContactDAO androidContactDAO = new AndroidContactDAO();
	private ContactVersionDAO contactVersionDAO = new ContactVersionDAO();

	/**
	 * Both accounts are fixed when newInstance runs and are used by every step of run.
	 */
	private Account destAccount;
	private Account sourceAccount;

	private IllegalAccountContactsBringBO(Account destAccount, Account sourceAccount) {
		this.destAccount = destAccount;
		this.sourceAccount = sourceAccount;
	}

	public static IllegalAccountContactsBringBO newInstance(Account destAccount, Account sourceAccount) {
		return new IllegalAccountContactsBringBO(destAccount, sourceAccount);
	}

	/**
	 * 비정상 계정의 연락처를 데스틴 계정으로 옮기고, 옮긴 연락처 id 목록을 반환한다.
	 * @param destGroupIdMapBysourceGroupId 비정상 계정 그룹id별 데스틴 계정 그룹id 맵
	 */
	public List<Long> run(Map<Long, Long> destGroupIdMapBysourceGroupId) {
		List<RawContact> allSourceRawContacts = androidContactDAO.selectRawContacts(sourceAccount);

		if (CollectionUtils.isEmpty(allSourceRawContacts)) {
			NLog.info("IllegalAccountContactsImportExecuter", "allSourceRawContacts is empty.");
			return Collections.emptyList();
		}

		NLog.info("IllegalAccountContactsImportExecuter", "allSourceRawContacts size: " + allSourceRawContacts.size());
		// Duplicate raw contact ids would collapse into one entry here, with the last one kept.
		// The key set becomes the list of candidate ids.
		Map<Long, RawContact> allSourceRawContactByIdBeforeUpdate = makeSourceContactMapByContactId(allSourceRawContacts);
		List<Long> allSourceRawContactIds = new ArrayList<Long>(allSourceRawContactByIdBeforeUpdate.keySet());

		if (CollectionUtils.isEmpty(allSourceRawContactIds)) {
			return Collections.emptyList();
		}

		List<Long> contactIdsToFetch = IllegalAccountContactImportHelper.getRawContactIdsToImport(sourceAccount, allSourceRawContactIds);
		if (CollectionUtils.isEmpty(contactIdsToFetch)) {
			return Collections.emptyList();
		}

		// The account is rewritten first. The group-membership rows and version rows are then
		// updated for the same ids, using the snapshot from before this update.
		androidContactDAO.bulkUpdateAccount(contactIdsToFetch, destAccount);
		changeIllegalAccountGroupOfFetchedContact(destGroupIdMapBysourceGroupId, contactIdsToFetch);
		updateVersionAndAccountOfGroup(contactIdsToFetch, allSourceRawContactByIdBeforeUpdate);

		return contactIdsToFetch;
	}


	/**
	 * 옮긴 연락처의 그룹 멤버십 중 맵에 있는 그룹id를 데스틴 계정의 그룹id로 바꾼다.
	 * @param groupIdOfDestAccountByGroupIdOfAbnormalAccount
	 * @param contactIdsToFetch
	 */
	private void changeIllegalAccountGroupOfFetchedContact(Map<Long, Long> groupIdOfDestAccountByGroupIdOfAbnormalAccount, List<Long> contactIdsToFetch) {
		// A null or empty map means no group ids need remapping, so the membership rows are left
		// untouched.
		if (groupIdOfDestAccountByGroupIdOfAbnormalAccount == null || groupIdOfDestAccountByGroupIdOfAbnormalAccount.size() == 0) {
			return ;
		}

		AndroidContactDataDAO androidContactDataDAO = new AndroidContactDataDAO();
		List<ContactDataDTO> dataDTOs = androidContactDataDAO.selectByRawContactIdsAndMimeType(contactIdsToFetch, ContactDataMimeType.GROUP_MEMBERSHIP);

		List<ContactDataDTO> dataDTOsToUpdate = new ArrayList<ContactDataDTO>();

		// data1 of a group-membership row holds the group id as text. Null, empty, signed or
		// non-numeric values fail NumberUtils.isDigits and are skipped. For example, data1 "12"
		// with the map {12 to 40} becomes "40". Ids with no map entry keep their value.
		for (ContactDataDTO each : dataDTOs) {
			String groupIdStr = each.getData1();
			if (NumberUtils.isDigits(groupIdStr) == false) {
				continue;
			}

			Long groupIdOfDestAccount = groupIdOfDestAccountByGroupIdOfAbnormalAccount.get(Long.valueOf(groupIdStr));
			if (groupIdOfDestAccount == null) {
				continue;
			}

			each.setData1(String.valueOf(groupIdOfDestAccount));
			dataDTOsToUpdate.add(each);

		}

		// The DAO is called only when at least one row was remapped.
		if (CollectionUtils.isEmpty(dataDTOsToUpdate) == false) {
			androidContactDataDAO.update(dataDTOsToUpdate);
		}

	}

	private Map<Long, RawContact> makeSourceContactMapByContactId(List<RawContact> allSourceContacts) {
		Map<Long, RawContact> allSourceContactByContactId = new HashMap<Long, RawContact>();
		for (RawContact contact : allSourceContacts) {
			allSourceContactByContactId.put(contact.getId(), contact);
		}

		return allSourceContactByContactId;
	}

	/**
	 * 매핑테이블에 있는 옮긴 연락처의 버전정보를 데스틴 계정으로 일괄업데이트한다. <br>
	 * 버전이 바뀌지 않은 연락처는 현재 버전을, 나머지는 0을 기록한다.
	 * 
	 * @param contactIdsToFetch
	 * @param allSourceContactByIdBeforeUpdate
	 */
	private void updateVersionAndAccountOfGroup(List<Long> contactIdsToFetch, Map<Long, RawContact> allSourceContactByIdBeforeUpdate) {
		// Only moved contacts that have a row in the mapping table take part. If none do, no
		// version rows are written.
		List<Long> contactIdsInMapping = new ContactMappingDAO().selectRawContactIdsByRawContactIds(contactIdsToFetch);

		if (CollectionUtils.isEmpty(contactIdsInMapping)) {
			return ;
		}

		List<ContactVersion> sourceContactVersions = contactVersionDAO.selectByContactIds(contactIdsInMapping);

		Map<Long, RawContact> unchangedFetchedContactByContactId = getUnchangedContactMap(contactIdsInMapping, allSourceContactByIdBeforeUpdate, sourceContactVersions);

		List<ContactVersion> contactVersionsToUpdate = new ArrayList<ContactVersion>();

		// Each version row is rewritten with the destination account. The version is the contact's
		// current version if the contact is unchanged; otherwise it is 0. For example, a snapshot
		// version of 5 and a stored version of 5 write the version re-read after the move, while a
		// stored version of 4 writes 0.
		for (ContactVersion sourceContactVersion : sourceContactVersions) {
			RawContact unchangedFetchedContact = unchangedFetchedContactByContactId.get(sourceContactVersion.getId());

			int version = 0;
			if (unchangedFetchedContact != null) {
				version = unchangedFetchedContact.getVersion();
			}

			contactVersionsToUpdate.add(ContactVersion.createNewContactVersion(sourceContactVersion.getId(), destAccount, version));

		}

		if (CollectionUtils.isEmpty(contactVersionsToUpdate) == false) {
			contactVersionDAO.bulkUpdate(contactVersionsToUpdate);
		}

	}

	/**
	 * A contact counts as unchanged when its version in the snapshot equals the version stored in
	 * its version row. The raw contacts are re-read after the account move, so each map value
	 * carries the provider's current version. An empty map is returned when no contact is
	 * unchanged or nothing could be re-read.
	 */
	private Map<Long, RawContact> getUnchangedContactMap(List<Long> contactIdsInMapping, Map<Long, RawContact> allSourceContactByContactId, List<ContactVersion> sourceContactVersions) {
		List<Long> unchangedContactIds = new ArrayList<Long>();

		for (ContactVersion sourceContactVersion : sourceContactVersions) {
			long contactId = sourceContactVersion.getId();
			RawContact sourcContact = allSourceContactByContactId.get(contactId);
			if (sourcContact != null && sourcContact.getVersion() == sourceContactVersion.getVersion()) {
				unchangedContactIds.add(contactId);
			}
		}

		if (CollectionUtils.isEmpty(unchangedContactIds)) {
			return Collections.emptyMap();
		}

		List<RawContact> fetchedContacts = androidContactDAO.selectRawContacts(contactIdsInMapping);

		if (CollectionUtils.isEmpty(fetchedContacts)) {
			return Collections.emptyMap();
		}

		Map<Long, RawContact> unchangedFetchedContactByContactId = new HashMap<Long, RawContact>();
		for (RawContact fetchedContact : fetchedContacts) {
			// The check is a linear list lookup for each re-read contact.
			if (unchangedContactIds.contains(fetchedContact.getId())) {
				unchangedFetchedContactByContactId.put(fetchedContact.getId(), fetchedContact);
			}

		}

		return unchangedFetchedContactByContactId;
	}

}
