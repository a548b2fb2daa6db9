/*
 * Runs group, contact, photo and starred-contact change detection across accounts and merges the
 * changed ids into a DetectResult. Removed accounts of a known type that is not white-listed have
 * their contacts handled through applyBlackListAccountContact; every other removed account joins
 * the current accounts and goes through the per-account group and contact diff. Photo and starred
 * detection then run once over that combined list. When the service is Naver and sync mode is on,
 * all collected ChangedData is handed to ChangeDetectorChangeLogger before the result is built.
 */
package com.nhn.android.contacts.functionalservice.sync.changedetect;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.account.WellKnownAccountType;
import com.nhn.android.contacts.support.log.NLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 연락처가 변경되면 시스템 주소록은 변경되기 때문에, 실제 변경이 발생됬는지 감지하기 위한 역할.
 */
public class ChangeDetector {

	private final GroupChangeDetector groupChangeDetector = new GroupChangeDetector();
	private final ContactChangeDetector contactChangeDetector = new ContactChangeDetector();
	private final PhotoChangeDetector photoChangeDetector = new PhotoChangeDetector();
	private final StarredContactChangeDetector starredContactChangeDetector = new StarredContactChangeDetector();
	private final ChangeDetectorChangeLogger changeDetectorChangeLogger = new ChangeDetectorChangeLogger();

	public DetectResult detectChanges(List<Account> currentAccounts, List<Account> removedAccounts) {

		List<Long> changedGroupIds = new ArrayList<Long>();
		List<Long> changedRawContactIds = new ArrayList<Long>();
		List<ChangedData> groupChangedDatasForLocalChangeLog = new ArrayList<ChangedData>();
		List<ChangedData> contactChangedDatasForLocalChangeLog = new ArrayList<ChangedData>();

		// Copies the caller's list so that appending removed accounts below leaves the
		// AccountDetectResult's current list untouched.
		List<Account> accounts = new ArrayList<Account>(currentAccounts);

		for (Account removedAccount : removedAccounts) {

			// 1. 삭제된 계정에 대한 변경 존재시 contacts 삭제.
			WellKnownAccountType foundType = WellKnownAccountType.find(removedAccount.type);
			// An unknown account type makes find return null and falls into the else branch, so it
			// is treated like a white-listed removed account.
			if (foundType != null && !foundType.isWhiteListAccount()) {
				ChangedData contactChangedData = contactChangeDetector.applyBlackListAccountContact(removedAccount);
				changedRawContactIds.addAll(contactChangedData.getAllChangedIds());
				contactChangedDatasForLocalChangeLog.add(contactChangedData);
				NLog.infoWithNelo(ChangeDetector.class,
						"계정삭제 변경감지(블랙리스트). account.type : " + removedAccount.type + ", contact ids : " + contactChangedData.getAllChangedIds());
			} else {
				// Adding the removed account here means the group and contact loop below also
				// diffs it, which is how changes for a removed white-listed account are found.
				accounts.add(removedAccount);
				NLog.infoWithNelo(ChangeDetector.class, "계정삭제 변경감지. account.type : " + removedAccount.type);
			}
		}

		// 2. 계정변경내역을 바탕으로 그룹과 연락처 및 사진에 반영.
		for (Account eachAccount : accounts) {

			// 2.1. 그룹변경
			ChangedData groupChangedData = groupChangeDetector.applyGroupChange(eachAccount);
			// Group ids from several accounts are appended without deduplication, unlike the raw
			// contact ids at the end.
			changedGroupIds.addAll(groupChangedData.getAllChangedIds());
			groupChangedDatasForLocalChangeLog.add(groupChangedData);

			// 2.2. 연락처변경
			ChangedData contactChangedData = contactChangeDetector.applyContactChange(eachAccount);
			changedRawContactIds.addAll(contactChangedData.getAllChangedIds());
			contactChangedDatasForLocalChangeLog.add(contactChangedData);
		}
		// 2.3. 사진변경
		Set<Long> photoChangedRawContactIdSet = photoChangeDetector.applyPhotoChange(accounts);

		// 2.4 즐겨찾기 변경
		List<Long> changedStarredContactIds = starredContactChangeDetector.applyStarredContactChange(accounts);

		// Change logs are written only under this condition; otherwise detection still updates
		// caches through the returned result but leaves no local change log.
		if (ServiceEnvironment.isNaver() && ContactsSyncAccount.isSyncMode()) {
			this.changeDetectorChangeLogger.addChangeLogs(changedRawContactIds, groupChangedDatasForLocalChangeLog,
					contactChangedDatasForLocalChangeLog, photoChangedRawContactIdSet, changedStarredContactIds);
		}

		// The set merges contact and starred changes without duplicates; e.g. contacts [5, 7] and
		// starred [7, 9] give {5, 7, 9}, and the final list does not keep insertion order.
		Set<Long> changedRawContactIdSet = new HashSet<Long>(changedRawContactIds);
		changedRawContactIdSet.addAll(changedStarredContactIds);

		NLog.debug(ChangeDetector.class, "version change detected: " + " - changed contact: " + changedRawContactIds + " changed photos: "
				+ photoChangedRawContactIdSet + " changed starred: " + changedStarredContactIds);
		List<Long> allChangedRawContactIds = new ArrayList<Long>(changedRawContactIdSet);
		// Photo-changed ids are not part of the result; they only reach the change logger.
		return new DetectResult(changedGroupIds, allChangedRawContactIds);
	}

}
