/*
 * Holds a group name both as its own field and as the base entry's value. The comparisons,
 * compareValue and the availability check all read the base value. createNewGroupName gives an
 * entry with row and raw contact ids of 0.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import android.content.res.Resources;

import com.nhn.android.contacts.support.ContentsCompare;
import com.nhn.android.contacts.support.util.StringCompareUtils;

import org.apache.commons.lang3.StringUtils;

public class GroupName extends AbstractContactData implements ContentsCompare {
    private final String groupName;

    public GroupName(long id, long rawContactId, String groupName) {
        super(id, rawContactId, groupName);
        this.groupName = groupName;
    }

    public static GroupName createNewGroupName(String groupName) {
        return new GroupName(0, 0, groupName);
    }

    @Override
    public String getTypeLabel(final Resources resources) {
        return "";
    }

    public String getGroupName() {
        return groupName;
    }

    @Override
    public boolean contentsEquals(final Object objTarget) {
        if (objTarget instanceof GroupName == false) {
            return false;
        }

        GroupName target = (GroupName) objTarget;
        if (StringCompareUtils.isNotEquals(getValue(), target.getValue())) {
            return false;
        }

        return true;
    }

    @Override
    public boolean contentsEqualsWithServer(Object objTarget) {
        if (objTarget instanceof GroupName == false) {
            return false;
        }

        GroupName target = (GroupName) objTarget;
        if (StringCompareUtils.isNotEquals(getValue(), target.getValue())) {
            return false;
        }

        return true;
    }

    @Override
    public String compareValue() {
        return getValue();
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(getValue());
    }
}
