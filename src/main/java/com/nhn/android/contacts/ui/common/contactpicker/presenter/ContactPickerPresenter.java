/*
 * Loads every contact through ContactBO, keeps that list in targetContacts, and turns it into
 * SearchContact items for the display list. Keyword searches go through SearchBO over the same
 * list, so findDisplaySearchContacts has to run before searchContacts. While registered on the
 * event bus, a contacts update that changed the person cache posts a refresh to the main thread,
 * and the display then reloads through findDisplaySearchContacts.
 */
package com.nhn.android.contacts.ui.common.contactpicker.presenter;

import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.search.SearchBO;
import com.nhn.android.contacts.functionalservice.search.SearchContact;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.ContactsUpdateEvent;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.nhn.android.contacts.ui.common.BaseDisplay;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ContactPickerPresenter {

    public interface ContactPickerDisplay extends BaseDisplay {

        void changeAdapterWithSearchContacts();

    }

    private ContactBO contactBO;
    private SearchBO searchBO;

    /**
     * Contacts from the most recent findDisplaySearchContacts call. searchContacts filters this
     * list, so it is null until that method has run once.
     */
    private List<Contact> targetContacts;

    /**
     * Private, so instances come from newInstance. Each presenter creates and owns its own
     * ContactBO and SearchBO.
     */
    private ContactPickerPresenter(ContactPickerDisplay display) {
        this.display = display;

        contactBO = new ContactBO();
        searchBO = new SearchBO();
    }

    public static ContactPickerPresenter newInstance(ContactPickerDisplay display) {
        ContactPickerPresenter result = new ContactPickerPresenter(display);
        return result;
    }

    /**
     * Replaces the cached targetContacts on every call, so a later keyword search filters the same
     * data that the display list was built from.
     */
    public List<SearchContact> findDisplaySearchContacts() {
        targetContacts = contactBO.findAllContacts();
        return convert(targetContacts);
    }

    public List<SearchContact> searchContacts(String keyword) {
        return searchBO.searchContacts(targetContacts, keyword);
    }

    private List<SearchContact> searchContacts;

    private ContactPickerDisplay display;

    /**
     * Maps each Contact one to one, in order. Null or empty input gives a new empty list rather
     * than null, so callers can hand the result straight to an adapter.
     */
    private List<SearchContact> convert(List<Contact> contacts) {
        List<SearchContact> result;

        if (CollectionUtils.isEmpty(contacts)) {
            result = new ArrayList<SearchContact>();
        } else {
            result = new ArrayList<SearchContact>();
            for (Contact each : contacts) {
                result.add(SearchContact.valueOfContact(each));
            }
        }

        return result;
    }


    public void registerEventbus() {
        EventBusProvider.register(this);
    }

    public void unregisterEventbus() {
        EventBusProvider.unregister(this);
    }

    @Subscribe
    public void onContactsUpdate(ContactsUpdateEvent event) {
        // Other update events are ignored. The refresh moves to the main thread because the
        // display changes views there, and it is skipped when cannotHandleUi reports that the
        // display can no longer update.
        if(event.isPersonCacheUpdated())
        {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(display.cannotHandleUi())
                    {
                        return;
                    }
                    display.changeAdapterWithSearchContacts();
                }
            });
        }
    }
}
