/*
 * Lists the Android system group titles and derives from them a quoted SQL list and a lookup set,
 * both built once when the enum is loaded.
 */
package com.nhn.android.contacts.functionalservice.group;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public enum AndroidSystemGroup {

    STARRED_IN_ANDROID("Starred in Android"),
    MY_CONTACTS("My Contacts");

    private static final String SYSTEM_GROUP_PREFIX = "System Group:";

    private final String name;

    private static final String namesForSelection;

    private static final Set<String> GROUP_SET;

    AndroidSystemGroup(String name) {
        this.name = name;
    }

    static {
        // With the two constants this yields 'Starred in Android','My Contacts'; the trailing
        // comma is deleted afterwards, which needs at least one constant.
        StringBuilder result = new StringBuilder();
        for (AndroidSystemGroup group : values()) {
            result.append("'").append(group.name).append("'").append(",");
        }
        result.deleteCharAt(result.length() - 1);
        namesForSelection = result.toString();
    }

    static {
        GROUP_SET = new HashSet<String>();
        for (AndroidSystemGroup group : values()) {
            GROUP_SET.add(group.name);
        }
    }

    public static String findSimpleGroupName(String groupName) {
        // Strips the "System Group:" prefix and surrounding spaces, e.g. "System Group: My
        // Contacts" gives "My Contacts"; null stays null.
        return StringUtils.trim(StringUtils.removeStart(groupName, SYSTEM_GROUP_PREFIX));
    }

    public static String getNamesForSelection() {
        return namesForSelection.toString();
    }

    /**
     * Exact, case-sensitive match against the titles.
     */
    public static boolean contains(String groupName) {
        return GROUP_SET.contains(groupName);
    }

}
