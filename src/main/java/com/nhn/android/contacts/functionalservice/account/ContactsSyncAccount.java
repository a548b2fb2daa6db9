package com.nhn.android.contacts.functionalservice.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.PeriodicSync;
import android.os.Bundle;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.AutoSyncModeChangeEvent;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.ncscontacts.R;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.List;

/**
 * sync adapter 용 AccountManager 사용하는 클래스. <br>
 * 실제 Account 고유정보는 갖지 않음. 사용자 추가/삭제 등과 무관하게 Sync 만을 위한 계정.
 */
public class ContactsSyncAccount {

	private static final String LOG_TAG = ContactsSyncAccount.class.getSimpleName();

	private static final String ACCOUNT_NAME = "navercontacts";
	/**
	 * Resolved while the class is initialised, so the application context must already be
	 * available the first time any member of this class is touched.
	 */
	private static final String ACCOUNT_TYPE = findApplicationContext().getResources()
			.getString(R.string.account_type);
	/** 동기화 자동 주기. 페이즈에 따라 시간 변경 */
	private static final long AUTO_SYNC_CYCLE = (ServiceEnvironment.isDevPhase() || ServiceEnvironment.isQaPhase()) ? (60 * 60)
			: (60 * 60 * 24);

	private static Account syncAccount;
	private static Account defaultContactAccount;

	private ContactsSyncAccount() {
	}

	/**
	 * Always returns true; if adding the account fails, the error is only logged and syncAccount
	 * stays null, so getSyncAccount will try again on its next call.
	 */
	public static boolean setupContactsSyncAccount() {
		syncAccount = findContactsSyncAccount();
		if (syncAccount == null) {
			try {
				syncAccount = addContactsSyncAccount();
			} catch (Exception e) {
				NLog.errorWithNelo(ContactsSyncAccount.class,
						"Sync Account Error! Fail to add new sync account by AccountManager.");
			}
		}
		// Reloaded on every setup so the cached default account follows the stored preference.
		defaultContactAccount = createDefaultContactAccountFromPreference();
		return true;
	}

	private static Account findContactsSyncAccount() {
		return findAccount(new Account(ACCOUNT_NAME, ACCOUNT_TYPE));
	}

	/**
	 * Accounts are matched by type through AccountManager and then by exact name; returns null
	 * when no account matches.
	 */
	private static Account findAccount(Account targetAccount) {
		AccountManager accountManager = getAccountManager();
		for (Account account : accountManager.getAccountsByType(targetAccount.type)) {
			if (account.name.equals(targetAccount.name)) {
				return account;
			}
		}
		return null;
	}

	private static Account addContactsSyncAccount() {
		Account contactsSyncAccount = new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
		try {
			AccountManager am = getAccountManager();
			// addAccountExplicitly returns false when the account cannot be added, for example
			// when it already exists; that is turned into an exception so the caller keeps
			// syncAccount null.
			boolean isAccountCreated = am.addAccountExplicitly(contactsSyncAccount, null, null);
			if (!isAccountCreated) {
				throw new RuntimeException("Fail to add new sync account");
			}

			// Set sync automatically
			String authority = getAccountAuthority();
			ContentResolver.setIsSyncable(contactsSyncAccount, authority, 1);
			ContentResolver.setSyncAutomatically(contactsSyncAccount, authority, true);

			// 자동 설정을 켰다면 주기동기화 추가
			setSyncPeriod(contactsSyncAccount, isSyncMode());

		} catch (Exception e) {
			// Every failure, including the one thrown just above, reaches the caller as a
			// RuntimeException; setupContactsSyncAccount catches it.
			throw new RuntimeException(e);
		}
		return contactsSyncAccount;
	}

	/**
	 * 주기적 자동 동기화 여부
	 */
	public static boolean isSyncMode() {
		return ContactsPreference.getInstance().isSyncMode();
	}

