/*
 * Reconciles a source account's groups with a destination account by title. A source group whose
 * trimmed title matches a destination group is paired with that group's id. Every other source
 * group is moved to the destination account, and its version row is rewritten. Additional info is
 * deleted for the paired source groups, whether or not any group was moved. The result holds the
 * moved ids and the source-to-destination id map, which is the map shape
 * IllegalAccountContactsBringBO.run takes.
 */
package com.nhn.android.contacts.functionalservice.importcontacts.bringcontacts;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.AdditionalInfoSupport;
import com.nhn.android.contacts.functionalservice.dataversion.GroupVersion;
import com.nhn.android.contacts.functionalservice.dataversion.GroupVersionDAO;
import com.nhn.android.contacts.functionalservice.group.AndroidGroup;
import com.nhn.android.contacts.functionalservice.group.AndroidGroupDAO;
import com.nhn.android.contacts.functionalservice.group.GroupMappingDAO;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class IllegalAccountGroupsBringBO {

	/**
	 * groupIdsFetched lists the source groups whose account was rewritten. The map pairs each
	 * title-matched source group id with its destination group id, and those source groups stay in
	 * place.
	 */
	public class GroupBringResult {
		public final List<Long> groupIdsFetched;
		public final Map<Long, Long> destGroupIdMapBysourceGroupId;

		public GroupBringResult(List<Long> groupIdsFetched, Map<Long, Long> destGroupIdMapBysourceGroupId) {
			super();
			this.groupIdsFetched = groupIdsFetched;
			this.destGroupIdMapBysourceGroupId = destGroupIdMapBysourceGroupId;
		}
	}

	private GroupVersionDAO groupVersionDAO = new GroupVersionDAO();
	private final AndroidGroupDAO androidGroupDAO = new AndroidGroupDAO();

	private Account destAccount;
	private Account sourceAccount;

	private IllegalAccountGroupsBringBO(Account destAccount, Account sourceAccount) {
		this.destAccount = destAccount;
		this.sourceAccount = sourceAccount;
	}

	public static IllegalAccountGroupsBringBO newInstance(Account destAccount, Account sourceAccount) {
		return new IllegalAccountGroupsBringBO(destAccount, sourceAccount);
	}

	/**
	 * 비정상 계정에 존재하는 그룹들을 데스틴 계정의 그룹으로 대치한다.
	 */
	public GroupBringResult run() {
		List<AndroidGroup> allSourceGroups = androidGroupDAO.selectGroups(sourceAccount);

		if (CollectionUtils.isEmpty(allSourceGroups)) {
			NLog.info("IllegalAccountContactsImportExecuter", "allSourceGroups is empty.");
			return new GroupBringResult(Collections.<Long> emptyList(), Collections.<Long, Long> emptyMap());
		}

		NLog.info("IllegalAccountContactsImportExecuter", "allSourceGroups size: " + allSourceGroups.size());
		Map<String, Long> destGroupIdByGroupName = getAllDestGroupIdByGroupNameMap();
		List<Long> groupIdsToFetch = new ArrayList<Long>();
		Map<Long, Long> groupIdOfDestAccountByGroupIdOfSourceAccount = new HashMap<Long, Long>();

		for (AndroidGroup sourceGroup : allSourceGroups) {
			// Titles are trimmed on both sides, so " Family" matches "Family". StringUtils.trim
			// returns null for a null title, and a HashMap accepts a null key, so a source group
			// with no title pairs with a destination group that also has no title.
			Long destGroupId = destGroupIdByGroupName.get(StringUtils.trim(sourceGroup.getTitle()));
			if (destGroupId == null) {
				groupIdsToFetch.add(sourceGroup.getId());
			} else {
				groupIdOfDestAccountByGroupIdOfSourceAccount.put(sourceGroup.getId(), destGroupId);
			}
		}

		// Even when nothing needs moving, the paired groups still have their additional info
		// removed.
		if (CollectionUtils.isEmpty(groupIdsToFetch)) {
			removeAdditionalInfo(new ArrayList<Long>(groupIdOfDestAccountByGroupIdOfSourceAccount.keySet()));
			return new GroupBringResult(Collections.<Long> emptyList(), groupIdOfDestAccountByGroupIdOfSourceAccount);
		}

		// The snapshot is taken before bulkUpdateAccount, so the version comparison later sees the
		// state from before the move.
		Map<Long, AndroidGroup> allSourceGroupByIdBeforeUpdate = makeSourceGroupMapByGroupId(allSourceGroups);
		androidGroupDAO.bulkUpdateAccount(groupIdsToFetch, destAccount);
		updateVersionAndAccountOfContact(groupIdsToFetch, allSourceGroupByIdBeforeUpdate);

		removeAdditionalInfo(new ArrayList<Long>(groupIdOfDestAccountByGroupIdOfSourceAccount.keySet()));

		return new GroupBringResult(groupIdsToFetch, groupIdOfDestAccountByGroupIdOfSourceAccount);
	}

	private void removeAdditionalInfo(List<Long> sourceGroupIds) {
		new AdditionalInfoSupport().deleteGroupAdditional(sourceGroupIds);
	}

	/**
	 * When two destination groups share a trimmed title, the one read last wins.
	 */
	private Map<String, Long> getAllDestGroupIdByGroupNameMap() {
		List<AndroidGroup> allDestGroups = androidGroupDAO.selectGroups(destAccount);
		Map<String, Long> destGroupNameByGroupId = new HashMap<String, Long>();
		for (AndroidGroup allDestGroup : allDestGroups) {
			destGroupNameByGroupId.put(StringUtils.trim(allDestGroup.getTitle()), allDestGroup.getId());
		}

		return destGroupNameByGroupId;
	}

	private Map<Long, AndroidGroup> makeSourceGroupMapByGroupId(List<AndroidGroup> allSourceGroups) {
		Map<Long, AndroidGroup> allSourceGroupByGroupId = new HashMap<Long, AndroidGroup>();
		for (AndroidGroup group : allSourceGroups) {
			allSourceGroupByGroupId.put(group.getId(), group);
		}

		return allSourceGroupByGroupId;
	}

	/**
	 * 가져온 그룹에 대한 교체계정을 일괄업데이트한다. <br>
	 * 버전이 바뀌지 않은 그룹은 현재 버전을, 나머지는 버전테이블의 버전을 기록한다.
	 * 
	 * @param groupIdsToFetch
	 *            그룹테이블에서 가져온 그룹아이디집합
	 * @param allSourceGroupByIdBeforeUpdate
	 *            기존의 그룹id를 가진 맵
	 */
	private void updateVersionAndAccountOfContact(List<Long> groupIdsToFetch, Map<Long, AndroidGroup> allSourceGroupByIdBeforeUpdate) {
		List<Long> groupIdsInMapping = new GroupMappingDAO().selectLocalIdsByLocalIds(groupIdsToFetch);

		List<GroupVersion> sourceGroupVersions = groupVersionDAO.selectByGroupIds(groupIdsInMapping);

		Map<Long, AndroidGroup> unchangedFetchedGroupByGroupId = getUnchangedGroupMap(groupIdsInMapping, allSourceGroupByIdBeforeUpdate, sourceGroupVersions);

		List<GroupVersion> groupVersionsToUpdate = new ArrayList<GroupVersion>();

		// Unlike contacts, a group that has changed keeps the version from its version row rather
		// than 0. For example, a stored version of 2 and a snapshot version of 3 write 2. A stored
		// version of 3 and a snapshot version of 3 write the group's version as re-read after the
		// move.
		for (GroupVersion sourceGroupVersion : sourceGroupVersions) {
			int version;

			AndroidGroup unchangedFetchedGroup = unchangedFetchedGroupByGroupId.get(sourceGroupVersion.getId());
			if (unchangedFetchedGroup != null) {
				version = unchangedFetchedGroup.getVersion();
			} else {
				version = sourceGroupVersion.getVersion();
			}

			groupVersionsToUpdate.add(GroupVersion.createNewGroupVersion(sourceGroupVersion.getId(), destAccount, version));

		}

		if (CollectionUtils.isEmpty(groupVersionsToUpdate) == false) {
			groupVersionDAO.bulkUpdate(groupVersionsToUpdate);
		}

	}

	/**
	 * The groupIdsToFetch passed in here is the list of ids found in the mapping table. Groups are
	 * unchanged when their snapshot version equals their stored version. The groups are re-read
	 * after the account move, so the map values carry current versions. An empty map is returned
	 * when no group is unchanged or none could be re-read.
	 */
	private Map<Long, AndroidGroup> getUnchangedGroupMap(List<Long> groupIdsToFetch, Map<Long, AndroidGroup> allSourceGroupByGroupId, List<GroupVersion> sourceGroupVersions) {
		List<Long> unchangedGroupIds = new ArrayList<Long>();

		for (GroupVersion sourceGroupVersion : sourceGroupVersions) {
			long groupId = sourceGroupVersion.getId();
			AndroidGroup sourcGroup = allSourceGroupByGroupId.get(groupId);
			if (sourcGroup != null && sourcGroup.getVersion() == sourceGroupVersion.getVersion()) {
				unchangedGroupIds.add(groupId);
			}
		}

		if (CollectionUtils.isEmpty(unchangedGroupIds)) {
			return Collections.emptyMap();
		}

		List<AndroidGroup> fetchedGroups = androidGroupDAO.selectGroupsById(groupIdsToFetch);

		if (CollectionUtils.isEmpty(fetchedGroups)) {
			return Collections.emptyMap();
		}

		Map<Long, AndroidGroup> unchangedFetchedGroupByGroupId = new HashMap<Long, AndroidGroup>();
		for (AndroidGroup fetchedGroup : fetchedGroups) {
			if (unchangedGroupIds.contains(fetchedGroup.getId())) {
				unchangedFetchedGroupByGroupId.put(fetchedGroup.getId(), fetchedGroup);
			}

		}

		return unchangedFetchedGroupByGroupId;
	}

}
