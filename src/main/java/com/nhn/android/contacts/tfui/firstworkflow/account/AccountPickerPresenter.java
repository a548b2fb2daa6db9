/*
 * Loads local contact accounts for the picker and applies the user's choice. loadData reads the
 * accounts from the contact cache along with their contact counts. A single account is applied at
 * once; otherwise the list is sorted by member count and handed to the display. Choosing an
 * account stores it as the default contact account and asks the display to move to the next step.
 * While registered on the event bus, an ACCOUNT_CHANGED event reloads the list on the main thread,
 * and detectLocalChangeAndLoadData rescans local contacts on a pool thread.
 */
package com.nhn.android.contacts.tfui.firstworkflow.account;

import com.nhn.android.contacts.ContactsComparator;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.sync.changedetect.ChangeProcessor;
import com.nhn.android.contacts.support.ShortLivedTaskThreadPool;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.ContactsUpdateEvent;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.nhn.android.contacts.ui.main.DisplayAccount;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

class AccountPickerPresenter {

    public static final String LOG_TAG = AccountPickerPresenter.class.getSimpleName();

    private AccountPickerDisplay display;

    public AccountPickerPresenter(AccountPickerDisplay display) {
        this.display = display;
    }

    void loadData() {
        List<DisplayAccount> displayAccounts = DisplayAccount.valueWithContactCount(getContactAccounts());
        // One account needs no choice, so it is applied at once; zero or several go to the
        // display, where an empty list opens the account-creation dialog.
        if (displayAccounts.size() == 1) {
            applyAddedAccountAndStartNextUI(displayAccounts);
        } else {
            // Sorts the list in place by member count with the shared comparator before it is
            // shown.
            Collections.sort(displayAccounts, ContactsComparator.createLocalContactAccountComparatorByMemberCount());
            display.setAccountList(displayAccounts);
        }
    }

    private List<ContactAccount> getContactAccounts() {
        ContactCache contactCache = ContactCacheManager.getInstance().getContactCache();
        return contactCache.findAllLocalContactAccounts();
    }

    void applyAddedAccountAndStartNextUI(List<DisplayAccount> displayAccounts) {
        display.showProgressBar();
        // loadData calls this with a single-entry list, so index 0 is that account.
        ContactAccount contactAccount = displayAccounts.get(0).getContactAccount();
        // Unlike setDefaultAccountAndStartNextUI, this path also turns off automatic sync for the
        // account before making it the default.
        cancelSync(contactAccount);
        ContactsSyncAccount.setDefaultContactAccount(contactAccount.getAccount());

        display.startNextUI();
    }

    private void cancelSync(ContactAccount contactAccount) {
        ContactsSyncAccount.setSyncAutomatically(contactAccount.getAccount(), false);
    }

    void setDefaultAccountAndStartNextUI(DisplayAccount checkedAccount) {
        if (checkedAccount == null) {
            display.showNoCheckedAccountAlert();
        } else {
            display.showProgressBar();
            ContactsSyncAccount.setDefaultContactAccount(checkedAccount.getContactAccount().getAccount());
            // Signals an account change to the cache after the new default is stored and before
            // the step advances.
            ContactCacheManager.getInstance().getContactCache().notifyAccountChange();
            display.startNextUI();
        }
    }

    /**
     * Subscribed through EventBusProvider; only ACCOUNT_CHANGED is handled and other update events
     * are ignored.
     */
    @Subscribe
    public void onRefreshAccountsList(ContactsUpdateEvent event){
        if(event == ContactsUpdateEvent.ACCOUNT_CHANGED){
            // Which thread delivers the event depends on the poster, so the reload is posted to
            // the main thread and dropped if the display can no longer handle UI by then.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(!display.cannotHandleUi()) {
                        // The dialog is closed first; the reload opens it again if the list is
                        // still empty.
                        display.dismissConfirmDialog();
                        loadData();
                    }
                }
            });
        }
    }

    /**
     * Must be paired with unregisterObservers; the fragment calls them in onActivityCreated and
     * onDestroyView.
     */
    public void registerObservers(){
        EventBusProvider.register(this);
    }

    public void unregisterObservers(){
        EventBusProvider.unregister(this);
    }

    public void detectLocalChangeAndLoadData() {
        // Shown before the scan starts and hidden by the pool task once the scan ends.
        display.showProgressBar();
        ShortLivedTaskThreadPool.getInstance().submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                ChangeProcessor changeProcessor = new ChangeProcessor();
                // The scan runs on a ShortLivedTaskThreadPool thread, off the main thread.
                changeProcessor.detectLocalChange();
                // Runs on a pool thread; hiding the progress bar is a view call, so it goes back
                // to the main thread. The reload comes through the ACCOUNT_CHANGED event if one
                // is sent.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        display.hideProgressBar();
                    }
                });
                return null;
            }
        });
    }
}