	/**
	 * 내부적으로 가지고 있는 Account 클래스로 주기 동기화 정보 설정
	 */
	private static void setSyncPeriod(Account account, boolean isSyncMode) {
		String authority = getAccountAuthority();
		// Existing periodic syncs are cleared first, so switching the mode never leaves two
		// schedules and turning the mode off leaves none.
		resetAllPeriodicSyncs(authority, account);
		if (isSyncMode) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("expedited", false);
			bundle.putBoolean("do_not_retry", false);
			bundle.putBoolean("force", false);
			bundle.putBoolean("periodicSyncCalled", true);
			ContentResolver.addPeriodicSync(account, authority, bundle, AUTO_SYNC_CYCLE);
			// for debugging...
			List<PeriodicSync> list = ContentResolver.getPeriodicSyncs(account, authority);
			// The system may register the periodic sync later, so the list can still be empty here.
			NLog.debug(ContactsSyncAccount.class, "Sync List count: " + list.size() + "  period: "
					+ (list.isEmpty() ? "-" : String.valueOf(list.get(0).period)));
		}
	}

	/**
	 * 특정 어카운트와 authority 에 대하여 모든 주기 동기화 정보 제거
	 */
	private static void resetAllPeriodicSyncs(String authority, Account account) {
		List<PeriodicSync> sl = ContentResolver.getPeriodicSyncs(account, authority);
		for (PeriodicSync ps : sl) {
			// A periodic sync is identified by account, authority and extras, so removing it with
			// its own extras drops exactly that entry.
			ContentResolver.removePeriodicSync(account, authority, ps.extras);
		}
	}

	/**
	 * 주기적 동기화 수행 여부 설정
	 * 
	 * @param syncMode
	 *            true - 주기적 동기화, false - 수동 동기화
	 */
	public static void setSyncMode(boolean syncMode) {
		NLog.infoWithNelo(ContactsSyncAccount.class, "setSyncMode : " + syncMode);
		// The schedule is changed before the preference is saved and the event is posted, so
		// listeners see the new schedule already in place.
		setSyncPeriod(getSyncAccount(), syncMode);
		ContactsPreference.getInstance().setSyncMode(syncMode);

		if (syncMode) {
			EventBusProvider.getEventBus().post(AutoSyncModeChangeEvent.AUTO_SYNC_ON);
		} else {
			EventBusProvider.getEventBus().post(AutoSyncModeChangeEvent.AUTO_SYNC_OFF);
		}
	}

	private static Account getSyncAccount() {
		if (syncAccount == null) {
			setupContactsSyncAccount();
		}
		return syncAccount;
	}

	/**
	 * Set sync automatically
	 */
	public static void setSyncAutomatically(Account account, boolean isSyncAutomatically) {
		// Only accounts that AccountManager still knows are touched; an unknown account is
		// silently ignored.
		Account callerAccount = ContactsSyncAccount.findAccount(account);
		if (null != callerAccount) {
			String authority = getAccountAuthority();
			if (!isSyncAutomatically) {
				// A running sync is cancelled before automatic sync is turned off; turning it on
				// cancels nothing.
				ContentResolver.cancelSync(callerAccount, authority);
			}
			ContentResolver.setSyncAutomatically(callerAccount, authority, isSyncAutomatically);
		}
	}

	/**
	 * Bundle 에 특정 정보값을 추가하여 주기적/자동 동기화 요청
	 */
	public static void requestSyncAutomatically() {
		requestSync(false);
	}

	/**
	 * Bundle 에 특정 정보값을 추가하여 동기화 요청
	 * 
	 * @param isManualExecute
	 *            true : ui 에서 수동 실행 true 는 주로 ui 에서 수동으로 실행 할 경우, 그 외는 주기적/자동 실행
	 *            false : 주기적/자동 실행
	 */
	public static void requestSync(boolean isManualExecute) {
		// 네이버 로그인 정보가 없는 기본 버젼인 경우에는 Sync 하지 않는다
		if (ServiceEnvironment.isNaver() && isSyncMode()) {
			Bundle bundle = createSyncBundle(isManualExecute);

			ContactsPreference contactsPreference = ContactsPreference.getInstance();
			// 연락처 전부 삭제가 감지되었는지 확인
			boolean isDetectedAllContactsDelete = contactsPreference.isDetectedAllContactsDelete();
			// isForceImport is added only when deletion of all contacts has been detected;
			// otherwise the bundle carries no such key.
			if (isDetectedAllContactsDelete) {
				NLog.info(ContactsSyncAccount.class, "Detect that all contacts were deleted!!");
				bundle.putBoolean("isForceImport", true);
			}
			// for debugging..
			NLog.debug(ContactsSyncAccount.class, "request sync call: is Manual? " + isManualExecute);
			ContentResolver.requestSync(getSyncAccount(), getAccountAuthority(), bundle);
		}
	}

	public static void cancelAllExternalSync() {
		AccountManager am = getAccountManager();
		Account[] accounts = am.getAccounts();
		String authority = getAccountAuthority();
		for (Account accountData : accounts) {
			// Only accounts of other types are cancelled, and only while their sync on our
			// authority is active or pending; this app's own sync is left alone.
			if (!ACCOUNT_TYPE.equalsIgnoreCase(accountData.type)
					&& (ContentResolver.isSyncActive(accountData, authority) || ContentResolver
							.isSyncPending(accountData, authority))) {
				ContentResolver.cancelSync(accountData, authority);
				NLog.info(ContactsSyncAccount.class, "Cancel Sync of " + accountData.type + " before my sync start.");
			}
		}
	}

	/**
	 * Sync 을 위해 특정 정보를 담은 번들을 만들어주는 메소드
	 * 
	 * @param isManualExecute
	 *            true : 수동 갱신, false : 자동 Sync
	 */
	private static Bundle createSyncBundle(boolean isManualExecute) {
		Bundle bundle = new Bundle();
		// With master auto-sync off, the request is marked expedited, no-retry and forced so it
		// still runs now and is not retried.
		if (!ContentResolver.getMasterSyncAutomatically()) {
			bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true); // Optional value
			bundle.putBoolean("do_not_retry", true);
			bundle.putBoolean("force", true);
		}
		bundle.putBoolean("fromNaverContactsApp", true);
		bundle.putBoolean("isManualExecute", isManualExecute);
		return bundle;
	}

	public static boolean isMasterAutoSyncEnabled() {
		return ContentResolver.getMasterSyncAutomatically();
	}

	/**
	 * 연락처 기본 계정
	 * 
	 * @return - 계정을 찾을 수 없으면 null
	 */
	public static Account getDefaultContactAccount() {
		if (defaultContactAccount == null) {
			defaultContactAccount = createDefaultContactAccountFromPreference();
		}
		return defaultContactAccount;
	}

	/**
	 * Returns null when the stored name or type is empty, because the Account constructor throws
	 * IllegalArgumentException for that.
	 */
	private static Account createDefaultContactAccountFromPreference() {
		Account account = null;
		String accountName = ContactsPreference.getInstance().getDefaultContactAccountName();
		String accountType = ContactsPreference.getInstance().getDefaultContactAccountType();
		try {
			account = new Account(accountName, accountType);
		} catch (IllegalArgumentException e) {
			// 저장된 이름이나 타입이 비어 있으면 null 을 반환한다.
		}
		return account;
	}

	public static boolean isDefaultContactAccount(Account account) {
		return account != null && account.equals(getDefaultContactAccount());
	}

	/**
	 * 기본계정 설정
	 */
	public static void setDefaultContactAccount(Account account) {
		defaultContactAccount = account;

		ContactsPreference contactsPreference = ContactsPreference.getInstance();
		// A null account is stored as empty strings, which
		// createDefaultContactAccountFromPreference later reads back as null.
		contactsPreference.setDefaultContactAccountName(account == null ? "" : account.name);
		contactsPreference.setDefaultContactAccountType(account == null ? "" : account.type);
		if (null != account) {
			NLog.infoWithNelo(LOG_TAG, "기본계정설정: " + account.type);
			NeloLog.putCustomMessage("DefaultAccount", account.type);
		} else {
			NLog.errorWithNelo(LOG_TAG, "setDefaultContactAccount : account is null..");
		}
	}

	/*
	 * #########################################################
	 * ## Util
	 * #########################################################
	 */
	private static String getAccountAuthority() {
		return findApplicationContext().getResources().getString(R.string.account_authority);
	}

	private static AccountManager getAccountManager() {
		return AccountManager.get(findApplicationContext());
	}

	private static Context findApplicationContext() {
		return NaverContactsApplication.getContext();
	}
}
