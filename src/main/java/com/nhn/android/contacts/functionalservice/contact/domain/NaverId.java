/*
 * Represents a contact's single NAVER ID entry, which is always primary and has no label or type.
 * valueOf reads it from data1 of a provider row, and convert writes at most one row back with the
 * same column, so the two round-trip. The ContentsCompare methods and compareValue look at the
 * value alone.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import android.content.res.Resources;

import com.nhn.android.contacts.support.ContentsCompare;
import com.nhn.android.contacts.support.util.StringCompareUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NaverId extends AbstractContactData implements ContentsCompare {

    private static final String MIMETYPE = ContactDataMimeType.NAVER_ID.getName();

    /**
     * Primary is always true, and the four-argument super call passes no label.
     */
    public NaverId(long id, long rawContactId, String value) {
        super(id, rawContactId, true, value);
    }

    public static NaverId copyContent(long id, long rawContactId, NaverId naverId) {

        return new NaverId(id, rawContactId, naverId.getValue());
    }

    public static NaverId valueOf(ContactDataDTO contactDataDTO) {

        long id = contactDataDTO.getId();
        long rawContactId = contactDataDTO.getRawContactId();
        String value = contactDataDTO.getData1();

        return new NaverId(id, rawContactId, value);
    }

    /**
     * Yields one DTO or none: a missing NAVER ID or a blank value gives the immutable empty list.
     */
    public static List<ContactDataDTO> convert(ContactDetail contactDetail) {

        NaverId naverId = contactDetail.getNaverId();

        List<ContactDataDTO> result;

        if (naverId == null || StringUtils.isBlank(naverId.getValue())) {

            result = Collections.emptyList();
        } else {

            result = new ArrayList<ContactDataDTO>();
            ContactDataDTO dto = new ContactDataDTO();
            dto.setId(naverId.getId());
            dto.setRawContactId(contactDetail.getRawContactId());
            dto.setMimeType(MIMETYPE);
            // The row is marked primary regardless of the entry, matching the constructor's fixed
            // true.
            dto.setPrimary(true);
            dto.setData1(naverId.getValue());

            result.add(dto);
        }

        return result;
    }

    @Override
    public String getTypeLabel(Resources resources) {

        return "";
    }

    @Override
    public boolean contentsEquals(Object objTarget) {

        boolean isSame = false;
        if (objTarget instanceof NaverId) {

            NaverId target = (NaverId) objTarget;

            // Only the value is compared; ids are ignored, and a null or foreign-type target gives
            // false.
            isSame = !StringCompareUtils.isNotEquals(getValue(), target.getValue());
        }

        return isSame;
    }

    @Override
    public boolean contentsEqualsWithServer(Object objTarget) {

        boolean isSame = false;
        if (objTarget instanceof NaverId) {

            NaverId target = (NaverId) objTarget;

            // Same as contentsEquals but through isNotEqualsIgnoreNull, for comparison with server
            // data.
            isSame = !StringCompareUtils.isNotEqualsIgnoreNull(getValue(), target.getValue());
        }

        return isSame;
    }

    @Override
    public String compareValue() {

        // The key is the value itself and can be null.
        return getValue();
    }

    @Override
    public boolean isAvailable() {

        // Whitespace-only values count as available here, though convert drops them.
        return StringUtils.isNotEmpty(getValue());
    }

}
