/*
 * Turns the query parameters of one custom-scheme URI into Intent extras keyed by the
 * IntentsInsertExtension codes. parse walks every extension, skips absent or empty parameters and
 * converts each value by the extension's declared data type. Strings pass through, booleans and
 * integers go through the commons-lang helpers, and enum values are looked up in tables that the
 * constructor builds once per instance.
 */
package com.nhn.android.contacts.functionalservice.linkage;

import android.content.Intent;
import android.net.Uri;

import com.nhn.android.contacts.functionalservice.contact.domain.DayTypeCode;
import com.nhn.android.contacts.functionalservice.linkage.IntentsInsertExtension.UrlSchemeDataType;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * 
 * 하나의 URI Scheme 에 대한 Parser 이다. <br>
 * URI Scheme 를 파싱하여 단일 객체로 변환하는 역할을 한다.
 * 
 */
public class CustomSchemeParser {

	private final Uri uri;

	/**
	 * Each table maps a URI word to a numeric type code. Lookups are case-sensitive, so only the
	 * exact lowercase keys match.
	 */
	private Map<String, Integer> phoneEnum;

	private Map<String, Integer> emailEnum;

	private Map<String, Integer> postalEnum;

	private Map<String, Integer> eventEnum;

	private Map<String, Integer> calendarEnum;

	public CustomSchemeParser(Uri uri) {
		this.uri = uri;
		// Builds the tables here because parse and findCode read them.
		createConversionMap();
	}

	public Intent parse() {
		Intent intent = new Intent();
		for (IntentsInsertExtension each : IntentsInsertExtension.values()) {
			String eachCode = each.getCode();
			UrlSchemeDataType urlSchemeDataType = each.getUrlSchemeDataType();

			String value = query(each);
			// getQueryParameter gives null for an absent parameter; isEmpty treats that like an
			// empty value, so neither adds an extra.
			if (!StringUtils.isEmpty(value)) {
				if (UrlSchemeDataType.STRING == urlSchemeDataType) {
					intent.putExtra(eachCode, value);
				} else if (UrlSchemeDataType.BOOLEAN == urlSchemeDataType) {
					// For example "true" gives true, and an unrecognised word such as "abc" gives
					// false.
					intent.putExtra(eachCode, BooleanUtils.toBoolean(value));
				} else if (UrlSchemeDataType.ENUM == urlSchemeDataType) {
					Integer code = findCode(each, value);
					// An unknown word leaves code null and adds no extra; for PHONE_TYPE, "mobile"
					// gives 2 while "Mobile" adds nothing.
					if (code != null && StringUtils.isNotEmpty(value)) {
						intent.putExtra(eachCode, code.intValue());
					}
				} else if (UrlSchemeDataType.INTEGER == urlSchemeDataType) {
					// A non-numeric value gives 0.
					intent.putExtra(eachCode, NumberUtils.toInt(value));
				}
			}
		}
		return intent;
	}

	private void createConversionMap() {
		// 전화번호 분류
		phoneEnum = new HashMap<String, Integer>();
		phoneEnum.put("home", 1); // 일반 가정
		phoneEnum.put("mobile", 2); // 휴대폰
		phoneEnum.put("company", 10); // 일반 ( 회사 )
		phoneEnum.put("company-fax", 4); // fax ( 회사 )
		phoneEnum.put("home-fax", 5); // fax ( 일반 가정 )
		phoneEnum.put("pager", 6); // 호출기
		phoneEnum.put("work", 3); // 회사
		phoneEnum.put("work-mobile", 17); // 휴대폰 ( Android )
		phoneEnum.put("work-pager", 18); // 호출기 ( Android )
		phoneEnum.put("etc", 0); // 기타

		// Email
		emailEnum = new HashMap<String, Integer>();
		emailEnum.put("home", 1);
		emailEnum.put("company", 2);
		emailEnum.put("mobile", 4);
		emailEnum.put("other", 3);
		emailEnum.put("etc", 0); // 기타

		// Address
		postalEnum = new HashMap<String, Integer>();
		postalEnum.put("home", 1);
		postalEnum.put("company", 2);
		postalEnum.put("other", 3);
		postalEnum.put("etc", 0); // 기타

		// Anniversary
		eventEnum = new HashMap<String, Integer>();
		eventEnum.put("anniversary", 1);
		eventEnum.put("birthday", 3);
		eventEnum.put("other", 2);
		eventEnum.put("etc", 0); // 기타

		// Calendar
		calendarEnum = new HashMap<String, Integer>();
		// The calendar codes come from DayTypeCode rather than literal numbers.
		calendarEnum.put("solar", DayTypeCode.SOLAR.getCode());
		calendarEnum.put("lunar", DayTypeCode.LUNAR.getCode());
	}

	/**
	 * Only these five extensions have tables; for any other ENUM-typed extension the code stays
	 * null and parse adds nothing.
	 */
	private Integer findCode(final IntentsInsertExtension each, final String rawValue) {
		Integer code = null;
		if (IntentsInsertExtension.PHONE_TYPE == each) {
			code = phoneEnum.get(rawValue);
		} else if (IntentsInsertExtension.EMAIL_TYPE == each) {
			code = emailEnum.get(rawValue);
		} else if (IntentsInsertExtension.POSTAL_TYPE == each) {
			code = postalEnum.get(rawValue);
		} else if (IntentsInsertExtension.CUSTOM_ANNIVERSARY_TYPE == each) {
			code = eventEnum.get(rawValue);
		} else if (IntentsInsertExtension.CUSTOM_ANNIVERSARY_CALENDAR == each) {
			code = calendarEnum.get(rawValue);
		}
		return code;
	}

	private String query(final IntentsInsertExtension insertExtension) {
		// Unlike the binder's query, this returns null for an absent parameter, and parse checks
		// for that.
		return uri.getQueryParameter(insertExtension.getCode());
	}

}
