/*
 * Moves the mapped groups of one source account into a destination account and rewrites the source
 * account's group version records under the destination. run loads the source groups, keeps ids
 * present in the group mapping, reassigns those groups to destAccount in bulk, then updates
 * versions. A record whose stored version equalled its group's version before the move takes the
 * group's version as re-read after the move; every other record keeps its stored version.
 */
package com.nhn.android.contacts.functionalservice.importcontacts;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.dataversion.GroupVersion;
import com.nhn.android.contacts.functionalservice.dataversion.GroupVersionDAO;
import com.nhn.android.contacts.functionalservice.group.AndroidGroup;
import com.nhn.android.contacts.functionalservice.group.AndroidGroupDAO;
import com.nhn.android.contacts.functionalservice.group.GroupMappingDAO;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalGroupsFetchBO {
	/**
	 * Used both for the bulk account change and for re-reading groups after it; each instance
	 * serves one source and destination pair.
	 */
	private final AndroidGroupDAO androidGroupDAO = new AndroidGroupDAO();
	private Account destAccount;
	private Account sourceAccount;

	public static LocalGroupsFetchBO newInstance(Account destAccount, Account sourceAccount) {
		return new LocalGroupsFetchBO(destAccount, sourceAccount);
	}

	private LocalGroupsFetchBO(Account destAccount, Account sourceAccount) {
		this.destAccount = destAccount;
		this.sourceAccount = sourceAccount;
	}

	public void run() {
		List<AndroidGroup> allSourceGroups = androidGroupDAO.selectGroups(sourceAccount);
		if (CollectionUtils.isEmpty(allSourceGroups)) {
			return;
		}

		// Holds each source group as read before the move, so pre-move versions survive the
		// account change for the comparison in getUnchangedGroupMap.
		Map<Long, AndroidGroup> allSourceGroupByGroupId = makeSourceGroupMapByGroupId(allSourceGroups);
		List<Long> allSourceGroupIds = new ArrayList<Long>(allSourceGroupByGroupId.keySet());

		// Only source group ids present in the group mapping are moved; unmapped groups stay in
		// the source account.
		List<Long> groupIdsToFetch = new GroupMappingDAO().selectLocalIdsByLocalIds(allSourceGroupIds);
		if (CollectionUtils.isEmpty(groupIdsToFetch)) {
			return;
		}
		
		// Must run before the version update, because getUnchangedGroupMap re-reads these groups
		// by id after their account has changed.
		androidGroupDAO.bulkUpdateAccount(groupIdsToFetch, destAccount);
		updateGroupVersionWithAccountAndVersion(groupIdsToFetch, allSourceGroupByGroupId);
	}

	private Map<Long, AndroidGroup> makeSourceGroupMapByGroupId(List<AndroidGroup> allSourceGroups) {
		Map<Long, AndroidGroup> allSourceGroupByGroupId = new HashMap<Long, AndroidGroup>();

		for (AndroidGroup group : allSourceGroups) {
			allSourceGroupByGroupId.put(group.getId(), group);
		}
		return allSourceGroupByGroupId;
	}

	private void updateGroupVersionWithAccountAndVersion(List<Long> groupIdsToFetch,
			Map<Long, AndroidGroup> allSourceGroupByGroupId) {

		GroupVersionDAO groupVersionDAO = new GroupVersionDAO();

		// Records are still read under the source account here; they get destAccount only when
		// rewritten below.
		List<GroupVersion> sourceGroupVersions = groupVersionDAO.selectByAccount(sourceAccount);
		if (CollectionUtils.isEmpty(sourceGroupVersions)) {
			return;
		}

		// 옮겨진 그룹 중 저장된 버전과 소스 그룹 버전이 같은(변경되지 않은) 것.
		Map<Long, AndroidGroup> unchangedFetchedGroupByGroupId = getUnchangedGroupMap(groupIdsToFetch,
				allSourceGroupByGroupId, sourceGroupVersions);

		List<GroupVersion> groupVersionsToUpdate = new ArrayList<GroupVersion>();

		// Every source group version record is rewritten under destAccount. Example: record 8
		// stored version 2, group version 2 before the move and 3 after gives 3; a group at
		// version 1 before the move leaves the record at 2.
		for (GroupVersion sourceGroupVersion : sourceGroupVersions) {
			AndroidGroup unchangedFetchedGroup = unchangedFetchedGroupByGroupId.get(sourceGroupVersion.getId());

			int version;
			if (unchangedFetchedGroup != null) {
				version = unchangedFetchedGroup.getVersion();
			} else {
				version = sourceGroupVersion.getVersion();
			}

			groupVersionsToUpdate.add(GroupVersion.createNewGroupVersion(sourceGroupVersion.getId(),
																		destAccount, version));
		}

		if (!CollectionUtils.isEmpty(groupVersionsToUpdate)) {
			groupVersionDAO.bulkUpdate(groupVersionsToUpdate);
		}
	}

	private Map<Long, AndroidGroup> getUnchangedGroupMap(List<Long> groupIdsToFetch,
			Map<Long, AndroidGroup> allSourceGroupByGroupId, List<GroupVersion> sourceGroupVersions) {
		List<Long> unchangedGroupIds = new ArrayList<Long>();
		for (GroupVersion sourceGroupVersion : sourceGroupVersions) {
			long groupId = sourceGroupVersion.getId();
			AndroidGroup sourcGroup = allSourceGroupByGroupId.get(groupId);
			// Unchanged means the group exists among the source groups and its pre-move version
			// equals the stored version.
			if (sourcGroup != null && sourcGroup.getVersion() == sourceGroupVersion.getVersion()) {
				unchangedGroupIds.add(groupId);
			}
		}

		Map<Long, AndroidGroup> unchangedFetchedGroupByGroupId;
		if (CollectionUtils.isEmpty(unchangedGroupIds)) {
			unchangedFetchedGroupByGroupId = Collections.emptyMap();
		} else {
			// Only moved ids are re-read, so an unchanged record whose group was not moved finds
			// no entry and keeps its stored version.
			List<AndroidGroup> fetchedGroups = androidGroupDAO.selectGroupsById(groupIdsToFetch);
			if (CollectionUtils.isEmpty(fetchedGroups)) {
				unchangedFetchedGroupByGroupId = Collections.emptyMap();
			} else {
				unchangedFetchedGroupByGroupId = new HashMap<Long, AndroidGroup>();
				for (AndroidGroup fetchedGroup : fetchedGroups) {
					if (unchangedGroupIds.contains(fetchedGroup.getId())) {
						unchangedFetchedGroupByGroupId.put(fetchedGroup.getId(), fetchedGroup);
					}
				}
			}
		}
		return unchangedFetchedGroupByGroupId;
	}
}
