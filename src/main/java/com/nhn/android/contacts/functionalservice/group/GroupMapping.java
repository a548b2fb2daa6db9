/*
 * Models one row of the groups_mapping table, which links a local group id to a server group id
 * along with register, modify and last-sync date strings and a synced flag. The static factories
 * build the states the sync flow uses: unsynced results carry a null last-sync date and false, and
 * synced results stamp the last-sync date with the current formatted time and true. Factories that
 * take a previous mapping copy its ids forward, except where a new local id or server id is passed
 * in. needMapping gates the whole mechanism on the service environment.
 */
package com.nhn.android.contacts.functionalservice.group;

import com.nhn.android.contacts.functionalservice.ServerGroup;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.support.ObjectSupport;
import com.nhn.android.contacts.support.util.ContactsDateFormatter;

/**
 * Local의 "groups_mapping"테이블에 대응되는 클래스.
 */
public class GroupMapping extends ObjectSupport {

    /** groups_mapping.local_id와 매핑 */
    private final long id;

    /** 서버 그룹의 id */
    private long serverId;

    /** 그룹이 생성된 일자 */
    private String registerDate;

    /** 그룹이 변경된 일자 */
    private String modifyDate;

    /** 마지막으로 동기화된 일자 */
    private String lastSyncDate;

    /** 동기화된 상태 여부 */
    private boolean synced;

    // ========================================
    // Constructor
    // ========================================

    GroupMapping(long localId, long serverId, String registerDate, String modifyDate,
            String lastSyncDate, boolean synced) {
        // The constructor is package-private, so instances come only from the factories here or
        // from GroupMappingCV reading a row. The local id is final; moving a mapping to another
        // local group means building a new object, as createGroupMapping does.
        this.id = localId;
        this.serverId = serverId;
        this.registerDate = registerDate;
        this.modifyDate = modifyDate;
        this.lastSyncDate = lastSyncDate;
        this.synced = synced;
    }

    // ========================================
    // Factory Methods
    // ========================================

    public static GroupMapping createUnsyncedGroupMapping(long localId, long serverId) {
        // Register and modify dates get the same instant, so a new mapping reads as never changed,
        // and the null last-sync date with false marks it as not yet synced.
        String nowDate = formattedNow();
        return new GroupMapping(localId, serverId, nowDate, nowDate, null, false);
    }

    public static GroupMapping createSyncedGroupMapping(long localId, ServerGroup serverGroup) {
        // Register and modify dates are copied from the server group rather than taken from now,
        // so the row mirrors the server's timestamps while only the sync stamp is local time.
        String registerDate = serverGroup.getRegisterDate();
        String modifyDate = serverGroup.getModifyDate();
        return new GroupMapping(localId, serverGroup.getGroupId(), registerDate, modifyDate, formattedNow(), true);
    }

    public static GroupMapping createSyncedGroupMapping(GroupMapping beforeGroupMapping) {
        // Keeps the earlier local id, server id and register date; modify and last-sync dates both
        // become the same current time.
        String nowDate = formattedNow();
        return new GroupMapping(beforeGroupMapping.getId(), beforeGroupMapping.getServerId(),
                beforeGroupMapping.getRegisterDate(), nowDate, nowDate, true);
    }

    public static GroupMapping createUnsyncedGroupMapping(GroupMapping beforeGroupMapping) {
        // Unlike the synced copy above, the last-sync date is reset to null even when the earlier
        // mapping had one.
        String nowDate = formattedNow();
        return new GroupMapping(beforeGroupMapping.getId(), beforeGroupMapping.getServerId(),
                beforeGroupMapping.getRegisterDate(), nowDate, null, false);
    }

    /** 서버 id가 아직 없는 매핑 */
    public static GroupMapping createUnsyncedGroupMapping(long localId) {
        String nowDate = formattedNow();
        // Server id 0 stands for "none" here, and GroupMappingDAO.updateServerId ignores a 0
        // server id, so such a row only gains a real server id through a later nonzero update or
        // replace.
        return new GroupMapping(localId, 0, nowDate, nowDate, null, false);
    }

    public static GroupMapping createSyncedGroupMapping(long localId, long serverId) {
        String nowDate = formattedNow();
        return new GroupMapping(localId, serverId, nowDate, nowDate, nowDate, true);
    }

    public static GroupMapping createSyncedGroupMapping(GroupMapping beforeGroupMapping, long serverId) {
        String nowDate = formattedNow();
        // All three dates reset to now, dropping the earlier register date, and the given serverId
        // replaces the earlier one; only the local id is carried over.
        return new GroupMapping(beforeGroupMapping.getId(), serverId, nowDate, nowDate, nowDate, true);
    }

    public static GroupMapping createSyncedGroupMapping(GroupMapping beforeGroupMapping, ServerGroup serverGroup) {
        String registerDate = serverGroup.getRegisterDate();
        String modifyDate = serverGroup.getModifyDate();
        // Takes the server id and both dates from the server group, and keeps only the local id of
        // the earlier mapping.
        return new GroupMapping(beforeGroupMapping.getId(), serverGroup.getGroupId(), registerDate, modifyDate, formattedNow(),
                true);
    }

    public static GroupMapping createGroupMapping(long localId, GroupMapping beforeGroupMapping) {
        String nowDate = formattedNow();
        // Rebinds an existing mapping to a new local id. Server id, register date, last-sync date
        // and synced flag are copied unchanged, and only the modify date is refreshed.
        return new GroupMapping(localId, beforeGroupMapping.getServerId(), beforeGroupMapping.getRegisterDate(), nowDate,
                beforeGroupMapping.getLastSyncDate(), beforeGroupMapping.isSynced());
    }

    private static String formattedNow() {
        // Every factory stamps dates through this one call, so all stored dates share the format
        // of ContactsDateFormatter.
        return ContactsDateFormatter.formatNowDate();
    }

    public long getId() {
        return id;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /** Naver 서비스 환경에서만 매핑이 필요하다 */
    public static boolean needMapping() {
        return ServiceEnvironment.isNaver();
    }
}
