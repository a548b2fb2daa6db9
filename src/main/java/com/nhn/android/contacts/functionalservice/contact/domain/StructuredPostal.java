/*
 * Models one postal address of a contact: a formatted address and label held by the base class, a
 * type code, and seven address parts. valueOf reads data1 to data10 of a contact data row. convert
 * writes the same columns back for a detail's addresses, after cleanUpPrimary and without any
 * entry whose formatted address is blank. The JSON creator builds an address from server fields,
 * resolving the type through StructuredPostalTypeCode. contentsEquals and contentsEqualsWithServer
 * compare every field, including the primary flag and type.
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

public class StructuredPostal extends AbstractContactData implements ContentsCompare {

    /**
     * Mime type stamped on every row that convert produces.
     */
    private static final String MIMETYPE = ContactDataMimeType.STRUCTURED_POSTAL.getName();
    private final StructuredPostalTypeCode structuredPostalTypeCode;
    private final String street;
    private final String postOfficeBox;
    private final String neighborHood;
    private final String city;
    private final String region;
    private final String postCode;
    private final String country;

    /**
     * All seven address parts become empty strings.
     */
    public StructuredPostal(long id, long rawContactId, boolean primary, String formattedAddress,
            String label, StructuredPostalTypeCode structuredPostalTypeCode) {
        this(id, rawContactId, primary, formattedAddress, label, structuredPostalTypeCode,
                "", "", "", "", "", "", "");
    }

    public StructuredPostal(long id, long rawContactId, boolean primary, String formattedAddress,
            String label, StructuredPostalTypeCode structuredPostalTypeCode,
            String street, String postOfficeBox, String neighborHood, String city, String region,
            String postCode, String country) {
        // copyContent passes getValue() and getLabel() back in these positions, so the base class
        // hands the formatted address out as getValue().
        super(id, rawContactId, primary, formattedAddress, label);
        this.structuredPostalTypeCode = structuredPostalTypeCode;
        this.street = street;
        this.postOfficeBox = postOfficeBox;
        this.neighborHood = neighborHood;
        this.city = city;
        this.region = region;
        // The post code is kept as given, whichever constructor is used.
        this.postCode = postCode;
        this.country = country;
    }

    /**
     * defaultYn becomes primary only for "Y" in any case; null or anything else gives false. The
     * type comes from findByServerCode with WORK as the fallback. Only street and zipcode are
     * taken; the other parts are empty and both ids are 0.
     */
    @JsonCreator
    private StructuredPostal(
            @JsonProperty("content") String formattedAddress,
            @JsonProperty("defaultYn") String primary,
            @JsonProperty("typeCode") String structuredPostalTypeCode,
            @JsonProperty("label") String label,
            @JsonProperty("street") String street,
            @JsonProperty("zipcode") String postCode) {
        this(0, 0, "Y".equalsIgnoreCase(primary), formattedAddress, label,
                StructuredPostalTypeCode.findByServerCode(structuredPostalTypeCode), street,
                "", "", "", "", postCode, "");
    }

    /**
     * Copies every field, the primary flag included, under the new ids.
     */
    public static StructuredPostal copyContent(long id, long rawContactId, StructuredPostal postal) {
        return new StructuredPostal(
                id,
                rawContactId,
                postal.isPrimary(),
                postal.getValue(),
                postal.getLabel(),
                postal.structuredPostalTypeCode,
                postal.street,
                postal.postOfficeBox,
                postal.neighborHood,
                postal.city,
                postal.region,
                postal.postCode,
                postal.country);
    }

    /**
     * data2 holds the type as a numeric string parsed by findByCode, so a blank value gives WORK.
     * The remaining columns map in order: label, street, PO box, neighborhood, city, region, post
     * code and country.
     */
    public static StructuredPostal valueOf(ContactDataDTO contactDataDTO) {
        long id = contactDataDTO.getId();
        long rawContactId = contactDataDTO.getRawContactId();
        boolean primary = contactDataDTO.isPrimary();
        String formattedAddress = contactDataDTO.getData1();
        StructuredPostalTypeCode structuredPostalTypeCode = StructuredPostalTypeCode
                .findByCode(contactDataDTO.getData2());
        String label = contactDataDTO.getData3();
        String street = contactDataDTO.getData4();
        String postOfficeBox = contactDataDTO.getData5();
        String neighborHood = contactDataDTO.getData6();
        String city = contactDataDTO.getData7();
        String region = contactDataDTO.getData8();
        String postCode = contactDataDTO.getData9();
        String country = contactDataDTO.getData10();

        StructuredPostal structuredPostal = new StructuredPostal(
                id,
                rawContactId,
                primary,
                formattedAddress,
                label,
                structuredPostalTypeCode,
                street,
                postOfficeBox,
                neighborHood,
                city,
                region,
                postCode,
                country);

        return structuredPostal;
    }

    /**
     * Returns an immutable empty list for a null or empty address list. Otherwise the output can
     * be shorter than the input because blank addresses are dropped.
     */
    public static List<ContactDataDTO> convert(ContactDetail contactDetail) {
        List<ContactDataDTO> dtos = null;

        List<StructuredPostal> postals = contactDetail.getStructuredPostals();
        long rawContactId = contactDetail.getRawContactId();

        if (CollectionUtils.isEmpty(postals)) {
            dtos = Collections.emptyList();
        } else {
            dtos = new ArrayList<ContactDataDTO>();
            // Runs before the loop reads any primary flag, so the flags written to the rows are
            // the ones it leaves.
            cleanUpPrimary(postals);
            for (StructuredPostal each : postals) {
                // content 가 비어 있으면 제외
                if (StringUtils.isBlank(each.getValue())) {
                    continue;
                }

                ContactDataDTO dto = new ContactDataDTO();

                dto.setId(each.getId());
                dto.setRawContactId(rawContactId);
                dto.setMimeType(MIMETYPE);
                dto.setPrimary(each.isPrimary());
                dto.setData1(each.getValue());
                // Written as the integer code so valueOf can read it back; for example, HOME
                // becomes "1". A null type code would throw here.
                dto.setData2(String.valueOf(each.getStructuredPostalTypeCode().getCode()));
                dto.setData3(each.getLabel());
                dto.setData4(each.getStreet());
                dto.setData5(each.getPostOfficeBox());
                dto.setData6(each.getNeighborHood());
                dto.setData7(each.getCity());
                dto.setData8(each.getRegion());
                dto.setData9(each.getPostCode());
                dto.setData10(each.getCountry());
                dtos.add(dto);
            }
        }

        return dtos;

    }

    @Override
    public String getTypeLabel(Resources resources) {
        // CUSTOM shows the stored label; every other type shows its string resource.
        return StructuredPostalTypeCode.CUSTOM == structuredPostalTypeCode ? getLabel() : resources
                .getString(structuredPostalTypeCode.getLabelResource());
    }

    public StructuredPostalTypeCode getStructuredPostalTypeCode() {
        return structuredPostalTypeCode;
    }

    public String getStreet() {
        return street;
    }

    public String getPostOfficeBox() {
        return postOfficeBox;
    }

    public String getNeighborHood() {
        return neighborHood;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Strict comparison: the primary flag and type must match, and every string field is checked
     * with StringCompareUtils.isNotEquals.
     */
    @Override
    public boolean contentsEquals(Object objTarget) {
        boolean equal = false;

        if (objTarget instanceof StructuredPostal) {
            StructuredPostal target = (StructuredPostal) objTarget;
            equal = (isPrimary() == target.isPrimary())
                    && !StringCompareUtils.isNotEquals(getValue(), target.getValue())
                    && !StringCompareUtils.isNotEquals(getLabel(), target.getLabel())
                    && structuredPostalTypeCode == target.structuredPostalTypeCode
                    && !StringCompareUtils.isNotEquals(street, target.street)
                    && !StringCompareUtils.isNotEquals(postOfficeBox, target.postOfficeBox)
                    && !StringCompareUtils.isNotEquals(neighborHood, target.neighborHood)
                    && !StringCompareUtils.isNotEquals(city, target.city)
                    && !StringCompareUtils.isNotEquals(region, target.region)
                    && !StringCompareUtils.isNotEquals(postCode, target.postCode)
                    && !StringCompareUtils.isNotEquals(country, target.country);
        }

        return equal;
    }

    /**
     * Same fields as contentsEquals, but each string goes through the null-tolerant
     * StringCompareUtils variant.
     */
    @Override
    public boolean contentsEqualsWithServer(Object objTarget) {
        boolean equal = false;

        if (objTarget instanceof StructuredPostal) {
            StructuredPostal target = (StructuredPostal) objTarget;
            equal = (isPrimary() == target.isPrimary())
                    && !StringCompareUtils.isNotEqualsIgnoreNull(getValue(), target.getValue())
                    && !StringCompareUtils.isNotEqualsIgnoreNull(getLabel(), target.getLabel())
                    && structuredPostalTypeCode == target.structuredPostalTypeCode
                    && !StringCompareUtils.isNotEqualsIgnoreNull(street, target.street)
                    && !StringCompareUtils.isNotEqualsIgnoreNull(postOfficeBox, target.postOfficeBox)
                    && !StringCompareUtils.isNotEqualsIgnoreNull(neighborHood, target.neighborHood)
                    && !StringCompareUtils.isNotEqualsIgnoreNull(city, target.city)
                    && !StringCompareUtils.isNotEqualsIgnoreNull(region, target.region)
                    && !StringCompareUtils.isNotEqualsIgnoreNull(postCode, target.postCode)
                    && !StringCompareUtils.isNotEqualsIgnoreNull(country, target.country);
        }

        return equal;
    }

    /**
     * Plain string concatenation, so null fields appear as "null". For example, value "Seoul",
     * primary true, label null, type HOME and empty parts give "SeoultruenullHOME".
     */
    @Override
    public String compareValue() {
        return getValue() + isPrimary() + getLabel() + structuredPostalTypeCode + street
                + postOfficeBox + neighborHood + city + region + postCode + country;
    }

    /**
     * Only the formatted address counts; address parts alone do not make the entry available.
     */
    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(getValue());
    }

}
