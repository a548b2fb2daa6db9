/*
 * Models a contact's email entry, built from server JSON, from a stored data row, or by copying
 * another entry under new ids, and turned back into data rows by convert. A row keeps the address
 * in data1, the numeric type code as text in data2 and the label in data3. valueOf reads those
 * same columns, so a row written by convert reads back to an entry with the same content. Two
 * comparisons are offered: a strict one and one for matching against server data.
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

public class Email extends AbstractContactData implements ContentsCompare {

    private static final String MIMETYPE = ContactDataMimeType.EMAIL.getName();

    private final EmailTypeCode emailTypeCode;

    public Email(final long id, final long rawContactId, final boolean isPrimary,
            final String value, final String label, final EmailTypeCode emailTypeCode) {
        super(id, rawContactId, isPrimary, value, label);
        this.emailTypeCode = emailTypeCode;
    }

    /**
     * Jackson entry point for server JSON. Ids start at 0, and defaultYn counts as primary only
     * for "Y" in any case, so null or "N" give false. The type is matched by server name, falling
     * back to WORK.
     */
    @JsonCreator
    private Email(@JsonProperty("content") final String value,
            @JsonProperty("defaultYn") final String defaultYn,
            @JsonProperty("typeCode") final String emailTypeCode,
            @JsonProperty("label") final String label) {

        this(0, 0, "Y".equalsIgnoreCase(defaultYn), value, label, EmailTypeCode
                .findByServerCode(emailTypeCode));
    }

    /**
     * Keeps all content of the given email, including primary flag and type, but places it under
     * the given row and raw contact ids.
     */
    public static Email copyContent(final long id, final long rawContactId, final Email email) {
        return new Email(id, rawContactId, email.isPrimary(), email.getValue(), email.getLabel(),
                email.emailTypeCode);
    }

    public static Email valueOf(final ContactDataDTO contactDataDTO) {
        long id = contactDataDTO.getId();
        long rawContactId = contactDataDTO.getRawContactId();
        boolean isPrimary = contactDataDTO.isPrimary();
        String value = contactDataDTO.getData1();
        String label = contactDataDTO.getData3();

        // A blank data2 gives WORK, and "1" gives HOME.
        EmailTypeCode emailTypeCode = EmailTypeCode.findByCode(contactDataDTO.getData2());

        return new Email(id, rawContactId, isPrimary, value, label, emailTypeCode);
    }

    /**
     * Returns an immutable empty list when the detail has no emails. Otherwise each email with a
     * blank address is dropped, so "  " yields no row, and every row gets the detail's raw contact
     * id, not the email's own.
     */
    public static List<ContactDataDTO> convert(final ContactDetail contactDetail) {
        List<Email> emails = contactDetail.getEmails();
        long rawContactId = contactDetail.getRawContactId();

        List<ContactDataDTO> contactDataList;
        if (CollectionUtils.isEmpty(emails)) {
            contactDataList = Collections.emptyList();
        } else {
            contactDataList = new ArrayList<ContactDataDTO>();

            // Runs on the whole list, blank entries included, before any row is built, so the
            // primary flags written below are read after this call.
            cleanUpPrimary(emails);

            for (Email eachEmail : emails) {
                if (StringUtils.isBlank(eachEmail.getValue())) {
                    continue;
                }

                ContactDataDTO contactDataDTO = new ContactDataDTO();
                contactDataDTO.setId(eachEmail.getId());
                contactDataDTO.setRawContactId(rawContactId);
                contactDataDTO.setMimeType(MIMETYPE);
                contactDataDTO.setPrimary(eachEmail.isPrimary());
                contactDataDTO.setData1(eachEmail.getValue());
                // Stores the type as its decimal code, e.g. WORK becomes "2", which findByCode
                // turns back into WORK.
                contactDataDTO.setData2(String.valueOf(eachEmail.getEmailTypeCode().getCode()));
                contactDataDTO.setData3(eachEmail.getLabel());

                contactDataList.add(contactDataDTO);
            }
        }
        return contactDataList;
    }

    public EmailTypeCode getEmailTypeCode() {
        return emailTypeCode;
    }

    @Override
    public String getTypeLabel(final Resources resources) {
        return "";
    }

    @Override
    public boolean contentsEquals(final Object objTarget) {
        if (objTarget instanceof Email == false) {
            return false;
        }

        Email target = (Email) objTarget;
        if (isPrimary() != target.isPrimary()) {
            return false;
        }

        if (StringCompareUtils.isNotEquals(getValue(), target.getValue())) {
            return false;
        }

        if (StringCompareUtils.isNotEquals(getLabel(), target.getLabel())) {
            return false;
        }

        if (emailTypeCode != target.emailTypeCode) {
            return false;
        }

        return true;
    }

    @Override
    public boolean contentsEqualsWithServer(Object objTarget) {
        if (objTarget instanceof Email == false) {
            return false;
        }

        Email target = (Email) objTarget;
        if (isPrimary() != target.isPrimary()) {
            return false;
        }

        if (StringCompareUtils.isNotEqualsIgnoreNull(getValue(), target.getValue())) {
            return false;
        }

        if (StringCompareUtils.isNotEqualsIgnoreNull(getLabel(), target.getLabel())) {
            return false;
        }

        if (emailTypeCode != target.emailTypeCode) {
            return false;
        }

        return true;
        
    }

    @Override
    public String compareValue() {
        return getValue() + isPrimary() + getLabel() + emailTypeCode;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(getValue());
    }
}
