/*
 * Hosts the sync adapter for this app's account authority: onCreate builds one shared adapter
 * under a lock, and onBind returns that adapter's binder to whoever binds the service. On each
 * sync call the adapter does one of two things. If a preference says contacts of certain accounts
 * must be brought in first, it only shows a notification. Otherwise it hands the sync extras to a
 * one-thread pool that runs ContactsSyncExecutor. The pool has no queue, so a request that arrives
 * while one is running is rejected, logged, and reported by broadcast when it was started
 * manually.
 */
package com.nhn.android.contacts.functionalservice.account;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.ContactsSyncBroadCast;
import com.nhn.android.contacts.functionalservice.notification.NotificationHelper;
import com.nhn.android.contacts.functionalservice.notification.NotificationType;
import com.nhn.android.contacts.functionalservice.sync.ContactsSyncExecutor;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.pwe.android.common.system.AppActiveStateMonitor;

import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ContactsSyncProviderService extends Service {
	private static final String TAG = ContactsSyncProviderService.class.getSimpleName();

	private static class SyncAdapter extends AbstractThreadedSyncAdapter {

		private ThreadPoolExecutor threadPool;
		private ContactsSyncExecutor contactsSyncExecutor;

		public SyncAdapter(Context context) {
			super(context, true);
			initialze();
			NLog.debug(TAG, "sync adapter initailize");
		}

		public SyncAdapter(Context context, boolean autoInitialize) {
			super(context, autoInitialize);
			initialze();
			NLog.debug(TAG, "sync adapter initailize, autoInitialize : " + autoInitialize);
		}

		private void initialze() {
			// With one core thread, one maximum thread and a SynchronousQueue, no task can wait in
			// line. If the single worker is busy, submit throws RejectedExecutionException under
			// AbortPolicy, and onPerformSync treats that as a duplicate sync request.
			threadPool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>(),
					new ThreadPoolExecutor.AbortPolicy());
			contactsSyncExecutor = new ContactsSyncExecutor();
		}

		@Override
		public void onSecurityException(Account account, Bundle extras, String authority, SyncResult syncResult) {
			super.onSecurityException(account, extras, authority, syncResult);
			NotificationHelper notificationHelper = new NotificationHelper();
			notificationHelper.showOnceAndAutoCancelMessage(NotificationType.SYNC_START_FAIL_NEED_PERMISSION);
			NLog.infoWithNelo(TAG, "permission deny");
		}

		/**
		 * The sync work is only submitted to the pool here, so this method returns before
		 * ContactsSyncExecutor has finished.
		 */
		@Override
		public void onPerformSync(final Account account, final Bundle extras, final String authority,
				ContentProviderClient provider, SyncResult syncResult) {
			try {
				NLog.debug(TAG, "performSync: " + account.toString() + " authority : " + authority + " bundle info: "
						+ extras);
				NLog.debug(TAG, "syncResult: " + syncResult);

				ContactsPreference contactsPreference = ContactsPreference.getInstance();
				boolean handleIllegalAccounts = contactsPreference.needToBringContactsOfIllegalAccounts();
				// When this is true, no sync is submitted on this call at all.
				if (handleIllegalAccounts) {
					AppActiveStateMonitor activeStateMonitor = AppActiveStateMonitor.getInstance();
					boolean activeState = activeStateMonitor.isActiveState();
					if (activeState == false) {
						// 앱이 비활성 상태일 때만 알림을 표시한다.
						new NotificationHelper()
								.showOnceAndAutoCancelMessage(NotificationType.NEED_BRING_ILLEGAL_ACCOUNTS_CONTACTS);
					}
				} else {
					// The extras bundle is passed to ContactsSyncExecutor unchanged, including
					// flags such as isManualExecute and isForceImport set by ContactsSyncAccount.
					threadPool.submit(new Callable<Void>() {

						@Override
						public Void call() throws Exception {
							contactsSyncExecutor.performSync(extras);
							return null;
						}
					});
				}
			} catch (RejectedExecutionException e) {
				// Reached when the single pool worker is still busy with an earlier sync.
				NLog.error(TAG, "duplicate sync execute -- extras : " + extras.toString(), e);
				// getBoolean returns false when the key is absent, so a request without the
				// isManualExecute flag never triggers the broadcast.
				boolean isManualExecute = extras.getBoolean("isManualExecute");
				if (isManualExecute) {
					ContactsSyncBroadCast.sendBroadcast(ContactsSyncBroadCast.Message.DUPLICATE_SYNC_REQUEST);
				}
			} catch (Exception e) {
				// Exceptions thrown inside the submitted Callable do not arrive here. submit
				// captures them in the returned Future, which is not read.
				NLog.errorWithNelo(TAG, "perform sync error!", e);
			}
		}

		@Override
		public void onSyncCanceled() {
			super.onSyncCanceled();
		}

	}

	/**
	 * Guards the lazy creation of the static adapter, so only one adapter exists per process even
	 * if the service is created again.
	 */
	private static final Object SYNC_ADAPTER_LOCK = new Object();
	private static SyncAdapter syncAdapter = null;

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 * 
	 * onCreate - Called by the system when the service is first created.
	 * Do not call this method directly.
	 */
	@Override
	public void onCreate() {
		synchronized (SYNC_ADAPTER_LOCK) {
			if (syncAdapter == null) {
				syncAdapter = new SyncAdapter(getApplicationContext(), true);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 * 
	 * onBind - Return a communication channel to the service.
	 * May return null if clients can not bind to the service.
	 * The returned IBinder is usually for a complex interface that has been described using aidl.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Relies on onCreate having run before onBind, which the Service lifecycle guarantees.
		return syncAdapter.getSyncAdapterBinder();
	}

}
