/*
 * Pairs a phone number with a VALID or INVALID status. Outside the package, instances come only
 * from the two static factories, which CellPhoneUtils calls after checking a number.
 */
package com.nhn.android.contacts.support.util;

import com.nhn.android.contacts.support.ObjectSupport;

import org.apache.commons.lang3.StringUtils;

public class CellPhoneNumberAndStatus extends ObjectSupport {

    enum Status {VALID, INVALID}

    private Status status;
    private String cellPhoneNumber;

    CellPhoneNumberAndStatus(Status status, String cellPhoneNumber) {
        this.status = status;
        this.cellPhoneNumber = cellPhoneNumber;
    }

    public Status getStatus() {
        return status;
    }

    public String getCellPhoneNumber() {
        return cellPhoneNumber;
    }

    public boolean isValidPhoneNumber() {
        return Status.VALID == status;
    }

    /**
     * A null number is stored as "", so an invalid result never holds null.
     */
    public static CellPhoneNumberAndStatus createInvalidStatusCellPhone(String cellPhoneNumber) {
        return new CellPhoneNumberAndStatus(Status.INVALID, StringUtils.defaultString(cellPhoneNumber));
    }

    /**
     * Stores the number exactly as passed; CellPhoneUtils passes it already hyphenated.
     */
    public static CellPhoneNumberAndStatus createValidStatusCellPhone(String cellPhoneNumber) {
        return new CellPhoneNumberAndStatus(Status.VALID, cellPhoneNumber);
    }
}
