package com.nhn.android.contacts.ui.firstworkflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.nhn.android.contacts.ContactsApiUrl;
import com.nhn.android.contacts.DeviceContactsFixture;
import com.nhn.android.contacts.activity.NaverContactsActivity;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.ui.firstworkflow.account.AccountPickerFragment;
import com.nhn.android.contacts.ui.firstworkflow.terms.TermsFragment;
import com.nhn.android.contacts.ui.main.ContactsMainActivity;
import com.nhn.android.contacts.ui.main.DisplayAccount;
import com.nhn.android.login.proguard.RsaKeyManager;
import com.nhn.android.login.ui.NLoginGlobalNormalSignInActivity;
import com.nhn.android.login.ui.view.NLoginGlobalEditView;
import com.nhn.android.ncscontacts.R;
import com.nhn.android.welogin.ui.WELoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import signin.standin.SignInServer;
import standin.contactsserver.ContactsServer;

/**
 * The program from its start (SignInFromStartTest's set-up): the launcher, sign-in on the sign-in
 * stand-in (the portal's, or the Works one when a subclass runs the Works build), then the first-run
 * setup on the device contacts stand-in, up to the main screen.
 */
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class FromStartTestBase {
    protected static final String USER = "tester";
    protected SignInServer signIn;
    protected ContactsServer server;
    protected Application app;

    @Before
    public void setUp() throws Exception {
        signIn = new SignInServer("YOUR_CONSUMER_SECRET", ".works.example");
        signIn.addAccount(USER, "right-pass");
        signIn.start();
        System.setProperty("nlogin.server", signIn.url());
        System.setProperty("welogin.server", signIn.url());
        server = new ContactsServer(signIn::userOf).start(0);
        System.setProperty("contacts.api.host", server.getBaseUrl());
        ContactsApiUrl.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.CALL_PHONE); // the rest the device contacts fixture grants
        new RsaKeyManager(app).saveKey(signIn.getKeyName(), signIn.getModulusHex(), signIn.getExponentHex());
        addDeviceAccounts();
        DeviceContactsFixture.setUp();
    }

    /** Accounts on the device besides the fixture's phone account: none unless a test adds them. */
    protected void addDeviceAccounts() {
    }

    @After
    public void tearDown() {
        for (Account account : AccountManager.get(app).getAccounts()) {
            AccountManager.get(app).removeAccountExplicitly(account);
        }
        System.clearProperty("contacts.api.host");
        System.clearProperty("nlogin.server");
        System.clearProperty("welogin.server");
        server.stop();
        signIn.stop();
        DeviceContactsFixture.tearDown();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The launcher as the system starts it; it goes on to the sign-in screen (next()) when nobody is signed in. */
    protected NaverContactsActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        NaverContactsActivity start = Robolectric.buildActivity(NaverContactsActivity.class, launch).setup().get();
        start.onWindowFocusChanged(true);
        return start;
    }

    /** Signs USER in on the sign-in screen the launcher opened (the Works one in the Works build); returns it once closed. */
    protected Activity signIn(Intent signInIntent) throws InterruptedException {
        if (WELoginActivity.class.getName().equals(signInIntent.getComponent().getClassName())) {
            WELoginActivity login = sendWorksSignIn(signInIntent);
            waitFor(login::isFinishing);
            return login;
        }
        NLoginGlobalNormalSignInActivity login = Robolectric.buildActivity(NLoginGlobalNormalSignInActivity.class, signInIntent).setup().get();
        ((NLoginGlobalEditView) login.findViewById(com.nhn.android.login.R.id.nloginglobal_normal_signin_textview_id)).setText(USER);
        ((NLoginGlobalEditView) login.findViewById(com.nhn.android.login.R.id.nloginglobal_normal_signin_textview_pw)).setText("right-pass");
        login.findViewById(com.nhn.android.login.R.id.nloginglobal_normal_signin_bt_signin).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(login::isFinishing);
        return login;
    }

    /** Enters USER's ID and password on the Works sign-in screen and sends them; returns the screen. */
    protected WELoginActivity sendWorksSignIn(Intent signInIntent) {
        WELoginActivity login = Robolectric.buildActivity(WELoginActivity.class, signInIntent).setup().get();
        ((EditText) login.findViewById(com.nhn.android.welogin.R.id.welogin_id_edit)).setText(USER);
        ((EditText) login.findViewById(com.nhn.android.welogin.R.id.welogin_password_edit)).setText("right-pass");
        login.findViewById(com.nhn.android.welogin.R.id.welogin_login_btn).performClick();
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
        shadowOf(start).receiveResult(signInIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(USER, LoginHandlerFactory.loginHandler().getUserId());

        Intent setupIntent = next();
        assertEquals(InitialSetupActivity.class.getName(), setupIntent.getComponent().getClassName());
        InitialSetupActivity setup = Robolectric.buildActivity(InitialSetupActivity.class, setupIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = setup.findViewById(R.id.walkthrough_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View each = pager.getChildAt(i).findViewById(R.id.walkthrough_app_start);
            if (each.getVisibility() == View.VISIBLE) {
                each.performClick();
                break;
            }
        }
        waitFor(() -> setup.getSupportFragmentManager().findFragmentById(R.id.main_front_frame) instanceof TermsFragment
                && setup.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE);
        setup.findViewById(R.id.terms_complete_button).performClick();
        waitFor(() -> setup.isFinishing()
                || setup.getSupportFragmentManager().findFragmentById(R.id.main_front_frame) instanceof AccountPickerFragment);
        if (pick != null) {
            ListView accounts = setup.findViewById(R.id.select_account_list);
            for (int i = accounts.getHeaderViewsCount(); i < accounts.getCount(); i++) {
                if (pick.equals(((DisplayAccount) accounts.getItemAtPosition(i)).getContactAccount().getAccount())) {
                    accounts.performItemClick(null, i, 0);
                }
            }
            setup.findViewById(R.id.select_account_next_button).performClick();
            waitFor(setup::isFinishing);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        shadowOf(start).receiveResult(setupIntent, Activity.RESULT_OK, null);

        Intent mainIntent = next();
        assertEquals(ContactsMainActivity.class.getName(), mainIntent.getComponent().getClassName());
        return Robolectric.buildActivity(ContactsMainActivity.class, mainIntent).setup().get();
    }

    /** The next screen the program starts. */
    protected Intent next() throws InterruptedException {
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
