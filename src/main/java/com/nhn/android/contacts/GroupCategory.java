/*
 * Enumerates group categories, each tied to a string code, and maps codes back to constants
 * through a table that is filled once when the enum loads.
 */
package com.nhn.android.contacts;

import com.nhn.android.contacts.support.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public enum GroupCategory {
    NOTHING(""),
    LOCAL("local"),
    WORKS("works"),
    WORKS_DL("works_dl"),
    WORKS_SHARE("works_share");

    private final String code;

    GroupCategory(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    private static final Map<String, GroupCategory> CODE_LOOKUP = new HashMap<String, GroupCategory>();
    static{
        for(GroupCategory each : GroupCategory.values()){
        	CODE_LOOKUP.put(each.getCode(), each);
        }
    }

    public static GroupCategory findByCode(String code) {
        return findByCode(code , NOTHING);
    }

    /**
     * A null or blank code returns the given default without touching the table, so NOTHING's
     * empty code is never looked up there.
     */
    public static GroupCategory findByCode(String code, GroupCategory defaultTypeCode) {
        return !StringUtils.isBlank(code) ? (GroupCategory) MapUtils.getObject(CODE_LOOKUP, code, defaultTypeCode) : defaultTypeCode;
    }

}
