/*
 * Drives the backup screen: it loads the local and server contact counts and the last download,
 * upload and auto-sync times, and decides whether a switch to auto-sync mode may start. Server
 * counts come back through Volley callbacks and local counts from a pool thread. Both are cached
 * in fields that later checks such as changeToAutoSyncMode read, so fetchContactCounts should run
 * before that check. Event-bus subscribers and a sync broadcast listener push service state,
 * progress and sync results onto the main thread and to the Display; registerObservers attaches
 * them and unregisterObservers detaches them.
 */
package com.nhn.android.contacts.ui.backup.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.contacts.ContactsConstants;
import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.ContactsSyncBroadCast;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.api.ContactAppSyncRequestApi;
import com.nhn.android.contacts.functionalservice.api.response.ContactServerError;
import com.nhn.android.contacts.functionalservice.backup.BackupService;
import com.nhn.android.contacts.functionalservice.cleanup.DirtyContactDetectorExecutor;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.support.ShortLivedTaskThreadPool;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.AutoSyncModeChangeEvent;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.DateFormatUtils;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.backup.model.BackupDownloadEvent;
import com.nhn.android.contacts.ui.backup.model.BackupProgressEvent;
import com.nhn.android.contacts.ui.backup.model.BackupSyncEvent;
import com.nhn.android.contacts.ui.backup.model.BackupUploadEvent;
import com.nhn.android.contacts.ui.common.BaseDisplay;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWENetworkUtil;
import com.squareup.otto.Subscribe;

import java.util.concurrent.Callable;

public class BackupPresenter implements ContactsSyncBroadCast.Listener {

	private static final String TAG = BackupPresenter.class.getSimpleName();

	/**
	 * Sentinel stored in serverContactsCount when the server count request fails;
	 * changeToAutoSyncMode treats any negative count as an unknown server state.
	 */
	private static final int INVALID_STRING_ID = -1;

	/**
	 * Callbacks the presenter makes into the screen; cannotHandleUi from BaseDisplay is checked
	 * before most UI updates that arrive from background events.
	 */
	public interface Display extends BaseDisplay {
		Context getContext();

		void showNetworkConnectionError();

		void refreshServerContacts(int count);

		void onErrorRefreshServerContacts(int messageId, int toastId);

		void refreshLocalContacts(int count);

		void onErrorAutoSync();

		void syncUiWithSyncMode();

		void onStartedAutoSync();

		void onFinishedAutoSync();

		void showCategoryList();

		void showPhoneContactsMaxSizeOverDialog();

		void refreshRecentDownloadDate(String date, String time);

		void refreshRecentUploadDate(String date, String time);

		void showDuplicatedSyncRequestError();

		void showSyncProgress(int currentCount);

		void refreshRecentAutoSyncDate(String time);

		void hideSyncProgressView();

		void showContactDuplicationWarning(int duplicateCount);
	}

	private final Display display;
	private final ContactAppSyncRequestApi api;
	private final ContactBO contactBO;

	private BroadcastReceiver receiver;
	/**
	 * Both counts stay 0 until their first fetch completes; localContactsCount is written on a
	 * pool thread and read on the main thread.
	 */
	private int localContactsCount;
	private int serverContactsCount;

	public BackupPresenter(final Display display) {
		this.display = display;
		this.api = new ContactAppSyncRequestApi();
		this.contactBO = new ContactBO();
	}

	/**
	 * Each registration here must be undone by unregisterObservers; the receiver field keeps the
	 * broadcast registration so it can be removed later.
	 */
	public void registerObservers() {
		EventBusProvider.register(this);
		receiver = ContactsSyncBroadCast.registerBroadCastReceiver(
				display.getContext(), this);
	}

	public void unregisterObservers() {
		ContactsSyncBroadCast.unregisterBroadCastReceiver(
				display.getContext(), receiver);
		EventBusProvider.unregister(this);
	}

	public BackupService.State getBackupServiceState() {
		return NaverContactsApplication.getBackupServiceState();
	}

