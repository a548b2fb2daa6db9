/*
 * Brings the stored contact versions and contact mappings of one account up to date with the
 * device's raw contacts. applyContactChange reads the raw contacts and the stored versions, and
 * lets ChangedDataFinder split the ids into new, modified and deleted. It then queues replacement
 * mapping and version rows, writes them in bulk and returns the finder's result.
 * applyBlackListAccountContact skips detection and handles every raw contact of the account as
 * deleted. Both methods share the same deletion path: version rows are removed, and mapping rows
 * are not deleted but flagged through updateSynced with false.
 */
package com.nhn.android.contacts.functionalservice.sync.changedetect;

import android.accounts.Account;

import com.nhn.android.contacts.functionalservice.contact.AndroidContactDAO;
import com.nhn.android.contacts.functionalservice.contact.ContactMapping;
import com.nhn.android.contacts.functionalservice.contact.ContactMappingDAO;
import com.nhn.android.contacts.functionalservice.contact.domain.RawContact;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersion;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersionDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactChangeDetector {

    private final AndroidContactDAO androidContactDAO = new AndroidContactDAO();
    private final ContactMappingDAO contactMappingDAO = new ContactMappingDAO();
    private final ContactVersionDAO contactVersionDAO = new ContactVersionDAO();
    private final ChangedDataFinder changedDataFinder = new ChangedDataFinder();

    public ChangedData applyContactChange(Account account) {

        List<RawContact> rawContacts = androidContactDAO.selectRawContacts(account);
        List<ContactVersion> contactVersions = contactVersionDAO.selectByAccount(account);
        List<Long> rawContactIds = new ArrayList<Long>();
        for (RawContact each : rawContacts) {
            rawContactIds.add(each.getId());
        }

        ChangedData changedData = changedDataFinder.detect(rawContacts, contactVersions);

        List<Long> newRawContactIds = changedData.getNewIds();
        List<Long> modifiedRawContactIds = changedData.getModifiedIds();
        List<Long> deletedIds = changedData.getDeletedIds();
        // Indexes the current raw contacts by id so each reported id can be resolved; an id with
        // no current raw contact is skipped in both loops below.
        Map<Long, RawContact> contactByRawContactId = new HashMap<Long, RawContact>();
        for (RawContact each : rawContacts) {
            contactByRawContactId.put(each.getId(), each);
        }
        // Mappings are looked up only for ids that are still on the device and are keyed by their
        // getId value, which the modified loop matches against raw contact ids.
        List<ContactMapping> contactMappings =
                contactMappingDAO.selectBylocalIds(rawContactIds);
        Map<Long, ContactMapping> contactMappingByRawContactId =
                new HashMap<Long, ContactMapping>();
        for (ContactMapping each : contactMappings) {
            contactMappingByRawContactId.put(each.getId(), each);
        }

        List<ContactMapping> changedContactMappings = new ArrayList<ContactMapping>();
        List<ContactVersion> changedContactVersions = new ArrayList<ContactVersion>();

        for (Long each : newRawContactIds) {
            RawContact contact = contactByRawContactId.get(each);
            if (contact != null) {
                if (ContactMapping.needMapping()) {
                    // A new contact gets an unsynced mapping whose server contact id is 0, and
                    // only when needMapping allows it.
                    changedContactMappings.add(ContactMapping
                            .createUnSyncedContactMapping(each.longValue(), 0L));
                }
                changedContactVersions.add(ContactVersion.createNewContactVersion(contact));
            }
        }
        for (Long each : modifiedRawContactIds) {

            RawContact contact = contactByRawContactId.get(each);
            if (contact != null) {
                ContactMapping mapping = null;
                if (ContactMapping.needMapping()) {
                    mapping = contactMappingByRawContactId.get(each);
                }

                // A modified contact keeps its known server contact id in the replacement mapping;
                // with no existing mapping, or when needMapping is false, only its version is
                // refreshed.
                if (mapping != null) {
                    changedContactMappings.add(ContactMapping.createUnSyncedContactMapping(
                            each.longValue(), mapping.getServerContactId()));
                }

                changedContactVersions.add(ContactVersion.createNewContactVersion(contact));
            }
        }

        contactMappingDAO.bulkReplace(changedContactMappings);
        contactVersionDAO.bulkReplace(changedContactVersions);
        contactVersionDAO.bulkDelete(deletedIds);
        contactMappingDAO.updateSynced(deletedIds, false);
        return changedData;
    }

    /**
     * Treats every raw contact id of the account as deleted without running detection; the
     * returned result has two empty lists followed by these ids.
     */
    public ChangedData applyBlackListAccountContact(Account account) {
        List<RawContact> rawContacts = androidContactDAO.selectRawContacts(account);
        List<Long> deletedIds = new ArrayList<Long>();
        for (RawContact each : rawContacts) {
            deletedIds.add(each.getId());
        }

        contactVersionDAO.bulkDelete(deletedIds);
        contactMappingDAO.updateSynced(deletedIds, false);
        return new ChangedData(new ArrayList<Long>(), new ArrayList<Long>(), deletedIds);
    }
}
