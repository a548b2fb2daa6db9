/*
 * Drives InitialSetupActivity through first-run setup after a real sign-in, using the
 * SignInTestBase helpers. Both tests wait for application startup, sign in on the sign-in screen
 * and wait for login. They then mark the account setting as known and load the device contacts
 * fixture before building the activity. Progress is shared through the ContactsPreference
 * singleton, which the setup flow reads to pick its step and writes as steps complete. Each test
 * ends only once the activity is finishing with RESULT_OK.
 */
package com.nhn.android.contacts.ui.firstworkflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.SignInTestBase;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.ui.SetupTestApplication;
import com.nhn.android.contacts.ui.firstworkflow.straightencontacts.ReformContactsFragment;
import com.nhn.android.contacts.ui.firstworkflow.terms.TermsFragment;
import com.nhn.android.ncscontacts.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SetupTestApplication.class)
public class FirstRunSetupTest extends SignInTestBase {

    /**
     * The base class teardown runs first, then the device contacts fixture is torn down.
     */
    @Override
    @After
    public void tearDown() {
        super.tearDown();
        DeviceContactsFixture.tearDown();
    }

    @Test
    public void walkthroughThenTermsAgreedOnTheServerThenTheOnlyAccountIsKeptAndSetupCompletes() throws Exception {
        SetupTestApplication.awaitStartup();
        signInOnTheSignInScreen(null, USER, "right-pass");
        // The setup steps below run against a logged-in handler, so the test blocks until
        // isLoggedIn holds.
        waitFor(() -> LoginHandlerFactory.loginHandler().isLoggedIn());
        ContactsPreference.getInstance().setInitAccountSetting(false); // the phone's account is known from here on
        DeviceContactsFixture.setUp();
        ContactsPreference preference = ContactsPreference.getInstance();
        // Precondition: with nothing confirmed yet, setup is still required.
        assertTrue(preference.isInitialSetupRequired());

        InitialSetupActivity activity = Robolectric.buildActivity(InitialSetupActivity.class).setup().get();
        // The main looper is idled so that work posted during setup runs before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.walkthrough_pager);
        // The jump to the last walkthrough page is made without smooth scrolling, and the looper
        // is idled again so the page gets laid out.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View start = null;
        // The pager keeps several pages as children, and each has a start button; only a visible
        // one is taken. If none is visible, start stays null and the click throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View each = pager.getChildAt(i).findViewById(R.id.walkthrough_app_start);
            if (each.getVisibility() == View.VISIBLE) {
                start = each;
            }
        }
        start.performClick();
        // The wait lasts until the terms fragment fills the main frame and the progress bar is
        // hidden, meaning the terms have been loaded.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_front_frame) instanceof TermsFragment
                && activity.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE);
        // The start click records the walkthrough as confirmed, but the terms are not confirmed
        // yet.
        assertTrue(preference.isWalkthroughConfirmed());
        assertFalse(preference.isTermsConfirmed());

        // Agreeing to the terms must finish the activity, confirm the terms, make the fixture's
        // phone account the default and clear the setup-required flag.
        activity.findViewById(R.id.terms_complete_button).performClick();
        waitFor(activity::isFinishing);
        assertTrue(preference.isTermsConfirmed());
        assertEquals(DeviceContactsFixture.PHONE_ACCOUNT, ContactsSyncAccount.getDefaultContactAccount());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(preference.isInitialSetupRequired());
    }

    @Test
    public void setupRestoredOnTheReformStepAfterTheImportEndedGoesOnAndCompletes() throws Exception {
        SetupTestApplication.awaitStartup();
        signInOnTheSignInScreen(null, USER, "right-pass");
        waitFor(() -> LoginHandlerFactory.loginHandler().isLoggedIn());
        ContactsPreference.getInstance().setInitAccountSetting(false);
        DeviceContactsFixture.setUp();
        ContactsPreference preference = ContactsPreference.getInstance();
        // These three preferences skip the walkthrough and terms, so setup opens directly on the
        // reform step.
        preference.setWalkthroughConfirmed();
        preference.setTermsConfirmed(true);
        preference.setNeedToBringContactsOfIllegalAccounts(true); // left by the migration: the reform step shows
        ActivityController<InitialSetupActivity> first = Robolectric.buildActivity(InitialSetupActivity.class).setup();
        // The reform fragment must be in the main frame as soon as setup returns.
        assertTrue(first.get().getSupportFragmentManager().findFragmentById(R.id.main_front_frame) instanceof ReformContactsFragment);
        Bundle saved = new Bundle();
        // State is saved while the reform step is still showing, so the second activity restores
        // onto that step.
        first.saveInstanceState(saved);
        waitFor(first.get()::isFinishing); // the import ran and cleared the flag
        // The first activity is taken through its whole lifecycle before the second one is built.
        first.pause().stop().destroy();
        assertFalse(preference.needToBringContactsOfIllegalAccounts());

        // the screen comes back on the saved reform step, as after the process was ended
        InitialSetupActivity restored = Robolectric.buildActivity(InitialSetupActivity.class).setup(saved).get();
        // The restored screen must still finish with RESULT_OK, even though the import it would
        // run has already cleared its flag.
        waitFor(restored::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(restored).getResultCode());
    }
}