	/**
	 * Checks run in order: a local count at or above SERVER_CONTACTS_MAX_SIZE blocks the switch
	 * first, then the network, then for SYNC_ALL the cached server count picks the path. With a
	 * server count of 5 the category list is shown; with 0 the sync starts at once; with -1 after
	 * a failed fetch the network error is shown. Other modes skip the server-count check.
	 */
	public void changeToAutoSyncMode(final BackupService.Mode selectedMode) {
		if (getLocalContactCount() >= ContactsConstants.SERVER_CONTACTS_MAX_SIZE) {
			display.showPhoneContactsMaxSizeOverDialog();
		} else if (checkNetworkAvailability()) {
			if (BackupService.Mode.SYNC_ALL == selectedMode) {
				if (serverContactsCount > 0) {
					display.showCategoryList();
				} else if (serverContactsCount == 0) {
					startChangingToAutoSyncMode(selectedMode);
				} else {
					display.onErrorRefreshServerContacts(
							R.string.notice_network_not_connected_status,
							R.string.backup_error_network);
				}
			} else {
				startChangingToAutoSyncMode(selectedMode);
			}
		} else {
			display.onErrorRefreshServerContacts(
					R.string.notice_network_not_connected_status,
					R.string.backup_error_network);
		}
	}

	/**
	 * Shows a toast, asks BackupService to synchronize in the given mode, then tells the Display
	 * the sync has started; no count or network check is made here.
	 */
	public void startChangingToAutoSyncMode(final BackupService.Mode selectedMode) {
		ToastUtils.showToastPopup(display.getContext(),
				R.string.backup_sync_toast_message);

		BackupService.startSynchronize(selectedMode, false);

		display.onStartedAutoSync();
	}

	// PHASE 02 - CHECK SERVER STORAGE and LOCAL STORAGE
	public void fetchContactCounts() {
		// The two fetches run concurrently, one finishing in a Volley callback and the other on a
		// pool thread, so their Display updates may arrive in either order.
		fetchServerContactCount();
		fetchLocalContactCount();
	}

