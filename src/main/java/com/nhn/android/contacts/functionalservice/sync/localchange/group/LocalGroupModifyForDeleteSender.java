/*
 * Deletes a server group that a group modification made obsolete. Data1's first entry is the
 * server group id to delete. After the server accepts the delete, the mapping of the key's first
 * local group id is marked synced.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange.group;

import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.GroupApi;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLog;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSenderSupport;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.List;

/**
 *
 * 그룹 수정 변경분 중 서버 그룹 삭제가 필요한 경우 서버 그룹 삭제를 진행한다.
 * 삭제 이후에 해당 그룹 매핑을 동기화 상태로 변경한다.
 */
public class LocalGroupModifyForDeleteSender implements LocalChangeSender {
    private final GroupApi groupApi = new GroupApi();
    private final LocalChangeSenderSupport localChangeSenderSupport = new LocalChangeSenderSupport();

    public LocalGroupModifyForDeleteSender() {

    }

    @Override
    public boolean sendChangeLog(LocalChangeLog changeLog) {
        long syncKey = changeLog.getId();

        String jsonKey = changeLog.getKey();

        List<Long> groupIds = JsonNodeSupport.deserialize(jsonKey);
        String jsonData = changeLog.getData1();
        List<Long> serverGroupIds =  JsonNodeSupport.deserialize(jsonData);

        // With no server group id in data1 there is nothing to delete, so the log counts as done.
        if(CollectionUtils.isEmpty(serverGroupIds)) {
            return true;
        }
        Long serverGroupId = serverGroupIds.get(0);
        // A null or 0 server id means the group has no server copy to delete.
        if(null == serverGroupId || serverGroupId == 0) {
            return true;
        }

        ContactsServerResponse response = groupApi.connectForDelete(serverGroupId, syncKey);
        // On failure the exception leaves the mapping unsynced.
        if(response.isFail()) {
            throw new SyncApiFailException(response) ;
        }

        // 정상 삭제 처리된경우 동기화 처리.
        if(CollectionUtils.isEmpty(groupIds) == false) {
            long groupId = groupIds.get(0);
            localChangeSenderSupport.modifyGroupMappingToSync(groupId);
        }

        return true;
    }
}
