/*
 * Drives the summary screen for contacts that lack a name or a phone number. It counts each kind
 * among all cached contacts and pushes the counts to its Display, deletes one kind on request, and
 * sends click statistics through NClickHelper. Every load and every delete asks
 * ContactCacheManager for the cache again instead of keeping a list, so each call sees whatever
 * the cache holds at that moment.
 */
package com.nhn.android.contacts.ui.useless.presenter;

import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.cleanup.useless.UselessContactCleaner;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.ui.common.BaseDisplay;
import com.nhn.android.contacts.ui.common.CleanDataType;

import java.util.List;

public class UselessBriefPresenter {

    private final Display display;
    private final UselessContactCleaner cleaner;

    public UselessBriefPresenter(Display display) {
        this.display = display;
        this.cleaner = new UselessContactCleaner();
    }

    public void loadUselessContactsInfo() {
        loadNoNameContactsInfo();
        loadNoPhoneContactsInfo();
    }

    /**
     * Runs on the calling thread. Any type other than NO_PHONE_NUMBER, null included, takes the
     * no-name path. The fragment calls this from a background task and reloads the counts
     * afterwards.
     */
    public void deleteUselessContacts(CleanDataType cleanDataType) {
        List<Contact> allContacts = getContactCache().findAllContacts();
        if (CleanDataType.NO_PHONE_NUMBER == cleanDataType) {
            cleaner.cleanNoPhoneContacts(allContacts);
        } else {
            cleaner.cleanNoNameContacts(allContacts);
        }
    }

    private void loadNoNameContactsInfo() {
        List<Contact> allContacts = getContactCache().findAllContacts();
        // The count is the size of the id list the cleaner returns, so it is 0 when no contact
        // matches. The Display uses that value to enable or disable the matching section.
        int countOfNoNameContacts = cleaner.findNoNameContacts(allContacts).size();
        display.refreshNoNameContactCount(countOfNoNameContacts);
    }

    private void loadNoPhoneContactsInfo() {
        List<Contact> allContacts = getContactCache().findAllContacts();
        int countOfNoNameContacts = cleaner.findNoPhoneContacts(allContacts).size();
        display.refreshNoPhoneContactCount(countOfNoNameContacts);
    }

    public void onClickNoNameTitleArea() {
        NClickHelper.send(AreaCode.CONTACT_LIST_USELESS, ClickCode.NO_NAME);
    }

    public void onClickDeleteNoName() {
        NClickHelper.send(AreaCode.CONTACT_LIST_USELESS, ClickCode.DELETE_NO_NAME);
    }

    public void onClickNoPhoneTitleArea() {
        NClickHelper.send(AreaCode.CONTACT_LIST_USELESS, ClickCode.NO_NUMBER);
    }

    public void onClickDeleteNoPhone() {
        NClickHelper.send(AreaCode.CONTACT_LIST_USELESS, ClickCode.DELETE_NO_NUMBER);
    }

    private ContactCache getContactCache() {
        return ContactCacheManager.getInstance().getContactCache();
    }

    public interface Display extends BaseDisplay {

        void refreshNoNameContactCount(int count);

        void refreshNoPhoneContactCount(int count);

    }

}
