/*
 * Sends star and unstar changes: the key's local raw contact ids are paged, mapped to server
 * contact ids and posted through connectForUpdateImportContacts with a flag saying whether to star
 * them. Pages without mappings are skipped, and pages whose mappings give no server ids have their
 * additional data deleted. A failed response throws SyncApiFailException and ends the log.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange.contact;

import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.ContactApi;
import com.nhn.android.contacts.functionalservice.contact.ContactMapping;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLog;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSenderSupport;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeType;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * 주소록 별표표시/해제에 대한 변경분 전송.
 */
public class LocalContactStarredSender implements LocalChangeSender {
    private final ContactApi contactApi = new ContactApi();
    private final LocalChangeSenderSupport localChangeSenderSupport = new LocalChangeSenderSupport();

    @Override
    public boolean sendChangeLog(LocalChangeLog changeLog) {
        long syncKey = changeLog.getId();

        String jsonKey = changeLog.getKey();
        List<Long> keyIds = JsonNodeSupport.deserialize(jsonKey);
        int totalPageCount = localChangeSenderSupport.calcuratePagingCount(keyIds.size());

        for(int seq = 0; seq < totalPageCount; seq ++) {
            List<Long> rawContactIds = localChangeSenderSupport.createSubList(keyIds, seq);
            List<ContactMapping> contactMappings = localChangeSenderSupport.findContactMappings(rawContactIds);

            // None of this page's ids has a mapping, so no request is made for it.
            if(CollectionUtils.isEmpty(contactMappings)) {
                continue;
            }
            String jsonContactIds = localChangeSenderSupport.createJsonServerContactIds(contactMappings);
            // Blank JSON means no usable server id, so the page's local additional data is deleted
            // instead of being sent.
            if(StringUtils.isBlank(jsonContactIds)) {
                localChangeSenderSupport.deleteContactAdditional(rawContactIds);
                continue;
            }

            // The flag is true only for CONTACTS_STARRED; CONTACTS_UNSTARRED and any other type
            // send false.
            boolean starred = false;
            LocalChangeType localChangeType = changeLog.getType();
            if (LocalChangeType.CONTACTS_STARRED == localChangeType) {
                starred = true;
            } else if (LocalChangeType.CONTACTS_UNSTARRED == localChangeType) {
                starred = false;
            }

            // seq + 1 gives the server a 1-based page number out of totalPageCount; no mapping is
            // marked synced after success.
            ContactsServerResponse response = contactApi.connectForUpdateImportContacts(jsonContactIds, starred, syncKey, seq + 1, totalPageCount);
            if (response.isFail()) {
                throw new SyncApiFailException(response) ;
            }
        }

        // Reached only when every page was skipped or accepted.
        return true;
    }
}
