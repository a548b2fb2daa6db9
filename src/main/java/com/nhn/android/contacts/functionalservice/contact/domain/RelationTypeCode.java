/*
 * Maps relation types between the numeric code stored in contact rows and the server's text code,
 * which here equals each constant's name. Two lookup maps are filled once when the enum loads;
 * findByCode and findByServerCode fall back to OTHER unless another default is passed.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import com.nhn.android.contacts.support.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public enum RelationTypeCode {
    ASSISTANT(1, "ASSISTANT"), BROTHER(2, "BROTHER"), CHILD(3, "CHILD"), DOMESTIC_PARTNER(4, "DOMESTIC_PARTNER"), FATHER(5, "FATHER"), FRIEND(6, "FRIEND"), MANAGER(7,
            "MANAGER"), MOTHER(8, "MOTHER"), PARENT(9, "PARENT"), PARTNER(10, "PARTNER"), REFERRED_BY(11, "REFERRED_BY"), RELATIVE(12, "RELATIVE"), SISTER(13, "SISTER"), SPOUSE(14,
            "SPOUSE"), OTHER(15, "OTHER"), CUSTOM(0, "CUSTOM");

	private static final Map<Integer, RelationTypeCode> CODE_LOOKUP = new HashMap<Integer, RelationTypeCode>();

	private static final Map<String, RelationTypeCode> SERVER_CODE_LOOKUP = new HashMap<String, RelationTypeCode>();

	static {
		// Runs after all constants exist, so values() covers every type; every code and server
		// code is distinct, so no entry overwrites another.
		for (RelationTypeCode each : values()) {
			CODE_LOOKUP.put(each.getCode(), each);
			SERVER_CODE_LOOKUP.put(each.getServerCode(), each);
		}
	}

	private final int code;

	private final String serverCode;

	private RelationTypeCode(int code, String serverCode) {
		this.code = code;
		this.serverCode = serverCode;
	}

	public int getCode() {
		return code;
	}

	public String getServerCode() {
		return serverCode;
	}

	public static RelationTypeCode findByCode(String code) {
		return findByCode(code, OTHER);
	}

	public static RelationTypeCode findByCode(String code, RelationTypeCode defaultTypeCode) {
	    // Blank input returns the default without a lookup. Non-blank text that is not a number
	    // parses to 0, the code CUSTOM holds, e.g. "abc" looks up key 0.
	    if(!StringUtils.isBlank(code)){
	        return (RelationTypeCode) MapUtils.getObject(CODE_LOOKUP, NumberUtils.toInt(code), defaultTypeCode);
	    } else {
	        return defaultTypeCode;
	    }
	}

	public static RelationTypeCode findByServerCode(String serverCode) {
		return findByServerCode(serverCode, OTHER);
	}

	public static RelationTypeCode findByServerCode(String serverCode, RelationTypeCode defaultTypeCode) {
		return (RelationTypeCode) MapUtils.getObject(SERVER_CODE_LOOKUP, serverCode, defaultTypeCode);
	}
}
