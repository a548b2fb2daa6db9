/*
 * Runs one backup sync pass against the server in one of three modes: download only, upload only,
 * or download then upload. Progress goes to the shared event bus as a start event followed by
 * either a finish or an error event. On success it removes additional info for mapped raw contact
 * IDs that no longer exist in the visible accounts. It then records in preferences that a full
 * sync has completed.
 */
package com.nhn.android.contacts.functionalservice.backup.sync;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.AdditionalInfoSupport;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.backup.BackupDownloader;
import com.nhn.android.contacts.functionalservice.backup.BackupService;
import com.nhn.android.contacts.functionalservice.backup.BackupUploader;
import com.nhn.android.contacts.functionalservice.contact.ContactMappingDAO;
import com.nhn.android.contacts.functionalservice.contact.LocalContactRepository;
import com.nhn.android.contacts.support.clock.Clock;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.ui.backup.model.BackupSyncEvent;

import java.util.ArrayList;
import java.util.List;

public class BackupSynchronizer {

    private final BackupService.Mode mode;
    private final BackupDownloader downloader = new BackupDownloader();
    private final BackupUploader uploader = new BackupUploader();

    public BackupSynchronizer(BackupService.Mode mode, boolean isResync) {
        // A null mode falls back to SYNC_ALL. Only SYNC_ALL puts the downloader and uploader into
        // sync mode and passes the resync flag, so the single-direction modes run them with their
        // default settings.
        this.mode = (mode == null) ? BackupService.Mode.SYNC_ALL : mode;
        if (BackupService.Mode.SYNC_ALL == this.mode) {
            downloader.setSyncMode(true);
            downloader.setResync(isResync);
            uploader.setSyncMode(true);
        }
    }

    /**
     * Returns true only when every step the mode requires succeeds. The caller gets the same
     * outcome that the FINISH_SYNC or ERROR_SYNC event reports.
     */
    public boolean process() {
        EventBusProvider.getEventBus().post(new BackupSyncEvent(BackupSyncEvent.Type.START_SYNC));

        boolean isSuccess = false;
        switch (mode) {
            case SYNC_DOWNLOAD:
                isSuccess = downloader.process();
                break;
            case SYNC_UPLOAD:
                isSuccess = uploader.process(false);
                break;
            case SYNC_ALL:
                isSuccess = downloader.process();
                // Upload runs only after a successful download, so a failed download skips the
                // upload and the pass reports an error.
                if (isSuccess) {
                    isSuccess = uploader.process(false);
                }
                break;
        }

        // Cleanup and the status update run only on success, so a failed pass leaves the full-sync
        // flags and recent sync time unchanged.
        if (isSuccess) {
            deleteUnnecessaryMappings();
            changeSyncStatus();
            EventBusProvider.getEventBus().post(new BackupSyncEvent(BackupSyncEvent.Type.FINISH_SYNC));
        } else {
            EventBusProvider.getEventBus().post(new BackupSyncEvent(BackupSyncEvent.Type.ERROR_SYNC));
        }

        return isSuccess;
    }

    private void deleteUnnecessaryMappings() {
        ContactMappingDAO contactMappingDAO = new ContactMappingDAO();
        List<Long> rawContactIdsInMapping = contactMappingDAO.selectDangledMappingRawContactIds();

        LocalContactRepository contactRepository = new LocalContactRepository();
        List<Long> allRawContactIds = contactRepository.findAllRawcontactIdsOfAllVisibleAccounts();

        List<Long> deleteRawContactIds = new ArrayList<Long>();
        // Keeps mapped IDs that are absent from the visible accounts. For example, mapped [1, 2,
        // 3] against existing [2, 3, 4] leaves [1]. Each contains call scans the whole list.
        for (Long each : rawContactIdsInMapping) {
            if (!allRawContactIds.contains(each)) {
                deleteRawContactIds.add(each);
            }
        }

        AdditionalInfoSupport additionalInfoSupport = new AdditionalInfoSupport();
        additionalInfoSupport.deleteContactAdditional(deleteRawContactIds);
    }

    private void changeSyncStatus() {
        ContactsSyncAccount.setSyncMode(true);

        ContactsPreference contactsPreference = ContactsPreference.getInstance();
        contactsPreference.setNeedFullSync(false);
        contactsPreference.setFirstFullSyncCompleted(true);
        contactsPreference.setRecentSyncDateTime(Clock.installed.now());
    }

}
