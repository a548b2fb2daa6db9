/*
 * Presenter for the main settings screen and its sync and location sub-screens, each of which
 * reports through its own display interface. loadSettingData reads notice, login, version,
 * passcode, default account, sync mode and location state and pushes each to a display. The click
 * handlers log a click-statistics event and ask a display to open the next screen. Turning sync
 * mode on first asks the server for its contact count, then either offers category selection or
 * starts a full backup sync. While registered on the event bus, it refreshes the sync switch once
 * the backup service stops processing.
 */
package com.nhn.android.contacts.ui.settings.presenter;

import android.accounts.Account;
import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.contacts.ContactsConstants;
import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.api.ContactAppSyncRequestApi;
import com.nhn.android.contacts.functionalservice.auth.LoginHandler;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.functionalservice.backup.BackupService;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.pwe.android.common.pwepasscode.PWEPasscodeManager;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.nhn.android.contacts.ui.common.BaseDisplay;
import com.nhn.android.contacts.ui.search.SearchLocationSupport;
import com.nhn.pwe.android.common.util.PWEDeviceUtils;
import com.squareup.otto.Subscribe;

public class SettingMainPresenter {

    private Display display;

    /**
     * Null when built with the location-only constructor; the server callbacks check it before
     * use.
     */
    private SyncDisplay syncDisplay;

    private LocationDisplay locationDisplay;

    private ContactsPreference contactsPreference = ContactsPreference.getInstance();

    public interface Display extends BaseDisplay {
        Context getContext();

        void refreshNewNoticeIcon(boolean hasNewNotice);

        void refreshLoginInfo(boolean isLoggedIn, String loginUserId);

        void refreshVersionInfo(String currentVersion, String publishedVersion);

        void refreshPasscodeState(boolean isOn);

        void refreshDefaultAccount(String accountName);

        void showNotificationList();

        void showLogin();

        void showLoginInfo();

        void showCustomerCenter();

        void showSoftwareInfo();

        void showPasscodeSetting();

        void showDefaultAccountSetting();

        void showSyncModeSetting();

        void showLocationSearchSetting();

        void showTermsSetting();
    }

    public interface SyncDisplay {
        Context getContext();

        void refreshSyncMode(boolean isOn);

        void showConfirmDialog();

        void showCategorySelectView();

        void showWaitToastMessage();

        void showNetworkConnectionError();

        void onStartSynchronization();
    }

    public interface LocationDisplay {
        void showAgreeLocationDialog();

        void refreshLocationSearchSetting(boolean isOn);

        Context getContext();
    }


    /**
     * Full constructor: loadSettingData touches all three displays and the state-change subscriber
     * reads display, so both need this one.
     */
    public SettingMainPresenter(Display display, SyncDisplay syncDisplay, LocationDisplay locationDisplay) {
        this.display = display;
        this.syncDisplay = syncDisplay;
        this.locationDisplay = locationDisplay;
    }

    /**
     * Leaves display and syncDisplay null, so only the location methods can run on this instance.
     */
    public SettingMainPresenter(LocationDisplay locationDisplay) {
        this.locationDisplay = locationDisplay;
    }

    /**
     * Leaves display and locationDisplay null, so only methods that touch syncDisplay alone can
     * run on this instance.
     */
    public SettingMainPresenter(SyncDisplay syncDisplay) {
        this.syncDisplay = syncDisplay;
    }

    /**
     * Registration is what delivers BackupService.State events to onBackupServiceStateChanged;
     * pair each call with unregisterObservers so the bus drops its reference.
     */
    public void registerObservers() {
        EventBusProvider.register(this);
    }

    public void unregisterObservers() {
        EventBusProvider.unregister(this);
    }

    /**
     * Each loader reads its own source and refreshes one row, and no step depends on another.
     */
    public void loadSettingData() {
        checkNewNotice();
        loadLoginInfo();
        loadVersinInfo();
        loadPasscodeState();
        loadDefaultAccountName();
        loadSyncMode();
        loadLocationSearchSetting();
    }

    public void checkNewNotice() {
        // The same argument 3 is cleared in onClickNotification; the two must stay equal for the
        // icon to turn off after the list is opened.
        boolean hasNewNotice = contactsPreference.hasNewNotice(3);
        display.refreshNewNoticeIcon(hasNewNotice);
    }

