/*
 * Represents one organization entry of a contact (name in the value, plus type, label, title,
 * department and further text fields) and maps it to and from contact data rows. valueOf and
 * convert use the same data column slots, so a row read and written back keeps each field in
 * place. The JSON creator fills only name, primary flag, type, label, department, title and office
 * location. Equality, compareValue and isAvailable all rest on one normalized key built from name,
 * department and title.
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

public class Organization extends AbstractContactData implements ContentsCompare {

    private static final String MIMETYPE = ContactDataMimeType.ORGANIZATION.getName();

    /**
     * All fields are final, so a changed entry means a new instance, as copyContent builds.
     */
    private final OrganizationTypeCode organizationTypeCode;
    private final String title;
    private final String department;
    private final String description;
    private final String symbol;
    private final String phoneticName;
    private final String officeLocation;
    private final String phoneticNameStyle;

    public Organization(long id, long rawContactId, boolean primary, String value, String label,
                        OrganizationTypeCode organizationTypeCode, String title, String department,
                        String description, String symbol, String phoneticName, String officeLocation,
                        String phoneticNameStyle) {
        super(id, rawContactId, primary, value, label);
        this.organizationTypeCode = organizationTypeCode;
        this.title = title;
        this.department = department;
        this.description = description;
        this.symbol = symbol;
        this.phoneticName = phoneticName;
        this.officeLocation = officeLocation;
        this.phoneticNameStyle = phoneticNameStyle;
    }

    /**
     * defaultYn counts as primary only for "Y" in any case (null or "N" give false). typeCode is
     * matched against server codes with WORK as the fallback, and both ids start at 0.
     */
    @JsonCreator
    private Organization(@JsonProperty("content") String value,
                         @JsonProperty("defaultYn") String primary,
                         @JsonProperty("typeCode") String typeCode,
                         @JsonProperty("label") String label,
                         @JsonProperty("department") String department,
                         @JsonProperty("jobTitle") String title,
                         @JsonProperty("officeLocation") String officeLocation) {
        this(0, 0, "Y".equalsIgnoreCase(primary), value, label,
                OrganizationTypeCode.findByServerCode(typeCode),
                title, department, null, null, null, officeLocation, null);
    }

    /**
     * Copies every field of the source, including the primary flag, onto the given ids.
     */
    public static Organization copyContent(long id, long rawContactId, Organization organization) {
        return new Organization(id, rawContactId, organization.isPrimary(),
                organization.getValue(), organization.getLabel(), organization.organizationTypeCode,
                organization.title, organization.department, organization.description,
                organization.symbol, organization.phoneticName, organization.officeLocation,
                organization.phoneticNameStyle);
    }

    /**
     * Slot layout shared with convert: data1 name, data2 numeric type code as text, data3 label,
     * data4 title, data5 department, data6 description, data7 symbol, data8 phonetic name, data9
     * office location, data10 phonetic name style. A blank data2 gives WORK.
     */
    public static Organization valueOf(ContactDataDTO contactDataDTO) {
        long id = contactDataDTO.getId();
        long rawContactId = contactDataDTO.getRawContactId();
        boolean primary = contactDataDTO.isPrimary();
        String value = contactDataDTO.getData1();
        String label = contactDataDTO.getData3();
        OrganizationTypeCode organizationTypeCode = OrganizationTypeCode.findByCode(contactDataDTO.getData2());
        String title = contactDataDTO.getData4();
        String department = contactDataDTO.getData5();
        String description = contactDataDTO.getData6();
        String symbol = contactDataDTO.getData7();
        String phoneticName = contactDataDTO.getData8();
        String officeLocation = contactDataDTO.getData9();
        String phoneticNameStyle = contactDataDTO.getData10();

        return new Organization(id, rawContactId, primary, value, label,
                organizationTypeCode,
                title, department, description, symbol, phoneticName, officeLocation,
                phoneticNameStyle);
    }

    public static List<ContactDataDTO> convert(ContactDetail contactDetail) {
        List<Organization> organizations = contactDetail.getOrganizations();
        long rawContactId = contactDetail.getRawContactId();

        if (CollectionUtils.isEmpty(organizations)) {
            return Collections.emptyList();
        }

        List<ContactDataDTO> contactDataDTOs = new ArrayList<ContactDataDTO>();
        // cleanUpPrimary runs before any isPrimary() is read, so the flags copied into the rows
        // reflect what it leaves on the list.
        cleanUpPrimary(organizations);

        // Every organization in a non-empty list yields a row, including entries whose fields are
        // all blank.
        for (Organization each : organizations) {
            ContactDataDTO contactDataDTO = new ContactDataDTO();
            contactDataDTO.setId(each.getId());
            contactDataDTO.setRawContactId(rawContactId);
            contactDataDTO.setMimeType(MIMETYPE);

            contactDataDTO.setPrimary(each.isPrimary());
            contactDataDTO.setData1(each.getValue());
            // Each entry needs a non-null type code here, since getCode() is called on it; the
            // code is written as text, so OTHER becomes "2".
            contactDataDTO.setData2(String.valueOf(each.getOrganizationTypeCode().getCode()));
            contactDataDTO.setData3(each.getLabel());
            contactDataDTO.setData4(each.getTitle());
            contactDataDTO.setData5(each.getDepartment());
            contactDataDTO.setData6(each.getDescription());
            contactDataDTO.setData7(each.getSymbol());
            contactDataDTO.setData8(each.getPhoneticName());
            contactDataDTO.setData9(each.getOfficeLocation());
            contactDataDTO.setData10(each.getPhoneticNameStyle());

            contactDataDTOs.add(contactDataDTO);
        }

        return contactDataDTOs;
    }

    @Override
    public String getTypeLabel(Resources resources) {
        return "";
    }

    public OrganizationTypeCode getOrganizationTypeCode() {
        return organizationTypeCode;
    }

    public String getTitle() {
        return title;
    }

    public String getDepartment() {
        return department;
    }

    public String getDescription() {
        return description;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getPhoneticName() {
        return phoneticName;
    }

    public String getOfficeLocation() {
        return officeLocation;
    }

    public String getPhoneticNameStyle() {
        return phoneticNameStyle;
    }

    @Override
    public boolean contentsEquals(Object objTarget) {
        boolean isEqual = false;

        if (objTarget instanceof Organization) {
            Organization target = (Organization) objTarget;

            // Both primary flags must agree and the normalized keys must match, so differences
            // only in case or whitespace in name, department or title still count as equal.
            if (isPrimary() == target.isPrimary()
                    && StringCompareUtils.isNotEquals(createCompareKey(), target.createCompareKey()) == false) {
                isEqual = true;
            }
        }

        return isEqual;
    }

    @Override
    public boolean contentsEqualsWithServer(Object objTarget) {
        boolean isEqual = false;

        if (objTarget instanceof Organization) {
            Organization target = (Organization) objTarget;

            // Uses the same primary-flag and key test as contentsEquals.
            if (isPrimary() == target.isPrimary()
                    && StringCompareUtils.isNotEquals(createCompareKey(), target.createCompareKey()) == false) {
                isEqual = true;
            }
        }

        return isEqual;
    }

    /**
     * Joins name, department and title with nulls as empty text, lowercases the result and strips
     * all whitespace: "Acme", "Sales Team" and null give "acmesalesteam". Field boundaries are
     * lost, so name "AB" with department "C" gives the same key as name "A" with department "BC".
     */
    private String createCompareKey() {
        String value = StringUtils.defaultString(getValue())
                + StringUtils.defaultString(getDepartment())
                + StringUtils.defaultString(getTitle());

        return StringUtils.deleteWhitespace(StringUtils.lowerCase(value));
    }

    @Override
    public String compareValue() {
        // Appends the primary flag to the key, so "acmesalesteam" with primary set becomes
        // "acmesalesteamtrue".
        return createCompareKey() + isPrimary();
    }

    @Override
    public boolean isAvailable() {
        // An entry is available when name, department or title has at least one non-whitespace
        // character.
        return StringUtils.isNotEmpty(createCompareKey());
    }
}
