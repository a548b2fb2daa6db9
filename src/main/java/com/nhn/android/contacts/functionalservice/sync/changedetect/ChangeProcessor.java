/*
 * Runs one change-processing pass: local detection, then a sync request, then profile and
 * Works-specific checks, in that fixed order. detectLocalChange detects account changes, stores
 * them in the accountDetectResult field, notifies the cache, and raises a sync error event if the
 * default account is gone. It then passes the current and removed accounts to ChangeDetector and
 * spreads the resulting changes to the cache, the home-screen widget and dirty-contact detection.
 * The whole local step is skipped while the preference says contacts of illegal accounts still
 * need to be brought in.
 */
package com.nhn.android.contacts.functionalservice.sync.changedetect;

import android.accounts.Account;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.cleanup.DirtyContactDetectorExecutor;
import com.nhn.android.contacts.functionalservice.initialize.WorksServerChangeChecker;
import com.nhn.android.contacts.functionalservice.profile.ProfileChangeSupport;
import com.nhn.android.contacts.funtionalservice.widget.ContactsWidgetBroadcast;
import com.nhn.android.contacts.support.eventbus.events.SyncErrorEvent;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.List;

/**
 * <PRE>
 * 처리내용 : 
 *    - 계정변경감지
 *    - 연락처변경감지
 *    - 사진변경감지
 *    - 다른 핸들러가 연락처에 대한 변경 사실을 인지하도록 변경 사실 전달<br>
 *      ( like - 연락처 위젯, Cache clear )
 * </PRE>
 */
public class ChangeProcessor {

	/**
	 * Stays null until detectLocalChange runs with that preference false; a skipped pass leaves
	 * any earlier result in place.
	 */
	private AccountDetectResult accountDetectResult;

	public AccountDetectResult getAccountDetectResult() {
		return accountDetectResult;
	}

	public void execute() {
		// Local detection runs before the sync request, so change logs written during detection
		// already exist when sync is requested.
		detectLocalChange();
		performSyncWithServer();
		executeMyProfileSync();
		executeWorksChange();
	}

	/**
	 * 로컬의 연락처 변경감지(계정/그룹/연락처/사진)
	 */
	public void detectLocalChange() {

		AccountChangeDetector accountChangeDetector = new AccountChangeDetector();
		ChangeDetector changeDetector = new ChangeDetector();

		// With the preference true, nothing below runs, including account detection, so
		// getAccountDetectResult may return null.
		if (ContactsPreference.getInstance().needToBringContactsOfIllegalAccounts() == false) {

			/********************* 1. 로컬변경감지 START **********************/

			NLog.debug(ChangeProcessor.class, "변경감지 start ~~~~~~~");

			// 1.1. 계정변경감지
			accountDetectResult = accountChangeDetector.detectChanges();
			// Logs the account differences before any cache notification; this step cannot
			// interrupt the pass because it swallows its own exceptions.
			sendLogAccountDetectResult();

			// 1.2. 계정이 변경된 경우, 캐시에 notify
			if (accountDetectResult.isAccountChanged()) {
				getCacheManager().notifyAccountChange();
			}

			// 1.3. 기본 연락처 계정이 삭제되었으면 동기화 오류 이벤트 통보
			if (accountDetectResult.isDefaultAccountAlive() == false) {
				// Reported on every pass in which the default account is missing or null, whether
				// or not the account list changed.
				NaverContactsApplication.notifySyncErrorEvent(SyncErrorEvent.DEFAULT_ACCOUNT_DELETED);
			}

			// 1.4. 이전 로컬 변경정보를 바탕으로 변경감지한다.
			DetectResult detectResult = changeDetector.detectChanges(accountDetectResult.getCurrentAccounts(), accountDetectResult.getRemovedAccounts());
			// The removed accounts are passed along so that ChangeDetector can apply black-list
			// handling to them or diff them with the current accounts.
			NLog.debug(ChangeProcessor.class, "변경사항 결과 - 그룹: " + detectResult.getChangedGroupIds() + " 연락처: " + detectResult.getChangedRawContactIds());

			// 1.5. 변경감지 결과중 '그룹'이나 '연락처(사진포함)'에 변경이 있었는지 확인.
			if (detectResult.isChanged()) {
				// 1.5.1. 연락처에 변경 정보 있었다면, 캐시 notify
				List<Long> changedRawContactIds = detectResult.getChangedRawContactIds();
				// The cache hears about group and contact ids together even when one list is
				// empty; the widget and dirty-contact check run only when contact ids exist.
				getCacheManager().notifyChange(changedRawContactIds, detectResult.getChangedGroupIds());

				if (CollectionUtils.isNotEmpty(changedRawContactIds)) {
					// 1.5.2. 연락처 위젯(홈화면에 붙어있는)에 변경정보 통보
					ContactsWidgetBroadcast.sendUpdateWidget(changedRawContactIds);
					// 1.5.3. Dirty 연락처 검사 
					DirtyContactDetectorExecutor.createExecuted();
				}
			}

			NLog.debug(ChangeProcessor.class, "변경감지 finished ~~~~~~~");

			/********************* 1. 로컬변경감지 FIN **********************/
		}

	}

