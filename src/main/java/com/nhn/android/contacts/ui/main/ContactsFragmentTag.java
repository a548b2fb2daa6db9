/*
 * Maps stored fragment tag strings back to enum constants through a table filled once when the
 * class loads. find never returns null: FRAGMENT_INVALID stands in for any unknown or null tag.
 */
package com.nhn.android.contacts.ui.main;

import java.util.HashMap;

public enum ContactsFragmentTag {
    FRAGMENT_DRAWER("FRAGMENT_DRAWER"),
    FRAGMENT_MEMBER("FRAGMENT_MEMBER"),
    FRAGMENT_WORKS_DL("FRAGMENT_WORKS_DL"),
    FRAGMENT_GROUP_MSG("FRAGMENT_GROUP_MESSAGE"),
    FRAGMENT_TRASH("FRAGMENT_TRASH"),
    FRAGMENT_HOME("FRAGMENT_HOME"),
    FRAGMENT_BACKUP("FRAGMENT_BACKUP"),
    FRAGMENT_INVALID("");

    private static final HashMap<String, ContactsFragmentTag> LOOK_UP = new HashMap<String, ContactsFragmentTag>();

    static {
        for (ContactsFragmentTag type : values()) {
            // Keyed by getTag rather than name(), since FRAGMENT_GROUP_MSG's tag differs from its
            // constant name.
            LOOK_UP.put(type.getTag(), type);
        }
    }

    private String tag;

    ContactsFragmentTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public static ContactsFragmentTag find(String tag) {
        ContactsFragmentTag type = LOOK_UP.get(tag);
        // HashMap.get yields null for a null tag or an unregistered string.
        if (type == null) {
            type = FRAGMENT_INVALID;
        }

        return type;
    }
}
