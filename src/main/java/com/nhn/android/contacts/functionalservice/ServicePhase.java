/*
 * Lists the build phases, each with a numeric code and a build-type name. A phase can be resolved
 * from a code written as text, or from its name with a fallback default.
 */
package com.nhn.android.contacts.functionalservice;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public enum ServicePhase {
	DEV(1, "debug"), QA(3, "qa"), BETA(4, "beta"), RELEASE(100, "release");

	//---------------------------------------------------------------------------------------------
	// Lookup Map
	//---------------------------------------------------------------------------------------------
	private final static Map<Integer, ServicePhase> LOOKUP = new HashMap<Integer, ServicePhase>();
	private int code;
	private String buildType;

	//---------------------------------------------------------------------------------------------
	// Init Lookup Map
	//---------------------------------------------------------------------------------------------
	static {
		// Runs after all constants exist and fills LOOKUP with the codes 1, 3, 4 and 100.
		for (ServicePhase each : ServicePhase.values()) {
			LOOKUP.put(each.getCode(), each);
		}
	}

	//---------------------------------------------------------------------------------------------
	// Construct
	//---------------------------------------------------------------------------------------------
	ServicePhase(int code, String buildType) {
		this.code = code;
		this.buildType = buildType;
	}

	public int getCode() {
		return code;
	}

	public String getBuildType() {
		return buildType;
	}


	//---------------------------------------------------------------------------------------------
	// Accessor(Static)
	//---------------------------------------------------------------------------------------------
	public static ServicePhase findByCode(String name) {
		// Parses the text first. "100" gives RELEASE, and "2" gives null because no phase has that
		// code. Non-numeric text such as "abc", or null, ends in the catch block and also gives
		// null.
		try {
			return LOOKUP.get(Integer.valueOf(name));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static ServicePhase findByName(String buildType, ServicePhase defaultType) {
		// Matches the build type ignoring case, so "Release" finds RELEASE; otherwise defaultType
		// is returned.
		for (ServicePhase servicePhase : values()) {
			if (StringUtils.equalsIgnoreCase(servicePhase.getBuildType(), buildType)) {
				return servicePhase;
			}
		}

		return defaultType;
	}

}
