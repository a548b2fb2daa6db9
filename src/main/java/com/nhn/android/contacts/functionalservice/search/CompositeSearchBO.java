package com.nhn.android.contacts.functionalservice.search;

import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the device's contacts whose fields hold the keywords of several search parameters.
 */
public class CompositeSearchBO {

	private final LocalSearchEngine localSearchEngine = new LocalSearchEngine();

	/**
	 * With matchAll a contact must match every parameter, else any one of them; no parameters give
	 * no contacts.
	 */
	public List<Contact> searchContactsByType(List<SearchParameter> params, boolean matchAll) {
		List<Contact> result = new ArrayList<Contact>();
		if (CollectionUtils.isEmpty(params)) {
			return result;
		}
		for (Contact each : ContactCacheManager.getInstance().getContactCache().findAllContacts()) {
			// Every parameter is checked, even after one has already matched.
			int matched = 0;
			for (SearchParameter param : params) {
				if (matches(each, param)) {
					matched++;
				}
			}
			// For example, with three parameters of which two match, the contact is kept only when
			// matchAll is false.
			if (matchAll ? matched == params.size() : matched > 0) {
				result.add(each);
			}
		}
		return result;
	}

	/**
	 * True when any target of the parameter's search type holds the keyword.
	 */
	private boolean matches(Contact contact, SearchParameter param) {
		for (String target : SearchBO.findSearchTargets(param.getContactSearchType(), contact)) {
			if (CollectionUtils.isNotEmpty(localSearchEngine.find(param.getContactSearchType(), target, param.getKeyword()))) {
				return true;
			}
		}
		return false;
	}
}
