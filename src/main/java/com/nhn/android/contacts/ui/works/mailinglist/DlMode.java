/*
 * Two list modes with string codes; find matches case-insensitively, so "group_mail" gives
 * GROUP_MAIL and anything else, null included, gives NORMAL.
 */
package com.nhn.android.contacts.ui.works.mailinglist;

public enum DlMode {
    NORMAL("NORMAL"),
    GROUP_MAIL("GROUP_MAIL");

    private String code;

    private DlMode(String code) {

        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static DlMode find(String code) {
        return NORMAL.code.equalsIgnoreCase(code) ? NORMAL : GROUP_MAIL.code.equalsIgnoreCase(code) ? GROUP_MAIL : NORMAL;
    }
}
