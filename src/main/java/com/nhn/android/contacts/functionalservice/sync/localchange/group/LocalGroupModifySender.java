/*
 * Renames one local group on the server: the first id in the log's key names the local group, and
 * its server id and name are sent through connectForModify. The response carries the server group
 * id, which can differ from the one sent. The mapping is updated to the returned id when it
 * differs, and then marked synced.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange.group;

import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.GroupApi;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.LocalGroupRepository;
import com.nhn.android.contacts.functionalservice.sync.SyncApiFailException;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeLog;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSender;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeSenderSupport;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.Arrays;
import java.util.List;

/**
 *
 * 그룹수정에 대한 변경분 전송.
 */
public class LocalGroupModifySender implements LocalChangeSender {
    private final GroupApi groupApi = new GroupApi();
    private final LocalGroupRepository localGroupRepository = new LocalGroupRepository();
    private final LocalChangeSenderSupport localChangeSenderSupport = new LocalChangeSenderSupport();

    @Override
    public boolean sendChangeLog(LocalChangeLog changeLog) {
        long syncKey = changeLog.getId();

        String jsonKey = changeLog.getKey();
        List<Long> groupIds = JsonNodeSupport.deserialize(jsonKey);

        if(CollectionUtils.isEmpty(groupIds)) {
            return true;
        }
        long groupId = groupIds.get(0);
        Group group = localGroupRepository.findGroup(groupId);

        // A missing group, or one without a server id, can't be modified remotely, so only its
        // additional data is removed.
        if(null == group || group.getServerId() == 0) {
            localChangeSenderSupport.deleteGroupAdditional(groupId);
            return true;
        }

        /**
         * server group id값이 변경될 수 있음. 변경되었을경우 server group id동기화 처리한다.
         */
        long serverGroupId = group.getServerId();
        ContactsServerResponse response = groupApi.connectForModify(serverGroupId, group.getRealName(), syncKey);
        // No failure code is tolerated here; any failure throws SyncApiFailException.
        if(response.isSuccess() == false) {
            throw new SyncApiFailException(response) ;
        }

        long responseServerGroupId = response.getData().asLong();
        // Example: group 5 sent with server id 300 and answered with 310 has its mapping moved to
        // 310 before being marked synced; an answer of 300 skips the update.
        if(serverGroupId != responseServerGroupId) {
            localChangeSenderSupport.modifyGroupMappingServerId(groupId, responseServerGroupId);
        }

        // Marks the mapping synced through the list overload, passing a single id.
        localChangeSenderSupport.modifyGroupMappingToSync(Arrays.asList(groupId));


        return true;
    }
}
