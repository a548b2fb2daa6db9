/*
 * Solar or lunar calendar marker, resolved from a letter code or an integer code.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import org.apache.commons.lang3.StringUtils;

public enum DayTypeCode {
	SOLAR("S", 1),
	LUNAR("L", 2);

	private final String name;
	private final int code;

	private DayTypeCode(String name, int code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Blank input gives SOLAR. "L" in any case gives LUNAR and every other string gives SOLAR,
	 * e.g. "l" gives LUNAR and "X" gives SOLAR.
	 */
	public static DayTypeCode find(String code) {
		if (StringUtils.isBlank(code)) {
			return SOLAR;
		}

		return (LUNAR.name.equals(code.toUpperCase())) ? LUNAR : SOLAR;
	}

	/**
	 * Only 2 gives LUNAR; any other number falls back to SOLAR.
	 */
	public static DayTypeCode findByCode(int code) {
		return (LUNAR.code == code) ? LUNAR : SOLAR;
	}
}
