/*
 * Deletes one local group on the server, keyed by the first id in the log's key. A group never
 * sent (server id 0), or one whose server id is shared by more than one local mapping, is only
 * cleaned up locally. Otherwise the server group is deleted, and the local additional data is
 * removed after a successful response.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange.group;

import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.GroupApi;
import com.nhn.android.contacts.functionalservice.group.GroupMapping;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLog;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSenderSupport;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.List;

/**
 *
 * 그룹삭제에 대한 변경분 전송.
 * 서버id가 같은 그룹이 존재하면 서버에서 삭제하지 않으며, 중복되지 않는 서버id를 가진경우 삭제를 진행한다.
 */
public class LocalGroupDeleteSender implements LocalChangeSender {
    private final GroupApi groupApi = new GroupApi();
    private final LocalChangeSenderSupport localChangeSenderSupport = new LocalChangeSenderSupport();

    public LocalGroupDeleteSender() {

    }

    @Override
    public boolean sendChangeLog(LocalChangeLog changeLog) {
        long syncKey = changeLog.getId();

        String jsonKey = changeLog.getKey();
        List<Long> groupIds = JsonNodeSupport.deserialize(jsonKey);

        if(CollectionUtils.isEmpty(groupIds)) {
            return true;
        }
        long groupId = groupIds.get(0);

        GroupMapping groupMapping = localChangeSenderSupport.findGroupMapping(groupId);
        // Without a mapping there is no server id to delete.
        if(null == groupMapping) {
            return true;
        }

        long serverGroupId = groupMapping.getServerId();
        if(serverGroupId == 0) {
            localChangeSenderSupport.deleteGroupAdditional(groupId);
            return true;
        } else {
            /**
             * 같은 서버id에 연결된 그룹이 여러 개 존재하면 서버에 삭제 요청하지 않고 로컬 정보만 삭제한다.
             * */
            List<GroupMapping> sameServerGroupMappings = localChangeSenderSupport.findGroupMappingsByServerId(serverGroupId);
            // Example: local groups 7 and 8 both map to server group 300, so deleting 7 finds two
            // mappings; server group 300 is kept for 8 and only 7's additional data is removed.
            if(sameServerGroupMappings.size() > 1) {
                localChangeSenderSupport.deleteGroupAdditional(groupId);
                return true;
            }
        }

        ContactsServerResponse response = groupApi.connectForDelete(serverGroupId, syncKey);
        // A failure throws SyncApiFailException before the local cleanup, so the group's
        // additional data stays.
        if(response.isFail()) {
            throw new SyncApiFailException(response) ;
        }
        localChangeSenderSupport.deleteGroupAdditional(groupId);
        return true;
    }
}
