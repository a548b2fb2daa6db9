/*
 * Member types keyed by numeric server codes. A static map filled from values() when the class
 * loads lets findByCode turn a code into its constant, with CONTACT passed as the fallback for
 * unknown codes.
 */
package com.nhn.android.contacts.functionalservice.works;

import com.nhn.android.contacts.support.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

public enum DlMemberType {

	CONTACT(100),
	GROUP(200),
	DISTRIBUTION_LIST(300),
	WORKS_SHARE(400)
	;
	
	private static final Map<Integer, DlMemberType> SERVER_CODE_LOOKUP = new HashMap<Integer, DlMemberType>();
	
	static {
		for (DlMemberType each : DlMemberType.values()) {
			// Each code is distinct, so no constant overwrites another in the map.
			SERVER_CODE_LOOKUP.put(each.getServerCode(), each);
		}
	}

	private final int serverCode;
	
	private DlMemberType(int serverCode) {
		this.serverCode = serverCode;
	}

	public int getServerCode() {
		return serverCode;
	}
	
	public static DlMemberType findByCode(int serverCode) {
		return (DlMemberType) MapUtils.getObject(SERVER_CODE_LOOKUP, serverCode, CONTACT);
	}
	
}
