/*
 * Drives the contact-download screen: it fetches the server's contact count, starts the background
 * download and turns download events into calls on the Display. Events arrive through the Otto bus
 * once registerObserver has run, or directly from restoreUI, which rebuilds an event from counts
 * saved in preferences. Each event is handled on the main thread and dropped when the Display
 * cannot handle UI. The cached serverContactCount scales the progress figures and is reported as
 * the synced total.
 */
package com.nhn.android.contacts.ui.backup.presenter;

import android.content.Context;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.api.ContactAppSyncRequestApi;
import com.nhn.android.contacts.functionalservice.backup.BackupService;
import com.nhn.android.contacts.functionalservice.backup.BackupService.State;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.nhn.android.contacts.ui.backup.model.BackupDownloadEvent;
import com.nhn.android.contacts.ui.common.BaseDisplay;
import com.nhn.pwe.android.common.util.PWENetworkUtil;
import com.squareup.otto.Subscribe;

public class BackupDownloadPresenter {
    private static final String TAG = BackupDownloadPresenter.class.getSimpleName();
    private Display display;
    private final ContactAppSyncRequestApi api;
    /**
     * Stays 0 until loadServerContactsCount succeeds or a caller sets it.
     */
    private int serverContactCount = 0;

    public interface Display extends BaseDisplay {
        void refreshServerContacts(int syncedCount);
        void onDownloadProgress(int count, int total);
        void onDownloadFinished(int syncedCount, int addedCount, int updatedCount);
        void onDownloadError();
        void initProgressUI(final int totalCount);
        void failToRestoreUI();

        Context getContext();
        void showNetworkConnectionError();
    }


    public BackupDownloadPresenter(Display display) {
        this.display = display;
        api = new ContactAppSyncRequestApi();
    }


    /**
     * With no download started, this shows the cached server count. Otherwise the service state
     * picks the view: UNBINDED fails restoration, and IDLE replays a finish event from the stored
     * counts. Any other state replays a progress event when the stored count is above 0, or a
     * start event when it is 0. The rebuilt events write the same values back to preferences.
     */
    public void restoreUI(boolean isDownloadStarted) {
        if (isDownloadStarted == false) {
            display.refreshServerContacts(getServerContactCount());
        } else {
            ContactsPreference pref = ContactsPreference.getInstance();

            State serviceState = NaverContactsApplication.getBackupServiceState();
            if (serviceState == State.UNBINDED) {
                // 서비스 상태를 알 수 없을 경우
                display.failToRestoreUI();
            } else if (serviceState == State.IDLE) {
                // 동기화 완료 상태일 경우
                int totalCount = pref.getBackupEventTotalCount();
                int count = pref.getBackupEventProgressCount();
                int addedCount = pref.getBackupEventAddedCount();
                int updateCount = pref.getBackupEventUpdatedCount();

                NLog.debug(TAG, "END State. Total Count - " + totalCount + ", count - " + count + ", added - " + addedCount + ", update - " + updateCount);

                // The selected count is not stored in preferences, so 0 is passed.
                BackupDownloadEvent event = BackupDownloadEvent.createFinishEvent(count, totalCount, addedCount, updateCount, 0);
                onReceiveEvent(event);
            } else {
                int totalCount = pref.getBackupEventTotalCount();
                int count = pref.getBackupEventProgressCount();

                if (count > 0) {
                    // 동기화 진행중인 상태일 경우
                    NLog.debug(TAG, "PROGRESS State. Total Count - " + totalCount + ", coount - " + count);
                    onReceiveEvent(BackupDownloadEvent.createProgressEvent(count, totalCount));
                } else {
                    // 동기화 시작 된 상태일 경우
                    NLog.debug(TAG, "INIT_PROGRESS Sate. Total Count - " + totalCount);
                    onReceiveEvent(BackupDownloadEvent.createStartEvent(totalCount));
                }
            }
        }
    }

    /**
     * Does nothing when the network check fails. On success the count is cached before the Display
     * is refreshed; a failed request is only logged, leaving the previous count and display as
     * they were.
     */
    public void loadServerContactsCount() {
        if (checkNetworkAvailability()) {
            NLog.debug(TAG, "Load Contact Counts");

            api.connectForServerCount(new Listener<Integer>() {
                @Override
                public void onResponse(Integer response) {
                    NLog.debug(TAG, "load contact counts response : " + response);

                    setServerContactCount(response);
                    display.refreshServerContacts(serverContactCount);
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    NLog.error(TAG, error.toString());
                }
            });
        }
    }

    /**
     * True for any non-zero cached count, negatives included; it is false before any count has
     * been loaded.
     */
    public boolean needToServerContactsSelect() {
        if (serverContactCount != 0)
            return true;
        else
            return false;
    }

    public int getServerContactCount() {
        return serverContactCount;
    }

    public void setServerContactCount(int serverContactCount) {
        this.serverContactCount = serverContactCount;
    }

    public void registerObserver() {
        EventBusProvider.register(this);
    }

    public void unregisterObserver() {
        EventBusProvider.unregister(this);
    }

    public State getBackupServiceState() {
        return NaverContactsApplication.getBackupServiceState();
    }

    @Subscribe
    @SuppressWarnings("ResourceType")
    public void onReceiveEvent(final BackupDownloadEvent event) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // An error event carries 0 for both counts.
                int totalCount = event.getTotalCount();
                int count = event.getCount();

                // [Naver's Contact]가 모든 연락처를 처리하지 않는 상황에 따른 UI 표시용 값 계산
                int otherAppSynced = serverContactCount - totalCount;

                if (display.cannotHandleUi()) {
                    return;
                }

                BackupDownloadEvent.Type eventType = event.getType();
                // START_DOWNLOAD has no case and is ignored. The start factory emits
                // PROGRESS_GROUP_DOWNLOAD, which sizes the progress UI to the server total rather
                // than the event's own total.
                switch (eventType) {
                case PROGRESS_GROUP_DOWNLOAD:
                    display.initProgressUI(serverContactCount);
                    break;

                case PROGRESS_CONTACTS_DOWNLOAD:
                    // Progress is shifted by contacts this download does not handle. With 100
                    // contacts on the server and a totalCount of 80, otherAppSynced is 20, so a
                    // count of 30 is shown as 50 of 100.
                    display.onDownloadProgress(count + otherAppSynced, serverContactCount);
                    break;

                case FINISH_DOWNLOAD:
                    // Reports the cached server total as the synced count, not the event's count.
                    display.onDownloadFinished(serverContactCount, event.getAddedCount(), event.getUpdatedCount());
                    break;

                case ERROR_DOWNLOAD:
                    // Reloads the server count so the screen shows a fresh total after the
                    // failure.
                    loadServerContactsCount();
                    display.onDownloadError();
                    break;
                }
            }
        });
    }


    /**
     * Starts the background download only when the network check passes; progress then comes back
     * as events.
     */
    public void startDownload() {
        if (checkNetworkAvailability()) {
            BackupService.startBackupDownload();
        }
    }

    /**
     * Returns false with no message when the Display cannot handle UI; only a missing connection
     * shows the network error.
     */
    private boolean checkNetworkAvailability() {
        boolean isAvailable = false;

        if (display.cannotHandleUi()) {
            return isAvailable;
        }


        // 0 means no network connection
        if (PWENetworkUtil.getNetworkInfo(display.getContext()) != 0) {
            isAvailable = true;
        }

        if (!isAvailable) {
            display.showNetworkConnectionError();
        }

        return isAvailable;
    }
}
