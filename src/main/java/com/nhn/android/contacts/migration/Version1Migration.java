/*
 * First migration step: clears NAVER-prefixed phonetic middle names, then rebuilds stored photo
 * data versions for the default sync account. The name step goes through PhoneticMiddleNameDAO;
 * the photo step collects the account's raw contact ids, reads their photo versions with
 * AndroidPhotoDAO and hands them to PhotoDataVersionDAO.bulkReplace.
 */
package com.nhn.android.contacts.migration;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.contact.AndroidContactDAO;
import com.nhn.android.contacts.functionalservice.dataversion.PhotoDataVersion;
import com.nhn.android.contacts.functionalservice.dataversion.PhotoDataVersionDAO;
import com.nhn.android.contacts.functionalservice.photo.AndroidPhotoDAO;
import com.nhn.android.contacts.support.log.NLog;

import java.util.List;

public class Version1Migration implements Migration {

    private static final String LOG_TAG = "Version1Migration";

    private final PhoneticMiddleNameDAO phoneticMiddleNameDAO = new PhoneticMiddleNameDAO();
    private final AndroidContactDAO androidContactDAO = new AndroidContactDAO();
    private final AndroidPhotoDAO androidPhotoDAO = new AndroidPhotoDAO();
    private final PhotoDataVersionDAO photoDataVersionDAO = new PhotoDataVersionDAO();


    @Override
    public void migration() {
        // The name step runs first; its errors are logged inside the DAO, so the photo step still
        // runs.
        migrationPhoneticeMiddleName();
        migrationPhotoDataVersion();
    }

    private void migrationPhoneticeMiddleName() {
        NLog.debug(LOG_TAG, "phonetic middle name migration start");
        List<Long> targetIds = phoneticMiddleNameDAO.selectPhoneticMiddleNameTargetIds();
        // Logs how many name rows will be cleared, e.g. 0 when no phonetic middle name starts with
        // NAVER.
        NLog.debug(LOG_TAG, "phonetic middle name migration targetIds count : " + targetIds.size());
        phoneticMiddleNameDAO.clearPhoneticMiddleName(targetIds);
        NLog.debug(LOG_TAG, "phonetic middle name migration end");
    }

    private void migrationPhotoDataVersion() {
        NLog.debug(LOG_TAG, "photo data migration start");
        Account account = ContactsSyncAccount.getDefaultContactAccount();
        // With no default contact account the photo step does nothing, not even the end log.
        if(account !=null) {
            List<Long> rawContactIds = androidContactDAO.selectAllRawContactIds(account);
            List<PhotoDataVersion> photoDataVersion = androidPhotoDAO.selectPhotoDataVersions(rawContactIds);
            // The versions read for all of the account's raw contacts are passed in one
            // bulkReplace call.
            photoDataVersionDAO.bulkReplace(photoDataVersion);
            NLog.debug(LOG_TAG, "photo data migration end");
        }
    }
}
