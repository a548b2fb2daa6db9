/*
 * Turns one contact data item into a normalized string key so that two items can be compared
 * regardless of formatting. Phone numbers are reduced to their local form and group memberships to
 * their group ID. Every other type is lowercased and stripped of whitespace, including postal
 * addresses and organizations, which are first composed from their parts.
 */
package com.nhn.android.contacts.functionalservice.cleanup.duplicates;

import com.nhn.android.contacts.functionalservice.contact.domain.AbstractContactData;
import com.nhn.android.contacts.functionalservice.contact.domain.GroupMembership;
import com.nhn.android.contacts.functionalservice.contact.domain.Organization;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredPostal;
import com.nhn.android.contacts.support.util.CellPhoneUtils;

import org.apache.commons.lang3.StringUtils;

public class CompareKeyGenerator {

    private CompareKeyGenerator() {
    }

    /**
     * Expects a non-null item. The type checks choose the normalization, and types without a
     * special branch use their plain getValue result before lowercasing.
     */
    public static String createCompareKey(AbstractContactData abstractContactData) {

        String value = abstractContactData.getValue();

        // Phone
        if (abstractContactData instanceof Phone) {
            Phone phone = (Phone) abstractContactData;
            // Phone and group keys skip the lowercase and whitespace step applied in the else
            // branch.
            value = CellPhoneUtils.getLocalPhoneNumber(phone.getValue());

        } else if (abstractContactData instanceof GroupMembership) {
            GroupMembership group = (GroupMembership) abstractContactData;
            value = String.valueOf(group.getGroupId());

        } else {

            if (abstractContactData instanceof StructuredPostal) {
                StructuredPostal structuredPostal = (StructuredPostal) abstractContactData;
                value = createStructuredPostalValue(structuredPostal);

            } else if (abstractContactData instanceof Organization) {
                Organization organization = (Organization) abstractContactData;
                value = createOrganizationValue(organization);
            }

            // 공백을 제거하고 대소문자 구분 없이 비교한다.
            value = StringUtils.deleteWhitespace(StringUtils.lowerCase(value));
        }
        return value;
    }

    private static String createStructuredPostalValue(StructuredPostal structuredPostal) {
        if (structuredPostal == null) {
            return "";
        }

        String originalValue = structuredPostal.getValue();
        String state = structuredPostal.getRegion();
        String city = structuredPostal.getCity();
        String street = structuredPostal.getStreet();

        String composedStructuredValue = StringUtils.defaultString(state)
                + StringUtils.defaultString(city)
                + StringUtils.defaultString(street);
        // Uses region, city and street concatenated, and falls back to the raw value when all
        // three are blank. For example, region "Seoul", city null and street "Main St" give
        // "SeoulMain St", which normalization later turns into "seoulmainst".
        return StringUtils.defaultIfBlank(composedStructuredValue, originalValue);
    }

    private static String createOrganizationValue(Organization organization) {
        // Concatenates company value, department and title, treating nulls as empty strings. For
        // example, "Sales", null and "Lead" become "SalesLead".
        return StringUtils.defaultString(organization.getValue())
                + StringUtils.defaultString(organization.getDepartment())
                + StringUtils.defaultString(organization.getTitle());
    }
}
