/*
 * Starts the app in two blocking phases followed by background work. initialize() runs the
 * environment phase first (one preference reset, database setup, an AsyncTask preload on old
 * platforms, the common modules) and then the data phase (migrations, account setup, account
 * cache). The data phase ends by queueing a task on the short-lived pool for flag-guarded one-time
 * setup and for the group and contact caches, so those are not ready when it returns.
 */
package com.nhn.android.contacts.functionalservice.initialize;

import android.content.Context;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.migration.MigrationExecutor;
import com.nhn.android.contacts.support.ShortLivedTaskThreadPool;
import com.nhn.android.contacts.support.database.DBManager;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.AndroidVersionChecker;

import java.util.concurrent.Callable;

import org.apache.commons.lang3.time.StopWatch;

public class AppInitializer {

	/**
	 * Shared by the blocking data phase and the background task, which calls initialize() and
	 * deleteAllBackupServerIds() on it.
	 */
	private final AdditionalInfoInitializeBO additionalInfoInitializeBO = new AdditionalInfoInitializeBO();

	public void initialize() {
		initializeRunningEnvironment();
		initializePersistentDataAndCache();
	}

	public void initializeRunningEnvironment() {
		NLog.debug(AppInitializer.class, "Running Environment Initialize started (Blocking) ~~~~~");

		StopWatch stopWatch = new StopWatch();
		stopWatch.start();

		Context context = NaverContactsApplication.getContext();

		// Cleared on every run of this phase, whatever value a previous session left.
		ContactsPreference.getInstance().setNeedToBringContactsOfIllegalAccounts(false);

		DBManager.initialize(context);
		DBManager.open();

		initAndroidAsyncTask();

		CommonModuleInitializer commonInitializer = new CommonModuleInitializer();
		commonInitializer.initialize(context);

		stopWatch.stop();
		NLog.debug(AppInitializer.class, "Running Environment Initialize time : " + stopWatch.getTime() + "ms");

		NLog.debug(AppInitializer.class, "Running Environment Initialize finished (Blocking) ~~~~~");
	}

	// Loads the AsyncTask class early on platforms below Jelly Bean.
	private void initAndroidAsyncTask() {
		// Class.forName runs AsyncTask's static initializer on the calling thread; on platforms
		// before Jelly Bean that binds its internal result handler to this thread.
		if (!AndroidVersionChecker.isJellyBeanUpperVersion()) {
			try {
				Class.forName("android.os.AsyncTask");
			} catch (ClassNotFoundException e) {
			}
		}
	}

	public void initializePersistentDataAndCache() {
		NLog.debug(AppInitializer.class, "Account DB and cache Initialize started (Blocking) ~~~~~");

		StopWatch stopWatch = new StopWatch();
		stopWatch.start();

		MigrationExecutor migraionExecutor = new MigrationExecutor();
		migraionExecutor.execute();
		additionalInfoInitializeBO.initializeAccount();

		// The same instance is captured by the background task, which fills the group and contact
		// caches after the account cache.
		ContactCacheManager contactCacheManager = ContactCacheManager.getInstance();
		contactCacheManager.fillAccountCache();

		stopWatch.stop();
		NLog.debug(AppInitializer.class, "Account DB and cache Initialize time : " + stopWatch.getTime() + "ms");

		NLog.debug(AppInitializer.class, "Account DB and cache Initialize finished (Blocking) ~~~~~");

		// Queued without waiting, so this method returns before the group and contact caches are
		// filled.
		ShortLivedTaskThreadPool.getInstance().submitAndForget(new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				ContactsPreference contactsPreference = ContactsPreference.getInstance();

				NaverContactsApplication.validateCurrentStatus();

				// The flag is cleared only after initialize() returns, so if it throws, the setup
				// is tried again on the next start.
				if (contactsPreference.needAppSubDataInitialize()) {
					additionalInfoInitializeBO.initialize();
					contactsPreference.setNeedAppSubDataInitialize(false);

					NLog.debug(AppInitializer.class, "Add Additional Info(DB) Initialize finished ~~~~~");
				} else {
					NLog.debug(AppInitializer.class, "Additional Info(DB) was already populated! Skip initialization ~~~~~");
				}

				deleteServerIdsInDataTable(contactsPreference);

				NLog.debug(AppInitializer.class, "Contact Cache Manager Initialize start ~~~~~");

				contactCacheManager.fillGroupAndContactCache();

				NLog.debug(AppInitializer.class, "Contact Cache Manager Initialize finished ~~~~~");

				return null;
			}
		});
	}

	private void deleteServerIdsInDataTable(ContactsPreference contactsPreference) {
		// The flag is cleared before the deletion, so a deletion that throws is not retried on the
		// next start.
		if (contactsPreference.needDeletingServerIdInDataTable()) {
			contactsPreference.setNeedDeletingServerIdInDataTable(false);
			additionalInfoInitializeBO.deleteAllBackupServerIds();
		}
	}

}
