/*
 * Rebuilds the app's per-account additional data from the platform's groups and raw contacts.
 * Groups are normalized first: groups sharing a title are merged into one, with memberships moved
 * to it, and untitled groups are deleted. The surviving groups, one per title, then feed the
 * additional-info or mapping/version setup. Group display order can also be renumbered from the
 * comparator's sort.
 */
package com.nhn.android.contacts.functionalservice.initialize;

import android.accounts.Account;

import com.nhn.android.contacts.ContactsComparator;
import com.nhn.android.contacts.functionalservice.AdditionalInfoSupport;
import com.nhn.android.contacts.functionalservice.account.ContactAccountFinder;
import com.nhn.android.contacts.functionalservice.account.ContactAccountRepository;
import com.nhn.android.contacts.functionalservice.contact.AndroidContactDAO;
import com.nhn.android.contacts.functionalservice.contact.AndroidContactDataDAO;
import com.nhn.android.contacts.functionalservice.contact.AndroidGroupMembershipDAO;
import com.nhn.android.contacts.functionalservice.contact.ContactMappingDAO;
import com.nhn.android.contacts.functionalservice.contact.domain.GroupMembership;
import com.nhn.android.contacts.functionalservice.contact.domain.RawContact;
import com.nhn.android.contacts.functionalservice.group.AndroidGroup;
import com.nhn.android.contacts.functionalservice.group.AndroidGroupDAO;
import com.nhn.android.contacts.functionalservice.group.GroupMoreInfo;
import com.nhn.android.contacts.functionalservice.group.GroupMoreInfoDAO;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.MapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AdditionalInfoInitializeRepository {

	private final AndroidContactDAO androidContactDAO = new AndroidContactDAO();
	private final AndroidGroupDAO androidGroupDAO = new AndroidGroupDAO();
	private final AndroidGroupMembershipDAO androidGroupMembershipDAO = new AndroidGroupMembershipDAO();
	private final GroupMoreInfoDAO groupMoreInfoDAO = new GroupMoreInfoDAO();
	private final AdditionalInfoSupport additionalInfoSupport = new AdditionalInfoSupport();
	private final ContactAccountRepository contactAccountRepository = new ContactAccountRepository();
	private final AndroidContactDataDAO androidContactDataDAO = new AndroidContactDataDAO();
	private final ContactMappingDAO contactMappingDAO = new ContactMappingDAO();
	private final ContactAccountFinder contactAccountFinder = new ContactAccountFinder();

	/**
	 * The deletion comes before the fill, so the stored accounts end up holding only what the fill
	 * writes.
	 */
	public void initialLocalContactAccounts() {
		contactAccountRepository.deleteAll();
		contactAccountRepository.fillLocalContactAccounts();
	}

	public void deleteAllAdditional() {

		additionalInfoSupport.deleteAllAdditional();

	}

	public void deleteMappingAndVersionAndChangeLog() {

		additionalInfoSupport.deleteMappingAndVersionAndChangeLog();

	}

	public void initializeGroups(Account account) {

		Map<String, AndroidGroup> groupByName = arrangedGroupsAndReturnGroupNames(account);

		List<AndroidGroup> groupsForUse = new ArrayList<AndroidGroup>(groupByName.values());

		additionalInfoSupport.addGroupAdditional(account, groupsForUse);

	}

	public void initializeGroupsMappingAndVersion(Account account) {

		Map<String, AndroidGroup> groupByName = arrangedGroupsAndReturnGroupNames(account);

		List<AndroidGroup> groupsForUse = new ArrayList<AndroidGroup>(groupByName.values());

		additionalInfoSupport.addGroupMappingAndVersion(groupsForUse);

	}

	/**
	 * Keeps the first group seen for each non-empty title. Every later group with that title is
	 * merged into it and deleted. For example, groups 5 and 9 both titled "Work" give the map {9
	 * -> 5}; contacts in group 9 are re-pointed to group 5, and group 9 is removed. The returned
	 * map holds the kept group per title.
	 */
	public Map<String, AndroidGroup> arrangedGroupsAndReturnGroupNames(Account account) {

		List<AndroidGroup> groups = androidGroupDAO.selectGroups(account);

		Map<String, AndroidGroup> groupByName = new HashMap<String, AndroidGroup>();
		Map<Long, Long> sameGroupIdMap = new HashMap<Long, Long>();
		List<Long> nameEmptyGroupId = new ArrayList<Long>();

		for (AndroidGroup each : groups) {

			long eachGroupId = each.getId();
			String groupName = each.getTitle();
			if (StringUtils.isEmpty(groupName)) {

				nameEmptyGroupId.add(eachGroupId);

				continue;

			}

			AndroidGroup group = groupByName.get(groupName);
			if (group == null) {

				groupByName.put(groupName, each);

			} else {

				sameGroupIdMap.put(eachGroupId, group.getId());

			}

		}

		if (MapUtils.isNotEmpty(sameGroupIdMap)) {

			List<Long> targetGroupIds = new ArrayList<Long>(sameGroupIdMap.keySet());

			List<Long> targetRawContactIds = createTargetRawContactIds(targetGroupIds);

			// All memberships of the affected contacts are read, not just those in duplicate
			// groups. Everything is deleted and reinserted, so memberships in other groups come
			// back unchanged.
			List<GroupMembership> oldGroupMemberships =
					androidGroupMembershipDAO.selectGroupMemberships(targetRawContactIds);
			List<GroupMembership> newGroupMemberships = createNewGroupMemberships(oldGroupMemberships, sameGroupIdMap);

			// Deletion happens before reinsertion, and the duplicate groups are deleted only after
			// the memberships no longer point at them.
			androidGroupMembershipDAO.deleteGroupMemberships(targetRawContactIds);
			androidGroupMembershipDAO.bulkInsertGroupMemberships(newGroupMemberships);

			androidGroupDAO.deleteGroups(targetGroupIds);

		}

		if (CollectionUtils.isNotEmpty(nameEmptyGroupId)) {

			androidGroupDAO.deleteGroups(nameEmptyGroupId);

		}

		return groupByName;

	}


	public void initializeContacts(Account account) {

		List<RawContact> allRawContacts = androidContactDAO.selectRawContacts(account);

		additionalInfoSupport.addContactAdditional(account, allRawContacts);

	}

	public void initializeContactsMappingAndVersion(Account account) {

		List<RawContact> allRawContacts = androidContactDAO.selectRawContacts(account);

		additionalInfoSupport.addContactMappingAndVersion(allRawContacts);

	}

	/**
	 * Gathers the raw contact ids from every duplicate group, dropping repeats through a HashSet.
	 * The order of the result is not kept.
	 */
	private List<Long> createTargetRawContactIds(List<Long> targetGroupIds) {

		List<Long> targetRawContactIds = new ArrayList<Long>();

		for (Long each : targetGroupIds) {

			List<Long> contactIds = androidGroupMembershipDAO.selectRawContactIdsFrom(each.longValue());
			targetRawContactIds.addAll(contactIds);

		}

		return new ArrayList<Long>(new HashSet<Long>(targetRawContactIds));

	}

	/**
	 * Memberships whose group id is a key in the map are rebuilt with the kept group's id. All
	 * others are passed through as the same objects.
	 */
	private List<GroupMembership> createNewGroupMemberships(List<GroupMembership> oldGroupMemberships,
			Map<Long, Long> groupIdMap) {

		List<GroupMembership> result = new ArrayList<GroupMembership>();

		for (GroupMembership each : oldGroupMemberships) {

			Long newGroupId = groupIdMap.get(each.getGroupId());
			if (newGroupId != null) {

				result.add(
						GroupMembership.createNewGroupMembership(each.getRawContactId(), newGroupId.longValue()));

			} else {

				result.add(each);

			}

		}

		return result;

	}

	/**
	 * Only groups that have a more-info row are renumbered. More-info rows whose group is not
	 * among the account's groups are left unchanged.
	 */
	public void resetGroupOrder(Account account) {

		List<GroupMoreInfo> groupMoreInfos = groupMoreInfoDAO.selectByAccount(account);

		Map<Long, GroupMoreInfo> groupMoreInfoByGroupId = new HashMap<Long, GroupMoreInfo>(groupMoreInfos.size());
		for (GroupMoreInfo each : groupMoreInfos) {

			groupMoreInfoByGroupId.put(each.getId(), each);

		}

		List<Long> sortedGroupIds = createSortedGroupIds(account);
		List<GroupMoreInfo> sortedGroupMoreInfos = new ArrayList<GroupMoreInfo>();
		for (Long each : sortedGroupIds) {

			GroupMoreInfo groupMoreInfo = groupMoreInfoByGroupId.get(each);
			if (groupMoreInfo != null) {

				sortedGroupMoreInfos.add(groupMoreInfo);

			}

		}

		rearrangeGroupOrder(sortedGroupMoreInfos);

		groupMoreInfoDAO.bulkReplace(sortedGroupMoreInfos);

	}

	private List<Long> createSortedGroupIds(Account account) {

		List<AndroidGroup> allGroups = androidGroupDAO.selectGroups(account);

		Collections.sort(allGroups, ContactsComparator.createAndroidGroupComparator());

		List<AndroidGroup> sortedGroups = new ArrayList<AndroidGroup>();
		sortedGroups.addAll(allGroups);

		List<Long> result = new ArrayList<Long>();
		for (AndroidGroup each : sortedGroups) {

			result.add(each.getId());

		}

		return result;

	}

	/**
	 * Assigns orders 0, 2, 4 and so on in list order. For example, three rows get 0, 2 and 4.
	 */
	private void rearrangeGroupOrder(List<GroupMoreInfo> groupMoreInfos) {

		int sortOrder = 0;

		for (GroupMoreInfo each : groupMoreInfos) {

			each.setGroupOrder(sortOrder);

			sortOrder = sortOrder + 2;

		}

	}

	public void deleteAllBackupServerIds() {

		androidContactDataDAO.deleteAllBackupServerIds();

	}
}
