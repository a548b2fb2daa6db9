/*
 * Names the contact screen's mode and keeps one process-wide current mode, which is VIEW until
 * setCurrentMode replaces it.
 */
package com.nhn.android.contacts.ui.member.detail.edit;

import com.nhn.android.contacts.support.log.NLog;

public enum UIMode {
    VIEW("VIEW"), EDIT("EDIT"), READ_ONLY("READ_ONLY");

    private static UIMode currentMode = UIMode.VIEW;

    private String code;

    public static void setCurrentMode(UIMode mode) {
        NLog.debug("EditMode", "current mode to : " + mode);
        currentMode = mode;
    }

    public static UIMode getCurrentMode() {
        return currentMode;
    }

    UIMode(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * Matches codes ignoring case, so "edit" gives EDIT. A null or unknown code falls back to
     * VIEW.
     */
    public static UIMode find(String code) {
        if (EDIT.code.equalsIgnoreCase(code)) {
            return EDIT;
        } else if (VIEW.code.equalsIgnoreCase(code)) {
            return VIEW;
        }else if (READ_ONLY.code.equalsIgnoreCase(code)) {
            return READ_ONLY;
        }
        return VIEW;
    }
}
