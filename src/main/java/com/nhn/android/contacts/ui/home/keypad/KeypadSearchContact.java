/*
 * Holds one keypad search hit: its ids, names, number, Works sub-line, highlighted match, photo
 * data, starred flag and category, exposed through getters with no setters.
 */
package com.nhn.android.contacts.ui.home.keypad;

import android.text.Spannable;

import com.nhn.android.contacts.functionalservice.search.ContactSearchType;
import com.nhn.android.contacts.functionalservice.search.SearchItemCategory;

public class KeypadSearchContact {

	private final long id;
	private final long domainId;
	private final String displayName;
	/**
	 * This field is not final, but nothing in the class reassigns it after construction.
	 */
	private boolean hasName;
	private final String phoneNumber;
	private final String worksSubDisplayData;
	/**
	 * Filled from the SearchContact postfix by the keypad search converter, not from an account
	 * lookup.
	 */
	private final String accountName;
	private final ContactSearchType contactsSearchType;
	/**
	 * Spannable text of the matched value, with the matched part marked for display.
	 */
	private final Spannable spannableSearchedValue;
	private final String thumbnailUrl;
	private final boolean starred;
	private final boolean hasPhoto;
	private SearchItemCategory searchItemCategory;

	/**
	 * Several String and boolean parameters sit next to each other, so swapping two in a call
	 * still compiles. Any change to this order must also be made in the converter in
	 * KeypadContactsSearch.
	 */
	public KeypadSearchContact(long id, long domainId, String displayName, boolean hasName, String phoneNumber,
			String worksSubDisplayData, String accountName, ContactSearchType contactsSearchType,
			Spannable spannableSearchedValue, String thumbnailUrl, boolean starred, boolean hasPhoto,
			SearchItemCategory searchItemCategory) {
		this.id = id;
		this.domainId = domainId;
		this.displayName = displayName;
		this.hasName = hasName;
		this.phoneNumber = phoneNumber;
		this.worksSubDisplayData = worksSubDisplayData;
		this.accountName = accountName;
		this.contactsSearchType = contactsSearchType;
		this.spannableSearchedValue = spannableSearchedValue;
		this.thumbnailUrl = thumbnailUrl;
		this.starred = starred;
		this.hasPhoto = hasPhoto;
		this.searchItemCategory = searchItemCategory;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getAccountName() {
		return accountName;
	}

	public ContactSearchType getContactSearchType() {
		return contactsSearchType;
	}

	public Spannable getSpannableSearchedValue() {
		return spannableSearchedValue;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public boolean hasPhoto() {
		return hasPhoto;
	}

	public long getId() {
		return id;
	}

	public SearchItemCategory getSearchItemCategory() {
		return searchItemCategory;
	}

	public long getDomainId() {
		return domainId;
	}

	public String getWorksSubDisplayData() {
		return worksSubDisplayData;
	}

	public boolean isStarred() {
		return starred;
	}

	public boolean hasName() {
		return hasName;
	}
}
