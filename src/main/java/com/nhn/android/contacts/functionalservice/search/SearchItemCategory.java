/*
 * Maps the category of a search row to the type code used in server data and back. Codes come from
 * server records through findByCode, and local contact categories through findByContactCategory.
 */
package com.nhn.android.contacts.functionalservice.search;

import com.nhn.android.contacts.ContactCategory;
import com.nhn.android.contacts.support.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

public enum SearchItemCategory {

	LOCAL("LOCAL"),	// 개인연락처
	WORKS("CONTACT"), 	// Works 개인연락처
	WORKS_DL("MAILDL"),		// Works 메일 그룹
	WORKS_SHARE("CARD"),		// Works 공유연락처
	LOCATION("LOCATION"); // 내주변

	private String contactTypeCode;

	SearchItemCategory(String contactTypeCode) {
		this.contactTypeCode = contactTypeCode;
	}

	public String getTypeCode() {
		return contactTypeCode;
	}

	/**
	 * Built once when the enum loads, keyed by each constant's type code.
	 */
	private static final Map<String, SearchItemCategory> LOOKUP = new HashMap<String, SearchItemCategory>();
	static {
		for(SearchItemCategory each : SearchItemCategory.values()) {
			LOOKUP.put(each.getTypeCode(), each);
		}
	}

	/**
	 * WORKS is passed as the fallback for codes not in the table.
	 */
	public static SearchItemCategory findByCode(String code) {
		return (SearchItemCategory)MapUtils.getObject(LOOKUP, code, WORKS);
	}

	/**
	 * Only the two Works categories map to Works values; every other category, null included,
	 * gives LOCAL.
	 */
	public static SearchItemCategory findByContactCategory(ContactCategory contactCategory) {

		SearchItemCategory result;

		if(ContactCategory.WORKS == contactCategory) {
			result = WORKS;
		} else if(ContactCategory.WORKS_SHARE == contactCategory) {
			result = WORKS_SHARE;
		} else {
			result = LOCAL;
		}
		return result;
	}

}
