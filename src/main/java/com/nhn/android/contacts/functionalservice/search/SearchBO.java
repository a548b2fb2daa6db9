/*
 * The local searches run over every contact of the contact cache, while searchContacts takes a
 * caller's list. For each contact the search types are tried in the given order and, within a
 * type, each target value in turn; the first value with a match is highlighted and ends the search
 * for that contact, so a contact appears at most once, with one highlighted field.
 * findSearchTargets is also used by CompositeSearchBO.
 */
package com.nhn.android.contacts.functionalservice.search;

import android.text.Spannable;

import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Searches contacts by keyword: name first, then phone numbers, emails and Works organization; the
 * first field that matches gives the highlighted result.
 */
public class SearchBO {

	/**
	 * This order decides which field is highlighted when several match: a name match always wins
	 * over phone, email and organization.
	 */
	private static final List<ContactSearchType> SEARCH_TARGETS = Arrays.asList(ContactSearchType.NAME,
			ContactSearchType.PHONE, ContactSearchType.EMAIL, ContactSearchType.WORKS_ORGANIZATION);

	private final LocalSearchEngine localSearchEngine = new LocalSearchEngine();
	private final SearchHighlightSupport searchHighlightSupport = new SearchHighlightSupport();

	public List<SearchContact> searchLocalContacts(String keyword) {
		return searchContacts(findLocalContacts(), keyword, SEARCH_TARGETS);
	}

	public List<SearchContact> searchLocalContactsWithSearchType(String keyword, ContactSearchType searchType) {
		return searchContacts(findLocalContacts(), keyword, Collections.singletonList(searchType));
	}

	public List<SearchContact> searchContacts(List<Contact> contacts, String keyword) {
		return searchContacts(contacts, keyword, SEARCH_TARGETS);
	}

	private List<SearchContact> searchContacts(List<Contact> contacts, String keyword, List<ContactSearchType> searchTypes) {
		List<SearchContact> result = new ArrayList<SearchContact>();
		// A null or empty contact list gives an empty result without searching.
		if (CollectionUtils.isEmpty(contacts)) {
			return result;
		}
		for (Contact each : contacts) {
			SearchedResult searchedResult = find(each, keyword, searchTypes);
			if (searchedResult.isFound()) {
				result.add(SearchContact.valueOfContact(each, searchedResult));
			}
		}
		return result;
	}

	/**
	 * For keyword "010" and a contact named "Ann" with phones "02-123" and "010-555": NAME gives
	 * no index, "02123" none, "010555" index 0, so the result is PHONE with "010-555" highlighted.
	 */
	private SearchedResult find(Contact contact, String keyword, List<ContactSearchType> searchTypes) {
		for (ContactSearchType searchType : searchTypes) {
			for (String target : findSearchTargets(searchType, contact)) {
				List<Integer> indexes = localSearchEngine.find(searchType, target, keyword);
				if (CollectionUtils.isNotEmpty(indexes)) {
					// The indexes count normalized characters, so the raw target is passed along
					// for the highlight to place them.
					Spannable spannable = searchHighlightSupport.createSearchHighlightSpannable(searchType, target, keyword, indexes);
					return SearchedResult.createFoundResult(searchType, spannable);
				}
			}
		}
		return SearchedResult.createNotFoundResult();
	}

	/**
	 * Package-private so CompositeSearchBO can match on the same field values.
	 */
	static List<String> findSearchTargets(ContactSearchType searchType, Contact contact) {
		List<String> result = new ArrayList<String>();
		if (ContactSearchType.NAME == searchType) {
			// Name and organization give one target each; a null one becomes empty in
			// LocalSearchEngine and matches nothing.
			result.add(contact.getUiDisplayName());
		} else if (ContactSearchType.PHONE == searchType) {
			// A null phone or email list gives no targets; each entry is a separate target,
			// searched in list order.
			if (contact.getPhones() != null) {
				for (Phone each : contact.getPhones()) {
					result.add(each.getValue());
				}
			}
		} else if (ContactSearchType.EMAIL == searchType) {
			if (contact.getEmails() != null) {
				for (Email each : contact.getEmails()) {
					result.add(each.getValue());
				}
			}
		} else if (ContactSearchType.WORKS_ORGANIZATION == searchType) {
			result.add(contact.getWorksOrganization());
		}
		return result;
	}

	private List<Contact> findLocalContacts() {
		return ContactCacheManager.getInstance().getContactCache().findAllContacts();
	}
}
