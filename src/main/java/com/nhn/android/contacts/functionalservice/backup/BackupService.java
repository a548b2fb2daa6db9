/*
 * Runs contact backup download, upload and two-way sync as an Android service, one job at a time
 * on a single background thread. The static helpers build intents that carry a mode code plus
 * flags, then start or bind the service. onStartCommand passes the extras to executeBackupProcess,
 * which submits one Callable. That Callable shows notifications, moves the shared State through a
 * working value and back to IDLE, then refills the contact cache. Bound clients read that State
 * through LocalBinder and getState, and each setState call also posts it on the event bus. A start
 * request that arrives while a job is running is rejected and dropped rather than queued.
 */
package com.nhn.android.contacts.functionalservice.backup;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.backup.sync.BackupSynchronizer;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.cleanup.DirtyContactDetectorExecutor;
import com.nhn.android.contacts.functionalservice.initialize.AdditionalInfoInitializeBO;
import com.nhn.android.contacts.functionalservice.notification.NotificationHelper;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.log.NLog;

import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackupService extends Service {

    private static final String TAG = BackupService.class.getSimpleName();
    private static final String SERVICE_NAME = BackupService.class.getName();
    private static final String BUNDLE_KEY_BACKUP_MODE = "BACKUP_MODE";
    private static final String BUNDLE_KEY_IS_RESYNC = "IS_RESYNC";
    private static final String UPLOAD_OVERWRITE_SERVER_CONTACTS = "UPLOAD_OVERWRITE_SERVER_CONTACTS";

    /**
     * One thread, a SynchronousQueue that holds no tasks, and AbortPolicy: while a job occupies
     * the thread, any further submit throws RejectedExecutionException, so at most one backup job
     * runs and extra requests are dropped, not queued.
     */
    private ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
            new SynchronousQueue<Runnable>(), new ThreadPoolExecutor.AbortPolicy());
    private Binder serviceBinder = new LocalBinder();
    private NotificationHelper notificationHelper;
    /**
     * Written through setState from the worker thread; getState reports it, deriving IDLE_SYNC
     * from IDLE when sync mode is on.
     */
    private State state = State.IDLE;

    public enum Mode {
        DOWNLOAD("DOWNLOAD"),
        UPLOAD("UPLOAD"),
        SYNC_DOWNLOAD("SYNC_DOWNLOAD"),
        SYNC_UPLOAD("SYNC_UPLOAD"),
        SYNC_ALL("SYNC_ALL");

        private String code;

        private Mode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /**
         * Matches case-insensitively. A null or unknown code, such as an intent without the mode
         * extra, falls back to SYNC_ALL, so such a request runs a full sync.
         */
        public static Mode findTypeByCode(String code) {
            for (Mode mode : Mode.values()) {
                if (mode.getCode().equalsIgnoreCase(code)) {
                    return mode;
                }
            }
            return SYNC_ALL;
        }
    }

    public enum State {
        IDLE("IDLE"),
        IDLE_SYNC("IDLE_SYNC"),
        DOWNLOADING("DOWNLOADING"),
        UPLOADING("UPLOADING"),
        SYNCHRONIZING("SYNCHRONIZING"),
        UNBINDED("UNBINDED");

        private String code;

        private State(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /**
         * Same lookup as in Mode, but unknown or null codes fall back to IDLE.
         */
        public static State findStateByCode(String code) {
            for (State state : State.values()) {
                if (state.getCode().equalsIgnoreCase(code)) {
                    return state;
                }
            }
            return IDLE;
        }

        /**
         * True only for the three states set while a job runs; IDLE, IDLE_SYNC and UNBINDED count
         * as not processing.
         */
        public boolean isProcessing() {
            return this == DOWNLOADING || this == UPLOADING || this == SYNCHRONIZING;
        }
    }

    /**
     * Returned from onBind, so clients in the same process get the service instance directly and
     * can call getState.
     */
    public class LocalBinder extends Binder {
        public BackupService getBackupService() {
            return BackupService.this;
        }
    }

    public static void startBackupDownload() {
        Intent intent = new Intent();
        intent.setClass(NaverContactsApplication.getContext(), BackupService.class);
        intent.putExtra(BUNDLE_KEY_BACKUP_MODE, Mode.DOWNLOAD.getCode());

        NaverContactsApplication.getContext().startService(intent);
    }

    /**
     * trashServerContacts travels as UPLOAD_OVERWRITE_SERVER_CONTACTS and reaches
     * BackupUploader.process as trashServerYn.
     */
    public static void startBackupUpload(boolean trashServerContacts) {
        Intent intent = new Intent();
        intent.setClass(NaverContactsApplication.getContext(), BackupService.class);
        intent.putExtra(BUNDLE_KEY_BACKUP_MODE, Mode.UPLOAD.getCode());
        intent.putExtra(UPLOAD_OVERWRITE_SERVER_CONTACTS, trashServerContacts);

        NaverContactsApplication.getContext().startService(intent);
    }

    /**
     * reSync is read only on the sync branch of the job; passing DOWNLOAD or UPLOAD here would run
     * those jobs instead.
     */
    public static void startSynchronize(Mode mode, boolean reSync) {
        Intent intent = new Intent();
        intent.setClass(NaverContactsApplication.getContext(), BackupService.class);
        intent.putExtra(BUNDLE_KEY_BACKUP_MODE, mode.getCode());
        intent.putExtra(BUNDLE_KEY_IS_RESYNC, reSync);
        NaverContactsApplication.getContext().startService(intent);
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running, so a client can bind to watch
     * state without starting a job.
     */
    public static void bindSerivce(ServiceConnection serviceConnection) {
        Intent intent = new Intent();
        intent.setClass(NaverContactsApplication.getContext(), BackupService.class);
        NaverContactsApplication.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public static void unbindSerivce(ServiceConnection serviceConnection) {
        NaverContactsApplication.getContext().unbindService(serviceConnection);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NLog.debug(TAG, "onCreate()");

        // The helper is registered here and unregistered in onDestroy, so it receives bus events
        // for the service's whole lifetime; a progress notification left over from before creation
        // is cleared right away.
        notificationHelper = new NotificationHelper();
        notificationHelper.registerEventBus();
        notificationHelper.cancelProgressNotification();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        NLog.info(TAG, "onStartCommand(intent - " + intent + ", flags - " + flags + ", startId - " + startId + ")");

        // START_STICKY is returned only when a job was accepted. A sticky restart delivers a null
        // intent, which the branch below only logs before returning non-sticky.
        int returnCode = START_NOT_STICKY;

        if (intent == null) {
            NLog.errorWithNelo(TAG, "intent is null!!!");
            return returnCode;
        } else {
            NLog.debug(TAG, "Mode - " + intent.getExtras().getString(BUNDLE_KEY_BACKUP_MODE));
            NLog.debug(TAG, "Trash - " + intent.getExtras().getBoolean("UPLOAD_OVERWRITE_SERVER_CONTACTS"));
        }

        final Bundle extras = intent.getExtras();
        boolean submited = executeBackupProcess(extras);
        if (submited) {
            returnCode = START_STICKY;
        }
        return returnCode;
    }

    @Override
    public IBinder onBind(Intent intent) {
        NLog.debug(TAG, "onBind(" + intent + ")");
        return serviceBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        NLog.debug(TAG, "onUnbind(" + intent + ")");
        return super.onUnbind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        NLog.debug(TAG, "onTaskRemoved(" + rootIntent + ")");
        // getState is used, so an idle service in sync mode reads IDLE_SYNC, which is not a
        // working state and produces no error notification.
        State tempState = getState();
        NLog.debug(TAG, "State : " + tempState.getCode());

        // Removing the task while a job runs is treated as an interrupted job, and an error
        // notification of the matching type is shown.
        if (tempState == State.DOWNLOADING || tempState == State.UPLOADING
                || tempState == State.SYNCHRONIZING) {
            notificationHelper.setTypeByState(tempState);
            notificationHelper.showErrorNotification();
        }
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        NLog.debug(TAG, "onDestroy()");
        notificationHelper.unregisterEventBus();
        super.onDestroy();
    }

    /**
     * Returns true only if the executor accepted the Callable. The Boolean the Callable returns is
     * not read here, so the job's outcome reaches observers through state changes, notifications
     * and events posted by the workers.
     */
    private boolean executeBackupProcess(final Bundle extras) {
        boolean submited = false;
        try {
            threadPoolExecutor.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    boolean result = false;
                    NLog.info(TAG, "Process Called.");
                    String modeCode = extras.getString(BUNDLE_KEY_BACKUP_MODE);
                    BackupService.Mode mode = BackupService.Mode.findTypeByCode(modeCode);
                    boolean overwriteServerContacts = extras.getBoolean(UPLOAD_OVERWRITE_SERVER_CONTACTS, false);

                    // The progress caster is created before any work starts and destroyed at the
                    // end. An exception thrown inside the Callable is logged, then the caster is
                    // destroyed and the state is reset to IDLE.
                    BackupProgressCaster.makeInstance(mode);
                    try {

                    notificationHelper.setTypeByMode(mode);
                    notificationHelper.showStartNotification();

                    // The one-time additional-info initialization runs before any transfer,
                    // whenever the preference flag asks for it.
                    initAdditionalInfoIfNeed();

                    ContactsSyncAccount.cancelAllExternalSync();

                    if (Mode.DOWNLOAD == mode) {
                        setState(State.DOWNLOADING);
                        BackupDownloader downloader = new BackupDownloader();
                        result = downloader.process();
                    } else if (Mode.UPLOAD == mode) {
                        setState(State.UPLOADING);
                        BackupUploader uploader = new BackupUploader();
                        result = uploader.process(overwriteServerContacts);
                    } else {
                        boolean isResync = extras.getBoolean(BUNDLE_KEY_IS_RESYNC, false);
                        // On resync, sync mode is switched off and the stored mapping and version
                        // data are reset before the synchronizer is built with isResync set.
                        if (isResync) {
                            NLog.infoWithNelo(TAG, "start resync.");
                            setSyncModeOff();

                            // 최초 동기화를 다시 수행하는 기능입니다.

                            AdditionalInfoInitializeBO initializeBo = new AdditionalInfoInitializeBO();
                            initializeBo.initializeMappingAndVersion(); // resync 진행 시 MAPPING 과 VERSION 정보를 초기화합니다.
                        }
                        setState(State.SYNCHRONIZING);
                        BackupSynchronizer synchronizer = new BackupSynchronizer(mode, isResync);
                        result = synchronizer.process();
                        // The detected-all-contacts-delete flag is cleared only after a successful
                        // sync; a failed sync leaves it as it was.
                        if (result) {
                            ContactsPreference.getInstance().setDetectedAllContactsDelete(false);
                        }
                    }
                    // Reached for both true and false results, before the cache refill, so
                    // observers already see IDLE while the cache is still being filled.
                    setState(State.IDLE);

                    // 전체 캐시 fill을 수행한다.
                    ContactCacheManager.getInstance().fillGroupAndContactCache();

                    // 업로드 작업에서는 DirtyDetector를 사용하지 않는다.
                    if (Mode.UPLOAD != mode) {
                        DirtyContactDetectorExecutor.createExecuted();
                    }
                    BackupProgressCaster.destory();

                    return result;
                    } catch (Exception e) {
                        NLog.errorWithNelo(TAG, e.getMessage(), e);
                        setState(State.IDLE);
                        BackupProgressCaster.destory();
                        return false;
                    }
                }
            });
            submited = true;
        } catch (RejectedExecutionException e) {
            // Thrown by AbortPolicy when a job already occupies the single thread; the request is
            // dropped and the current state is logged.
            NLog.debug(TAG, "중복된 백업 작업 요청" + state.name());
        } catch (Exception e) {
            // Any other submission failure also leaves submited false, so onStartCommand answers
            // START_NOT_STICKY.
            NLog.errorWithNelo(TAG, e.getMessage(), e);
            if (NLog.isDebug()) {
                e.printStackTrace();
            }
            setState(State.IDLE);
        }
        return submited;
    }

    /**
     * The flag is cleared only after initialize returns, so if initialization throws, the flag
     * stays set and the next job tries again.
     */
    private void initAdditionalInfoIfNeed() {
        if (ContactsPreference.getInstance().needAppSubDataInitialize()) {
            initializeAddionalInfo();
            ContactsPreference.getInstance().setNeedAppSubDataInitialize(false);
        }
    }

    private void initializeAddionalInfo() {
        AdditionalInfoInitializeBO initializeBO = new AdditionalInfoInitializeBO();
        initializeBO.initialize();
    }

    private void setSyncModeOff() {
        ContactsSyncAccount.setSyncMode(false);
    }

    /**
     * The shown code never stores IDLE_SYNC; it only appears here, derived from a stored IDLE plus
     * the sync account's sync mode.
     */
    public synchronized State getState() {
        if (State.IDLE == this.state && ContactsSyncAccount.isSyncMode()) {
            return State.IDLE_SYNC;
        }
        return this.state;
    }

    /**
     * The event is posted before the field is assigned, all while holding the lock; getState calls
     * from other threads wait until the assignment is done.
     */
    public synchronized void setState(State newState) {
        EventBusProvider.getEventBus().post(newState);
        this.state = newState;
    }

}
