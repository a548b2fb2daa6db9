/*
 * Turns the group and contact ChangedData produced by ChangeDetector into local change log
 * entries. Groups are logged in the order add, modify, delete: each new or deleted group gets its
 * own entry keyed by a one-element JSON array and inserted in one bulk call, while each modified
 * group is reloaded from the DB and logged through GroupBO. Contacts get at most one entry per
 * category, keyed by the whole id list serialized to JSON. Starred changes not already counted as
 * contact changes are folded into the modified contacts, and the modify entry also carries the
 * photo-changed ids as its second value.
 */
package com.nhn.android.contacts.functionalservice.sync.changedetect;

import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.GroupBO;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLog;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLogDAO;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeType;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class ChangeDetectorChangeLogger {

	private final LocalChangeLogDAO localChangeLogDAO = new LocalChangeLogDAO();
	private final GroupBO groupBO = new GroupBO();

	public void addChangeLogs(List<Long> allChangedContactIds, List<ChangedData> groupChangedDatas, List<ChangedData> contactChangedDatas,
			Set<Long> photoChangedRawContactIdSet, List<Long> changedStarredContactIds) {

		/** 
		 * 1. 그룹 변경로그 등록
		 */
		List<Long> newGroupIdsForChangeLog = new ArrayList<Long>();
		List<Long> modifiedGroupIdsForChangeLog = new ArrayList<Long>();
		List<Long> deletedGroupIdsForChangeLog = new ArrayList<Long>();

		for (ChangedData each : groupChangedDatas) {
			newGroupIdsForChangeLog.addAll(each.getNewIds());
			modifiedGroupIdsForChangeLog.addAll(each.getModifiedIds());
			deletedGroupIdsForChangeLog.addAll(each.getDeletedIds());
		}

		addGroupAddChangeLogs(newGroupIdsForChangeLog);
		addGroupModifyChangeLogs(modifiedGroupIdsForChangeLog);
		addGroupDeleteChangeLogs(deletedGroupIdsForChangeLog);

		/**
		 * 2. 연락처 변경로그 등록
		 */
		List<Long> newRawContactIdsForChangeLog = new ArrayList<Long>();
		List<Long> modifiedRawContactIdsForChangeLog = new ArrayList<Long>();
		List<Long> deletedRawContactIdsForChangeLog = new ArrayList<Long>();

		// Only starred ids missing from the overall changed list are kept; e.g. changed [3, 4] and
		// starred [4, 8] give [8], so id 4 is not logged twice.
		List<Long> starredRawContactIdsForChangeLog = getStarredContactChangeLogs(allChangedContactIds, changedStarredContactIds);

		for (ChangedData each : contactChangedDatas) {
			newRawContactIdsForChangeLog.addAll(each.getNewIds());
			modifiedRawContactIdsForChangeLog.addAll(each.getModifiedIds());
			deletedRawContactIdsForChangeLog.addAll(each.getDeletedIds());
		}

		// Starred-only changes are recorded as contact modifications, so they share the single
		// CONTACTS_MODIFY entry.
		modifiedRawContactIdsForChangeLog.addAll(starredRawContactIdsForChangeLog);

		// An empty category produces no entry, because each helper returns early on an empty list.
		addContactAddChangeLogs(newRawContactIdsForChangeLog);
		addContactModifyChangeLogs(modifiedRawContactIdsForChangeLog, photoChangedRawContactIdSet);
		addContactDeleteChangeLog(deletedRawContactIdsForChangeLog);
	}

	/**
	 * 신규 그룹ID마다 GROUP_ADD LocalChangeLog를 등록한다.
	 */
	private void addGroupAddChangeLogs(List<Long> groupIds) {
		if (CollectionUtils.isEmpty(groupIds) == false) {
			List<LocalChangeLog> localChangeLogs = new ArrayList<LocalChangeLog>();
			for (Long each : groupIds) {
				String jsonKey = createJsonKey(each);
				// Every group id gets its own entry with an empty second value, unlike contacts,
				// whose ids share one entry per category.
				localChangeLogs.add(LocalChangeLog.createNewLocalChangeLog(jsonKey, "", LocalChangeType.GROUP_ADD));
			}

			localChangeLogDAO.bulkInsert(localChangeLogs);
		}
	}

	private void addGroupModifyChangeLogs(List<Long> groupIds) {
		if (CollectionUtils.isEmpty(groupIds) == false) {
			for (Long groupId : groupIds) {
				Group group = groupBO.findGroupFromDB(groupId);
				// A group no longer found in the DB is skipped silently, so no modify log is
				// written for it.
				if (group != null)
					groupBO.sendLocalChangeLog(group);
			}
		}
	}

	private void addGroupDeleteChangeLogs(List<Long> deletedGroupIds) {
		if (CollectionUtils.isEmpty(deletedGroupIds) == false) {
			List<LocalChangeLog> localChangeLogs = new ArrayList<LocalChangeLog>();
			for (Long each : deletedGroupIds) {
				String jsonKey = createJsonKey(each);
				localChangeLogs.add(LocalChangeLog.createNewLocalChangeLog(jsonKey, "", LocalChangeType.GROUP_DELETE));
			}

			localChangeLogDAO.bulkInsert(localChangeLogs);
		}
	}

	private void addContactAddChangeLogs(List<Long> newRawContactIds) {
		if (CollectionUtils.isEmpty(newRawContactIds) == false) {
			// All new raw contact ids go into one entry; e.g. [10, 11] become one CONTACTS_ADD
			// entry keyed by their JSON array.
			String jsonKey = JsonNodeSupport.serialize(newRawContactIds);
			localChangeLogDAO.insert(LocalChangeLog.createNewLocalChangeLog(jsonKey, "", LocalChangeType.CONTACTS_ADD));
		}
	}

	private void addContactModifyChangeLogs(List<Long> modifiedRawContactIds, Set<Long> photoChangedRawContactIdSet) {
		if (CollectionUtils.isEmpty(modifiedRawContactIds) == false) {

			// Photo-changed ids are attached only when at least one modified id exists; photo
			// changes alone produce no entry.
			List<Long> photoChangedRawContactIds = new ArrayList<Long>(photoChangedRawContactIdSet);

			if (modifiedRawContactIds.size() > 0) {
				localChangeLogDAO.insert(LocalChangeLog.createNewLocalChangeLog(JsonNodeSupport.serialize(modifiedRawContactIds),
						JsonNodeSupport.serialize(photoChangedRawContactIds), LocalChangeType.CONTACTS_MODIFY));
			}
		}
	}

	private void addContactDeleteChangeLog(List<Long> deletedRawContactIds) {
		if (CollectionUtils.isEmpty(deletedRawContactIds) == false) {
			String jsonKey = JsonNodeSupport.serialize(deletedRawContactIds);
			localChangeLogDAO.insert(LocalChangeLog.createNewLocalChangeLog(jsonKey, "", LocalChangeType.CONTACTS_DELETE));
		}
	}

	private List<Long> getStarredContactChangeLogs(List<Long> allChangedContactIds, List<Long> changedStarredContactIds) {
		List<Long> localChangeLogs = new ArrayList<Long>();
		// Each membership test scans the whole changed list, so the cost grows with the product of
		// both list sizes.
		for (Long each : changedStarredContactIds) {
			if (allChangedContactIds.contains(each) == false)
				localChangeLogs.add(each);
		}
		return localChangeLogs;
	}

	/**
	 * Wraps the single id in a one-element list so that group keys have the same JSON array shape
	 * as contact keys.
	 */
	private String createJsonKey(long id) {
		return JsonNodeSupport.serialize(Arrays.asList(id));
	}
}
