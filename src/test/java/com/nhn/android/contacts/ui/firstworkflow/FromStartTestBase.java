package com.nhn.android.contacts.ui.firstworkflow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.SignInTestBase;
import com.nhn.android.contacts.activity.NaverContactsActivity;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.ui.firstworkflow.account.AccountPickerFragment;
import com.nhn.android.contacts.ui.firstworkflow.terms.TermsFragment;
import com.nhn.android.contacts.ui.main.ContactsMainActivity;
import com.nhn.android.contacts.ui.main.DisplayAccount;
import com.nhn.android.login.ui.NLoginGlobalNormalSignInActivity;
import com.nhn.android.ncscontacts.R;
import com.nhn.android.welogin.ui.WELoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.LooperMode;

/**
 * The program from its start (SignInTestBase's stand-ins): the launcher, sign-in on the sign-in
 * stand-in (the portal's, or the Works one when a subclass runs the Works build), then the first-run
 * setup on the device contacts stand-in, up to the main screen.
 */
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class FromStartTestBase extends SignInTestBase {

    @Override
    @Before
    public void setUp() throws Exception {
        super.setUp();
        // The call log and calling permissions are granted here before any screen starts; the
        // others come from the device contacts fixture.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.CALL_PHONE); // the rest the device contacts fixture grants
        // Runs before the fixture's setUp, so any extra account a subclass adds is already on the
        // device when the fixture sets up.
        addDeviceAccounts();
        DeviceContactsFixture.setUp();
    }

    /** Accounts on the device besides the fixture's phone account: none unless a test adds them. */
    protected void addDeviceAccounts() {
    }

    @Override
    @After
    public void tearDown() {
        super.tearDown();
        DeviceContactsFixture.tearDown();
    }

    /** Signs in on the sign-in screen the launcher opened (the Works one, as WORKS_USER, in the Works build); returns it once closed. */
    protected Activity signIn(Intent signInIntent) throws InterruptedException {
        // The launcher's intent decides the sign-in path. If it names WELoginActivity, the Works
        // screen is used. Any other sign-in screen gets USER with the password "right-pass".
        Activity login = WELoginActivity.class.getName().equals(signInIntent.getComponent().getClassName())
                ? signInOnTheWorksScreen(signInIntent) : signInOnTheSignInScreen(signInIntent, USER, "right-pass");
        // The caller reads the result code and intent from this screen, so it must have finished
        // first.
        waitFor(login::isFinishing);
        return login;
    }

    /**
     * Launcher, sign-in, walkthrough, terms and, when the device has several accounts, the account
     * picker choosing the account pick; returns the main screen that the launcher opens afterwards.
     */
    protected ContactsMainActivity startToMainScreen(Account pick) throws Exception {
        NaverContactsActivity start = launch();
        Intent signInIntent = next();
        Activity login = signIn(signInIntent);
        // Robolectric does not pass results between activities. The sign-in result is handed to
        // the launcher by hand so that it starts the next screen.
        shadowOf(start).receiveResult(signInIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(ServiceEnvironment.isWorks() ? WORKS_USER : USER, LoginHandlerFactory.loginHandler().getUserId());

        Intent setupIntent = next();
        assertEquals(InitialSetupActivity.class.getName(), setupIntent.getComponent().getClassName());
        InitialSetupActivity setup = Robolectric.buildActivity(InitialSetupActivity.class, setupIntent).setup().get();
        // In PAUSED looper mode, posted work runs only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = setup.findViewById(R.id.walkthrough_pager);
        // Jumps to the last walkthrough page without smooth scrolling (false), then idles so the
        // pager lays out that page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager keeps more than one page as a child, in no fixed order. The start button is
        // clicked only on the child where it is visible.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View each = pager.getChildAt(i).findViewById(R.id.walkthrough_app_start);
            if (each.getVisibility() == View.VISIBLE) {
                each.performClick();
                break;
            }
        }
        // The complete button is clicked only once the terms fragment is in front and its progress
        // bar is gone.
        waitFor(() -> setup.getSupportFragmentManager().findFragmentById(R.id.main_front_frame) instanceof TermsFragment
                && setup.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE);
        setup.findViewById(R.id.terms_complete_button).performClick();
        // With a single account, setup finishes right after the terms. With several, the account
        // picker comes in front instead.
        waitFor(() -> setup.isFinishing()
                || setup.getSupportFragmentManager().findFragmentById(R.id.main_front_frame) instanceof AccountPickerFragment);
        // A null pick means no account picker is expected.
        if (pick != null) {
            ListView accounts = setup.findViewById(R.id.select_account_list);
            // Rows start after the header views. Every row whose account equals pick is clicked;
            // the loop does not stop at the first match.
            for (int i = accounts.getHeaderViewsCount(); i < accounts.getCount(); i++) {
                if (pick.equals(((DisplayAccount) accounts.getItemAtPosition(i)).getContactAccount().getAccount())) {
                    accounts.performItemClick(null, i, 0);
                }
            }
            setup.findViewById(R.id.select_account_next_button).performClick();
            waitFor(setup::isFinishing);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        // The setup result is passed back to the launcher with no data, so it goes on to the main
        // screen.
        shadowOf(start).receiveResult(setupIntent, Activity.RESULT_OK, null);

        Intent mainIntent = next();
        assertEquals(ContactsMainActivity.class.getName(), mainIntent.getComponent().getClassName());
        return Robolectric.buildActivity(ContactsMainActivity.class, mainIntent).setup().get();
    }

    /** The next screen the program starts. */
    protected Intent next() throws InterruptedException {
        // Polls up to 200 times with a 25 ms sleep each, so about 5 seconds plus the idling time.
        // Then it fails with an AssertionError.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no screen started");
    }
}
