/*
 * Runs one partial sync pass from the flags in the sync bundle. It checks permissions and cancels
 * external syncs; for a periodic run not started by the app, it also detects local changes and
 * logs in before going on. The pass applies server changes and then local changes, repeating a
 * step while it returns FAIL, and records the sync time only when both steps succeed. Thrown
 * failures become notifications, broadcasts or a full-resync request. Once the pass starts, a
 * FINISH_PART_SYNC event is posted in every case. Nothing runs while preferences say a full sync
 * is needed.
 */
package com.nhn.android.contacts.functionalservice.sync;

import android.content.Context;
import android.os.Bundle;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.ContactsSyncBroadCast;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.auth.LoginHandler;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.functionalservice.cleanup.DirtyContactDetectorExecutor;
import com.nhn.android.contacts.functionalservice.initialize.AdditionalInfoInitializeBO;
import com.nhn.android.contacts.functionalservice.notification.NotificationHelper;
import com.nhn.android.contacts.functionalservice.notification.NotificationType;
import com.nhn.android.contacts.functionalservice.sync.changedetect.AccountDetectResult;
import com.nhn.android.contacts.functionalservice.sync.changedetect.ChangeProcessor;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLogBO;
import com.nhn.android.contacts.functionalservice.sync.serverchange.ServerChangeLogBO;
import com.nhn.android.contacts.support.clock.Clock;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.SyncErrorEvent;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.PermissionUtils;
import com.nhn.android.contacts.ui.backup.model.BackupPartSyncEvent;
import com.nhn.pwe.android.common.util.PWENetworkUtil;

public class ContactsSyncExecutor {
	
	private static final String TAG = ContactsSyncExecutor.class.getSimpleName();
	
	private static final String SYNC_DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";
	/**
	 * A step may return FAIL this many times before the pass gives up: with 3, a step runs at most
	 * three times.
	 */
	private static final int PART_SYNC_MAX_RETRY_COUNT = 3;
	/**
	 * Wait after each FAIL result, including the last one before giving up, so three failures cost
	 * about 9 seconds.
	 */
	private static final long SLEEP_MILLISECONDS = 3000;
	
	/**
	 * Default collaborators that the setters below can replace; syncStatusSupport has no setter.
	 */
	private LocalChangeLogBO localChangeLogBO = new LocalChangeLogBO();
	private ServerChangeLogBO serverChangeLogBO = new ServerChangeLogBO();
	private ContactsPreference contactsPreference = ContactsPreference.getInstance();
	private NotificationHelper notificationHelper = new NotificationHelper();
	private SyncStatusSupport syncStatusSupport = new SyncStatusSupport();
	
	public ContactsSyncExecutor setAdditionalInfoInitializeBO(AdditionalInfoInitializeBO additionalInfoInitializeBO) {
		return this;
	}
	
	public ContactsSyncExecutor setLocalChangeLogBO(LocalChangeLogBO localChangeLogBO) {
		this.localChangeLogBO = localChangeLogBO;
		return this;
	} 
	
	public ContactsSyncExecutor setServerChangeLogBO(ServerChangeLogBO serverChangeLogBO) {
		this.serverChangeLogBO = serverChangeLogBO;
		return this;
	}
	
	public ContactsSyncExecutor setNotificationHelper(NotificationHelper notificationHelper) {
		this.notificationHelper = notificationHelper;
		return this;
	}
	
	public ContactsSyncExecutor setContactsPreference(ContactsPreference contactsPreference) {
		this.contactsPreference = contactsPreference;
		return this;
	}
	