    public void loadLoginInfo() {
        LoginHandler loginHandler = LoginHandlerFactory.loginHandler();
        boolean isLoggedIn = loginHandler.isLoggedIn();
        String loginUserId = loginHandler.getUserId();
        display.refreshLoginInfo(isLoggedIn, loginUserId);
    }

    public void loadVersinInfo() {
        String currentVersion = PWEDeviceUtils.createAppVersion(display.getContext());
        String lastestVersion = ContactsPreference.getInstance().getUpdateVersionName();
        display.refreshVersionInfo(currentVersion, lastestVersion);
    }

    public void loadPasscodeState() {
        display.refreshPasscodeState(PWEPasscodeManager.usePasscode(display.getContext()));
    }

    public void loadDefaultAccountName() {
        Account defaultAccount = ContactsSyncAccount.getDefaultContactAccount();
        ContactAccount loadedAccount = ContactCacheManager.getInstance().getContactCache().findLocalContactAccount(defaultAccount);
        // When the default account is not in the cache, the row is left unchanged.
        if (loadedAccount != null) {
            display.refreshDefaultAccount(loadedAccount.getName());
        }
    }

    public void loadSyncMode() {
        boolean isOn = ContactsSyncAccount.isSyncMode();
        syncDisplay.refreshSyncMode(isOn);
    }

    public void loadLocationSearchSetting() {
        SearchLocationSupport.checkCountry();
        boolean isOn = contactsPreference.getSearchLocationOption() == ContactsConstants.SEARCH_LOCATION_OPTION_USE;
        locationDisplay.refreshLocationSearchSetting(isOn);
    }

    public void onClickNotification() {
        NClickHelper.send(AreaCode.SETTING, ClickCode.NOTICE);

        // Clears the flag before opening the list, so the next checkNewNotice hides the icon.
        contactsPreference.setNewNotice(3, false);
        display.showNotificationList();
    }

    public void onClickLogin() {
        NClickHelper.send(AreaCode.SETTING, ClickCode.LOGIN_INFO);

        // Asks the login handler afresh instead of relying on the value that loadLoginInfo last
        // showed.
        if (isLoggedIn()) {
            display.showLoginInfo();
        } else {
            display.showLogin();
        }
    }

    public boolean isLoggedIn() {
        LoginHandler loginHandler = LoginHandlerFactory.loginHandler();
        return loginHandler.isLoggedIn();
    }

    public void onClickCustomerCenter() {
        NClickHelper.send(AreaCode.SETTING, ClickCode.CUSTOMER_CENTER);
        display.showCustomerCenter();
    }

    public void onClickSoftwareInfo() {
        NClickHelper.send(AreaCode.SETTING, ClickCode.SOFTWARE_INFO);
        display.showSoftwareInfo();
    }

    public void onClickPasscode() {
        NClickHelper.send(AreaCode.SETTING, ClickCode.PASSCODE);
        display.showPasscodeSetting();
    }

    public void onClickDefaultAccountSetting() {
        NClickHelper.send(AreaCode.SETTING, ClickCode.ACCOUNT);
        display.showDefaultAccountSetting();
    }

    public void onClickSyncMode() {
        NClickHelper.send(AreaCode.SETTING, ClickCode.BACKUP_SYNC);
        display.showSyncModeSetting();
    }

    public void onClickLocationSearch() {
        NClickHelper.send(AreaCode.SETTING, ClickCode.LOCATION);
        display.showLocationSearchSetting();
    }

    public void onClickTerms() {
        display.showTermsSetting();
    }

    public void onClickResync() {
        NClickHelper.send(AreaCode.SETTING_RESYNC, ClickCode.RESET);

        // While a backup is running the request is refused with a wait message; otherwise the
        // confirmation dialog opens. onClickSyncModeOnOff applies the same guard.
        if (getBackupServiceState().isProcessing()) {
            syncDisplay.showWaitToastMessage();
        } else {
            syncDisplay.showConfirmDialog();
        }
    }

    public void onClickSyncModeOnOff() {
        NClickHelper.send(AreaCode.SETTING_SYNC_MODE_CHANGE, ClickCode.ON_OFF);

        if (getBackupServiceState().isProcessing()) {
            syncDisplay.showWaitToastMessage();
        } else {
            syncDisplay.showConfirmDialog();
        }
    }

