/*
 * Selection state of a category; each constant's code is the same text as its name.
 */
package com.nhn.android.contacts.ui.category.model;

public enum CheckState {

    ALL("ALL"),
    NONE("NONE"),
    CHECK("CHECK"),
    UNCHECK("UNCHECK");

    private String code;

    private CheckState(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