	/**
	 * Builds log text from account types only; e.g. two removed accounts of types x and y give
	 * "Account {type=x},Account {type=y},".
	 */
	private void sendLogAccountDetectResult() {

		try {

			// Nothing is logged when both lists are empty, and any exception while building the
			// text is ignored.
			if (accountDetectResult.getRemovedAccounts().size() > 0 || accountDetectResult.getAddedAccounts().size() > 0) {

				String removeAccounts = "";

				for (Account account : accountDetectResult.getRemovedAccounts()) {
					removeAccounts = removeAccounts + "Account {type=" + account.type + "},";
				}

				String addAccounts = "";
				for (Account account : accountDetectResult.getAddedAccounts()) {
					addAccounts = addAccounts + "Account {type=" + account.type + "},";
				}

				NLog.infoWithNelo(ChangeProcessor.class, "계정 변경감지 결과 - 계정 삭제: " + removeAccounts + " 계정 추가: " + addAccounts);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 연락처 데이터 변경이 발생한 후에, 해당 변경 내용을 서버와 동기해야한다.
	 */
	private void performSyncWithServer() {
		/********************* 2. SyncAdapter에 동기화 요청 START **********************/

		if (ContactsSyncAccount.isSyncMode()) {
			// A sync request is made only in sync mode, regardless of whether local detection
			// found any change.
			ContactsSyncAccount.requestSyncAutomatically();
		}

		/********************* 2. SyncAdapter에 동기화 요청 FIN **********************/
	}

	/**
	 * 동기화 모드에서 전체 동기화가 필요하지 않으면 모든 연락처 삭제 감지를 기록하고 통보한다.
	 */
	private void notifyAllContactsDeleteBeforeSync() {
		if (!ContactsSyncAccount.isSyncMode()) {
			return;
		}

		if (ContactsPreference.getInstance().needFullSync() == false) {
			ContactsPreference contactsPreference = ContactsPreference.getInstance();
			contactsPreference.setDetectedAllContactsDelete(true);
			contactsPreference.setNeedAppSubDataInitialize(true);
			
			NaverContactsApplication.notifySyncErrorEvent(SyncErrorEvent.ALL_CONTACTS_DELETED_DETECT);
		}
	}

	private void executeMyProfileSync() {

		// Profile changes are applied only for the Naver service environment.
		if (ServiceEnvironment.isNaver()) {
			ProfileChangeSupport profileChangeSupport = new ProfileChangeSupport();
			profileChangeSupport.applyProfileChange();
		}

	}

	private void executeWorksChange() {

		// The Works server check runs only for the Works family environment, after profile
		// handling.
		if (ServiceEnvironment.isWorksFamily()) {
			WorksServerChangeChecker worksServerChangeChecker = new WorksServerChangeChecker();
			worksServerChangeChecker.check();
		}

	}

	/**
	 * Each call fetches the cache from the manager singleton instead of holding it in a field.
	 */
	private ContactCache getCacheManager() {
		return ContactCacheManager.getInstance().getContactCache();
	}

}
