/*
 * Static helpers that build display text from a StructuredPostal. createAddressValue joins region,
 * city and street with single spaces, skipping blank parts. When all three are blank it falls back
 * to the record's raw value. The post code variant adds the post code and a newline in front of
 * that text.
 */
package com.nhn.android.contacts.ui.member.detail.edit.section;

import com.nhn.android.contacts.functionalservice.contact.domain.StructuredPostal;

import org.apache.commons.lang3.StringUtils;

public class ContactComposer {
    private ContactComposer() {
    }

    public static String createAddressValue(StructuredPostal structuredPostal) {
        String value;
        if (structuredPostal == null) {
            return "";
        }

        String state = structuredPostal.getRegion();
        String city = structuredPostal.getCity();
        String street = structuredPostal.getStreet();
        // For example, a blank region, city "City" and street "Street 1" give " City Street 1",
        // which trims to "City Street 1".
        String composed = defaultValue(state) + createSpace(city) + createSpace(street);
        value = StringUtils.isBlank(composed) ? defaultValue(structuredPostal.getValue()) : composed.trim();
        return value;
    }

    public static String createAddressValueWithPostCode(StructuredPostal structuredPostal) {
        String postCode = structuredPostal.getPostCode();
        
        // A blank post code adds nothing, so the result then matches createAddressValue.
        return carriageReturn(postCode) + createAddressValue(structuredPostal);
    }

    private static String carriageReturn(String value) {
        return StringUtils.isNotBlank(value) ? value + "\n" : "";
    }

    private static String defaultValue(String value) {
        // Null, empty and whitespace-only inputs all become an empty string.
        return !StringUtils.isNotBlank(value) ? "" : value;
    }

    private static String createSpace(String value) {
        return StringUtils.isNotBlank(value) ? (" " + value) : "";
    }

}
