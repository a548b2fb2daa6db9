/*
 * Lists postal address types, each with an integer code for contact data rows, a string code for
 * the server and a label string resource. Two static maps built at class initialization back the
 * lookups: findByCode parses a numeric string, and findByServerCode matches the server string.
 * Both fall back to WORK unless a default is passed.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import com.nhn.android.contacts.support.util.MapUtils;
import com.nhn.android.ncscontacts.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public enum StructuredPostalTypeCode {

    HOME  (1, "HOME", R.string.home),
    WORK  (2, "WORK", R.string.structured_postal_type_work),
    OTHER (3, "OTHER", R.string.ect),

    /**
     * Code 0 is CUSTOM, whose label StructuredPostal.getTypeLabel takes from the stored label
     * instead of this resource.
     */
    CUSTOM(0, "CUSTOM", R.string.event_type_custom);

    private static final Map<Integer, StructuredPostalTypeCode> CODE_LOOKUP = 
            new HashMap<Integer, StructuredPostalTypeCode>();
    private static final Map<String, StructuredPostalTypeCode> SERVER_CODE_LOOKUP =
            new HashMap<String, StructuredPostalTypeCode>();
    
    static {
        for (StructuredPostalTypeCode each : values()) {
            CODE_LOOKUP.put(each.getCode(), each);
            SERVER_CODE_LOOKUP.put(each.getServerCode(), each);
        }
    }

    private final int code;
    private final String serverCode;
    private final int labelResource;

    private StructuredPostalTypeCode(int code, String serverCode, int labelResource) {
        this.code = code;
        this.serverCode = serverCode;
        this.labelResource = labelResource;
    }

    public int getCode() {
        return code;
    }

    public String getServerCode() {
        return serverCode;
    }

    public int getLabelResource() {
        return labelResource;
    }

    public static StructuredPostalTypeCode findByCode(String code) {
        return findByCode(code, StructuredPostalTypeCode.WORK);
    }

    public static StructuredPostalTypeCode findByCode(String code,
            StructuredPostalTypeCode defaultTypeCode) {
        
        // A blank code returns the default. Otherwise NumberUtils.toInt turns a non-numeric string
        // into 0, which is CUSTOM's code. So "" gives WORK, "1" gives HOME, and "abc" gives
        // CUSTOM.
        return StringUtils.isBlank(code)
                ? defaultTypeCode
                : (StructuredPostalTypeCode) MapUtils.getObject(CODE_LOOKUP,
                        NumberUtils.toInt(code), defaultTypeCode);
    }

    public static StructuredPostalTypeCode findByServerCode(String code) {
        return findByServerCode(code, StructuredPostalTypeCode.WORK);
    }

    public static StructuredPostalTypeCode findByServerCode(String code,
            StructuredPostalTypeCode defaultTypeCode) {
        
        // No blank check here: the code is looked up as given among the server strings, with
        // defaultTypeCode as the fallback.
        return (StructuredPostalTypeCode) MapUtils.getObject(SERVER_CODE_LOOKUP,
                code, defaultTypeCode);
    }

}
