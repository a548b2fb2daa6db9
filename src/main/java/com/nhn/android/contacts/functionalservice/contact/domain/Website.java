/*
 * Maps a contact's web address between three forms: a device data row (valueOf reads DATA1-3 and
 * convert writes them back), server JSON (the private Jackson creator), and the typed object the
 * rest of the app edits. The type travels as a WebsiteTypeCode, looked up by number for device
 * rows and by name for server data. contentsEquals and contentsEqualsWithServer decide whether two
 * addresses count as the same when contacts are compared.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import android.content.res.Resources;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.contacts.support.ContentsCompare;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.StringCompareUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A web address of a contact (mime type vnd.android.cursor.item/website: DATA1 url, DATA2 type,
 * DATA3 label).
 */
public class Website extends AbstractContactData implements ContentsCompare {
    private static final String MIMETYPE = ContactDataMimeType.WEBSITE.getName();

    /**
     * Never null when built from a device row or from server JSON, since both lookups fall back to
     * HOMEPAGE or OTHER.
     */
    private final WebsiteTypeCode websiteTypeCode;

    public Website(final long id, final long rawContactId, final boolean isPrimary,
            final String value, final String label, final WebsiteTypeCode websiteTypeCode) {
        super(id, rawContactId, isPrimary, value, label);
        this.websiteTypeCode = websiteTypeCode;
    }

    /**
     * Used by Jackson for server data. Ids are 0 because the server sends none, and primary is
     * true only when defaultYn is "Y" in any letter case.
     */
    @JsonCreator
    private Website(@JsonProperty("content") final String value, @JsonProperty("defaultYn") final String defaultYn,
            @JsonProperty("typeCode") final String typeCode, @JsonProperty("label") final String label) {
        this(0, 0, "Y".equalsIgnoreCase(defaultYn), value, label, WebsiteTypeCode.findByServerCode(typeCode));
    }

    public static Website valueOf(final ContactDataDTO contactDataDTO) {
        // A DATA2 of "5" gives WORK, a blank DATA2 gives HOMEPAGE, and an unlisted number such as
        // 2 gives OTHER.
        return new Website(contactDataDTO.getId(), contactDataDTO.getRawContactId(), contactDataDTO.isPrimary(),
                contactDataDTO.getData1(), contactDataDTO.getData3(), WebsiteTypeCode.findByCode(contactDataDTO.getData2()));
    }

    public static List<ContactDataDTO> convert(final ContactDetail contactDetail) {
        List<Website> websites = contactDetail.getWebsites();
        if (CollectionUtils.isEmpty(websites)) {
            return Collections.emptyList();
        }
        List<ContactDataDTO> result = new ArrayList<ContactDataDTO>();
        // Runs on the detail's own list, so whatever cleanUpPrimary changes stays on the detail
        // after the conversion.
        cleanUpPrimary(websites);
        for (Website each : websites) {
            // Blank addresses write no row, so a detail that has only blank websites yields an
            // empty list.
            if (StringUtils.isBlank(each.getValue())) {
                continue;
            }
            ContactDataDTO dto = new ContactDataDTO();
            dto.setId(each.getId());
            // The raw contact id comes from the detail, not the object; ContactDataDTO.convert
            // overwrites it afterwards.
            dto.setRawContactId(contactDetail.getRawContactId());
            dto.setMimeType(MIMETYPE);
            dto.setPrimary(each.isPrimary());
            dto.setData1(each.getValue());
            // Writes the device code, not the server name: WORK is written as "5".
            dto.setData2(String.valueOf(each.websiteTypeCode.getCode()));
            dto.setData3(each.getLabel());
            result.add(dto);
        }
        return result;
    }

    public WebsiteTypeCode getWebsiteTypeCode() {
        return websiteTypeCode;
    }

    @Override
    public String getTypeLabel(final Resources resources) {
        return "";
    }

    @Override
    public boolean contentsEquals(final Object objTarget) {
        if (!(objTarget instanceof Website)) {
            return false;
        }
        Website target = (Website) objTarget;
        // Primary flag, type, value and label must all match; the WithServer variant below differs
        // only in using isNotEqualsIgnoreNull for the two strings.
        return isPrimary() == target.isPrimary() && websiteTypeCode == target.websiteTypeCode
                && !StringCompareUtils.isNotEquals(getValue(), target.getValue())
                && !StringCompareUtils.isNotEquals(getLabel(), target.getLabel());
    }

    @Override
    public boolean contentsEqualsWithServer(final Object objTarget) {
        if (!(objTarget instanceof Website)) {
            return false;
        }
        Website target = (Website) objTarget;
        return isPrimary() == target.isPrimary() && websiteTypeCode == target.websiteTypeCode
                && !StringCompareUtils.isNotEqualsIgnoreNull(getValue(), target.getValue())
                && !StringCompareUtils.isNotEqualsIgnoreNull(getLabel(), target.getLabel());
    }

    @Override
    public String compareValue() {
        // Concatenates all four parts: a primary HOMEPAGE "a.com" with no label gives
        // "a.comtruenullHOMEPAGE", since Java writes a null as "null".
        return getValue() + isPrimary() + getLabel() + websiteTypeCode;
    }

    @Override
    public boolean isAvailable() {
        // Uses isNotEmpty, while convert skips blank values, so a value of only spaces counts as
        // available yet writes no row.
        return StringUtils.isNotEmpty(getValue());
    }
}
