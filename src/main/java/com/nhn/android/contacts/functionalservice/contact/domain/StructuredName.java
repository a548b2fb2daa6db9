/*
 * Holds a contact's structured name parts and moves them between contact data rows, server JSON
 * and domain objects. valueOf reads the display name from data1 and the name parts from data2 to
 * data9. convert writes the parts back to data2 to data9 and the two style codes to data10 and
 * data11, leaving data1 unset. Two comparisons exist: a local one that lets an empty field on
 * either side match anything, and a server one that leaves null handling to StringCompareUtils.
 * The static wrappers first treat two null or all-empty names as equal.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import android.content.res.Resources;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.contacts.support.ContentsCompare;
import com.nhn.android.contacts.support.util.StringCompareUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class StructuredName extends AbstractContactData implements ContentsCompare {

    private static final String TAG = StructuredName.class.getSimpleName();
    /**
     * Mime type stamped on every row that convert produces.
     */
    private static final String MIMETYPE = ContactDataMimeType.STRUCTURED_NAME.getName();

    private final String givenName;
    private final String familyName;
    private final String prefix;
    private final String middleName;
    private final String suffix;
    private final String phoneticGivenName;
    private final String phoneticMiddleName;
    private final String phoneticFamilyName;
    /**
     * Display name; valueOf fills it from data1, but convert never writes it back, and only
     * contentsEquals and isAvailable look at it.
     */
    private final String dislayName;
    /**
     * Both styles start as UNDEFINED in every constructor, and neither valueOf nor copyContent
     * carries them over, so they change only through the setters.
     */
    private FullNameStyle fullNameStyle;
    private PhoneticNameStyle phoneticNameStyle;

    /**
     * The display name also becomes the given name; the other parts are empty strings and both ids
     * are 0. For example, "Min" yields givenName "Min" and displayName "Min".
     */
    public StructuredName(String displayName) {
        this(0, 0, displayName, displayName, "", "", "", "", "", "", "");
    }

    public StructuredName(long id, long rawContactId, String displayName, String givenName,
            String familyName, String prefix, String middleName, String suffix,
            String phoneticGivenName, String phoneticMiddleName, String phoneticFamilyName) {
        super(id, rawContactId, true);

        this.givenName = givenName;
        this.familyName = familyName;
        this.prefix = prefix;
        this.middleName = middleName;
        this.suffix = suffix;
        this.phoneticGivenName = phoneticGivenName;
        this.phoneticMiddleName = phoneticMiddleName;
        this.phoneticFamilyName = phoneticFamilyName;
        dislayName = displayName;
        fullNameStyle = FullNameStyle.UNDEFINED;
        phoneticNameStyle = PhoneticNameStyle.UNDEFINED;
    }

    /**
     * Maps content to the display name, firstName to the given name and lastName to the family
     * name. The remaining parts become null rather than empty, which the server comparison has to
     * tolerate.
     */
    @JsonCreator
    private StructuredName(
            @JsonProperty("content") String displayName,
            @JsonProperty("defaultYn") String defaultYn, // 미사용
            @JsonProperty("firstName") String givenName,
            @JsonProperty("lastName") String familyName) {

        this(0, 0, displayName, givenName, familyName, null, null, null, null, null, null);
    }

    /**
     * Copies all nine string fields under the new ids; the styles fall back to UNDEFINED because
     * the constructor resets them.
     */
    public static StructuredName copyContent(long id, long rawContactId, StructuredName structuredName) {
        return new StructuredName(
                id,
                rawContactId,
                structuredName.dislayName,
                structuredName.givenName,
                structuredName.familyName,
                structuredName.prefix,
                structuredName.middleName,
                structuredName.suffix,
                structuredName.phoneticGivenName,
                structuredName.phoneticMiddleName,
                structuredName.phoneticFamilyName);
    }

    /**
     * Row layout: data1 is the display name and data2 to data9 are given, family, prefix, middle,
     * suffix and the three phonetic parts. data10 and data11 are not read here.
     */
    public static StructuredName valueOf(ContactDataDTO contactDataDTO) {
        long id = contactDataDTO.getId();
        long rawContactId = contactDataDTO.getRawContactId();
        String displayName = contactDataDTO.getData1();
        String givenName = contactDataDTO.getData2();
        String familyName = contactDataDTO.getData3();
        String prefix = contactDataDTO.getData4();
        String middleName = contactDataDTO.getData5();
        String suffix = contactDataDTO.getData6();
        String phoneticGivenName = contactDataDTO.getData7();
        String phoneticMiddleName = contactDataDTO.getData8();
        String phoneticFamilyName = contactDataDTO.getData9();

        StructuredName instance = new StructuredName(
                id,
                rawContactId,
                displayName,
                givenName,
                familyName,
                prefix,
                middleName,
                suffix,
                phoneticGivenName,
                phoneticMiddleName,
                phoneticFamilyName);

        return instance;
    }

    /**
     * Returns an immutable empty list when the detail has no name, otherwise a one-element list
     * marked primary. The raw contact id comes from the detail, not from the name.
     */
    public static List<ContactDataDTO> convert(ContactDetail contactDetail) {
        List<ContactDataDTO> dtos = null;

        StructuredName name = contactDetail.getStructuredName();
        if (name == null) {
            dtos = Collections.emptyList();
        } else {
            dtos = new ArrayList<ContactDataDTO>();

            ContactDataDTO dto = new ContactDataDTO();
            dto.setId(name.getId());
            dto.setRawContactId(contactDetail.getRawContactId());
            dto.setMimeType(MIMETYPE);
            dto.setPrimary(true);
            dto.setData2(name.getGivenName());
            dto.setData3(name.getFamilyName());
            dto.setData4(name.getPrefix());
            dto.setData5(name.getMiddleName());
            dto.setData6(name.getSuffix());
            dto.setData7(name.getPhoneticGivenName());
            dto.setData8(name.getPhoneticMiddleName());
            dto.setData9(name.getPhoneticFamilyName());
            // Style codes are stored as decimal strings; a null style set through the setter would
            // throw here.
            dto.setData10(String.valueOf(name.getFullNameStyle().getCode()));
            dto.setData11(String.valueOf(name.getPhoneticNameStyle().getCode()));
            dtos.add(dto);
        }

        return dtos;
    }

    @Override
    public String getTypeLabel(Resources res) {
        // A name has no type, so the label is always empty.
        return "";
    }

    public String getDislayName() {
        return dislayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getPhoneticGivenName() {
        return phoneticGivenName;
    }

    public String getPhoneticMiddleName() {
        return phoneticMiddleName;
    }

    public String getPhoneticFamilyName() {
        return phoneticFamilyName;
    }

    public FullNameStyle getFullNameStyle() {
        return fullNameStyle;
    }

    public PhoneticNameStyle getPhoneticNameStyle() {
        return phoneticNameStyle;
    }

    public void setFullNameStyle(FullNameStyle fullNameStyle) {
        this.fullNameStyle = fullNameStyle;
    }

    public void setPhoneticNameStyle(PhoneticNameStyle phoneticNameStyle) {
        this.phoneticNameStyle = phoneticNameStyle;
    }

    /**
     * A field counts as different only when both sides are non-empty and unequal. For example,
     * given names "Min" and "" match, while "Min" and "Jin" do not. The display name is compared
     * as well.
     */
    @Override
    public boolean contentsEquals(Object objTarget) {
        boolean equal = false;

        if (objTarget instanceof StructuredName) {
            StructuredName target = (StructuredName) objTarget;
            equal = !(isNotEquals(givenName, target.givenName)
                    || isNotEquals(familyName, target.familyName)
                    || isNotEquals(prefix, target.prefix)
                    || isNotEquals(middleName, target.middleName)
                    || isNotEquals(suffix, target.suffix)
                    || isNotEquals(phoneticGivenName, target.phoneticGivenName)
                    || isNotEquals(phoneticMiddleName, target.phoneticMiddleName)
                    || isNotEquals(phoneticFamilyName, target.phoneticFamilyName)
                    || isNotEquals(dislayName, target.dislayName));
        }

        return equal;
    }

    /**
     * An empty or null value on either side is never a difference, so an all-empty name matches
     * any other name here.
     */
    private boolean isNotEquals(String s1, String s2) {
        return StringUtils.isNotEmpty(s1)
                && StringUtils.isNotEmpty(s2)
                && StringCompareUtils.isNotEquals(s1, s2);
    }

    /**
     * Unlike contentsEquals, this leaves null handling to StringCompareUtils and ignores the
     * display name.
     */
    @Override
    public boolean contentsEqualsWithServer(Object objTarget) {
        boolean equal = false;

        if (objTarget instanceof StructuredName) {
            StructuredName target = (StructuredName) objTarget;
            equal = !(StringCompareUtils.isNotEqualsIgnoreNull(givenName, target.givenName)
                    || StringCompareUtils.isNotEqualsIgnoreNull(familyName, target.familyName)
                    || StringCompareUtils.isNotEqualsIgnoreNull(prefix, target.prefix)
                    || StringCompareUtils.isNotEqualsIgnoreNull(middleName, target.middleName)
                    || StringCompareUtils.isNotEqualsIgnoreNull(suffix, target.suffix)
                    || StringCompareUtils.isNotEqualsIgnoreNull(phoneticGivenName, target.phoneticGivenName)
                    || StringCompareUtils.isNotEqualsIgnoreNull(phoneticMiddleName, target.phoneticMiddleName)
                    || StringCompareUtils.isNotEqualsIgnoreNull(phoneticFamilyName, target.phoneticFamilyName));
        }

        return equal;
    }

    /**
     * Family name followed by given name, with null parts skipped. For example, "Kim" and "Min"
     * give "KimMin", and both null give "".
     */
    @Override
    public String compareValue() {
        String compareValue = "";
        if (familyName != null) {
            compareValue = familyName;
        }
        if (givenName != null) {
            compareValue += givenName;
        }

        return compareValue;
    }

    /**
     * Any one non-empty field among the nine, the display name included, is enough.
     */
    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(givenName)
                || StringUtils.isNotEmpty(familyName)
                || StringUtils.isNotEmpty(prefix)
                || StringUtils.isNotEmpty(middleName)
                || StringUtils.isNotEmpty(suffix)
                || StringUtils.isNotEmpty(phoneticGivenName)
                || StringUtils.isNotEmpty(phoneticMiddleName)
                || StringUtils.isNotEmpty(phoneticFamilyName)
                || StringUtils.isNotEmpty(dislayName);
    }

    /**
     * Two null or all-empty names are equal. If exactly one is null, the result is false.
     * Otherwise contentsEquals decides, so an all-empty name1 against a filled name2 gives true,
     * because every field is skipped.
     */
    public static boolean contentEquals(StructuredName name1, StructuredName name2) {
        boolean equals = false;

        // 두개다 데이터가 없는 경우
        if (!isAvailable(name1) && !isAvailable(name2)) {
            equals = true;
        } else if ((name1 != null) && (name2 != null)) {
            equals = name1.contentsEquals(name2);
        }

        return equals;

    }

    /**
     * Same decision shape as contentEquals, but the final step uses the server comparison.
     */
    public static boolean contentEqualsWithServer(StructuredName name1, StructuredName name2) {
        boolean equals = false;

        // 두개다 데이터가 없는 경우
        if (!isAvailable(name1) && !isAvailable(name2)) {
            equals = true;
        } else if ((name1 != null) && (name2 != null)) {
            equals = name1.contentsEqualsWithServer(name2);
        }

        return equals;

    }

    /**
     * Treats null as having no data, so callers can pass absent names.
     */
    private static boolean isAvailable(StructuredName structuredName) {
        return structuredName == null ? false : structuredName.isAvailable();
    }

}
