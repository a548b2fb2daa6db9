/*
 * Runs the first-run flow on the Robolectric runner with an extra device account on hand, then
 * checks the screen the flow ends on and the settings it leaves behind. addDeviceAccounts supplies
 * that account with an authenticator and a contacts sync adapter for its type. startToMainScreen,
 * inherited from the base class, drives the flow with this account as the pick.
 */
package com.nhn.android.contacts.ui.firstworkflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.SyncAdapterType;
import android.provider.ContactsContract;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.ui.main.ContactsMainActivity;
import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

/** The first-run setup after the first sign-in, from the launcher to the main screen, on a device with two accounts. */
@RunWith(RobolectricTestRunner.class)
public class SetupFromStartTest extends FromStartTestBase {
    /**
     * Its type is reused for the authenticator and for the sync adapter below, so the three must
     * stay in step.
     */
    private static final Account GOOGLE = new Account("me@example.com", "com.google");

    @Override
    protected void addDeviceAccounts() {
        // Registers an authenticator for the account's type, with a label and icon taken from the
        // app's own resources.
        shadowOf(AccountManager.get(app)).addAuthenticator(new AuthenticatorDescription(GOOGLE.type,
                app.getPackageName(), R.string.addressbook, R.drawable.icon_leftmenu_myphone, 0, 0));
        shadowOf(AccountManager.get(app)).addAccount(GOOGLE);
        // The two true flags are, in order, user-visible and supports-upload, as SyncAdapterType's
        // constructor takes them, for the contacts authority and this account type.
        ShadowContentResolver.setSyncAdapterTypes(new SyncAdapterType[]{
                new SyncAdapterType(ContactsContract.AUTHORITY, GOOGLE.type, true, true)});
    }

    @Test
    public void signInThenSetupWithTheAccountPickedAmongTwoLandsOnTheMainScreen() throws Exception {
        ContactsMainActivity main = startToMainScreen(GOOGLE);

        // A shown decor view and a non-finishing activity together mean the flow stopped on the
        // main screen rather than passing through it.
        assertTrue(main.getWindow().getDecorView().isShown());
        assertFalse(main.isFinishing());
        assertFalse(ContactsPreference.getInstance().isInitialSetupRequired());
        assertEquals(GOOGLE, ContactsSyncAccount.getDefaultContactAccount());
    }
}
