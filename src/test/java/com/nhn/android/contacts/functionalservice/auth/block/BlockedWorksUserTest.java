/*
 * Checks that a Works user whose mobile use is blocked loses the Works contact account and profile
 * name at the next sign-in, while a normal sign-in keeps them. The first sign-in passes its result
 * to the start activity by hand, then waits until both the account and the profile name appear.
 * signInAgain signs out, waits for that, relaunches and signs in on the screen that opens. It does
 * this once while the user is still normal and once after signIn blocks them.
 */
package com.nhn.android.contacts.functionalservice.auth.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.WorksSignInFromStartTest;
import com.nhn.android.contacts.activity.NaverContactsActivity;
import com.nhn.android.contacts.functionalservice.account.ContactAccountRepository;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.ui.firstworkflow.FromStartTestBase;
import com.nhn.android.welogin.ui.WELoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Works build: a user whose admin blocked the mobile app loses the Works data on the device at the next sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WorksSignInFromStartTest.WorksApplication.class)
public class BlockedWorksUserTest extends FromStartTestBase {

    /**
     * Created per test instance and queried repeatedly inside the waitFor conditions.
     */
    private final ContactAccountRepository accounts = new ContactAccountRepository();

    @Test
    public void aBlockedUsersSignInDeletesTheWorksDataANormalOneKeepsIt() throws Exception {
        // Registered before the first launch so that the first sign-in finds a Works domain for
        // WORKS_USER.
        server.addWorksDomain(WORKS_USER, 7, "Example Works");
        NaverContactsActivity start = launch();
        Intent signInIntent = next();
        Activity first = signIn(signInIntent);
        shadowOf(start).receiveResult(signInIntent, shadowOf(first).getResultCode(), shadowOf(first).getResultIntent());
        // Waits for both the account and the profile name, so neither is checked before it has
        // been written.
        waitFor(() -> accounts.hasWorksContactAccount() && WORKS_USER.equals(ContactsPreference.getInstance().getSimpleMyProfile().getDisplayName()));

        WELoginActivity again = signInAgain();
        waitFor(again::isFinishing);
        assertTrue(accounts.hasWorksContactAccount());

        // Only the third sign-in happens after the block.
        signIn.blockWorksUser(WORKS_USER);
        WELoginActivity blocked = signInAgain();
        waitFor(() -> !accounts.hasWorksContactAccount());
        assertEquals("", ContactsPreference.getInstance().getSimpleMyProfile().getDisplayName());
        // A blocked sign-in leaves the sign-in screen open instead of finishing it.
        assertFalse(blocked.isFinishing());
    }

    /** Signs out, as the settings' sign-out does, and sends WORKS_USER's sign-in on the screen the next start opens. */
    private WELoginActivity signInAgain() throws Exception {
        // Signs out through the same handler the rest of the program uses, then waits until it
        // reports signed out so the relaunch takes the sign-in path.
        LoginHandlerFactory.loginHandler().logout(false, null);
        waitFor(() -> !LoginHandlerFactory.loginHandler().isLoggedIn());
        // The activity it returns is not needed; only the sign-in intent that next() returns is
        // used.
        launch();
        return signInOnTheWorksScreen(next());
    }
}
