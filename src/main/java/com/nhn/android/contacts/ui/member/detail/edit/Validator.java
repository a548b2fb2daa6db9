/*
 * Checks contact field values by handing each one to the matching FieldType rule and returning a
 * ValidationResultType. The list checks share getInvalidation, which reports the first failure.
 * The NAVER ID check takes one value and needs a non-null NaverId.
 */
package com.nhn.android.contacts.ui.member.detail.edit;

import com.nhn.android.contacts.functionalservice.contact.domain.AbstractContactData;
import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.contact.domain.NaverId;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredPostal;
import com.nhn.android.contacts.functionalservice.contact.domain.Website;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.List;

public class Validator {

    public ValidationResultType validatePhoneNumber(List<Phone> phoneNumbers) {
        return getInvalidation(phoneNumbers, FieldType.PHONE);
    }

    public ValidationResultType validateNaverId(NaverId naverId) {
        return FieldType.NAVER_ID.validate(naverId.getValue());
    }

    public ValidationResultType validateEmailAddress(List<Email> emails) {
        return getInvalidation(emails, FieldType.EMAIL);
    }

    public ValidationResultType validateUrl(List<Website> website) {
        return getInvalidation(website, FieldType.WEB_SITE);
    }

    public ValidationResultType validateAddress(List<StructuredPostal> structuredPostals) {
        return getInvalidation(structuredPostals, FieldType.ADDRESS);
    }

    /**
     * Starts as VALID, so a list that CollectionUtils reports as empty passes. Otherwise values
     * are checked in order and the loop stops at the first non-VALID result. For example, phones
     * [valid, INVALID_LENGTH, INVALID_FORMAT] give INVALID_LENGTH.
     */
    private ValidationResultType getInvalidation(List<? extends AbstractContactData> contactData, FieldType fieldType) {
        ValidationResultType result = ValidationResultType.VALID;
        if (!CollectionUtils.isEmpty(contactData)) {
            for (AbstractContactData each : contactData) {
                ValidationResultType valid = fieldType.validate(each.getValue());
                if (ValidationResultType.VALID != valid) {
                    result = valid;
                    break;
                }
            }
        }
        return result;
    }
}