	public void performSync(Bundle extras) {
		// Bundle.getBoolean yields false for a missing key, so an empty bundle leaves all four
		// flags false.
		final boolean isSelfRequest = extras.getBoolean("fromNaverContactsApp");
		final boolean isManualExecute = extras.getBoolean("isManualExecute");
		final boolean isPeriodicChange = extras.getBoolean("periodicSyncCalled");
		final boolean isForceImportRequest = extras.getBoolean("isForceImport");
		
		
		// Without permissions, FINISH_PART_SYNC is posted even though no START_PART_SYNC was
		// posted, and the method returns before any sync work.
		if(!PermissionUtils.hasEssentialPermissions()){
			notificationHelper.showOnceAndAutoCancelMessage(NotificationType.SYNC_START_FAIL_NEED_PERMISSION);
			EventBusProvider.getEventBus().post(new BackupPartSyncEvent(BackupPartSyncEvent.Type.FINISH_PART_SYNC));
			NLog.errorWithNelo(TAG, "performSync start fail(permission deny).. isPeriodicChange : " + isPeriodicChange
					+ ", isSelfRequest : " + isSelfRequest);
			return;
		}
		
		// This runs before the flag checks, so it happens even when neither flag is set and
		// nothing else follows.
		ContactsSyncAccount.cancelAllExternalSync();
		
		// A periodic run that the app did not request itself goes through local change detection
		// and a login before the server sync.
		if(isPeriodicChange && !isSelfRequest) {
			
			ChangeProcessor changeProcessor = new ChangeProcessor();
			changeProcessor.detectLocalChange();
			AccountDetectResult accountDetectResult = changeProcessor.getAccountDetectResult();
			
			// If the default account is gone, only an error notification is registered; no login
			// or sync is attempted.
			if(!accountDetectResult.isDefaultAccountAlive()) {
				notificationHelper.registerSyncErrorNotification();
				return;
			}
			
			// The sync starts from the login callback, so it may run after performSync has already
			// returned.
			LoginHandlerFactory.loginHandler().login(new LoginHandler.LoginListener() {
				
				@Override
				public void onFinished(boolean loginResult) {
					if (loginResult) {
						performSyncWithServer(isManualExecute, isForceImportRequest);
					} else {
						notificationHelper.registerSyncErrorNotification();
					}
				}
				
				// A cancelled login does nothing, with no notification and no sync.
				@Override
				public void onCanceled() {
				}
			});
			
		} else if(isPeriodicChange || isSelfRequest) {
			// A run requested by the app, or a periodic run it requested, syncs at once without
			// change detection or login. When neither flag is set, nothing happens after the
			// cancel above.
			performSyncWithServer(isManualExecute, isForceImportRequest);
		}
	}

	private void performSyncWithServer(final boolean isManualExecute,
			final boolean isForceImportRequest) {
		// When a full sync is required, the method returns silently with no events or broadcasts.
		if(isAvailablePartSync()){
			NLog.debug(TAG, "performSync --- PART SYNC START~~");
			performPartSync(isManualExecute, contactsPreference);
			NLog.debug(TAG, "performSync --- PART SYNC END!!");
		}
	}

	private boolean isNeedFullSync() {
		return contactsPreference.needFullSync();
	}
	
	private boolean isAvailablePartSync() {
		return !isNeedFullSync();
	}
	
	private void performPartSync(boolean isManualExecute, ContactsPreference contactsPreference) {
		
		try {
			// START_PART_SYNC is posted inside the try block, so the finally block always pairs it
			// with FINISH_PART_SYNC.
			EventBusProvider.getEventBus().post(new BackupPartSyncEvent(BackupPartSyncEvent.Type.START_PART_SYNC));
			// Server changes are applied first; the local step runs only if the server step
			// succeeded.
			ChangeLogResult serverChangeLogResult = executeServerChangeWithRetry();
			NLog.debug(TAG, "server change log result : " + serverChangeLogResult);
			
			if(serverChangeLogResult.isSuccess()) {
				ChangeLogResult localChangeLogResult = executeLocalChangeWithRetry();
				NLog.debug(TAG, "local change log result : " + localChangeLogResult);
				
				// A FAIL_NO_MORE_PROGRESS result comes back without an exception. It skips the
				// date update but still reaches the success broadcast below.
				if(localChangeLogResult.isSuccess()) {
					updateLastSyncDate();
				}
			}
			
			// Dirty-contact detection runs only when the server step reported changed data, not on
			// SUCCESS_NOCHANGE.
			if(ChangeLogResult.SUCCESS_CHANGE_DATA == serverChangeLogResult){
				DirtyContactDetectorExecutor.createExecuted();
			}
			
            if(isManualExecute) {
            	notificationHelper.registerSyncEndNotification();
            }
            
            ContactsSyncBroadCast.sendBroadcast(ContactsSyncBroadCast.Message.PART_SYNC_SUCCESS);
            // The count check is asynchronous and may show a resync notice after this method
            // returns.
            syncStatusSupport.validateForPartSync();
            
		} catch (StopProgressException responseExp) {
			// Errors that stop progress get their own handling; they send no PART_SYNC_FAIL
			// broadcast.
			notificationByResponseCode(responseExp, isManualExecute);
			
		} catch (Exception exception) {
			
			// This also catches the PartSyncFailException thrown when a step hits the retry limit.
			Context context = getContextFromApplication();
			// When the network utility returns 0 for the application context, an automatic sync is
			// requested.
			if(PWENetworkUtil.getNetworkInfo(context) == 0) {
				ContactsSyncAccount.requestSyncAutomatically();
			}
			
			if(isManualExecute) {
				NaverContactsApplication.notifySyncErrorEvent(SyncErrorEvent.FAIL_MANUAL_PART_SYNC);
			}
			
			ContactsSyncBroadCast.sendBroadcast(ContactsSyncBroadCast.Message.PART_SYNC_FAIL);
			
		} finally {
			EventBusProvider.getEventBus().post(new BackupPartSyncEvent(BackupPartSyncEvent.Type.FINISH_PART_SYNC));
		}
	}

