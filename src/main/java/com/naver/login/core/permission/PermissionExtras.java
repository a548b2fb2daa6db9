/*
 * Holds only string constants, each the lower-case form of its own name. Whatever puts these
 * extras and whatever reads them must share these values, or a lookup finds nothing.
 */
package com.naver.login.core.permission;

/**
 * NidPermissionActivity를 띄우는 Intent(와 저장 상태)의 키.
 */
public class PermissionExtras {
    public static final String PERMISSIONS = "permissions";
    public static final String DIALOG_TITLE = "dialog_title";
    public static final String DIALOG_MESSAGE = "dialog_message";
    public static final String NEGATIVE_TEXT = "negative_text";
    public static final String DENIED_TITLE = "denied_title";
    public static final String DENIED_MESSAGE = "denied_message";
    public static final String DENIED_NEGATIVE_TEXT = "denied_negative_text";
    public static final String SHOW_SETTINGS_BUTTON = "show_settings_button";
}
