/*
 * Represents one nickname of a contact and converts it between server JSON (Jackson creator),
 * provider rows (valueOf and convert) and copies bound to other ids. Besides the value, label and
 * primary flag from AbstractContactData, it holds a NicknameTypeCode. valueOf reads data1 value,
 * data2 type code and data3 label, and convert writes the same columns, so a row round-trips. The
 * ContentsCompare methods and compareValue compare content only, never ids.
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

public class Nickname extends AbstractContactData implements ContentsCompare {

    private final NicknameTypeCode nicknameTypeCode;

    private static final String MIMETYPE = ContactDataMimeType.NICKNAME.getName();

    public Nickname(long id, long rawContactId, boolean primary, String value, String label, NicknameTypeCode nicknameTypeCode) {
        super(id, rawContactId, primary, value, label);
        this.nicknameTypeCode = nicknameTypeCode;
    }

    /**
     * Jackson entry point for server JSON; ids are 0, primary is true only for defaultYn "Y" in
     * any case, and typeCode is resolved by findByServerCode with DEFAULT as the fallback.
     */
    @JsonCreator
    private Nickname(@JsonProperty("content") String value, @JsonProperty("defaultYn") String defaultYn,
                     @JsonProperty("typeCode") String typeCode, @JsonProperty("label") String label) {
        this(0, 0, "Y".equalsIgnoreCase(defaultYn), value, label, NicknameTypeCode.findByServerCode(typeCode));
    }

    /**
     * Same content as the source, bound to the given id and raw contact id.
     */
    public static Nickname copyContent(long id, long rawContactId, Nickname nickname) {
        return new Nickname(id, rawContactId, nickname.isPrimary(), nickname.getValue(), nickname.getLabel(),
                nickname.nicknameTypeCode);
    }

    public static Nickname valueOf(ContactDataDTO contactDataDTO) {
        long id = contactDataDTO.getId();
        long rawContactId = contactDataDTO.getRawContactId();
        boolean isPrimary = contactDataDTO.isPrimary();
        String value = contactDataDTO.getData1();
        String label = contactDataDTO.getData3();
        // A blank data2 gives DEFAULT; non-numeric text becomes 0 and resolves to CUSTOM.
        NicknameTypeCode nicknameTypeCode = NicknameTypeCode.findByCode(contactDataDTO.getData2());
        return new Nickname(id, rawContactId, isPrimary, value, label, nicknameTypeCode);
    }

    public static List<ContactDataDTO> convert(ContactDetail contactDetail) {
        List<Nickname> nicknames = contactDetail.getNicknames();
        long rawContactId = contactDetail.getRawContactId();
        List<ContactDataDTO> result;

        // A null or empty list yields the immutable empty list, so callers must not add to it.
        if (CollectionUtils.isEmpty(nicknames)) {
            result = Collections.emptyList();
        } else {
            result = new ArrayList<ContactDataDTO>();
            // cleanUpPrimary runs on the domain list before the DTOs copy each primary flag.
            cleanUpPrimary(nicknames);
            for (Nickname each : nicknames) {

                // Blank values are skipped, so the result can be shorter than the input; a value
                // of " " is still available by isAvailable.
                if (StringUtils.isBlank(each.getValue())) {
                    continue;
                }

                ContactDataDTO dto = new ContactDataDTO();
                dto.setId(each.getId());
                // Every row uses the detail's raw contact id rather than each nickname's own.
                dto.setRawContactId(rawContactId);
                dto.setMimeType(MIMETYPE);
                dto.setPrimary(each.isPrimary());
                dto.setData1(each.getValue());
                // The type goes out as its integer code in text, e.g. MAIDEN_NAME becomes "3".
                dto.setData2(String.valueOf(each.getNicknameTypeCode().getCode()));
                dto.setData3(each.getLabel());
                result.add(dto);
            }
        }

        return result;
    }

    @Override
    public String getTypeLabel(Resources resources) {

        return "";
    }

    public NicknameTypeCode getNicknameTypeCode() {

        return nicknameTypeCode;
    }

    /**
     * True only when primary flag, value, label and type code all match; ids are ignored and a
     * null or foreign-type target gives false.
     */
    @Override
    public boolean contentsEquals(Object objTarget) {

        boolean isSame = false;
        if (objTarget instanceof Nickname) {

            Nickname target = (Nickname) objTarget;

            isSame = isPrimary() == target.isPrimary() &&
                    !StringCompareUtils.isNotEquals(getValue(), target.getValue()) &&
                    !StringCompareUtils.isNotEquals(getLabel(), target.getLabel()) &&
                    nicknameTypeCode == target.nicknameTypeCode;
        }

        return isSame;
    }

    /**
     * Same fields as contentsEquals, with the strings compared through isNotEqualsIgnoreNull for
     * server data.
     */
    @Override
    public boolean contentsEqualsWithServer(Object objTarget) {

        boolean isSame = false;
        if (objTarget instanceof Nickname) {

            Nickname target = (Nickname) objTarget;

            isSame = isPrimary() == target.isPrimary() &&
                    !StringCompareUtils.isNotEqualsIgnoreNull(getValue(), target.getValue()) &&
                    !StringCompareUtils.isNotEqualsIgnoreNull(getLabel(), target.getLabel()) &&
                    nicknameTypeCode == target.nicknameTypeCode;
        }

        return isSame;
    }

    /**
     * Concatenated key where nulls print as "null": value "Kim", not primary, no label and DEFAULT
     * give "KimfalsenullDEFAULT".
     */
    @Override
    public String compareValue() {

        return getValue() + isPrimary() + getLabel() + nicknameTypeCode;
    }

    @Override
    public boolean isAvailable() {

        return StringUtils.isNotEmpty(getValue());
    }
}
