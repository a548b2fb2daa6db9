/*
 * Sends a contact-modify change log to the server page by page: the log's key holds local raw
 * contact ids and data1 holds the ids whose photo changed, both as JSON lists of longs. Each page
 * becomes a list of server-format contact parameters with one slot per id, and null where a
 * contact can't be sent. The list is serialized and posted with the log id as sync key and a
 * 1-based page number. After each accepted page, that page's contact mappings are marked synced. A
 * failed response throws SyncApiFailException and stops the remaining pages.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange.contact;

import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.ContactApi;
import com.nhn.android.contacts.functionalservice.contact.ContactMapping;
import com.nhn.android.contacts.functionalservice.contact.LocalContactRepository;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.json.ContactDetailParameter;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLog;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSenderSupport;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeType;
import com.nhn.android.contacts.support.JsonNodeSupport;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * 주소록 수정에 대한 변경분 전송.
 * 연결된 서버id값이 0 이하인 주소록은 전송하지 않고 additional 정보를 삭제
 */
public class LocalContactModifySender implements LocalChangeSender {
    private final ContactApi contactApi = new ContactApi();
    private final LocalContactRepository localContactRepository = new LocalContactRepository();
    private final LocalChangeSenderSupport localChangeSenderSupport = new LocalChangeSenderSupport();

    @Override
    public boolean sendChangeLog(LocalChangeLog changeLog) {
        long syncKey = changeLog.getId();

        String jsonKey = changeLog.getKey();
        String data1 = changeLog.getData1();

        List<Long> keyIds = JsonNodeSupport.deserialize(jsonKey);
        List<Long> photoChangedRawContactIds = JsonNodeSupport.deserialize(data1);

        int totalPageCount = localChangeSenderSupport.calcuratePagingCount(keyIds.size());

        LocalChangeType localChangeType = changeLog.getType();
        // A CONTACTS_MODIFY_WITH_PHOTO log asks for photos from the start; otherwise needPhoto
        // starts false and is switched on by the photo-changed id list below.
        boolean needPhoto = false;
        if(LocalChangeType.CONTACTS_MODIFY_WITH_PHOTO == localChangeType) {
            needPhoto = true;
        }
        /**
         * STEP 1> 서버id를 가진 주소록만 전송을 시킨다.
         *
         * STEP 2> LOCAL 주소록 정보를 서버 포맷에 맞도록 변환
         *              -> 변환시키는 도중에 제외되는 주소록 발생 할 수 있음
         *
         * STEP 3> 서버 전송
         *
         * STEP 4> 성공시 sync테이블의 sync status -> 0 으로 변경
         *          서버에서 에러가 발생할 경우 exception 처리하며 더이상 진행하지 않음.
         * */
        for (int seq = 0; seq < totalPageCount; seq++) {
            // seq is 0-based here but is sent as seq + 1, so with 3 pages the server sees pages 1,
            // 2 and 3 of 3.
            List<Long> rawContactIds = localChangeSenderSupport.createSubList(keyIds, seq);
            List<Long> rawContactIdsForDeleteAdditional = new ArrayList<Long>();
            List<ContactDetailParameter> contactDetailParams = new ArrayList<ContactDetailParameter>();

            /**
             * STEP 1> 서버id를 가진 주소록만 전송을 시킨다.
             */
            for (Long localRawContactId : rawContactIds) {
                ContactMapping contactMapping = localChangeSenderSupport.findContactMapping(localRawContactId);

                // A contact with no mapping, or with a server id of 0 or less, has no server copy
                // to update, so it gets a null slot and its additional data is queued for deletion
                // instead of being sent.
                if (contactMapping == null || contactMapping.getServerContactId() <= 0) {
                    contactDetailParams.add(null);
                    rawContactIdsForDeleteAdditional.add(localRawContactId);
                    continue;
                }
                ContactDetail contactDetail = localContactRepository.findContactDetailWithGroup(localRawContactId);
                // A mapped contact whose detail is not found also gets a null slot, but its
                // additional data is kept.
                if(null == contactDetail) {
                    contactDetailParams.add(null);
                    continue;
                }

                // 사진이 변경된 주소록인 경우 needPhoto 값 처리
                if(false == needPhoto && photoChangedRawContactIds.contains(localRawContactId)){
                    needPhoto = true;
                }

                contactDetailParams.add(localChangeSenderSupport.createContactDetailParameter(contactMapping.getServerContactId(), contactDetail, needPhoto));
            }
            // Example: page [11, 12, 13], where 11 has no mapping, 12 maps to server id 500 with a
            // detail, and 13 maps to 501 without one, yields slots [null, param, null] and deletes
            // additional data for 11 only.
            if (rawContactIdsForDeleteAdditional.size() > 0) {
                localChangeSenderSupport.deleteContactAdditional(rawContactIdsForDeleteAdditional);
            }

            /**
             * STEP 2> LOCAL 주소록 정보를 서버 포맷에 맞도록 변환
             */
            String jsonContact = localChangeSenderSupport.createJsonContacts(contactDetailParams);
            // If conversion leaves nothing to send, the whole page's additional data is deleted
            // and the page gets neither a request nor a sync mark.
            if (StringUtils.isBlank(jsonContact)) {
                localChangeSenderSupport.deleteContactAdditional(rawContactIds);
                continue;
            }

            // STEP 3> 서버 전송
            ContactsServerResponse response = contactApi.connectForModifyContacts(jsonContact, syncKey, seq + 1, totalPageCount);
            // STEP 4> 성공시 sync테이블의 sync status -> 0 으로 변경
            if (response.isFail()) {
                throw new SyncApiFailException(response) ;
            }
            // Marks every id of the page as synced, including those sent as null slots, because
            // the server accepted the page.
            localChangeSenderSupport.modifyContactMappingToSync(rawContactIds);

        }
        return true;
    }
}
