/*
 * Base class for one row of contact data tied to a raw contact, plus static helpers that normalize
 * lists of such rows. Each instance has fixed ids, a mutable primary flag, and a value and label
 * that only the constructors set. Subclasses supply the localized type label. The list helpers
 * change the passed list in place: minify truncates it, and cleanUpPrimary leaves exactly one
 * primary entry in a non-empty list. After cleanUpPrimary, findPrimary returns that entry.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import android.content.res.Resources;

import com.nhn.android.contacts.support.ObjectSupport;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.StringStripUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractContactData extends ObjectSupport {

	private static final int MAX_CONTACT_DATA_SIZE = 100;

	private final long id;
	private final long rawContactId;
	private boolean isPrimary;
	private String value;

	private String label;

	public AbstractContactData(long id, long rawContactId) {
		this.id = id;
		this.rawContactId = rawContactId;
	}

	public AbstractContactData(long id, long rawContactId, String value) {
		this.id = id;
		this.rawContactId = rawContactId;
		this.value = value;
	}

	public AbstractContactData(long id, long rawContactId, boolean isPrimary) {
		this.id = id;
		this.rawContactId = rawContactId;
		this.isPrimary = isPrimary;
	}

	public AbstractContactData(long id, long rawContactId, boolean isPrimary, String value) {
		this.id = id;
		this.rawContactId = rawContactId;
		this.isPrimary = isPrimary;
		this.value = value;
	}

	public AbstractContactData(long id, long rawContactId, boolean isPrimary, String value, String label) {
		this.id = id;
		this.rawContactId = rawContactId;
		this.isPrimary = isPrimary;
		this.value = value;
		this.label = label;
	}

	public long getId() {
		return id;
	}

	public long getRawContactId() {
		return rawContactId;
	}

	public boolean isPrimary() {
		return isPrimary;
	}

	public void setPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Builds the search key by lowercasing and then removing all whitespace, and gives "" when
	 * value is null; e.g. "Ab Cd" becomes "abcd".
	 */
	public String getSearchValue() {
		return StringUtils.defaultString(StringUtils.deleteWhitespace(StringUtils.lowerCase(value)));
	}

	public abstract String getTypeLabel(Resources resources);

	/**
	 * Truncates the list in place to its first MAX_CONTACT_DATA_SIZE (100) elements; e.g. 150
	 * entries lose the last 50, while 100 or fewer are untouched. The list must support removal,
	 * because clearing the subList view removes elements from the backing list.
	 */
	public static void minify(List<? extends AbstractContactData> list) {
		if (CollectionUtils.isEmpty(list)) {
			return;
		}

		if (list.size() < MAX_CONTACT_DATA_SIZE) {
			return;
		}

		int end = list.size();
		int start = Math.min(end, MAX_CONTACT_DATA_SIZE);

		List<? extends AbstractContactData> listForDelete = list.subList(start, end);

		listForDelete.clear();
	}

	/**
	 * Returns the first element flagged primary, falls back to the first element when none is
	 * flagged, and returns null for an empty list.
	 */
	public static <T extends AbstractContactData> T findPrimary(List<T> list) {
		if (CollectionUtils.isEmpty(list)) {
			return null;
		}
		for (T each : list) {
			if (each.isPrimary()) {
				return each;
			}
		}
		return list.get(0);
	}

	/**
	 * Keeps the primary flag only on the first element that has it and clears it on every other
	 * element; if no element was flagged, the first becomes primary. E.g. flags [false, true,
	 * true] become [false, true, false], and [false, false] become [true, false].
	 */
	public static void cleanUpPrimary(List<? extends AbstractContactData> list) {
		if (CollectionUtils.isEmpty(list)) {
			return;
		}

		boolean isPrimarySetted = false;
		for (AbstractContactData each : list) {
			isPrimarySetted = cleanUpEachPrimary(each, isPrimarySetted);
		}

		if (!isPrimarySetted) {
			list.get(0).setPrimary(true);
		}
	}

	/**
	 * Reads the element's current flag before overwriting it, and returns whether a primary has
	 * now been claimed, so the caller passes this result on to the next element.
	 */
	private static boolean cleanUpEachPrimary(AbstractContactData contactData, boolean isPrimarySetted) {
		if (!isPrimarySetted && contactData.isPrimary) {
			contactData.setPrimary(true);
			isPrimarySetted = true;
		} else {
			contactData.setPrimary(false);
		}
		return isPrimarySetted;
	}

	/**
	 * Null or empty input yields ""; otherwise whitespace is removed before
	 * StringStripUtils.stripNonDigits runs.
	 */
	protected static String stripNonDigits(String value) {
		if (StringUtils.isEmpty(value)) {
			return "";
		}

		return StringStripUtils.stripNonDigits(StringUtils.deleteWhitespace(value));
	}
}
