/*
 * Lists the reserved group ids, ALL_GROUP_ID as 0 and three negative ids, and tests whether a
 * given id is one of them.
 */
package com.nhn.android.contacts;

public enum SystemGroupId {

    ALL_GROUP_ID(0),
    STARRED_GROUP_ID(-42),
    TRASH_GROUP_ID(-43),
    DL_GROUP_ID(-44);


    private final long groupId;

    SystemGroupId(long groupId) {
        this.groupId = groupId;
    }


    public long getGroupId() {
        return groupId;
    }


    /**
     * Scans all four constants; for example, -43 matches TRASH_GROUP_ID and returns true, while a
     * positive id matches none and returns false.
     */
    public static boolean isSystemGroup(long groupId) {
        for (SystemGroupId each : SystemGroupId.values()) {
            if (each.getGroupId() == groupId) {
                return true;
            }
        }

        return false;
    }


    public static boolean isNotSystemGroup(long groupId) {
        return !isSystemGroup(groupId);
    }
}