    public boolean isSyncMode() {
        return ContactsSyncAccount.isSyncMode();
    }

    public void setSyncMode(final boolean isSyncMode) {
        setSyncMode(isSyncMode, false);
    }

    /**
     * Acts when the requested mode differs from the current one, or always for a resync. Turning
     * off is immediate and local. Turning on asks the server for its contact count: above zero the
     * user picks categories, and zero starts a full sync, so a resync with count 0 calls
     * startSynchronize(true). This method itself never sets the mode on.
     */
    private void setSyncMode(final boolean isSyncMode, final boolean isResync) {
        boolean currentSyncMode = isSyncMode();

        if (isResync || isSyncMode != currentSyncMode) {
            if (isSyncMode) {
                ContactAppSyncRequestApi api = new ContactAppSyncRequestApi();

                api.connectForServerCount(new Response.Listener<Integer>() {
                    @Override
                    public void onResponse(Integer serverCount) {
                        // A positive count routes to category selection; zero or a negative count
                        // starts syncing at once.
                        if (serverCount > 0) {
                            if (syncDisplay != null) {
                                syncDisplay.showCategorySelectView();
                            }
                        } else {
                            startSynchronize(isResync);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (syncDisplay != null) {
                            syncDisplay.showNetworkConnectionError();
                        }
                    }
                });
            } else {
                ContactsSyncAccount.setSyncMode(false);
            }
            // Runs right after the request is sent and before the count arrives, so turning on
            // still shows the old mode until a later refresh such as onBackupServiceStateChanged.
            syncDisplay.refreshSyncMode(isSyncMode());
        }
    }

    public void requestResync() {
        // Forces the server-count path even when sync mode is already on, and marks any sync that
        // follows as a resync.
        setSyncMode(true, true);
    }

    public void startSynchronize(boolean isResync) {
        // Always a full sync; the resync flag is passed through to the backup service.
        BackupService.startSynchronize(BackupService.Mode.SYNC_ALL, isResync);
        syncDisplay.onStartSynchronization();
    }

    public BackupService.State getBackupServiceState() {
        return NaverContactsApplication.getBackupServiceState();
    }

    public void onClickLocationSearchOnOff() {

        if (ServiceEnvironment.isNaver()) {
            NClickHelper.send(AreaCode.SETTING_LOCATION_SEARCH, ClickCode.ON_OFF);
        }

        // Turning off writes the preference and refreshes at once. Turning on only opens the
        // agreement dialog; setLocationSearchUse is the method that stores use.
        if (contactsPreference.getSearchLocationOption() == ContactsConstants.SEARCH_LOCATION_OPTION_USE) {
            contactsPreference.setSearchLocationOption(ContactsConstants.SEARCH_LOCATION_OPTION_NOT_USE);
            locationDisplay.refreshLocationSearchSetting(false);
        } else {
            locationDisplay.showAgreeLocationDialog();
        }
    }

    /**
     * 위치 이용약관 동의 처리하는 함수
     */
    public void setLocationSearchUse() {
        // Stores use only and does not refresh the location display, so callers refresh it
        // afterwards.
        ContactsPreference.getInstance().setSearchLocationOption(ContactsConstants.SEARCH_LOCATION_OPTION_USE);
    }

    @Subscribe
    public void onBackupServiceStateChanged(final BackupService.State state) {
        // Hops to the main thread because the handler touches views and the event may be posted
        // from another thread.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Refreshes only when the display can still take UI updates and the backup has
                // stopped, so the switch shows the settled mode rather than one still in progress.
                if (!display.cannotHandleUi() && !state.isProcessing()) {
                    if (syncDisplay != null) {
                        syncDisplay.refreshSyncMode(isSyncMode());
                    }
                }
            }
        });
    }

    public boolean isMaxContactsSizeOver() {
        ContactBO bo = new ContactBO();
        // True once the contact count across all visible accounts reaches the server maximum; an
        // equal count also counts as over.
        return bo.getAllVisibleAccountsContactCount() >= ContactsConstants.SERVER_CONTACTS_MAX_SIZE;
    }
}
