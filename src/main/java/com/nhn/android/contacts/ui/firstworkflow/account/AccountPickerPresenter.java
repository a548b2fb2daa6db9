/*
 * Decides which local contact account becomes the default for the account picker screen, and
 * drives the display from that choice. loadData reads the local accounts from the contact cache.
 * It then picks the only account itself, asks the display to offer account creation when there are
 * none, or hands the display a sorted list to choose from. setDefaultAccountAndStartNextUI saves
 * the choice, sets isSavedDefaultAccount and tells the cache that accounts changed before moving
 * on. That flag also stops the later reload paths: the ACCOUNT_CHANGED event handler and the path
 * used when the preference asks to bring contacts of illegal accounts.
 */
package com.nhn.android.contacts.ui.firstworkflow.account;

import com.nhn.android.contacts.ContactsComparator;
import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.account.ContactAccountFinder;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.account.LocalContactAccount;
import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.sync.changedetect.ChangeProcessor;
import com.nhn.android.contacts.support.ShortLivedTaskThreadPool;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.ContactsUpdateEvent;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.nhn.android.contacts.ui.main.DisplayAccount;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

class AccountPickerPresenter {

    public static final String LOG_TAG = AccountPickerPresenter.class.getSimpleName();

    private AccountPickerDisplay display;
    /**
     * Once true, ACCOUNT_CHANGED events and loadDataIfNeedToBringContactsOfIllegalAccounts no
     * longer rebuild the picker.
     */
    private boolean isSavedDefaultAccount = false;

    public AccountPickerPresenter(AccountPickerDisplay display) {
        this.display = display;
    }

    void loadData() {
        // Wraps every local account from the cache, then lets the size-based branches below choose
        // between auto-selecting, offering creation and listing.
        loadData(DisplayAccount.values(getContactAccounts()));
    }

    void loadData(List<DisplayAccount> displayAccounts) {
        // In the single-account case, isCancelAccount is passed as true, so the one account also
        // has automatic sync turned off.
        if (displayAccounts.size() == 1) {
            // 하나의 계정만 있는 경우
            setDefaultAccountAndStartNextUI(displayAccounts.get(0), true);
        } else if (displayAccounts.size() == 0) {
            // 계정이 없는 경우
            display.showDialogForCreatingAccount();
        } else {
            // 두개 이상의 계정이 있을 경우
            Collections.sort(displayAccounts, ContactsComparator.createLocalContactAccountComparatorByMemberCount());
            // Collections.sort reorders the caller's own list object in place, so the display
            // receives that same sorted list.
            display.setAccountList(displayAccounts);
        }
    }

    /**
     * Reads from the shared ContactCache held by ContactCacheManager, so the result follows the
     * cache's current state.
     */
    private List<ContactAccount> getContactAccounts() {
        ContactCache contactCache = ContactCacheManager.getInstance().getContactCache();
        return contactCache.findAllLocalContactAccounts();
    }

    /**
     * Turns off automatic sync for the account's underlying Account; it is reached only when
     * isCancelAccount is true.
     */
    private void cancelSync(ContactAccount contactAccount) {
        ContactsSyncAccount.setSyncAutomatically(contactAccount.getAccount(), false);
    }

    /**
     * A null selection means nothing was checked, so the display shows an alert and nothing is
     * saved. Otherwise the progress bar is shown and the saving steps are handed to
     * ThreadUtils.runOnMainThreadLazy rather than run inline.
     */
    void setDefaultAccountAndStartNextUI(final DisplayAccount selectedAccount, final boolean isCancelAccount) {
        if (selectedAccount == null) {
            display.showNoCheckedAccountAlert();
            return;
        }

        display.showProgressBar();

        ThreadUtils.runOnMainThreadLazy(new Runnable() {
            @Override
            public void run() {
                ContactAccount contactAccount = selectedAccount.getContactAccount();

                if (isCancelAccount) {
                    cancelSync(contactAccount);
                }

                ContactsSyncAccount.setDefaultContactAccount(contactAccount.getAccount());
                // The flag is set before notifyAccountChange, so any ACCOUNT_CHANGED event that
                // follows that call is already ignored by onRefreshAccountsList.
                isSavedDefaultAccount = true;

                ContactCacheManager.getInstance().getContactCache().notifyAccountChange();

                // Runs last, after the default and the cache notification are in place.
                display.startNextUI();
            }
        });
    }

    /**
     * Receives events only while registered, and acts only on ACCOUNT_CHANGED before a default is
     * saved. The reload is posted to the main thread because it touches the display.
     */
    @Subscribe
    public void onRefreshAccountsList(ContactsUpdateEvent event) {
        if (event == ContactsUpdateEvent.ACCOUNT_CHANGED && isSavedDefaultAccount == false) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Checked inside the posted Runnable, because the display's state can change
                    // between posting and running.
                    if (display.cannotHandleUi()) {
                        return;
                    }

                    // An open confirm dialog is closed first, since loadData may open its own
                    // dialog or move to the next screen.
                    display.dismissConfirmDialog();
                    loadData();
                }
            });
        }
    }

    /**
     * Must be paired with unregisterObservers; onRefreshAccountsList gets events only between the
     * two calls.
     */
    public void registerObservers() {
        EventBusProvider.register(this);
    }

    public void unregisterObservers() {
        EventBusProvider.unregister(this);
    }

    /**
     * Shows the progress bar, then runs the detection only when the bring-contacts preference is
     * false; in that case it also hides the bar afterwards. When the preference is true, nothing
     * here hides the bar, and loadDataIfNeedToBringContactsOfIllegalAccounts does it instead.
     */
    public void detectLocalChangeAndLoadData() {
        display.showProgressBar();
        if (ContactsPreference.getInstance().needToBringContactsOfIllegalAccounts() == false) {
            ThreadUtils.runOnMainThreadLazy(new Runnable() {
                @Override
                public void run() {
                    ShortLivedTaskThreadPool.getInstance().submit(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            // Runs on a pool thread; the bar is hidden only after
                            // detectLocalChange returns, and the hide step is skipped if it
                            // throws.
                            new ChangeProcessor().detectLocalChange();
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
            });
        }
    }

    /**
     * Takes the account list from ContactAccountFinder.findFilteredContactAccounts instead of the
     * cache. When the finder returns nothing, the picker is left as it is apart from the hidden
     * progress bar.
     */
    public void loadDataIfNeedToBringContactsOfIllegalAccounts() {
        if (ContactsPreference.getInstance().needToBringContactsOfIllegalAccounts() && isSavedDefaultAccount == false) {
            display.hideProgressBar();
            List<LocalContactAccount> localContactAccounts = new ContactAccountFinder().findFilteredContactAccounts();

            if (CollectionUtils.isEmpty(localContactAccounts) == false) {
                display.dismissConfirmDialog();
                // A single filtered account goes straight to setDefaultAccountAndStartNextUI with
                // sync cancellation, as in loadData.
                loadData(DisplayAccount.valuesForLocalContactAccount(localContactAccounts));
            }
        }
    }
}
