/*
 * Keeps the app's side tables for groups and contacts (mapping, version, starred, extra group
 * info, photo data version and the local change log) in step with the Android contacts provider.
 * The single-item change methods read the current row back from the provider, then rewrite its
 * version row and mark its mapping unsynced. The bulk add methods build each kind of row in one
 * pass over the input and write each list with one bulkReplace. The delete methods clear these
 * tables wholesale, by account, or by id list. Mapping rows are written only when needMapping()
 * returns true.
 */
package com.nhn.android.contacts.functionalservice;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.contact.AndroidContactDAO;
import com.nhn.android.contacts.functionalservice.contact.ContactMapping;
import com.nhn.android.contacts.functionalservice.contact.ContactMappingDAO;
import com.nhn.android.contacts.functionalservice.contact.StarredContact;
import com.nhn.android.contacts.functionalservice.contact.StarredContactDAO;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.RawContact;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersion;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersionDAO;
import com.nhn.android.contacts.functionalservice.dataversion.GroupVersion;
import com.nhn.android.contacts.functionalservice.dataversion.GroupVersionDAO;
import com.nhn.android.contacts.functionalservice.dataversion.PhotoDataVersion;
import com.nhn.android.contacts.functionalservice.dataversion.PhotoDataVersionDAO;
import com.nhn.android.contacts.functionalservice.group.AndroidGroup;
import com.nhn.android.contacts.functionalservice.group.AndroidGroupDAO;
import com.nhn.android.contacts.functionalservice.group.GroupMapping;
import com.nhn.android.contacts.functionalservice.group.GroupMappingDAO;
import com.nhn.android.contacts.functionalservice.group.GroupMoreInfo;
import com.nhn.android.contacts.functionalservice.group.GroupMoreInfoDAO;
import com.nhn.android.contacts.functionalservice.photo.AndroidPhotoDAO;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLogDAO;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdditionalInfoSupport {

	/**
	 * Used by the mapping-count log line in addContactMappingAndVersion.
	 */
	private static final String LOG_TAG = AdditionalInfoSupport.class.getSimpleName();

	/**
	 * Group-side tables, keyed by Android group id: the delete methods pass group ids to these
	 * DAOs.
	 */
	private final GroupMoreInfoDAO groupMoreInfoDAO = new GroupMoreInfoDAO();
	private final GroupMappingDAO groupMappingDAO = new GroupMappingDAO();
	private final GroupVersionDAO groupVersionDAO = new GroupVersionDAO();

	/**
	 * Contact-side tables, keyed by raw contact id.
	 */
	private final StarredContactDAO starredContactDAO = new StarredContactDAO();
	private final ContactMappingDAO contactMappingDAO = new ContactMappingDAO();
	private final ContactVersionDAO contactVersionDAO = new ContactVersionDAO();
	private final AndroidPhotoDAO androidPhotoDAO = new AndroidPhotoDAO();
	private final PhotoDataVersionDAO photoDataVersionDAO = new PhotoDataVersionDAO();
	private final LocalChangeLogDAO localChangeLogDAO = new LocalChangeLogDAO();

	/**
	 * Read from the provider, never written here. They supply the current group and raw contact
	 * rows and the per-account id lists that the other DAOs are updated from.
	 */
	private final AndroidGroupDAO androidGroupDAO = new AndroidGroupDAO();
	private final AndroidContactDAO androidContactDAO = new AndroidContactDAO();

	/**
	 * Called after a group is edited. It refreshes the group's version row and leaves its mapping
	 * flagged unsynced.
	 */
	public void changeGroupAdditional(long androidGroupId) {

		AndroidGroup androidGroup = androidGroupDAO.selectGroup(androidGroupId);

		// If the group is no longer in the provider, nothing is written and any existing side rows
		// stay as they are.
		if (androidGroup == null) {
			return;
		}

		groupVersionDAO.replace(GroupVersion.createNewGroupVersion(androidGroup));

		if (GroupMapping.needMapping()) {
			GroupMapping oldGroupMapping = groupMappingDAO.selectBylocalId(androidGroupId);
			GroupMapping newGroupMapping = null;
			// An existing mapping is rebuilt as unsynced from the old row. With no prior mapping,
			// a fresh one is made for this group id with 0L as its second value.
			if (oldGroupMapping != null) {
				newGroupMapping = GroupMapping.createUnsyncedGroupMapping(oldGroupMapping);
			} else {
				newGroupMapping = GroupMapping.createUnsyncedGroupMapping(androidGroupId, 0L);
			}

			groupMappingDAO.replace(newGroupMapping);
		}
	}

	/**
	 * Version and mapping rows are refreshed only when the raw contact still exists in the
	 * provider. The starred and photo steps below run either way, keyed by the detail's raw
	 * contact id.
	 */
	public void changeContactAdditional(ContactDetail contactDetail, boolean isChangePhoto) {

		long rawcontactId = contactDetail.getRawContactId();
		RawContact rawContact = androidContactDAO.selectRawContact(rawcontactId);

		if (rawContact != null) {
			contactVersionDAO.replace(ContactVersion.createNewContactVersion(rawContact));

			Account account = new Account(rawContact.getAccountName(), rawContact.getAccountType());
			if (GroupMapping.needMapping()) {
				ContactMapping oldContactMapping = contactMappingDAO.selectBylocalId(rawcontactId);

				ContactMapping newContactMapping = null;
				if (oldContactMapping != null) {
					newContactMapping = ContactMapping.createUnSyncedContactMapping(oldContactMapping);
				} else {
					newContactMapping = ContactMapping.createUnSyncedContactMapping(rawcontactId, 0L);
				}

				contactMappingDAO.replace(newContactMapping);
			}
		}

		// The starred table mirrors the detail's flag. An existing starred row is kept rather than
		// replaced, and an unstarred contact has its row deleted.
		if (contactDetail.isStarred()) {
			StarredContact oldStarredContact = starredContactDAO.select(rawcontactId);
			if (oldStarredContact == null) {
				starredContactDAO.replace(StarredContact.createNewStarredContact(rawcontactId));
			}
		} else {
			starredContactDAO.delete(rawcontactId);
		}

		// Photo versions are touched only when the caller reports a photo change.
		if (isChangePhoto == false) {
			return;
		}

		// The old photo version rows are always removed first. When the detail has photos, the
		// provider's current photo data version is stored in their place, so if the provider
		// returns none, no row remains.
		if (CollectionUtils.isNotEmpty(contactDetail.getPhotos())) {
			PhotoDataVersion newDataVersion = androidPhotoDAO.selectPhotoDataVersion(rawcontactId);

			photoDataVersionDAO.deleteByRawContactId(rawcontactId);
			if (newDataVersion != null) {
				photoDataVersionDAO.replace(newDataVersion);
			}
		} else {
			photoDataVersionDAO.deleteByRawContactId(rawcontactId);
		}
	}

	/**
	 * Called for newly added groups. Each group gets an extra-info row for the account, a version
	 * row, and an unsynced mapping (id, 0L) when mapping is needed. groups must be non-null
	 * because its size is read; an empty list leads to empty bulk writes.
	 */
	public void addGroupAdditional(Account account, List<AndroidGroup> groups) {

		List<GroupMoreInfo> groupMoreInfos = new ArrayList<GroupMoreInfo>(groups.size());
		List<GroupMapping> groupMappings = new ArrayList<GroupMapping>();
		List<GroupVersion> groupVersions = new ArrayList<GroupVersion>();

		for (AndroidGroup each : groups) {
			groupMoreInfos.add(GroupMoreInfo.createNewGroupMoreInfo(each.getId(), account));
			if (GroupMapping.needMapping()) {
				groupMappings.add(GroupMapping.createUnsyncedGroupMapping(each.getId(), 0L));
			}

			groupVersions.add(GroupVersion.createNewGroupVersion(each));
		}

		groupMoreInfoDAO.bulkReplace(groupMoreInfos);
		// When needMapping() is false this list is empty but is still passed on.
		groupMappingDAO.bulkReplace(groupMappings);
		groupVersionDAO.bulkReplace(groupVersions);
	}

	/**
	 * Same as addGroupAdditional but without the extra-info rows, so no account is needed.
	 */
	public void addGroupMappingAndVersion(List<AndroidGroup> groups) {

		List<GroupMapping> groupMappings = new ArrayList<GroupMapping>();
		List<GroupVersion> groupVersions = new ArrayList<GroupVersion>();

		for (AndroidGroup each : groups) {
			if (GroupMapping.needMapping()) {
				groupMappings.add(GroupMapping.createUnsyncedGroupMapping(each.getId(), 0L));
			}

			groupVersions.add(GroupVersion.createNewGroupVersion(each));
		}

		groupMappingDAO.bulkReplace(groupMappings);
		groupVersionDAO.bulkReplace(groupVersions);
	}

	/**
	 * Builds mapping, version and starred rows in one loop; a starred row is made only for
	 * contacts flagged starred. Photo versions are then fetched from the provider for all
	 * collected ids in one query rather than built from the RawContact objects.
	 */
	public void addContactAdditional(Account account, List<RawContact> rawContacts) {

		List<Long> rawContactIds = new ArrayList<Long>();
		List<ContactMapping> contactMappings = new ArrayList<ContactMapping>();
		List<ContactVersion> contactVersions = new ArrayList<ContactVersion>();
		List<StarredContact> starredContacts = new ArrayList<StarredContact>();

		for (RawContact each : rawContacts) {
			rawContactIds.add(each.getId());

			if (ContactMapping.needMapping()) {
				contactMappings.add(ContactMapping.createUnSyncedContactMapping(each.getId(), 0L));
			}

			if (each.isStarred()) {
				starredContacts.add(StarredContact.createNewStarredContact(each.getId()));
			}

			contactVersions.add(ContactVersion.createNewContactVersion(each));
		}

		starredContactDAO.bulkReplace(starredContacts);
		contactMappingDAO.bulkReplace(contactMappings);

		contactVersionDAO.bulkReplace(contactVersions);

		List<PhotoDataVersion> photoDataVersion = androidPhotoDAO.selectPhotoDataVersions(rawContactIds);
		photoDataVersionDAO.bulkReplace(photoDataVersion);
	}

	/**
	 * Same as addContactAdditional without starred rows. The log reports 0 mappings when
	 * needMapping() is false.
	 */
	public void addContactMappingAndVersion(List<RawContact> rawContacts) {

		List<Long> rawContactIds = new ArrayList<Long>();
		List<ContactMapping> contactMappings = new ArrayList<ContactMapping>();
		List<ContactVersion> contactVersions = new ArrayList<ContactVersion>();

		for (RawContact each : rawContacts) {
			rawContactIds.add(each.getId());

			if (ContactMapping.needMapping()) {
				contactMappings.add(ContactMapping.createUnSyncedContactMapping(each.getId(), 0L));
			}

			contactVersions.add(ContactVersion.createNewContactVersion(each));
		}

		NLog.info(LOG_TAG, "contactMappings size: " + contactMappings.size());
		contactMappingDAO.bulkReplace(contactMappings);

		contactVersionDAO.bulkReplace(contactVersions);

		List<PhotoDataVersion> photoDataVersion = androidPhotoDAO.selectPhotoDataVersions(rawContactIds);
		photoDataVersionDAO.bulkReplace(photoDataVersion);
	}

	/**
	 * Rewrites only the contact version and photo version rows; mappings and starred rows are left
	 * untouched.
	 */
	public void changeContactAdditionalVersion(Account account, List<RawContact> rawContacts) {

		List<Long> rawContactIds = new ArrayList<Long>();
		List<ContactVersion> contactVersions = new ArrayList<ContactVersion>();

		for (RawContact each : rawContacts) {
			rawContactIds.add(each.getId());

			contactVersions.add(ContactVersion.createNewContactVersion(each));
		}

		contactVersionDAO.bulkReplace(contactVersions);

		List<PhotoDataVersion> photoDataVersion = androidPhotoDAO.selectPhotoDataVersions(rawContactIds);
		photoDataVersionDAO.bulkReplace(photoDataVersion);
	}

	/**
	 * 연동테이블 전체 삭제. 로컬변경 로그 전체 삭제.
	 */
	public void deleteAllAdditional() {
		groupMappingDAO.deleteAll();
		groupMoreInfoDAO.deleteAll();
		groupVersionDAO.deleteAll();

		contactMappingDAO.deleteAll();
		contactVersionDAO.deleteAll();
		starredContactDAO.deleteAll();
		photoDataVersionDAO.deleteAll();

		localChangeLogDAO.deleteAll();
	}

	/**
	 * Same as deleteAllAdditional, except group extra-info and starred rows survive.
	 */
	public void deleteMappingAndVersionAndChangeLog() {
		groupMappingDAO.deleteAll();
		groupVersionDAO.deleteAll();

		contactMappingDAO.deleteAll();
		contactVersionDAO.deleteAll();
		photoDataVersionDAO.deleteAll();

		localChangeLogDAO.deleteAll();
	}

	/**
	 * The ids come from the provider for this account, so it must run while the account's groups
	 * and raw contacts still exist there. Side rows whose provider rows are already gone are not
	 * matched.
	 */
	public void deleteAdditional(Account account) {

		List<Long> groupIds = androidGroupDAO.selectGroupIds(account);
		groupMappingDAO.bulkDelete(groupIds);
		groupMoreInfoDAO.bulkDelete(groupIds);
		groupVersionDAO.bulkDelete(groupIds);

		List<Long> rawContactIds = androidContactDAO.selectAllRawContactIds(account);
		contactMappingDAO.bulkDelete(rawContactIds);
		contactVersionDAO.bulkDelete(rawContactIds);
		starredContactDAO.bulkDelete(rawContactIds);
		photoDataVersionDAO.bulkDeleteByRawContactIds(rawContactIds);
	}

	/**
	 * Removes every contact-side row for the given raw contact ids; the local change log is not
	 * touched.
	 */
	public void deleteContactAdditional(List<Long> rawContactIds) {
		starredContactDAO.bulkDelete(rawContactIds);
		contactMappingDAO.bulkDelete(rawContactIds);
		contactVersionDAO.bulkDelete(rawContactIds);
		photoDataVersionDAO.bulkDeleteByRawContactIds(rawContactIds);
	}

	public void deleteGroupAdditional(List<Long> groupIds) {
		groupMappingDAO.bulkDelete(groupIds);
		groupMoreInfoDAO.bulkDelete(groupIds);
		groupVersionDAO.bulkDelete(groupIds);
	}

	/**
	 * contact_mapping 테이블에는 있고 contact_version 테이블에는 없는 이상한 상태.
	 */
	public List<Long> getRawContactIdsHavingMappingAndEmptyVersion(Account account) {
		// Narrows the account's raw ids to those with mapping rows, then drops any that also have
		// version rows. Example: account ids [1,2,3], mapped [1,3], versioned [3] gives [1]. If no
		// mapped id has a version, the whole mapped list is returned.
		List<Long> rawContactIdsetOfMapping;

		List<Long> rawContactIds = androidContactDAO.selectAllRawContactIds(account);
		if (CollectionUtils.isEmpty(rawContactIds)) {
			rawContactIdsetOfMapping = Collections.emptyList();
		} else {
			rawContactIdsetOfMapping = contactMappingDAO.selectRawContactIdsByRawContactIds(rawContactIds);
			if (CollectionUtils.isEmpty(rawContactIdsetOfMapping)) {
				rawContactIdsetOfMapping = Collections.emptyList();
			} else {
				List<Long> rawContactIdsetOfVersion = contactVersionDAO.selectContactIdsByContactIds(rawContactIdsetOfMapping);

				// contains() on a List scans it, so this filter costs mapped count times versioned
				// count.
				if (CollectionUtils.isEmpty(rawContactIdsetOfVersion) == false) {
					List<Long> rawContactIdsHavingMappingOnly = new ArrayList<Long>();

					for (Long each : rawContactIdsetOfMapping) {
						if (rawContactIdsetOfVersion.contains(each) == false) {
							rawContactIdsHavingMappingOnly.add(each);
						}
					}

					rawContactIdsetOfMapping = rawContactIdsHavingMappingOnly;
				}
			}
		}

		return rawContactIdsetOfMapping;
	}
}
