/*
 * Lists the kinds of login failure with their text codes, which the preference manager stores and
 * parses for the last failed attempt.
 */
package com.nhn.android.login.data;

public enum LoginFailType {
    NONE("NONE"),
    CANCEL("CANCEL"),
    INTERNAL("INTERNAL"),
    AUTHFAIL("AUTHFAIL");

    String code;

    private LoginFailType(String code) {
        this.code = code;
    }

    /**
     * Matches the code case-insensitively; null or unknown text gives NONE, so "authfail" gives
     * AUTHFAIL.
     */
    public static LoginFailType fromString(String code) {
        LoginFailType type = NONE;
        if (null != code) {
            for (LoginFailType t : values()) {
                if (code.equalsIgnoreCase(t.code)) {
                    type = t;
                    break;
                }
            }
        }
        return type;
    }

    public final boolean isNoneOrInternal() {
        return NONE.equals(this) ||
                INTERNAL.equals(this);
    }
}
