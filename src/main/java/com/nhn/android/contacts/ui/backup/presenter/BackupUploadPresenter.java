/*
 * Follows one backup upload in a fixed mode, COMBINING or NEWLY_ORGANIZING, and turns upload
 * events from the event bus into progress and result calls on the Display. The caller sets the
 * local contact total, by loadLocalContactsCount or a saved value, before events arrive, because
 * progress and results are reported against it. startUploadService checks the network and starts
 * the service, and its events then reach onReceiveEvent. restoreUI rebuilds the view from the
 * service state and counts stored in preferences.
 */
package com.nhn.android.contacts.ui.backup.presenter;

import android.content.Context;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.backup.BackupService;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.nhn.android.contacts.ui.backup.model.BackupUploadEvent;
import com.nhn.android.contacts.ui.common.BaseDisplay;
import com.nhn.pwe.android.common.util.PWENetworkUtil;
import com.squareup.otto.Subscribe;

public class BackupUploadPresenter {

	private static final String TAG = BackupUploadPresenter.class.getName();

	public interface Display extends BaseDisplay {
		void setNewlyOrgaizingDescriptionText();

		void setCombiningDescriptionText();

		void initProgressUI(int localContactsCount);

		void onUploadProgress(int currentCount, int totalCount);

		void onNewlyOrganizingFinished(int localContactsCount);

		void onCombiningFinished(int localContactsCount, int addedCount, int updateCount);

		Context getContext();

		void showNetworkConnectionError();

		void onUploadError();

		void failToRestoreUI();
	}

	public enum UploadMode {
		COMBINING, NEWLY_ORGANIZING;
	}

	private final Display display;
	private final UploadMode mode;
	private final ContactBO contactBO;

	/**
	 * Total shown to the user; it stays 0 until set, and every progress and finish call reports
	 * against it.
	 */
	private int localContactsCount;

	public BackupUploadPresenter(final Display display, final UploadMode mode) {
		this.display = display;
		this.mode = mode;
		this.contactBO = new ContactBO();
	}

	public void registerObservers() {
		EventBusProvider.register(this);
	}

	public void unregisterObservers() {
		EventBusProvider.unregister(this);
	}

	/**
	 * UNBINDED leaves no service to read from, so the Display is told restoring failed. IDLE
	 * replays a finish event from the stored totals; any other state replays a progress event from
	 * the stored progress count. The events go to onReceiveEvent directly, not through the bus.
	 */
	public void restoreUI() {
		ContactsPreference pref = ContactsPreference.getInstance();
		BackupService.State state = NaverContactsApplication.getBackupServiceState();

		if (state == BackupService.State.UNBINDED) {
			NLog.info(TAG, "Failed To Restore UI");
			display.failToRestoreUI();

		} else if (state == BackupService.State.IDLE) {
			NLog.info(TAG, "State is End");
			int totalCount = pref.getBackupEventTotalCount();
			int addedCount = pref.getBackupEventAddedCount();
			int updateCount = pref.getBackupEventUpdatedCount();
			onReceiveEvent(BackupUploadEvent.createFinishEvent(totalCount, addedCount, updateCount));

		} else {
			int totalCount = pref.getBackupEventTotalCount();
			int count = pref.getBackupEventProgressCount();
			NLog.info(TAG, "State is PROGRESS. Total - " + totalCount + ", count - " + count);
			if (count > 0) {
				onReceiveEvent(BackupUploadEvent.createProgressEvent(count, totalCount));

			} else {
				onReceiveEvent(BackupUploadEvent.createProgressEvent(count, totalCount));
			}
		}
	}

	public boolean isCombiningMode() {
		return UploadMode.COMBINING == mode;
	}

	public void setUploadModeUI() {
		if (UploadMode.COMBINING == mode) {
			display.setCombiningDescriptionText();
		} else if (UploadMode.NEWLY_ORGANIZING == mode) {
			display.setNewlyOrgaizingDescriptionText();
		}
	}

	public void setSavedLocalContactsCount(int savedLocalContactsCount) {
		this.localContactsCount = savedLocalContactsCount;
	}

	public int getLocalContactsCount() {
		return localContactsCount;
	}

	/**
	 * Reads the count on the calling thread; it must run before events arrive, since progress and
	 * finish calls use this value.
	 */
	public void loadLocalContactsCount() {
		localContactsCount = contactBO.getAllVisibleAccountsContactCount();
	}

	/**
	 * true is passed for NEWLY_ORGANIZING and false for COMBINING; no upload starts when the
	 * network check fails or the Display cannot handle UI.
	 */
	public void startUploadService() {
		NLog.debug(TAG, "Start upload server - Mode is " + mode.name());
		boolean isNewlyOrganizing = UploadMode.NEWLY_ORGANIZING == mode;
		if (checkNetworkAvailability()) {
			BackupService.startBackupUpload(isNewlyOrganizing);
		}
	}

	@Subscribe
	public void onReceiveEvent(final BackupUploadEvent event) {
		ThreadUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (!display.cannotHandleUi()) {
					int totalCount = event.getTotalCount();
					int count = event.getCount();
					// contacts not included in the upload are counted as already done
					int skippedCount = (localContactsCount - totalCount);

					BackupUploadEvent.Type type = event.getType();
					if (BackupUploadEvent.Type.START_UPLOAD == type) {
						display.initProgressUI(localContactsCount);

					} else if (BackupUploadEvent.Type.PROGRESS_UPLOAD == type) {
						// With 120 local contacts and an upload total of 100, skippedCount is 20,
						// so an event count of 30 is shown as 50 of 120, and the bar reaches 120
						// when all 100 are done.
						display.onUploadProgress(count + skippedCount, localContactsCount);

					} else if (BackupUploadEvent.Type.FINISH_UPLOAD == type) {
						// Only COMBINING reports added and updated counts; the other mode reports
						// the total alone.
						if (UploadMode.COMBINING == mode) {
							display.onCombiningFinished(localContactsCount, event.getAddedCount(),
									event.getUpdateCount());
						} else {
							display.onNewlyOrganizingFinished(localContactsCount);
						}

					} else if (BackupUploadEvent.Type.ERROR_UPLOAD == type) {
						display.onUploadError();
					}
				}
			}
		});

	}

	/**
	 * Same rule as in BackupPresenter: when the UI is gone it returns false without checking, and
	 * 0 from PWENetworkUtil means offline.
	 */
	private boolean checkNetworkAvailability() {
		boolean isAvailable = false;
		if (!display.cannotHandleUi()) {
			isAvailable = PWENetworkUtil.getNetworkInfo(display.getContext()) != 0;
			if (!isAvailable) {
				display.showNetworkConnectionError();
			}
		}
		return isAvailable;
	}
}
