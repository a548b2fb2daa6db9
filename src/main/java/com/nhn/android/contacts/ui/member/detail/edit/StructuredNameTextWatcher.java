/*
 * Offers name autocompletion for an AutoCompleteTextView by searching contacts on every text
 * change. Input shorter than two characters clears the current suggestions. Longer input runs a
 * name search through CompositeSearchBO and replaces the view's adapter with the matching display
 * names. The other two callbacks do nothing.
 */
package com.nhn.android.contacts.ui.member.detail.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.search.CompositeSearchBO;
import com.nhn.android.contacts.functionalservice.search.ContactSearchType;
import com.nhn.android.contacts.functionalservice.search.SearchParameter;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StructuredNameTextWatcher implements TextWatcher {

	private final BaseEditContactActivity activity;

	private final CompositeSearchBO compositeSearchBO;

	private final AutoCompleteTextView edittext;

	public StructuredNameTextWatcher(BaseEditContactActivity activity, AutoCompleteTextView edittext) {
		this.activity = activity;
		this.compositeSearchBO = new CompositeSearchBO();
		this.edittext = edittext;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String queryString = s.toString();
		if (queryString.length() < 2) {
			// Assumes that any adapter already on the view is the ArrayAdapter set below. When
			// there is none, there is nothing to clear.
			@SuppressWarnings("unchecked")
			ArrayAdapter<String> adapter = (ArrayAdapter<String>) edittext.getAdapter();
			if (adapter != null) {
				adapter.clear();
			}

		} else {
			// The search runs on the thread that delivers text events, and a new adapter is built
			// for every change of two or more characters.
			List<Contact> contacts = compositeSearchBO.searchContactsByType(
					Arrays.asList(new SearchParameter(ContactSearchType.NAME, queryString)), true);
			List<String> names = new ArrayList<String>();

			for (Contact contact : contacts) {
				// Spaces are removed, so "Kim Min" is offered as "KimMin".
				String displayName = contact.getUiDisplayName().replace(" ", "");
				names.add(displayName);
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.autocompletetextview_element,
					names);

			edittext.setAdapter(adapter);
		}

	}
}
