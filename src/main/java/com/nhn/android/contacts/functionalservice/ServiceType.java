/*
 * Lists the service variants, each with a numeric code and a flavor name, and resolves a variant
 * from either one. Codes use a map filled at class load. Names use a case-insensitive scan with a
 * default from the caller.
 */
package com.nhn.android.contacts.functionalservice;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public enum ServiceType {
	NAVER(0, "naver"), NCS(10, "ncs"), WORKS(100, "works");

	//---------------------------------------------------------------------------------------------
	// Lookup Map
	//---------------------------------------------------------------------------------------------
	private final static Map<Integer, ServiceType> LOOKUP = new HashMap<Integer, ServiceType>();
	private int code;
	private String flavor;

	//---------------------------------------------------------------------------------------------
	// Init Lookup Map
	//---------------------------------------------------------------------------------------------
	static {
		// Runs once after the constants exist, mapping codes 0, 10 and 100 to NAVER, NCS and
		// WORKS.
		for (ServiceType each : ServiceType.values()) {
			LOOKUP.put(each.getCode(), each);
		}
	}

	//---------------------------------------------------------------------------------------------
	// Construct
	//---------------------------------------------------------------------------------------------
	ServiceType(int code, String flavor) {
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
	public static ServiceType findByCode(int code) {
		// Returns null for an unmapped code such as 1.
		return LOOKUP.get(code);
	}

	public static ServiceType findByName(String flavor, ServiceType defaultType) {
		// Ignores case, so "Works" finds WORKS. A null or unknown name returns defaultType.
		for (ServiceType serviceType : values()) {
			if (StringUtils.equalsIgnoreCase(serviceType.getFlavor(), flavor)) {
				return serviceType;
			}
		}

		return defaultType;
	}
}
