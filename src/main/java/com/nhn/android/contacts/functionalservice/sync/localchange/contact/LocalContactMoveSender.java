/*
 * Sends a contact-move change log: the key holds local raw contact ids and data1 describes the
 * target groups. Each page of contacts is posted with the server group ids through
 * connectForMoves. Pages whose contacts or groups resolve to nothing are skipped. A failed
 * response throws SyncApiFailException and stops later pages. No mappings are marked synced after
 * a page is accepted.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange.contact;

import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.ContactApi;
import com.nhn.android.contacts.functionalservice.contact.ContactMapping;
import com.nhn.android.contacts.functionalservice.group.GroupMapping;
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
 * 주소록 이동에 대한 변경분 전송.
 *
 * ContactsServerResponse에 fail일 경우에는 task 중단
 */
public class LocalContactMoveSender implements LocalChangeSender {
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

            // No contact on this page has a mapping, so there is nothing to move.
            if (CollectionUtils.isEmpty(contactMappings)) {
                continue;
            }

            // The groups come from the whole log rather than the page, so every page resolves the
            // same data1.
            List<GroupMapping> groupMappings = localChangeSenderSupport.createGroupMappingsFromData1(changeLog);

            // Data1 names groups but none could be mapped, so the target is unknown. With blank
            // data1 the page goes on and is sent only if jsonGroupIds below is non-blank.
            if (CollectionUtils.isEmpty(groupMappings) && StringUtils.isNotBlank(changeLog.getData1())) {
                continue;
            }

            String jsonContactIds = localChangeSenderSupport.createJsonServerContactIds(contactMappings);
            String jsonGroupIds = localChangeSenderSupport.createJsonServerGroupIds(groupMappings);

            // Mappings exist but yield no server contact ids, so the page's additional data is
            // dropped instead of being sent.
            if (StringUtils.isBlank(jsonContactIds)) {
                localChangeSenderSupport.deleteContactAdditional(rawContactIds);
                continue;
            }
            if(StringUtils.isBlank(jsonGroupIds)) {
                continue;
            }

            ContactsServerResponse response = contactApi.connectForMoves(jsonGroupIds, jsonContactIds, syncKey, seq + 1, totalPageCount);
            if (response.isFail()) {
                throw new SyncApiFailException(response) ;
            }
        }
        return true;
    }
}
