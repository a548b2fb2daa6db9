/*
 * Detects photo changes across several accounts and returns the raw contact ids whose photo data
 * changed. applyPhotoChange collects every raw contact id of the accounts and compares their
 * current photo data versions with all stored ones through ChangedDataFinder. It maps the changed
 * data row ids to raw contact ids and resets the photo URL of those contacts. When any exist, the
 * photo data versions are read again, and the stored photo versions and contact versions of the
 * affected contacts are rewritten.
 */
package com.nhn.android.contacts.functionalservice.sync.changedetect;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.contact.AndroidContactDAO;
import com.nhn.android.contacts.functionalservice.contact.domain.RawContact;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersion;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersionDAO;
import com.nhn.android.contacts.functionalservice.dataversion.PhotoDataVersion;
import com.nhn.android.contacts.functionalservice.dataversion.PhotoDataVersionDAO;
import com.nhn.android.contacts.functionalservice.photo.AndroidPhotoDAO;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhotoChangeDetector {

    private final AndroidContactDAO androidContactDAO = new AndroidContactDAO();
    private final AndroidPhotoDAO androidPhotoDAO = new AndroidPhotoDAO();
    private final ContactVersionDAO contactVersionDAO = new ContactVersionDAO();
    private final PhotoDataVersionDAO photoDataVersionDAO = new PhotoDataVersionDAO();
    private final ChangedDataFinder changedDataFinder = new ChangedDataFinder();

    public Set<Long> applyPhotoChange(List<Account> accounts) {

        List<Long> allRawContactIds = new ArrayList<Long>();
        for (Account each : accounts) {
            List<Long> rawContactIds = androidContactDAO.selectAllRawContactIds(each);
            allRawContactIds.addAll(rawContactIds);
        }

        List<PhotoDataVersion> newDataVersions =
                androidPhotoDAO.selectPhotoDataVersions(allRawContactIds);
        List<PhotoDataVersion> oldDataVersions = photoDataVersionDAO.selectAll();

        ChangedData photoChangedData = changedDataFinder.detect(
                newDataVersions, oldDataVersions);

        // Computed from the versions read before the reset, so the comparison sees the photo data
        // as it was before resetPhotoUrl ran.
        Set<Long> photoChangedRawContactIdSet = findPhotoChangedRawContactIds(photoChangedData,
                oldDataVersions,
                newDataVersions);

        List<Long> photoChangedRawContactIds = new ArrayList<Long>(photoChangedRawContactIdSet);

        // Called even when the list is empty; the writes that follow run only when at least one
        // contact changed.
        androidPhotoDAO.resetPhotoUrl(photoChangedRawContactIds);

        if (CollectionUtils.isNotEmpty(photoChangedRawContactIds)) {
            // Read again after the reset so the versions stored below match the photo rows as they
            // are after resetPhotoUrl.
            newDataVersions = androidPhotoDAO.selectPhotoDataVersions(allRawContactIds);

            List<Long> changedIds = new ArrayList<Long>(photoChangedData.getNewIds());
            changedIds.addAll(photoChangedData.getModifiedIds());
            List<Long> deletedPhotoIds = photoChangedData.getDeletedIds();

            Map<Long, PhotoDataVersion> photoDataVersionByDataId = new HashMap<Long, PhotoDataVersion>();
            for (PhotoDataVersion each : newDataVersions) {
                photoDataVersionByDataId.put(each.getId(), each);
            }

            List<PhotoDataVersion> changedPhotoDataVersions = new ArrayList<PhotoDataVersion>();
            // Only new and modified data ids are stored; an id whose row no longer appears in the
            // versions read again is skipped.
            for (Long each : changedIds) {
                PhotoDataVersion photoDataVersion = photoDataVersionByDataId.get(each);
                if (photoDataVersion != null) {
                    changedPhotoDataVersions.add(photoDataVersion);
                }
            }

            // Stored versions of the affected contacts are dropped before the current rows for new
            // and modified ids are written.
            photoDataVersionDAO.bulkDeleteByRawContactIds(photoChangedRawContactIds);
            photoDataVersionDAO.bulkReplace(changedPhotoDataVersions);
            // Deleted ids are data row ids, so they go to bulkDelete, which matches on the data
            // row id.
            photoDataVersionDAO.bulkDelete(deletedPhotoIds);

            List<RawContact> rawContacts =
                    androidContactDAO.selectRawContacts(photoChangedRawContactIds);
            Map<Long, RawContact> contactByRawContactId = new HashMap<Long, RawContact>();
            for (RawContact each : rawContacts) {
                contactByRawContactId.put(each.getId(), each);
            }

            List<ContactVersion> modifiedContactVersions = new ArrayList<ContactVersion>();
            // Each affected raw contact still returned by the query gets a fresh contact version;
            // ids missing from the query are skipped.
            for (Long each : photoChangedRawContactIds) {
                RawContact contact = contactByRawContactId.get(each);
                if (contact != null) {
                    modifiedContactVersions.add(ContactVersion.createNewContactVersion(contact));
                }
            }
            contactVersionDAO.bulkReplace(modifiedContactVersions);
        }

        return photoChangedRawContactIdSet;
    }

    /**
     * Merges old and new versions by data row id, with new entries overwriting old ones, so a
     * deleted id resolves through its stored row and a new or modified id through its current row.
     * For example, a removed data row 5 of raw contact 42 is found in the old list and yields 42.
     * Several changed rows of one contact collapse into one id in the set.
     */
    private Set<Long> findPhotoChangedRawContactIds(ChangedData changedData,
            List<PhotoDataVersion> oldDataVersions,
            List<PhotoDataVersion> newDataVersions) {
        Map<Long, PhotoDataVersion> dataVersionById = new HashMap<Long, PhotoDataVersion>();
        for (PhotoDataVersion each : oldDataVersions) {
            dataVersionById.put(each.getId(), each);
        }
        for (PhotoDataVersion each : newDataVersions) {
            dataVersionById.put(each.getId(), each);
        }

        Set<Long> photoChangedRawContactIds = new HashSet<Long>();

        List<Long> changedDataIds = changedData.getAllChangedIds();
        for (Long each : changedDataIds) {
            PhotoDataVersion dataVersion = dataVersionById.get(each);
            if (dataVersion != null) {
                photoChangedRawContactIds.add(dataVersion.getRawContactId());
            }
        }

        return photoChangedRawContactIds;
    }
}
