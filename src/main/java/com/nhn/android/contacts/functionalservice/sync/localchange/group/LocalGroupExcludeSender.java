/*
 * Removes contacts from a server group. The key holds local raw contact ids, paged as in the
 * contact senders, and data1 holds server group ids, of which only the first is used. Each page
 * with mapped contacts is posted through connectForExcludes, and its mappings are marked synced
 * once the server accepts it. A failed response throws SyncApiFailException and stops later pages.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange.group;

import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.ContactApi;
import com.nhn.android.contacts.functionalservice.contact.ContactMapping;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLog;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSenderSupport;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * 주소록 그룹 제외 변경분
 */
public class LocalGroupExcludeSender implements LocalChangeSender {
    private final ContactApi contactApi = new ContactApi();
    private final LocalChangeSenderSupport localChangeSenderSupport = new LocalChangeSenderSupport();

    @Override
    public boolean sendChangeLog(LocalChangeLog changeLog) {
        long syncKey = changeLog.getId();

        String jsonKey = changeLog.getKey();
        List<Long> keyIds = JsonNodeSupport.deserialize(jsonKey);
        int totalPageCount = localChangeSenderSupport.calcuratePagingCount(keyIds.size());

        for (int seq = 0; seq < totalPageCount; seq++) {
            List<Long> rawContactIds = localChangeSenderSupport.createSubList(keyIds, seq);
            List<ContactMapping> contactMappings = localChangeSenderSupport.findContactMappings(rawContactIds);
            if(CollectionUtils.isEmpty(contactMappings)) {
                continue;
            }
            // Data1 is parsed again for each page; an empty list leaves every page unsent.
            List<Long> serverGroupIds = JsonNodeSupport.deserialize(changeLog.getData1());
            if(CollectionUtils.isEmpty(serverGroupIds)) {
                continue;
            }

            String jsonContactIds = localChangeSenderSupport.createJsonServerContactIds(contactMappings);
            String jsonGroupIds = JsonNodeSupport.serialize(serverGroupIds);

            // Mappings without server contact ids cause the page's additional data to be deleted
            // instead of a request being made.
            if (StringUtils.isBlank(jsonContactIds)) {
                localChangeSenderSupport.deleteContactAdditional(rawContactIds);
                continue;
            }
            if(StringUtils.isBlank(jsonGroupIds)) {
                continue;
            }

            List<Long> groupIds = JsonNodeSupport.deserialize(jsonGroupIds);
            if(CollectionUtils.isEmpty(groupIds)) {
                continue;
            }
            // Example: data1 of [300, 301] sends only group 300, so 301 is not excluded by this
            // log.
            Long groupId = groupIds.get(0);

            ContactsServerResponse response = contactApi.connectForExcludes(groupId, jsonContactIds, syncKey, seq + 1, totalPageCount);
            if (response.isFail()) {
                throw new SyncApiFailException(response) ;
            }
            // The synced marks cover every id of the page.
            localChangeSenderSupport.modifyContactMappingToSync(rawContactIds);
        }

        // Returns true once all pages have been skipped or accepted.
        return true;
    }
}
