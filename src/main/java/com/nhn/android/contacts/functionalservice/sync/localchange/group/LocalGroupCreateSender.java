/*
 * Creates one local group on the server, taking the first id in the log's key as the local group
 * id. The group is sent by name only if its mapping exists, is not yet synced and has server id 0.
 * The server group id from the response is stored in the mapping, which is then marked synced.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange.group;

import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.GroupApi;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.GroupMapping;
import com.nhn.android.contacts.functionalservice.group.LocalGroupRepository;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLog;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSenderSupport;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.List;

/**
 * 그룹생성에 대한 변경분 전송.
 * 서버id를 가지고 있지 않은 그룹만 전송
 */
public class LocalGroupCreateSender implements LocalChangeSender {

    private final GroupApi groupApi = new GroupApi();
    private final LocalGroupRepository localGroupRepository = new LocalGroupRepository();
    private final LocalChangeSenderSupport localChangeSenderSupport = new LocalChangeSenderSupport();

    public LocalGroupCreateSender() {

    }

    @Override
    public boolean sendChangeLog(LocalChangeLog changeLog) {
        long syncKey = changeLog.getId();

        String jsonKey = changeLog.getKey();

        List<Long> groupIds = JsonNodeSupport.deserialize(jsonKey);

        // An empty key list means there is no group to create, so the log counts as done.
        if(CollectionUtils.isEmpty(groupIds)) {
            return true;
        }
        long groupId = groupIds.get(0);

        GroupMapping groupMapping = localChangeSenderSupport.findGroupMapping(groupId);
        // No mapping, or an already synced mapping, leaves nothing to send.
        if(null == groupMapping || groupMapping.isSynced()) {
            return true;
        }

        Group group = localGroupRepository.findGroup(groupId);
        // The group is gone, so only its additional data is removed.
        if(null == group) {
            localChangeSenderSupport.deleteGroupAdditional(groupId);
            return true;
        }

        /**
         * 그룹 중복(GROUP_DUPLICATION)으로 실패한 경우도 성공과 같이 처리하여
         * 응답의 server_group_id로 매핑을 변경하고 sync_status를 동기화 상태로 변경한다.
         */
        if(group.getServerId() == 0) {
            ContactsServerResponse response = groupApi.connectForAdd(group.getRealName(), syncKey);
            // Success and a GROUP_DUPLICATION failure both go on to read the response data as the
            // server group id. Any other failure throws SyncApiFailException and leaves the
            // mapping unsynced.
            if(response.isSuccess() == false && ContactsServerResponse.FailCode.GROUP_DUPLICATION != response.getFailCode()) {
                throw new SyncApiFailException(response) ;
            }
            long serverGroupId = response.getData().asLong();
            localChangeSenderSupport.modifyGroupMappingToSync(groupId, serverGroupId);
        }
        // A group that already has a nonzero server id is not sent, and its mapping is left as it
        // was.
        return true;
    }
}
