/*
 * Lists event kinds, each pairing a numeric code for stored rows, a server name, and a string
 * resource for its on-screen label. Two maps built once from values() resolve the code or the
 * server name. Each one-argument lookup falls back to ANNIVERSARY.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import com.nhn.android.contacts.support.util.MapUtils;
import com.nhn.android.ncscontacts.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public enum EventTypeCode {
    ANNIVERSARY(1, "ANNIVERSARY", R.string.anniversary), OTHER(2, "OTHER", R.string.ect),
    BIRTHDAY(3, "BIRTHDAY", R.string.birthday),
    CUSTOM(0, "CUSTOM", R.string.event_type_custom);

    private static final Map<Integer, EventTypeCode> CODE_LOOKUP =
            new HashMap<Integer, EventTypeCode>();

    private static final Map<String, EventTypeCode> SERVER_CODE_LOOKUP =
            new HashMap<String, EventTypeCode>();

    static {
        for (EventTypeCode each : EventTypeCode.values()) {
            CODE_LOOKUP.put(each.getCode(), each);
            SERVER_CODE_LOOKUP.put(each.getServerCode(), each);
        }
    }

    private final int code;
    private final String serverCode;
    /**
     * Android string resource id that Event.getTypeLabel shows for any kind except CUSTOM, which
     * shows the user's own label instead.
     */
    private final int labelResource;

    private EventTypeCode(final int code, final String serverCode, final int lableResource) {
        this.code = code;
        this.serverCode = serverCode;
        this.labelResource = lableResource;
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

    public static EventTypeCode findByCode(final String code) {
        return findByCode(code, ANNIVERSARY);
    }

    /**
     * Blank text returns the default. Other text goes through NumberUtils.toInt, which turns
     * unparsable text into 0, the code of CUSTOM, so "x" is looked up as CUSTOM's key while "2"
     * gives OTHER.
     */
    public static EventTypeCode
            findByCode(final String code, final EventTypeCode defaultTypeCode) {
        if (StringUtils.isBlank(code)) {
            return defaultTypeCode;
        }
        return MapUtils.getObject(CODE_LOOKUP, NumberUtils.toInt(code), defaultTypeCode);
    }

    public static EventTypeCode findByServerCode(final String serverCode) {
        return findByServerCode(serverCode, ANNIVERSARY);
    }

    /**
     * Exact, case-sensitive match on names such as "BIRTHDAY".
     */
    public static EventTypeCode findByServerCode(final String serverCode,
            final EventTypeCode defaultTypeCode) {
        return MapUtils.getObject(SERVER_CODE_LOOKUP, serverCode, defaultTypeCode);
    }
}
