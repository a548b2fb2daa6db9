/*
 * Offers phone-number autocomplete suggestions, drawn from a contact search, for whichever phone
 * field in the section has focus. Only onTextChanged does work. It re-reads the focused
 * AutoCompleteTextView on every call. While the text has no hyphen, it clears and detaches any
 * adapter. Once a hyphen appears and no adapter is attached, it searches contacts by the
 * separator-stripped number and attaches an adapter of formatted numbers. That adapter stays until
 * the hyphen disappears again.
 */
package com.nhn.android.contacts.ui.member.detail.edit.section;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.functionalservice.search.CompositeSearchBO;
import com.nhn.android.contacts.functionalservice.search.ContactSearchType;
import com.nhn.android.contacts.functionalservice.search.SearchParameter;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhoneTextWatcher implements TextWatcher {

    private final PhoneSection phoneSection;
    private final CompositeSearchBO compositeSearchBO;
    private AutoCompleteTextView edittext;

    public PhoneTextWatcher(PhoneSection phoneSection) {
        this.phoneSection = phoneSection;
        compositeSearchBO = new CompositeSearchBO();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The field is looked up again on each change, and the method returns early when no field
        // in the section has focus.
        edittext = phoneSection.getEditTextFocused();

        if (edittext == null) {
            return;
        }

        String phoneNumber = s.toString();

        // The only test for enough digits is whether a hyphen is present. Without one, the
        // suggestions are cleared and the adapter is removed, so the next hyphenated input
        // triggers a fresh search.
        if (isNotEnoughDigit(phoneNumber)) {
            ArrayAdapter<String> adapter = (ArrayAdapter<String>) edittext.getAdapter();
            if (adapter != null) {
                adapter.clear();
                edittext.setAdapter((ArrayAdapter<String>) null);
            }
        } else if (!alreadyHasAdapter(edittext)) {
            List<String> phones = getPhoneList(phoneNumber);
            // An empty result attaches nothing, so the next keystroke searches again.
            if (!CollectionUtils.isEmpty(phones)) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(phoneSection.getActivity(), R.layout.autocompletetextview_element, phones);
                edittext.setAdapter(adapter);
            }
        }
    }

    private List<String> getPhoneList(String phoneNumber) {
        // Separators are stripped before searching; for example, "010-1234" is searched as
        // "0101234".
        String length5_9 = PhoneNumberUtils.stripSeparators(phoneNumber);

        List<Contact> contacts =
                compositeSearchBO.searchContactsByType(Arrays.asList(new SearchParameter(ContactSearchType.PHONE, length5_9)), false);
        List<String> phones = new ArrayList<String>();
        for (Contact contact : contacts) {
            List<Phone> tempPhones = contact.getPhones();
            for (Phone phone : tempPhones) {
                // Every phone of every matching contact is formatted and added, so a number shared
                // by two contacts appears twice.
                phones.add(PhoneNumberUtils.formatNumber(phone.getValue()));
            }
        }
        return phones;
    }

    private boolean isNotEnoughDigit(String s) {
        return !s.contains("-");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private boolean alreadyHasAdapter(AutoCompleteTextView currentAutoTextView) {
        return currentAutoTextView.getAdapter() != null;
    }
}
