/*
 * Supplies auto-complete suggestions for the email field being edited by searching stored contacts
 * for the typed text. On each change it asks EmailSection for the focused field. Empty text clears
 * that field's adapter and detaches it. Non-empty text on a field with no adapter runs a search
 * and installs an adapter of the matching contacts' email values. Once an adapter is set, no new
 * search runs until the text is emptied again.
 */
package com.nhn.android.contacts.ui.member.detail.edit.section;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.search.CompositeSearchBO;
import com.nhn.android.contacts.functionalservice.search.ContactSearchType;
import com.nhn.android.contacts.functionalservice.search.SearchParameter;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EmailTextWatcher implements TextWatcher {

	private final EmailSection emailSection;
	private final CompositeSearchBO compositeSearchBO;
	/**
	 * Refreshed on every change from the section's focused field, not tied to the field this
	 * watcher was added to.
	 */
	private AutoCompleteTextView edittext;

	public EmailTextWatcher(EmailSection phoneSection) {
		this.emailSection = phoneSection;
		this.compositeSearchBO = new CompositeSearchBO();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		edittext = emailSection.getEditTextFocused();

		if (edittext != null) {
			String keyWord = s.toString();
			// Emptied text clears the suggestions and detaches the adapter, so later text
			// searches again.
			if (StringUtils.isEmpty(keyWord)) {
				// 비어 있으면 자동완성 목록 비움
				@SuppressWarnings("unchecked")
				ArrayAdapter<String> arrayAdapter = (ArrayAdapter<String>) edittext.getAdapter();
				if (arrayAdapter != null) {
					arrayAdapter.clear();
					edittext.setAdapter((ArrayAdapter<String>) null);
				}
			} else if (!alreadyHasAdapter(edittext)) {
				// 텍스트가 있고 어댑터가 없으면 검색 결과로 어댑터 설정
				List<String> emailList = getEmailList(keyWord);

				// An empty result sets no adapter, so the next keystroke searches again.
				if (!CollectionUtils.isEmpty(emailList)) {
					ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(emailSection.getActivity(),
							R.layout.autocompletetextview_element, emailList);
					edittext.setAdapter(arrayAdapter);
				}
			}
		}
	}

	private List<String> getEmailList(String keyWord) {
		List<SearchParameter> params = Arrays.asList(
				new SearchParameter(ContactSearchType.EMAIL, keyWord));

		List<Contact> contactList = compositeSearchBO.searchContactsByType(params, true);

		// Every email of each matched contact is listed, not only addresses containing the
		// keyword, and duplicates are kept.
		List<String> emailList = new ArrayList<String>();

		for (Contact contact : contactList) {
			List<Email> tempEmails = contact.getEmails();

			for (Email email : tempEmails) {
				emailList.add(email.getValue());
			}
		}

		return emailList;
	}

	private boolean alreadyHasAdapter(AutoCompleteTextView currentAutoTextView) {
		return currentAutoTextView.getAdapter() != null;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
