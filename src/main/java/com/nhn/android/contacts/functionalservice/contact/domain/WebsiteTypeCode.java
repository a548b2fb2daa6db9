package com.nhn.android.contacts.functionalservice.contact.domain;

import com.nhn.android.contacts.support.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Website types: the code is ContactsContract.CommonDataKinds.Website.TYPE_*, the server code is the
 * server's name for it.
 */
public enum WebsiteTypeCode {
    /**
     * Codes and server codes must each be unique. Otherwise a lookup map keeps only the last
     * constant.
     */
    HOMEPAGE(1, "HOMEPAGE"), WORK(5, "WORK"), OTHER(7, "OTHER"), CUSTOM(0, "CUSTOM");

    private static final Map<Integer, WebsiteTypeCode> CODE_LOOKUP = new HashMap<Integer, WebsiteTypeCode>();
    private static final Map<String, WebsiteTypeCode> SERVER_CODE_LOOKUP = new HashMap<String, WebsiteTypeCode>();

    static {
        for (WebsiteTypeCode each : WebsiteTypeCode.values()) {
            CODE_LOOKUP.put(each.getCode(), each);
            SERVER_CODE_LOOKUP.put(each.getServerCode(), each);
        }
    }

    private final int code;
    private final String serverCode;

    private WebsiteTypeCode(final int code, final String serverCode) {
        this.code = code;
        this.serverCode = serverCode;
    }

    public int getCode() {
        return code;
    }

    public String getServerCode() {
        return serverCode;
    }

    /**
     * A blank code gives HOMEPAGE; a device type with no entry here (blog, ftp, ...) gives OTHER.
     */
    public static WebsiteTypeCode findByCode(String code) {
        if (StringUtils.isBlank(code)) {
            return HOMEPAGE;
        }
        // A non-numeric code becomes 0 and so CUSTOM, not OTHER. "2" has no entry and gives OTHER.
        return MapUtils.getObject(CODE_LOOKUP, NumberUtils.toInt(code), OTHER);
    }

    /**
     * An unknown or missing server code gives HOMEPAGE.
     */
    public static WebsiteTypeCode findByServerCode(final String serverCode) {
        // Matching is case-sensitive: "work" gives HOMEPAGE, not WORK.
        return MapUtils.getObject(SERVER_CODE_LOOKUP, serverCode, HOMEPAGE);
    }
}
