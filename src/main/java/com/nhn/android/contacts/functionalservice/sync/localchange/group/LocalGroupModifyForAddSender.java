/*
 * Adds an unsynced group to the server as part of a group-modify change. The first id in the log's
 * key is the local group id, and an unsynced mapping triggers connectForAdd with the group's name.
 * The returned server group id is written to the mapping, which is marked synced.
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

import java.util.List;

/**
 *
 * 그룹수정에 대한 변경분 전송.
 * 동기화되지 않은 그룹을 서버에 추가로 전송
 */
public class LocalGroupModifyForAddSender implements LocalChangeSender {
    private final GroupApi groupApi = new GroupApi();
    private final LocalGroupRepository localGroupRepository = new LocalGroupRepository();

    private final LocalChangeSenderSupport localChangeSenderSupport = new LocalChangeSenderSupport();

    @Override
    public boolean sendChangeLog(LocalChangeLog changeLog) {
        long syncKey = changeLog.getId();

        String jsonKey = changeLog.getKey();
        List<Long> groupIds = JsonNodeSupport.deserialize(jsonKey);
        // Only the first local group id in the key is handled.
        long groupId = groupIds.get(0);

        GroupMapping groupMapping = localChangeSenderSupport.findGroupMapping(groupId);
        // No mapping, or an already synced one, means the group needs no add.
        if(null == groupMapping || groupMapping.isSynced()) {
            return true;
        }
        Group group = localGroupRepository.findGroup(groupId);
        // A group that is not found only has its additional data removed, and true is still
        // returned.
        if(null == group) {
            localChangeSenderSupport.deleteGroupAdditional(groupId);
        } else {
            ContactsServerResponse response = groupApi.connectForAdd(group.getRealName(), syncKey);
            // A GROUP_DUPLICATION failure is handled like success, so the response data is read as
            // the server id; any other failure throws SyncApiFailException. The group's current
            // server id is not checked before the add.
            if(response.isSuccess() == false && ContactsServerResponse.FailCode.GROUP_DUPLICATION != response.getFailCode()) {
                throw new SyncApiFailException(response) ;
            }
            long serverGroupId = response.getData().asLong();
            localChangeSenderSupport.modifyGroupMappingToSync(groupId, serverGroupId);
        }

        return true;
    }
}