	private void notificationByResponseCode(StopProgressException responseExp, boolean isManualExecute) {
		
		// The two checks are independent, so a single exception can trigger both the resync flow
		// and the error notification.
		if(responseExp.isRequireResyncError()) {
			fullSyncProcessByRequireResyncError();
		}
		
		// Permanent errors register a notification only for non-manual runs.
		if(!isManualExecute && responseExp.isPermanentError()) { 
			notificationHelper.registerSyncErrorNotification();
		}
	}

	
	/**
	 * Trace: FAIL, FAIL, then SUCCESS_NOCHANGE leaves retryCount at 2 and returns
	 * SUCCESS_NOCHANGE. Three FAIL results leave it at 3, and the method throws.
	 */
	private ChangeLogResult executeServerChangeWithRetry() {
		
		int retryCount = 0;
		ChangeLogResult serverChangeLogResult = null;
		
		do {
			serverChangeLogResult = serverChangeLogBO.execute();
			if(ChangeLogResult.FAIL == serverChangeLogResult) {
				sleepForRetry();
				retryCount++;
				NLog.debug(TAG, "RETRY SERVER CHANGE LOG : " + retryCount + " time");
			} else {
				break;
			}
		} while(retryCount < PART_SYNC_MAX_RETRY_COUNT);
		
		// Any result other than FAIL exits the loop with retryCount below the limit, so this check
		// is reached only after three FAIL results.
		if(retryCount >= PART_SYNC_MAX_RETRY_COUNT) {
			throw new PartSyncFailException("SERVER CHANGE LOG RETRY LIMIT OVER~~");
		}
		
		return serverChangeLogResult;
	}
	
	/**
	 * Same retry scheme as the server step, applied to the local change log.
	 */
	private ChangeLogResult executeLocalChangeWithRetry() {
		
		int retryCount = 0;
		ChangeLogResult localChangeLogResult = null;
		
		do {
			localChangeLogResult = localChangeLogBO.execute();
			if(ChangeLogResult.FAIL == localChangeLogResult) {
				sleepForRetry();
				retryCount++;
				NLog.debug(TAG, "RETRY LOCAL CHANGE LOG : " + retryCount + " time");
			} else {
				break;
			}
		} while(retryCount < PART_SYNC_MAX_RETRY_COUNT);
		
		if(retryCount >= PART_SYNC_MAX_RETRY_COUNT) {
			throw new PartSyncFailException("LOCAL CHANGE LOG RETRY LIMIT OVER~~");
		}
		
		return localChangeLogResult;
	}
	
	private void sleepForRetry() {
		// An interrupt ends the wait early, and the retry loop carries on.
		try {
			NLog.debug(TAG, "Sleep start");
			Thread.sleep(SLEEP_MILLISECONDS);
			NLog.debug(TAG, "Sleep end");
		} catch (InterruptedException exception) {
		}
	}
	
	private void fullSyncProcessByRequireResyncError() {
		NaverContactsApplication.notifySyncErrorEvent(SyncErrorEvent.REQUIRE_FULL_SYNC);
		// The full-sync request is paired with a PART_SYNC_SUCCESS broadcast, not a failure
		// broadcast.
		ContactsSyncBroadCast.sendBroadcast(ContactsSyncBroadCast.Message.PART_SYNC_SUCCESS);
	}

	private void updateLastSyncDate() {
		// The time comes from the installed clock, so a replaced clock controls the stored value.
		contactsPreference.setRecentSyncDateTime(Clock.installed.now());
	}
	
	private Context getContextFromApplication() {
		return NaverContactsApplication.getContext();
	}
	
}
