/*
 * Represents one phone number of a contact with its type code and label, and maps it to and from
 * contact data rows (data1 number, data2 numeric type code as text, data3 label). Both valueOf and
 * convert drop a leading "//" from the number, and convert skips numbers left blank. getTypeLabel
 * turns the type into display text through PhoneUITypeCode, while the compare methods and
 * compareValue cover number, label, type and primary flag.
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

public class Phone extends AbstractContactData implements ContentsCompare {

    private static final String MIMETYPE = ContactDataMimeType.PHONE.getName();

    private final PhoneTypeCode phoneTypeCode;

    public Phone(long dataId, long rawContactId, boolean isPrimary, String value, String label, PhoneTypeCode phoneTypeCode) {
        super(dataId, rawContactId, isPrimary, value, label);
        this.phoneTypeCode = phoneTypeCode;
    }

    /**
     * defaultYn counts as primary only for "Y" in any case. An unmatched typeCode falls back to
     * OTHER through findByServerCode, and both ids start at 0.
     */
    @JsonCreator
    private Phone(@JsonProperty("content") String value,
                  @JsonProperty("defaultYn") String primary,
                  @JsonProperty("typeCode") String typeCode,
                  @JsonProperty("label") String label) {
        this(0, 0, "Y".equalsIgnoreCase(primary), value, label,
                PhoneTypeCode.findByServerCode(typeCode));
    }

    public static Phone copyContent(long id, long rawContactId, Phone phone) {
        return new Phone(id, rawContactId, phone.isPrimary(), phone.getValue(), phone.getLabel(), phone.phoneTypeCode);
    }

    public static Phone valueOf(ContactDataDTO contactDataDTO) {
        long id = contactDataDTO.getId();
        long rawContactId = contactDataDTO.getRawContactId();
        boolean primary = contactDataDTO.isPrimary();
        String value = getValidPhoneValue(contactDataDTO.getData1());
        String label = contactDataDTO.getData3();
        // A blank data2 gives OTHER; the label is kept as read, whatever the type.
        PhoneTypeCode phoneTypeCode = PhoneTypeCode.findByCode(contactDataDTO.getData2());

        return new Phone(id, rawContactId, primary, value, label, phoneTypeCode);
    }

    public static List<ContactDataDTO> convert(ContactDetail contactDetail) {
        List<Phone> phones = contactDetail.getPhones();
        long rawContactId = contactDetail.getRawContactId();

        if (CollectionUtils.isEmpty(phones)) {
            return Collections.emptyList();
        }

        List<ContactDataDTO> contactDataDTOs = new ArrayList<ContactDataDTO>();
        // cleanUpPrimary runs before any isPrimary() is read, so the row flags reflect what it
        // leaves on the list.
        cleanUpPrimary(phones);

        for (Phone each : phones) {
            // The cleaned value, not the stored one, is written: "//010" becomes "010", while "//"
            // alone becomes "" and the entry is skipped.
            String value = getValidPhoneValue(each.getValue());

            if (StringUtils.isBlank(value) == false) {
                ContactDataDTO contactDataDTO = new ContactDataDTO();
                contactDataDTO.setId(each.getId());
                contactDataDTO.setRawContactId(rawContactId);
                contactDataDTO.setMimeType(MIMETYPE);

                contactDataDTO.setPrimary(each.isPrimary());
                contactDataDTO.setData1(value);
                contactDataDTO.setData2(String.valueOf(each.getPhoneTypeCode().getCode()));
                contactDataDTO.setData3(each.getLabel());

                contactDataDTOs.add(contactDataDTO);
            }
        }
        return contactDataDTOs;
    }

    @Override
    public String getSearchValue() {
        // Search text is the stored number passed through the inherited stripNonDigits.
        return stripNonDigits(getValue());
    }

    @Override
    public String getTypeLabel(Resources resources) {
        String typeLabel;

        // A custom type shows its own label when that is not blank, else the OTHER label. Other
        // types go through PhoneUITypeCode.find, so a type with no UI entry, such as CAR, also
        // shows the OTHER label.
        if (PhoneTypeCode.CUSTOM == phoneTypeCode) {
            typeLabel = StringUtils.isNotBlank(getLabel()) ?
                    getLabel() :
                    PhoneUITypeCode.OTHER.getTypeLabel(resources);
        } else {
            PhoneUITypeCode phoneUITypeCode = PhoneUITypeCode.find(phoneTypeCode);
            typeLabel = phoneUITypeCode.getTypeLabel(resources);
        }
        return typeLabel;
    }

    public PhoneTypeCode getPhoneTypeCode() {
        return phoneTypeCode;
    }

    private static String getValidPhoneValue(String value) {
        // removeStart leaves null and values without the prefix unchanged, and it removes only one
        // leading "//", so "////1" becomes "//1".
        return StringUtils.removeStart(value, "//");
    }

    @Override
    public boolean contentsEquals(Object objTarget) {
        boolean isEqual = false;

        if (objTarget instanceof Phone) {
            Phone target = (Phone) objTarget;
            // Primary flag, number, label and type must all match; contentsEqualsWithServer
            // applies the same test using the IgnoreNull string comparison.
            if ( isPrimary() == target.isPrimary()
                    && StringCompareUtils.isNotEquals(getValue(),target.getValue()) == false
                    && StringCompareUtils.isNotEquals(getLabel(),target.getLabel()) == false
                    && phoneTypeCode == target.phoneTypeCode ) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public boolean contentsEqualsWithServer(Object objTarget) {
        boolean isEqual = false;

        if (objTarget instanceof Phone) {
            Phone target = (Phone) objTarget;
            if ( isPrimary() == target.isPrimary()
                    && StringCompareUtils.isNotEqualsIgnoreNull (getValue(),target.getValue()) == false
                    && StringCompareUtils.isNotEqualsIgnoreNull (getLabel(),target.getLabel()) == false
                    && phoneTypeCode == target.phoneTypeCode ) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public String compareValue() {
        // String concatenation writes null fields as "null", so "010" with primary set, no label
        // and MOBILE gives "010truenullMOBILE".
        return getValue() + isPrimary() + getLabel() + phoneTypeCode;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(getValue());
    }
}
