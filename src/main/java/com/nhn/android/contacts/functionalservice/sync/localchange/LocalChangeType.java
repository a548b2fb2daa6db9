/*
 * Lists the kinds of local change recorded for sync. Each constant carries a string code identical
 * to its name. A static map resolves codes back to constants, and four predicates sort the 22
 * constants into profile, contact, group and trash families. These families do not overlap and
 * together cover every constant, which LocalChangeSenderFactory relies on to pick a sender.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange;

import com.nhn.android.contacts.support.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

public enum LocalChangeType {
    PROFILE_CHANGE("PROFILE_CHANGE"),

    CONTACTS_ADD("CONTACTS_ADD"),
    CONTACTS_MODIFY("CONTACTS_MODIFY"),

    CONTACTS_MODIFY_WITH_PHOTO("CONTACTS_MODIFY_WITH_PHOTO"),
    CONTACTS_DELETE("CONTACTS_DELETE"),
    CONTACTS_DELETE_USELESS("CONTACTS_DELETE_USELESS"),
    CONTACTS_MOVES("CONTACTS_MOVES"),
    CONTACTS_COPIES("CONTACTS_COPIES"),
    CONTACTS_EXCLUDES("CONTACTS_EXCLUDES"),
    CONTACTS_STARRED("CONTACTS_STARRED"),
    CONTACTS_UNSTARRED("CONTACTS_UNSTARRED"),
    CONTACTS_DUPLICATE_MERGE("CONTACTS_DUPLICATE_MERGE"),
    CONTACTS_MERGE("CONTACTS_MERGE"),
    GROUP_ADD("GROUP_ADD"),
    GROUP_MODIFY("GROUP_MODIFY"),
    GROUP_MODIFY_ADD("GROUP_MODIFY_ADD"),
    GROUP_MODIFY_DELETE("GROUP_MODIFY_DELETE"),
    GROUP_EXCLUDE("GROUP_EXCLUDE"),
    GROUP_DELETE("GROUP_DELETE"),
    TRASH_DELETE("TRASH_DELETE"),
    TRASH_RESTORE("TRASH_RESTORE"),
    CONTACTS_GROUP_MAPPING("CONTACTS_GROUP_MAPPING");

    /**
     * Filled once by the static block below. The block runs after all constants exist, so every
     * code is present before find can be called.
     */
    private static final Map<String, LocalChangeType> LOOKUP = new HashMap<String, LocalChangeType>();

    static {
        for (LocalChangeType each : values()) {
            LOOKUP.put(each.getCode(), each);
        }
    }

    private String code;

    private LocalChangeType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Looks up LOOKUP by code through MapUtils. Since each code equals its constant's name, the
     * accepted strings are exactly the enum names.
     */
    public static LocalChangeType find(String code) {
        return (LocalChangeType) MapUtils.getObject(LOOKUP, code);
    }

    public static boolean isProfileType(LocalChangeType localChangeType) {
        return PROFILE_CHANGE == localChangeType;
    }

    /**
     * Thirteen constants count as contact changes. A new contact constant must be added here and
     * in the factory's contact finder, or getLocalChangeSender will throw for it.
     */
    public static boolean isContactType(LocalChangeType localChangeType) {
        return CONTACTS_ADD == localChangeType
                || CONTACTS_MODIFY == localChangeType
                || CONTACTS_MODIFY_WITH_PHOTO == localChangeType
                || CONTACTS_DELETE == localChangeType
                || CONTACTS_DELETE_USELESS == localChangeType
                || CONTACTS_MOVES == localChangeType
                || CONTACTS_COPIES == localChangeType
                || CONTACTS_EXCLUDES == localChangeType
                || CONTACTS_STARRED == localChangeType
                || CONTACTS_UNSTARRED == localChangeType
                || CONTACTS_DUPLICATE_MERGE == localChangeType
                || CONTACTS_MERGE == localChangeType
                || CONTACTS_GROUP_MAPPING == localChangeType
                ;
    }

    /**
     * Six group constants. This list must stay in step with the factory's group finder.
     */
    public static boolean isGroupType(LocalChangeType localChangeType) {
        return GROUP_ADD == localChangeType
                || GROUP_MODIFY == localChangeType
                || GROUP_DELETE == localChangeType
                || GROUP_MODIFY_ADD == localChangeType
                || GROUP_MODIFY_DELETE == localChangeType
                || GROUP_EXCLUDE == localChangeType;
    }

    /**
     * Only the two trash constants are accepted. Like the other predicates, a null argument
     * returns false.
     */
    public static boolean isTrashType(LocalChangeType localChangeType) {
        return TRASH_DELETE == localChangeType ||
                TRASH_RESTORE == localChangeType;
    }
}
