/*
 * Builds one display string from a person's name parts, choosing between the joined and the
 * space-separated form by the first character of the family name. Both public methods lead into
 * compose. The result is then cut to the length limit, trimmed, and replaced by the display name
 * when nothing is left.
 */
package com.nhn.android.contacts.functionalservice;

import com.nhn.android.contacts.functionalservice.contact.domain.StructuredName;
import com.nhn.android.contacts.support.util.HangulUnicodeUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 이름 필드들을 하나의 전체 이름으로 조합한다.
 * 성이 한글이면 공백 없이 (접두사, 성, 중간 이름, 이름, 접미사) 순으로 붙이고,
 * 그 외에는 각 필드를 공백으로 구분한다.
 * 조합된 이름은 최대 500자로 자르며, 비어 있으면 표시 이름을 사용한다.
 **/

public class NameComposeSpec {

	//---------------------------------------------------------------------------------------------
	// Constants
	//---------------------------------------------------------------------------------------------
	private static final int MAX_NAME_LENGTH = 500;

	//---------------------------------------------------------------------------------------------
	// Public Method
	//---------------------------------------------------------------------------------------------
	public static String composeFullName(StructuredName structuredname) {
		// A null name yields an empty string and never falls back to a display name.
		if (structuredname == null) {
			return "";
		}

		// The given name is passed as firstName and the family name as lastName, matching the
		// parameter order of the overload below.
		return composeFullName(
				  structuredname.getDislayName()
				, structuredname.getGivenName()
				, structuredname.getMiddleName()
				, structuredname.getFamilyName()
				, structuredname.getPrefix()
				, structuredname.getSuffix()
		);
	}

	public static String composeFullName(String displayName, String firstName, String middleName, String lastName, String prefix, String suffix) {
		String fullName = compose(firstName, middleName, lastName, prefix, suffix);
		// Trimming removes the trailing space left when the suffix is blank. For example, last
		// name Smith and first name John with no suffix compose to "Smith John " and trim to
		// "Smith John".
		String composeName = StringUtils.trim(ellipsis(fullName));
		// A blank composed name is replaced by the display name, and a null display name gives an
		// empty string.
		return StringUtils.defaultIfBlank(composeName, StringUtils.defaultString(displayName));
	}

	//---------------------------------------------------------------------------------------------
	// Internal Method
	//---------------------------------------------------------------------------------------------
	private static String compose(String firstName, String middleName, String lastName, String prefix, String suffix) {
		// Without Hangul: prefix "Dr", last "Smith", blank middle, first "John" and suffix "Jr"
		// give "Dr Smith John Jr". With a Hangul family name 김 and given name 철수, the result is
		// "김철수".
		return isHangul(lastName)
				? StringUtils.trimToEmpty(prefix) + StringUtils.trimToEmpty(lastName) + StringUtils.trimToEmpty(middleName) + StringUtils.trimToEmpty(firstName) + StringUtils.trimToEmpty(suffix)
				: StringUtils.trimToEmpty(prefix) + createSpace(prefix) + StringUtils.trimToEmpty(lastName) + createSpace(lastName) + StringUtils.trimToEmpty(middleName) + createSpace(middleName) + StringUtils.trimToEmpty(firstName) + createSpace(firstName) + StringUtils.trimToEmpty(suffix)
				;
	}

	/**
	 * Tests the untrimmed part, so a space follows a part only when it has visible text; a blank
	 * part adds nothing.
	 */
	private static String createSpace(String preName) {
		return StringUtils.isNotBlank(preName) ? " " : "";
	}

	/**
	 * Only the first character is checked, so a leading space before a Hangul surname selects the
	 * spaced form.
	 */
	private static boolean isHangul(String lastName) {
		return !StringUtils.isEmpty(lastName) ? HangulUnicodeUtils.isHangul(lastName.charAt(0)) : false;
	}

	/**
	 * Keeps the first 500 characters of a longer name; a shorter one passes through unchanged.
	 */
	private static String ellipsis(String fullName) {
		return fullName.length() > MAX_NAME_LENGTH ? StringUtils.substring(fullName, 0, MAX_NAME_LENGTH) : fullName;
	}



}
