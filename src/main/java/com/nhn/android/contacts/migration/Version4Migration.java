/*
 * Brings stored sync data up to date in three steps run in a fixed order by migration(), all using
 * the DAO fields created with the instance. First, mapped raw contacts that no longer exist among
 * Android raw contacts get a contact version row under the default account read from preferences.
 * Next, mappings whose server id is -1 have their server id and synced state reset, and their
 * version rows are deleted. Last, only in sync mode, every raw contact id of the filtered local
 * accounts is split into pages and queued as group-mapping change logs for direct sending.
 */
package com.nhn.android.contacts.migration;

import android.accounts.Account;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.account.ContactAccountFinder;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.account.LocalContactAccount;
import com.nhn.android.contacts.functionalservice.contact.AndroidContactDAO;
import com.nhn.android.contacts.functionalservice.contact.ContactMapping;
import com.nhn.android.contacts.functionalservice.contact.ContactMappingDAO;
import com.nhn.android.contacts.functionalservice.contact.domain.RawContact;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersion;
import com.nhn.android.contacts.functionalservice.dataversion.ContactVersionDAO;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLog;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLogReceiver;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSenderSupport;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeType;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each step reads and writes stores directly and keeps no state between calls besides the DAO and
 * helper instances below.
 */
public class Version4Migration implements Migration {

    private final AndroidContactDAO androidContactDAO = new AndroidContactDAO();
    private final ContactMappingDAO contactMappingDAO = new ContactMappingDAO();
    private final ContactVersionDAO contactVersionDAO = new ContactVersionDAO();
    private final ContactAccountFinder contactAccountFinder = new ContactAccountFinder();

    private final LocalChangeSenderSupport localChangeSenderSupport = new LocalChangeSenderSupport();
    private final LocalChangeLogReceiver localChangeLogReceiver = new LocalChangeLogReceiver(false);

    @Override
    public void migration() {
        // Runs in the stated order: the abnormal server id cleanup runs after the deleted-contact
        // pass, so its bulk delete acts on version rows that may include ones just inserted.
        insertDeletedContactVersionData();
        initializeContactMappingAndVersionIfHavingAbnormalServerId();
        insertGroupMembershipChangeLog();
    }


    /**
     * Detects deletions by looking up the ids of all mappings among Android raw contacts and
     * treating every mapping id missing from the result as deleted. Example: mappings 1, 2 and 3
     * with raw contacts 1 and 3 returned yields one new version for id 2.
     */
    private void insertDeletedContactVersionData() {
        List<ContactMapping> contactMappings = contactMappingDAO.selectAll();
        List<Long> rawContactIds = new ArrayList<Long>();
        for (ContactMapping each : contactMappings) {
            rawContactIds.add(each.getId());
        }
        List<RawContact> rawContacts = androidContactDAO.selectRawContacts(rawContactIds);
        // Keyed by raw contact id so each mapping can be checked for existence in constant time.
        Map<Long, RawContact> rawContactMap = new HashMap<Long, RawContact>();
        for (RawContact each : rawContacts) {
            rawContactMap.put(each.getId(), each);
        }

        List<ContactVersion> contactVersions = new ArrayList<ContactVersion>();
        Account defaultAccount = createDefaultContactAccountFromPreference();
        // Without a usable default account nothing is inserted, not even for deleted contacts.
        if (defaultAccount != null) {
            // Mapped contacts that no longer exist locally get a version entry under the default account
            for (ContactMapping each : contactMappings) {
                Long rawContactId = each.getId();
                if (!rawContactMap.containsKey(rawContactId)) {
                    NLog.info("", "migration4 \uc0ad\uc81c\ub41c \uc5f0\ub77d\ucc98 contact_version \ucd94\uac00 : " + rawContactId);
                    contactVersions.add(ContactVersion.createNewContactVersion(
                            new RawContact(rawContactId, 0L, false, defaultAccount.name, defaultAccount.type, 0, null)));
                }
            }

            // Called even when no mapping was missing, so the DAO receives an empty list in that
            // case.
            contactVersionDAO.bulkInsert(contactVersions);
        }
    }


    private void initializeContactMappingAndVersionIfHavingAbnormalServerId() {
        // A server id of -1 is the value this step treats as abnormal; an empty or null result
        // skips both updates.
        List<Long> rawContactIds = contactMappingDAO.selectRawContactIdsByServerId(-1L);
        if (!CollectionUtils.isEmpty(rawContactIds)) {
            contactMappingDAO.initializeServerIdAndSynced(rawContactIds);
            contactVersionDAO.bulkDelete(rawContactIds);
        }
    }

    /**
     * Returns null when the preference values cannot form an Account, since
     * android.accounts.Account rejects an empty name or type by throwing, and any exception here
     * is swallowed.
     */
    private static Account createDefaultContactAccountFromPreference() {
        String accountName = ContactsPreference.getInstance().getDefaultContactAccountName();
        String accountType = ContactsPreference.getInstance().getDefaultContactAccountType();

        Account result = null;
        try {
            result = new Account(accountName, accountType);
        } catch (Exception e) {
        }

        return result;
    }


    private void insertGroupMembershipChangeLog() {
        // Outside sync mode no change log is created at all.
        if (ContactsSyncAccount.isSyncMode()) {
            List<Long> rawContactIds  = new ArrayList<Long>();
            List<LocalContactAccount> contactAccounts = contactAccountFinder.findFilteredContactAccounts();
            for (LocalContactAccount contactAccount : contactAccounts) {
                List<Long> rawContactIdsByAccount = androidContactDAO.selectAllRawContactIds(contactAccount.getAccount());
                // Accounts that return null or no ids add nothing to the combined list.
                if(rawContactIdsByAccount != null && rawContactIdsByAccount.size()>0){
                    rawContactIds.addAll(rawContactIdsByAccount);
                }
            }
            List<LocalChangeLog> localChangeLogs = new ArrayList<LocalChangeLog>();
            // The page count comes from the total id count; each page index selects a sublist,
            // which is serialized to JSON and used as the change log key.
            int totalPageCount = localChangeSenderSupport.calcuratePagingCount(rawContactIds.size());
            for (int i = 0; i < totalPageCount; i++) {
                List<Long> subRawContactIds = localChangeSenderSupport.createSubList(rawContactIds, i);
                String jsonKey = JsonNodeSupport.serialize(subRawContactIds);
                localChangeLogs.add(LocalChangeLog.createNewLocalChangeLog(jsonKey, "", LocalChangeType.CONTACTS_GROUP_MAPPING));
            }
            // Sent even when the list is empty, for example when no account has raw contacts.
            localChangeLogReceiver.sendDirect(localChangeLogs);
        }
    }

}
