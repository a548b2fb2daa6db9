/*
 * Copies every group of a source account into a destination account and returns a map from each
 * source group id to the destination group id it now corresponds to. A source group whose title
 * already names a destination group is matched to it; the rest are bulk-inserted, and the order of
 * the inserted list is how new ids are paired with source ids. Only newly inserted groups whose
 * source has a stored group mapping get a copied mapping, a version row and a more-info row.
 * Additional data for all mapped source ids is deleted last, after the new rows are written.
 */
package com.nhn.android.contacts.functionalservice.importcontacts.copycontacts;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.AdditionalInfoSupport;
import com.nhn.android.contacts.functionalservice.dataversion.GroupVersion;
import com.nhn.android.contacts.functionalservice.dataversion.GroupVersionDAO;
import com.nhn.android.contacts.functionalservice.group.AndroidGroup;
import com.nhn.android.contacts.functionalservice.group.AndroidGroupDAO;
import com.nhn.android.contacts.functionalservice.group.GroupMapping;
import com.nhn.android.contacts.functionalservice.group.GroupMappingDAO;
import com.nhn.android.contacts.functionalservice.group.GroupMoreInfo;
import com.nhn.android.contacts.functionalservice.group.GroupMoreInfoDAO;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IllegalAccountGroupsCopyBO {

	private final AndroidGroupDAO androidGroupDAO = new AndroidGroupDAO();
	private final GroupMoreInfoDAO groupMoreInfoDAO = new GroupMoreInfoDAO();
	private final GroupMappingDAO groupMappingDAO = new GroupMappingDAO();
	private final GroupVersionDAO groupVersionDAO = new GroupVersionDAO();
	private final AdditionalInfoSupport additionalInfoSupport = new AdditionalInfoSupport();

	private IllegalAccountGroupsCopyBO() {

	}

	public static IllegalAccountGroupsCopyBO newInstance() {

		return new IllegalAccountGroupsCopyBO();

	}

	/**
	 * Returns an immutable empty map when the source account has no groups. Otherwise no entry is
	 * dropped, because each source group lands in exactly one of the two maps that are merged into
	 * the result.
	 */
	public Map<Long, Long> run(Account destAccount, Account sourceAccount) {

		List<AndroidGroup> sourceGroups = androidGroupDAO.selectGroups(sourceAccount);

		if (CollectionUtils.isEmpty(sourceGroups)) {

			NLog.info("IllegalAccountContactsImportExecuter", "sourceGroups is empty.");

			return Collections.emptyMap();

		}

		NLog.info("IllegalAccountContactsImportExecuter", "sourceGroups size: " + sourceGroups.size());

		Map<Long, Long> sameDestGroupIdMapBySourceGroupId = new HashMap<Long, Long>();

		List<AndroidGroup> groupsToInsert = new ArrayList<AndroidGroup>();

		for (AndroidGroup sourceGroup : sourceGroups) {

			// A lookup result of 0 is treated as "no destination group with this title". For
			// example, source group 12 titled "Family" with destination group 40 also titled
			// "Family" gives the entry 12 -> 40, and nothing is inserted for it.
			Long destGroupId = androidGroupDAO.selectIdByGroupName(destAccount, sourceGroup.getTitle());
			if (destGroupId == 0L) {

				groupsToInsert.add(sourceGroup);

			} else {

				sameDestGroupIdMapBySourceGroupId.put(sourceGroup.getId(), destGroupId);

			}

		}

		List<Long> newGroupIds = androidGroupDAO.bulkInsertGroups(destAccount, groupsToInsert);

		// The pairing loop below matches the i-th inserted group to the i-th returned id. A length
		// mismatch would misalign every pair after the gap, so it aborts instead.
		if (groupsToInsert.size() != newGroupIds.size()) {

			throw new IllegalStateException("groups import - size is different!!!");

		}

		Map<Long, Long> newGroupIdMapBySourceGroupId = new HashMap<Long, Long>();

		for (int i = 0, n = newGroupIds.size(); i < n; i++) {

			Long key = groupsToInsert.get(i).getId();

			Long value = newGroupIds.get(i);

			newGroupIdMapBySourceGroupId.put(key, value);

		}

		// Runs before the deletion below, while the source groups' mapping and version rows can
		// still be read.
		addAdditionalInfo(destAccount, newGroupIdMapBySourceGroupId);

		Map<Long, Long> result = new HashMap<Long, Long>();
		result.putAll(sameDestGroupIdMapBySourceGroupId);
		result.putAll(newGroupIdMapBySourceGroupId);
		// The keys of the result are source group ids, both matched and newly inserted ones.
		additionalInfoSupport.deleteGroupAdditional(new ArrayList<Long>(result.keySet()));

		return result;

	}

	/**
	 * Looks up the stored mappings of the new groups' source ids. Only sources found there get a
	 * mapping, a version and a more-info row, and each is attached to the new id. The id list
	 * passed on is built in the same order as sourceGroupIdsInMapping.
	 */
	private void addAdditionalInfo(Account destAccount, Map<Long, Long> newGroupIdMapBySourceGroupId) {

		List<Long> sourceGroupIds = new ArrayList<Long>(newGroupIdMapBySourceGroupId.keySet());

		Map<Long, GroupMapping> sourceGroupMappingByGroupId = getSourceGroupMappingMapByGroupId(sourceGroupIds);

		List<Long> sourceGroupIdsInMapping = new ArrayList<Long>(sourceGroupMappingByGroupId.keySet());

		List<Long> newGroupIdsToCreateAddInfo = getNewGroupIdsToCreateAddInfo(newGroupIdMapBySourceGroupId, sourceGroupIdsInMapping);

		addGroupMappings(newGroupIdMapBySourceGroupId, sourceGroupIdsInMapping, sourceGroupMappingByGroupId);

		addGroupVersions(newGroupIdMapBySourceGroupId, newGroupIdsToCreateAddInfo, sourceGroupIdsInMapping, destAccount);

		addGroupMoreInfos(newGroupIdsToCreateAddInfo, destAccount);

	}

	/**
	 * Translates each source id that has a mapping into its new group id, keeping the input order.
	 */
	private List<Long> getNewGroupIdsToCreateAddInfo(Map<Long, Long> newGroupIdMapBySourceGroupId, List<Long> sourceGroupIdsInMapping) {

		List<Long> result = new ArrayList<Long>();

		for (Long sourceGroupId : sourceGroupIdsInMapping) {

			Long newGroupId = newGroupIdMapBySourceGroupId.get(sourceGroupId);
			result.add(newGroupId);

		}

		return result;

	}

	/**
	 * Entries are keyed by the mapping's getId(). When the query returns nothing, an immutable
	 * empty map is returned.
	 */
	private Map<Long, GroupMapping> getSourceGroupMappingMapByGroupId(List<Long> sourceGroupIds) {

		Map<Long, GroupMapping> result = new HashMap<Long, GroupMapping>();

		List<GroupMapping> sourceGroupMappings = groupMappingDAO.selectBylocalIds(sourceGroupIds);
		if (CollectionUtils.isEmpty(sourceGroupMappings)) {

			result = Collections.emptyMap();

		} else {

			for (GroupMapping each : sourceGroupMappings) {

				result.put(each.getId(), each);

			}

		}

		return result;
	}

	private void addGroupMappings(Map<Long, Long> newGroupIdBySourceGroupId, List<Long> sourceGroupIdsInMapping,
			Map<Long, GroupMapping> sourceGroupMappingByGroupId) {

		List<GroupMapping> groupMappingsToInsert = new ArrayList<GroupMapping>();

		for (Long sourceGroupId : sourceGroupIdsInMapping) {

			GroupMapping sourceGroupMapping = sourceGroupMappingByGroupId.get(sourceGroupId);

			Long newGroupId = newGroupIdBySourceGroupId.get(sourceGroupId);

			// Builds a mapping for the new group id from the source group's mapping.
			groupMappingsToInsert.add(GroupMapping.createGroupMapping(newGroupId.longValue(), sourceGroupMapping));

		}

		// The bulk replace is skipped when there is nothing to write.
		if (!CollectionUtils.isEmpty(groupMappingsToInsert)) {

			groupMappingDAO.bulkReplace(groupMappingsToInsert);

		}

	}

	/**
	 * A source group is skipped unless it has both a group row version and a stored version. When
	 * the two are equal, the new group's current row version is stored. Otherwise 0 is stored. For
	 * example, row version 3 with stored version 3 copies the new group's row version, say 1; row
	 * version 3 with stored version 2 stores 0.
	 */
	private void addGroupVersions(Map<Long, Long> newGroupIdMapBySourceGroupId, List<Long> newGroupIdsToInsertAddInfo,
			List<Long> sourceGroupIdsInMapping, Account destAccount) {

		List<GroupVersion> groupVersionsToInsert = new ArrayList<GroupVersion>();

		Map<Long, Integer> sourceAndroidGroupVersionByGroupId =
				getAndroidGroupVersionMapByGroupId(sourceGroupIdsInMapping);
		Map<Long, Integer> newAndroidGroupVersionByGroupId =
				getAndroidGroupVersionMapByGroupId(newGroupIdsToInsertAddInfo);
		Map<Long, Integer> sourceGroupVersionByGroupId = getSourceGroupVersionMapByGroupId(sourceGroupIdsInMapping);

		for (Long id : sourceGroupIdsInMapping) {

			Integer androidGroupVersion = sourceAndroidGroupVersionByGroupId.get(id);
			Integer groupVersion = sourceGroupVersionByGroupId.get(id);
			if (androidGroupVersion != null && groupVersion != null) {

				Long newGroupId = newGroupIdMapBySourceGroupId.get(id);
				int version = 0;
				if (androidGroupVersion.equals(groupVersion)) {

					version = newAndroidGroupVersionByGroupId.get(newGroupId);

				}

				groupVersionsToInsert.add(
						GroupVersion.createNewGroupVersion(newGroupId, new Account(destAccount.name, destAccount.type), version));

			}

		}

		if (!CollectionUtils.isEmpty(groupVersionsToInsert)) {

			groupVersionDAO.bulkReplace(groupVersionsToInsert);

		}

	}

	private Map<Long, Integer> getSourceGroupVersionMapByGroupId(List<Long> sourceGroupIdsInMapping) {

		List<GroupVersion> sourceGroupVersions = groupVersionDAO.selectByGroupIds(sourceGroupIdsInMapping);

		Map<Long, Integer> sourceGroupVersionByGroupId = new HashMap<Long, Integer>();
		for (GroupVersion sourceGroupVersion : sourceGroupVersions) {

			sourceGroupVersionByGroupId.put(sourceGroupVersion.getId(), sourceGroupVersion.getVersion());

		}

		return sourceGroupVersionByGroupId;
	}

	/**
	 * Reads group rows by id and keys each row's version by its group id. Ids with no row are
	 * simply absent.
	 */
	private Map<Long, Integer> getAndroidGroupVersionMapByGroupId(List<Long> groupIds) {

		Map<Long, Integer> result = new HashMap<Long, Integer>();

		List<AndroidGroup> groups = androidGroupDAO.selectGroupsById(groupIds);
		for (AndroidGroup group : groups) {

			result.put(group.getId(), group.getVersion());

		}

		return result;

	}

	/**
	 * Creates one new more-info row per new group id that had a source mapping, tied to the
	 * destination account.
	 */
	private void addGroupMoreInfos(List<Long> newGroupIdsToInsertAddInfo, Account destAccount) {

		List<GroupMoreInfo> groupMoreInfosToInsert = new ArrayList<GroupMoreInfo>();

		for (Long newGroupId : newGroupIdsToInsertAddInfo) {

			groupMoreInfosToInsert.add(GroupMoreInfo.createNewGroupMoreInfo(newGroupId.longValue(), destAccount));

		}

		if (!CollectionUtils.isEmpty(groupMoreInfosToInsert)) {

			groupMoreInfoDAO.bulkReplace(groupMoreInfosToInsert);

		}

	}

}
