/*
 * Backs the list screen for one kind of useless contact, chosen at construction as a
 * CleanDataType. loadContactsList asks the cleaner for the matching raw contact ids, turns them
 * into Contact objects through ContactBO and hands them to the Display. deleteContacts logs the
 * click and passes the chosen contacts' ids to ContactBO for deletion.
 */
package com.nhn.android.contacts.ui.useless.presenter;

import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.cleanup.useless.UselessContactCleaner;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.ui.common.BaseDisplay;
import com.nhn.android.contacts.ui.common.CleanDataType;

import java.util.ArrayList;
import java.util.List;

public class UselessContactsPresenter {

    private final Display display;
    private final ContactBO contactBO;
    private final UselessContactCleaner cleaner;
    private final CleanDataType cleanDataType;

    /**
     * Taken from the cache once, in the constructor. Later calls to loadContactsList reuse this
     * list rather than querying the cache again.
     */
    private List<Contact> allContacts;

    public UselessContactsPresenter(CleanDataType cleanDataType, Display display) {
        this.cleanDataType = cleanDataType;
        this.display = display;
        this.contactBO = new ContactBO();
        this.cleaner = new UselessContactCleaner();
        this.allContacts = getContactCache().findAllContacts();
    }

    /**
     * NO_PHONE_NUMBER selects the no-phone finder and every other type selects the no-name finder.
     * Each call then invokes refreshList and refreshUi on the Display, in that order.
     */
    public void loadContactsList() {
        List<Long> rawContactIds;
        if (CleanDataType.NO_PHONE_NUMBER == cleanDataType) {
            rawContactIds = cleaner.findNoPhoneContacts(allContacts);
        } else {
            rawContactIds = cleaner.findNoNameContacts(allContacts);
        }

        List<Contact> contacts = contactBO.findContactFrom(rawContactIds);

        display.refreshList(contacts);
        display.refreshUi();
    }

    /**
     * The click event for the type is sent before the deletion, on the caller's thread, so it is
     * logged even if the deletion then throws.
     */
    public void deleteContacts(List<Contact> checkedContacts) {
        if (CleanDataType.NO_PHONE_NUMBER == cleanDataType) {
            NClickHelper.send(AreaCode.CONTACT_LIST_USELESS, ClickCode.DELETE_NO_NUMBER);
        } else {
            NClickHelper.send(AreaCode.CONTACT_LIST_USELESS, ClickCode.DELETE_NO_NAME);
        }

        contactBO.deleteUselessContacts(createContactIds(checkedContacts));
    }

    /**
     * Collects each contact's getContactId, which for a local contact holds its raw contact id, in the
     * order of the given list.
     */
    private List<Long> createContactIds(List<Contact> contacts) {
        List<Long> contactIds = new ArrayList<Long>(contacts.size());
        for (Contact each : contacts) {
            contactIds.add(each.getContactId());
        }
        return contactIds;
    }

    public CleanDataType getCleanDataType() {
        return cleanDataType;
    }

    private ContactCache getContactCache() {
        return ContactCacheManager.getInstance().getContactCache();
    }

    public interface Display extends BaseDisplay {

        void refreshList(List<Contact> contacts);

        void refreshUi();

    }

}
