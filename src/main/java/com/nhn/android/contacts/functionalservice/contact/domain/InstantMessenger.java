/*
 * Represents one instant-messenger entry of a contact and converts it between three shapes: server
 * JSON (through the Jackson creator), provider rows (ContactDataDTO, read by valueOf and written
 * by convert) and copies bound to other ids. Besides the value, label and primary flag kept by
 * AbstractContactData, each entry carries a type code, a protocol code and a free-text protocol
 * label. valueOf and convert use the same columns (data1 value, data2 type code, data3 label,
 * data5 protocol code, data6 protocol label), so a row written by convert reads back through
 * valueOf. The ContentsCompare methods and compareValue compare content only, never ids.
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

public class InstantMessenger extends AbstractContactData implements ContentsCompare {

    private final InstantMessengerTypeCode instantMessengerTypeCode;
    private final InstantMessengerProtocolTypeCode instantMessengerProtocolTypeCode;
    /**
     * Free-text protocol name; copyContentAsCustom fills it with the former protocol's enum name
     * when it switches the protocol to CUSTOM.
     */
    private final String instantMessengerProtocolLabel;

    private static final String MIMETYPE = ContactDataMimeType.INSTANT_MESSENGER.getName();

    public InstantMessenger(long id, long rawContactId, boolean primary, String value, String label,
                            InstantMessengerTypeCode instantMessengerTypeCode, InstantMessengerProtocolTypeCode instantMessengerProtocolTypeCode,
                            String instantMessengerProtocolLabel) {
        super(id, rawContactId, primary, value, label);

        this.instantMessengerTypeCode = instantMessengerTypeCode;
        this.instantMessengerProtocolTypeCode = instantMessengerProtocolTypeCode;
        this.instantMessengerProtocolLabel = instantMessengerProtocolLabel;
    }

    /**
     * Jackson entry point for server JSON. id and rawContactId are set to 0, and primary is true
     * only when defaultYn is "Y" in any letter case, so null or "N" give false. typeCode and
     * protocol are server code strings resolved by findByServerCode with WORK and OTHER as the
     * fallbacks.
     */
    @JsonCreator
    private InstantMessenger(@JsonProperty("content") String value, @JsonProperty("defaultYn") String defaultYn,
                             @JsonProperty("typeCode") String typeCode,
                             @JsonProperty("protocol") String protocol, @JsonProperty("label") String label,
                             @JsonProperty("protocolLabel") String protocolLabel) {
        this(0, 0, "Y".equalsIgnoreCase(defaultYn), value, label,
                InstantMessengerTypeCode.findByServerCode(typeCode),
                InstantMessengerProtocolTypeCode.findByServerCode(protocol), protocolLabel);
    }

    /**
     * Keeps every content field of the source but binds the copy to the given id and raw contact
     * id.
     */
    public static InstantMessenger copyContent(long id, long rawContactId, InstantMessenger instantMessenger) {

        return new InstantMessenger(id, rawContactId, instantMessenger.isPrimary(), instantMessenger.getValue(),
                instantMessenger.getLabel(), instantMessenger.instantMessengerTypeCode,
                instantMessenger.instantMessengerProtocolTypeCode, instantMessenger.instantMessengerProtocolLabel);
    }

    /**
     * Keeps ids and content but sets the protocol to CUSTOM and stores the old protocol's enum
     * name as the protocol label; a SKYPE entry becomes CUSTOM with protocol label "SKYPE", and
     * any earlier protocol label is dropped.
     */
    public static InstantMessenger copyContentAsCustom(InstantMessenger instantMessenger) {

        return new InstantMessenger(instantMessenger.getId(), instantMessenger.getRawContactId(), instantMessenger.isPrimary(),
                instantMessenger.getValue(), instantMessenger.getLabel(), instantMessenger.instantMessengerTypeCode,
                InstantMessengerProtocolTypeCode.CUSTOM, instantMessenger.instantMessengerProtocolTypeCode.name());
    }

    public static InstantMessenger valueOf(ContactDataDTO contactDataDTO) {

        long id = contactDataDTO.getId();
        long rawContactId = contactDataDTO.getRawContactId();
        boolean isPrimary = contactDataDTO.isPrimary();
        String value = contactDataDTO.getData1();
        String label = contactDataDTO.getData3();
        // Type and protocol are stored as numeric strings; a blank data2 gives WORK and a blank
        // data5 gives OTHER.
        InstantMessengerTypeCode instantMessengerTypeCode = InstantMessengerTypeCode.findByCode(contactDataDTO.getData2());
        InstantMessengerProtocolTypeCode instantMessengerProtocolTypeCode = InstantMessengerProtocolTypeCode
                .findByCode(contactDataDTO.getData5());
        String protocolLabel = contactDataDTO.getData6();

        return new InstantMessenger(id, rawContactId, isPrimary, value, label, instantMessengerTypeCode,
                instantMessengerProtocolTypeCode, protocolLabel);
    }

    public static List<ContactDataDTO> convert(ContactDetail contactDetail) {

        List<InstantMessenger> instantMessengers = contactDetail.getInstantMessengers();
        long rawContactId = contactDetail.getRawContactId();

        List<ContactDataDTO> result;

        // A null or empty list yields Collections.emptyList(), which is immutable, so callers must
        // not add to the result.
        if (CollectionUtils.isEmpty(instantMessengers)) {

            result = Collections.emptyList();
        } else {

            result = new ArrayList<ContactDataDTO>();

            // cleanUpPrimary runs on the domain list before any DTO is built, so the primary flags
            // copied below are the ones it leaves.
            cleanUpPrimary(instantMessengers);

            for (InstantMessenger each : instantMessengers) {

                // Values that are null, empty or whitespace-only are skipped, so the result can be
                // shorter than the input; isAvailable only tests for non-empty, so a value of " "
                // counts as available yet is dropped here.
                if (StringUtils.isBlank(each.getValue())) {

                    continue;
                }

                ContactDataDTO dto = new ContactDataDTO();
                dto.setId(each.getId());
                // The raw contact id comes from the ContactDetail, not from each entry, so every
                // row is written under the detail's raw contact.
                dto.setRawContactId(rawContactId);
                dto.setMimeType(MIMETYPE);
                dto.setPrimary(each.isPrimary());
                dto.setData1(each.getValue());
                // Codes are written as their integer provider codes in text, e.g. WORK becomes "2"
                // here and SKYPE becomes "3" in data5.
                dto.setData2(String.valueOf(each.getInstantMessengerTypeCode().getCode()));
                dto.setData3(each.getLabel());
                dto.setData5(String.valueOf(each.getInstantMessengerProtocolTypeCode().getCode()));
                dto.setData6(each.getInstantMessengerProtocolLabel());

                result.add(dto);
            }
        }

        return result;
    }

    /**
     * Instant-messenger entries supply an empty type label.
     */
    @Override
    public String getTypeLabel(Resources resources) {

        return "";
    }

    public InstantMessengerTypeCode getInstantMessengerTypeCode() {

        return instantMessengerTypeCode;
    }

    public InstantMessengerProtocolTypeCode getInstantMessengerProtocolTypeCode() {

        return instantMessengerProtocolTypeCode;
    }

    public String getInstantMessengerProtocolLabel() {

        return instantMessengerProtocolLabel;
    }

    /**
     * True only when primary flag, value, label, type code, protocol code and protocol label all
     * match; ids are ignored. A null or non-InstantMessenger target gives false because instanceof
     * fails.
     */
    @Override
    public boolean contentsEquals(Object objTarget) {

        boolean isSame = false;
        if (objTarget instanceof InstantMessenger) {

            InstantMessenger target = (InstantMessenger) objTarget;

            isSame = isPrimary() == target.isPrimary() &&
                    !StringCompareUtils.isNotEquals(getValue(), target.getValue()) &&
                    !StringCompareUtils.isNotEquals(getLabel(), target.getLabel()) &&
                    instantMessengerTypeCode == target.instantMessengerTypeCode &&
                    instantMessengerProtocolTypeCode == target.instantMessengerProtocolTypeCode &&
                    !StringCompareUtils.isNotEquals(instantMessengerProtocolLabel, target.instantMessengerProtocolLabel);
        }

        return isSame;
    }

    /**
     * Checks the same fields as contentsEquals, but the three strings go through
     * isNotEqualsIgnoreNull, for comparing a local entry with server data.
     */
    @Override
    public boolean contentsEqualsWithServer(Object objTarget) {

        boolean isSame = false;
        if (objTarget instanceof InstantMessenger) {

            InstantMessenger target = (InstantMessenger) objTarget;

            isSame = isPrimary() == target.isPrimary() &&
                    !StringCompareUtils.isNotEqualsIgnoreNull(getValue(), target.getValue()) &&
                    !StringCompareUtils.isNotEqualsIgnoreNull(getLabel(), target.getLabel()) &&
                    instantMessengerTypeCode == target.instantMessengerTypeCode &&
                    instantMessengerProtocolTypeCode == target.instantMessengerProtocolTypeCode &&
                    !StringCompareUtils.isNotEqualsIgnoreNull(instantMessengerProtocolLabel, target.instantMessengerProtocolLabel);
        }

        return isSame;
    }

    /**
     * Joins all content fields into one key; nulls become "null" and enums their names, so value
     * "abc", primary, no label, WORK, SKYPE and no protocol label give "abctruenullWORKSKYPEnull".
     */
    @Override
    public String compareValue() {

        return getValue() + isPrimary() + getLabel() + instantMessengerTypeCode
                + instantMessengerProtocolTypeCode + instantMessengerProtocolLabel;
    }

    /**
     * Whitespace-only values still count as available here, unlike the blank check in convert.
     */
    @Override
    public boolean isAvailable() {

        return StringUtils.isNotEmpty(getValue());
    }

}