	public void fetchServerContactCount() {
		api.connectForServerCount(new Response.Listener<Integer>() {

			@Override
			public void onResponse(Integer response) {
				NLog.debug(TAG, "response : " + response);
				final Context context = display.getContext();

				// A null context is taken as the screen being gone, so the result is dropped and
				// the cached count is left unchanged.
				if (context != null) {
					serverContactsCount = response;
					display.refreshServerContacts(serverContactsCount);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				final Context context = display.getContext();
				if (context != null) {
					int errorMessageId;
					int errorToastId;

					// ContactServerError maps to the server-side messages; any other VolleyError,
					// such as a timeout or no connection, is reported as a network problem.
					if (error instanceof ContactServerError) {
						errorMessageId = R.string.backup_error_server_general;
						errorToastId = R.string.backup_error_server;
					} else {
						errorMessageId = R.string.notice_network_not_connected_status;
						errorToastId = R.string.backup_error_network;
					}

					NLog.error(TAG, error.toString());

					// -1 marks the count as unknown, so changeToAutoSyncMode refuses SYNC_ALL
					// until a later fetch succeeds.
					serverContactsCount = INVALID_STRING_ID;
					display.onErrorRefreshServerContacts(errorMessageId,
							errorToastId);
				}
			}
		});
	}

	public int getServerContactCount() {
		return serverContactsCount;
	}

	private void fetchLocalContactCount() {
		// The count runs on a pool thread, and the result is posted back with runOnMainThread
		// because Display calls touch views.
		ShortLivedTaskThreadPool.getInstance().submitAndForget(
				new Callable<Object>() {

					@Override
					public Object call() throws Exception {
						// Assigned before the post, so the main-thread runnable and
						// getLocalContactCount both see the new value.
						localContactsCount = contactBO
								.getAllVisibleAccountsContactCount();
						ThreadUtils.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								display.refreshLocalContacts(localContactsCount);
							}
						});
						return null;
					}
				});
	}

	public int getLocalContactCount() {
		return localContactsCount;
	}

	/**
	 * A stored time of 0 or less means nothing was downloaded yet, so empty date and time strings
	 * are sent to the Display.
	 */
	public void loadRecentDownloadDate() {
		String dateOfRecentDownload = "";
		String timeOfRecentDownload = "";

		long recentDownloadDateTime = ContactsPreference.getInstance()
				.getBackupDownloadDate();

		if (recentDownloadDateTime > 0) {
			DateFormatUtils.DateAndTimeString dateAndTimeString = DateFormatUtils
					.createDateAndTimeStringWithTodayYesterday(recentDownloadDateTime);

			dateOfRecentDownload = dateAndTimeString.getDate();
			timeOfRecentDownload = dateAndTimeString.getTime();
		}

		display.refreshRecentDownloadDate(dateOfRecentDownload,
				timeOfRecentDownload);
	}

	/**
	 * Same rule as the download date: a non-positive stored time yields empty strings.
	 */
	public void loadRecentUploadDate() {
		String dateOfRecentUpload = "";
		String timeOfRecentUpload = "";

		long recentUploadDateTime = ContactsPreference.getInstance()
				.getBackupUploadDate();

		if (recentUploadDateTime > 0) {
			DateFormatUtils.DateAndTimeString dateAndTimeString = DateFormatUtils
					.createDateAndTimeStringWithTodayYesterday(recentUploadDateTime);

			dateOfRecentUpload = dateAndTimeString.getDate();
			timeOfRecentUpload = dateAndTimeString.getTime();
		}

		display.refreshRecentUploadDate(dateOfRecentUpload,
				timeOfRecentUpload);
	}

	/**
	 * Same non-positive rule, but createDateStringWithTodayYesterday produces a single string
	 * instead of a date and time pair.
	 */
	public void loadRecentAutoSyncDate() {
		String recentAutoSyncDate = "";

		long recentSyncDateTime = ContactsPreference.getInstance()
				.getRecentSyncDateTime();

		if (recentSyncDateTime > 0) {
			recentAutoSyncDate = DateFormatUtils
					.createDateStringWithTodayYesterday(recentSyncDateTime);
		}

		display.refreshRecentAutoSyncDate(recentAutoSyncDate);
	}

	/**
	 * A manual sync is requested only when the service is in IDLE_SYNC and the account is in sync
	 * mode; any other combination is reported as a duplicate request. When the network is down,
	 * checkNetworkAvailability has already shown the error, so nothing else happens.
	 */
	public void requestPartSync() {
		BackupService.State state = getBackupServiceState();

		if (BackupService.State.IDLE_SYNC == state && ContactsSyncAccount.isSyncMode()) {
			if (checkNetworkAvailability()) {
				display.onStartedAutoSync();
				ContactsSyncAccount.requestSync(true);
			}
		} else {
			display.showDuplicatedSyncRequestError();
		}
	}

	/**
	 * Returns false without showing anything when the Display cannot handle UI; a network-info
	 * value of 0 from PWENetworkUtil is treated as no connection.
	 */
	public boolean checkNetworkAvailability() {
		boolean isAvailable = false;
		if (!display.cannotHandleUi()) {
			isAvailable = PWENetworkUtil.getNetworkInfo(display.getContext()) != 0;
			if (!isAvailable) {
				display.showNetworkConnectionError();
			}
		}
		return isAvailable;
	}

	/**
	 * Each onClick method only sends an area and click code through NClickHelper and changes no
	 * presenter state.
	 */
	public void onClickUpload() {
		NClickHelper.send(AreaCode.BACKUP, ClickCode.BACKUP_UPLOAD);
	}

	public void onClickDownload() {
		NClickHelper.send(AreaCode.BACKUP, ClickCode.BACKUP_DOWNLOAD);
	}

	public void onClickBackupSync() {
		NClickHelper.send(AreaCode.BACKUP, ClickCode.BACKUP_SYNC);
	}

	public void onClickPartialSync() {
		NClickHelper.send(AreaCode.BACKUP_SYNC, ClickCode.REFRESH);
	}

	public void onClickUploadWithMerging() {
		NClickHelper.send(AreaCode.BACKUP_UPLOAD, ClickCode.MERGE);
	}

	public void onClickUploadWithRemoving() {
		NClickHelper.send(AreaCode.BACKUP_UPLOAD, ClickCode.NEW);
	}

	/**
	 * Any service state change refreshes the mode-dependent UI; the state itself is only logged.
	 * Otto delivers on the posting thread, so the work is moved to the main thread.
	 */
	@Subscribe
	public void onBackupService(final BackupService.State state) {
		NLog.debug(TAG, "From onBackupService. Service State is changed. state - " + state.name());
		ThreadUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (!display.cannotHandleUi()) {
					display.syncUiWithSyncMode();
				}
			}
		});
	}

	/**
	 * Acts only on ERROR_SYNC events and only while the account is in sync mode; other event types
	 * fall out of the switch.
	 */
	@Subscribe
	public void onAutoSyncStateChanged(final BackupSyncEvent event) {
		NLog.debug(TAG, "From onAutoSyncStateChanged. BackupSyncEvent is " + event.getType().name());
		if (ContactsSyncAccount.isSyncMode()) {
			ThreadUtils.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (!display.cannotHandleUi()) {
						BackupSyncEvent.Type eventType = event.getType();
						switch (eventType) {
						case ERROR_SYNC:
							display.onErrorAutoSync();
							break;
						}
					}
				}
			});
		}
	}

	/**
	 * Only PART_SYNC_SUCCESS is handled: both counts are refetched and the Display is told the
	 * sync finished; other messages are ignored.
	 */
	@Override
	public void onReceiveBroadcast(ContactsSyncBroadCast.Message message) {
		if (message == ContactsSyncBroadCast.Message.PART_SYNC_SUCCESS
				&& display.getContext() != null) {
			fetchContactCounts();
			display.onFinishedAutoSync();
		}
	}

	@Subscribe
	public void onAutoSyncModeChanged(final AutoSyncModeChangeEvent event) {
		NLog.debug(TAG, "From onAutoSyncModeChanged. AutoSyncModeChangeEvent is " + event.name());
		ThreadUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (!display.cannotHandleUi()) {
					display.syncUiWithSyncMode();
				}
			}
		});
	}
	
	/**
	 * PROGRESS moves the bar to the event's count. FINISH refetches both counts, hides the
	 * progress view and continues into the ERROR case.
	 */
	@Subscribe
	public void onReceiveBackupProgress(final BackupProgressEvent event) {
		NLog.debug(TAG, "From BackupProgressEvent. BackupProgressEvent is " + event.getType());
		ThreadUtils.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				if (!display.cannotHandleUi()) {
					BackupProgressEvent.Type type = event.getType();
					switch (type) {
					case PROGRESS:
						display.showSyncProgress(event.getProgress());
						break;
					case FINISH:
						fetchServerContactCount();
						fetchLocalContactCount();
						display.hideSyncProgressView();
						// falls through
					case ERROR:
						display.hideSyncProgressView();
						break;
					}
					
				}
			}
		});
	}
	
	/**
	 * Download events trigger only a local count refresh and upload events only a server count
	 * refresh; the event contents are not read.
	 */
	@Subscribe
	public void onReceiveDownloadEvent(final BackupDownloadEvent event) {
		ThreadUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (!display.cannotHandleUi()) {
					fetchLocalContactCount();
				}
			}
		});
	}
	
	
	
	@Subscribe
	public void onReceiveUploadEvent(final BackupUploadEvent event) {
		ThreadUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (!display.cannotHandleUi()) {
					fetchServerContactCount();
				}
			}
		});
	}
	
	/**
	 * The zero check runs on the posting thread before anything is queued, so a count of 0 never
	 * reaches the main thread.
	 */
	@Subscribe
	public void onDirtyContactDetectionFinished(final DirtyContactDetectorExecutor.DetectionFinishedEvent dirtyContactDetectEvent){
		if(dirtyContactDetectEvent.getDuplicateCount() != 0){
			ThreadUtils.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (!display.cannotHandleUi()) {
						display.showContactDuplicationWarning(dirtyContactDetectEvent.getDuplicateCount());
					}
				}
			});
		}
	}
}
