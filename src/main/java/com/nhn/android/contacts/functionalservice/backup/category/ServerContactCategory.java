/*
 * Maps the server's contact category codes to enum constants, each paired with the string resource
 * shown as its title. find checks the code against the three constants in turn. It returns null
 * for an unknown code, and also for null, because equals with a null argument is false.
 */
package com.nhn.android.contacts.functionalservice.backup.category;

import com.nhn.android.ncscontacts.R;

public enum ServerContactCategory {
    NORMAL("normal", R.string.select_category_normal_item_text),
    NO_NAME("noname", R.string.select_category_no_name_item_text),
    OLD_FORMAT("oldTypeTel", R.string.select_category_old_format_item_text);

    private final String code;
    private final int titleResourceId;

    private ServerContactCategory(String code, int titleResourceId) {
        this.code = code;
        this.titleResourceId = titleResourceId;
    }

    public String getCode() {
        return code;
    }

    public int getTitleResourceId() {
        return titleResourceId;
    }

    public static ServerContactCategory find(String code) {
        if (NORMAL.code.equals(code)) {
            return NORMAL;
        } else if (NO_NAME.code.equals(code)) {
            return NO_NAME;
        } else if (OLD_FORMAT.code.equals(code)) {
            return OLD_FORMAT;
        }
        return null;
    }
}
