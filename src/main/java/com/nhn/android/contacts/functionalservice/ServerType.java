/*
 * Lists the server targets, each with a numeric code and a flavor name, and resolves a target from
 * either one. Codes go through a map built once at class load. Names go through a case-insensitive
 * scan that takes a default from the caller.
 */
package com.nhn.android.contacts.functionalservice;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public enum ServerType {
	DEV(1, "DevServer"), TEST(2, "TestServer"), REAL(10, "RealServer");

	//---------------------------------------------------------------------------------------------
	// Lookup Map
	//---------------------------------------------------------------------------------------------
	private final static Map<Integer, ServerType> LOOKUP = new HashMap<Integer, ServerType>();
	private int code;
	private String flavor;

	//---------------------------------------------------------------------------------------------
	// Init Lookup Map
	//---------------------------------------------------------------------------------------------
	static {
		// Enum constants are created before this block runs, so values() is complete here. The
		// constructor could not fill LOOKUP, because the static fields are not yet initialised
		// while the constants are being built.
		for (ServerType each : ServerType.values()) {
			LOOKUP.put(each.getCode(), each);
		}
	}

	//---------------------------------------------------------------------------------------------
	// Construct
	//---------------------------------------------------------------------------------------------
	ServerType(int code, String flavor) {
		this.code = code;
		this.flavor = flavor;
	}

	//---------------------------------------------------------------------------------------------
	// Accessor
	//---------------------------------------------------------------------------------------------
	public int getCode() {
		return code;
	}

	public String getFlavor() {
		return flavor;
	}


	//---------------------------------------------------------------------------------------------
	// Accessor(Static)
	//---------------------------------------------------------------------------------------------
	public static ServerType findByCode(int code) {
		// Returns null for a code with no constant, for example 5; 10 gives REAL.
		return LOOKUP.get(code);
	}

	public static ServerType findByName(String flavor, ServerType defaultType) {
		// Compares each flavor in turn, ignoring case, so "realserver" finds REAL. A null or
		// unmatched name returns defaultType, which may itself be null.
		for (ServerType serverType : values()) {
			if (StringUtils.equalsIgnoreCase(serverType.getFlavor(), flavor)) {
				return serverType;
			}
		}

		return defaultType;
	}
}
