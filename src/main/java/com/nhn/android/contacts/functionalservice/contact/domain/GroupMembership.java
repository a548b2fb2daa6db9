/*
 * Links a raw contact to a group by id, and also keeps the group id as the decimal text value of
 * the base entry, so 7 becomes "7". Instances come from the factories, which use 0 for ids not
 * given, or from a data row whose data1 is parsed back to a long. convert turns a detail's
 * memberships into rows carrying that text in data1. Both comparisons look at the group id alone.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import android.content.res.Resources;

import com.nhn.android.contacts.support.ContentsCompare;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class GroupMembership extends AbstractContactData implements ContentsCompare {

    private static final String MIMETYPE = ContactDataMimeType.GROUP_MEMBERSHIP.getName();

    private final long groupId;

    public GroupMembership(long id, long rawContactId, long groupId) {
        // The group id is handed up as text, so the getValue-based blank test, isAvailable and
        // compareValue below all work on it.
        super(id, rawContactId, String.valueOf(groupId));
        this.groupId = groupId;
    }

    /**
     * Starts with row id 0, and the one-argument form below also leaves the raw contact id at 0.
     */
    public static GroupMembership createNewGroupMembership(long rawContactId, long groupId) {
        return new GroupMembership(0, rawContactId, groupId);
    }

    public static GroupMembership createNewGroupMembership(long groupId) {
        return new GroupMembership(0, 0, groupId);
    }

    public static GroupMembership valueOf(final ContactDataDTO contactDataDTO) {
        long id = contactDataDTO.getId();
        long rawContactId = contactDataDTO.getRawContactId();
        String value = contactDataDTO.getData1();

        // Unparsable or missing data1 becomes group id 0, so "abc" gives 0 and "12" gives 12.
        return new GroupMembership(id, rawContactId, NumberUtils.toLong(value, 0L));
    }

    /**
     * Unlike the email and event converters, this one does not call cleanUpPrimary. An empty list
     * gives an immutable empty result, and every row gets the detail's raw contact id.
     */
    public static List<ContactDataDTO> convert(final ContactDetail contactDetail) {
        List<GroupMembership> groupMemberships = contactDetail.getGroupMemberships();
        long rawContactId = contactDetail.getRawContactId();

        List<ContactDataDTO> contactDataList;
        if (CollectionUtils.isEmpty(groupMemberships)) {
            contactDataList = Collections.emptyList();
        } else {
            contactDataList = new ArrayList<ContactDataDTO>();

            for (GroupMembership eachGroupMembership : groupMemberships) {
                if (StringUtils.isBlank(eachGroupMembership.getValue())) {
                    continue;
                }

                ContactDataDTO contactDataDTO = new ContactDataDTO();
                contactDataDTO.setId(eachGroupMembership.getId());
                contactDataDTO.setRawContactId(rawContactId);
                contactDataDTO.setMimeType(MIMETYPE);
                contactDataDTO.setPrimary(eachGroupMembership.isPrimary());
                contactDataDTO.setData1(eachGroupMembership.getValue());

                contactDataList.add(contactDataDTO);
            }
        }
        return contactDataList;
    }

    @Override
    public String getTypeLabel(final Resources resources) {
        return "";
    }

    public long getGroupId() {
        return groupId;
    }

    @Override
    public boolean contentsEquals(final Object objTarget) {
        if (objTarget instanceof GroupMembership == false) {
            return false;
        }

        GroupMembership target = (GroupMembership) objTarget;
        if (groupId != target.groupId) {
            return false;
        }
        return true;
    }

    @Override
    public boolean contentsEqualsWithServer(Object objTarget) {
        if (objTarget instanceof GroupMembership == false) {
            return false;
        }

        GroupMembership target = (GroupMembership) objTarget;
        if (groupId != target.groupId) {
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
