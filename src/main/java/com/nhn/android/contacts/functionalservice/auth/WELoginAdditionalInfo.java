/*
 * Rebuilds app state for a new account when the logged-in ID changes without a logout. It resets
 * the application status, drops ID-dependent preferences and marks initial setup incomplete. It
 * then records the new ID, resets API URLs and re-initializes persistent data and cache.
 */
package com.nhn.android.contacts.functionalservice.auth;

import com.nhn.android.contacts.ContactsApiUrl;
import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.initialize.AppInitializer;

class WELoginAdditionalInfo extends LoginAdditionalInfo {
    
    @Override
    public void resetLoginRelatedInfo(String userId) {
        // Assumes the application context is a NaverContactsApplication; any other type fails the
        // cast.
        NaverContactsApplication application = (NaverContactsApplication) NaverContactsApplication.getContext();
        application.resetCurrentStatus();

        ContactsPreference preference = ContactsPreference.getInstance();
        preference.removeWhenIdChanged();
        preference.setInitialSetupState(ContactsPreference.InitialSetupState.INCOMPLETE);
        // Storing the new ID here makes later isUserIdChanged checks return false for this
        // account.
        setPreviousUserId(userId);

        ContactsApiUrl.reset();

        AppInitializer appInitializer = new AppInitializer();
        appInitializer.initializePersistentDataAndCache();
    }
}
