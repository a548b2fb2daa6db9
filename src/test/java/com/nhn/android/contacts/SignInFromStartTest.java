package com.nhn.android.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.nhn.android.contacts.activity.NaverContactsActivity;
import com.nhn.android.contacts.functionalservice.api.request.ContactsRequest;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.ui.firstworkflow.InitialSetupActivity;
import com.nhn.android.login.R;
import com.nhn.android.login.proguard.GlobalStatus;
import com.nhn.android.login.proguard.RsaKeyManager;
import com.nhn.android.login.ui.NLoginGlobalNormalSignInActivity;
import com.nhn.android.login.ui.view.NLoginGlobalEditView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import signin.standin.SignInServer;
import standin.contactsserver.ContactsServer;

/** Signing in from the program's start against the sign-in stand-in, and the cookie API calls get afterwards. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignInFromStartTest {
    private SignInServer server;
    private ContactsServer contactsServer;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new SignInServer("YOUR_CONSUMER_SECRET", ".works.example");
        server.addAccount("tester", "right-pass");
        server.start();
        System.setProperty("nlogin.server", server.url());
        // the program's calls after sign-in go to the contacts-server stand-in
        contactsServer = new ContactsServer(server::userOf).start(0);
        System.setProperty("contacts.api.host", contactsServer.getBaseUrl());
        ContactsApiUrl.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(StartProgram.HOST_PERMISSIONS);
        new RsaKeyManager(app).saveKey(server.getKeyName(), server.getModulusHex(), server.getExponentHex());
    }

    @After
    public void tearDown() {
        // the login library keeps the device's account manager in a static: forget this test's accounts
        for (Account account : GlobalStatus.getAccountManager().getAccounts()) {
            GlobalStatus.getAccountManager().removeAccountExplicitly(account);
        }
        System.clearProperty("contacts.api.host");
        System.clearProperty("nlogin.server");
        contactsServer.stop();
        server.stop();
    }

    /** Starts the launcher, signs in on the screen it opens, hands the result back; returns the screen opened next. */
    private Intent signInFromStart() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        NaverContactsActivity start = Robolectric.buildActivity(NaverContactsActivity.class, launch).setup().get();
        start.onWindowFocusChanged(true);
        Intent signInIntent = StartProgram.nextStartedActivity(app);
        assertEquals(NLoginGlobalNormalSignInActivity.class.getName(), signInIntent.getComponent().getClassName());

        NLoginGlobalNormalSignInActivity signIn = Robolectric.buildActivity(NLoginGlobalNormalSignInActivity.class, signInIntent).setup().get();
        ((NLoginGlobalEditView) signIn.findViewById(R.id.nloginglobal_normal_signin_textview_id)).setText("tester");
        ((NLoginGlobalEditView) signIn.findViewById(R.id.nloginglobal_normal_signin_textview_pw)).setText("right-pass");
        signIn.findViewById(R.id.nloginglobal_normal_signin_bt_signin).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 400 && !signIn.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("the sign-in screen did not close", signIn.isFinishing());

        shadowOf(start).receiveResult(signInIntent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        return StartProgram.nextStartedActivity(app);
    }

    @Test
    public void signingInFromTheStartOpensTheFirstSetup() throws Exception {
        Intent next = signInFromStart();

        assertNotNull("no screen after sign-in", next);
        assertEquals(InitialSetupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tester", LoginHandlerFactory.loginHandler().getUserId());
        assertTrue(Robolectric.buildActivity(InitialSetupActivity.class, next).setup().get().getWindow().getDecorView().isShown());
    }

    @Test
    public void apiRequestsCarryTheStandInsSessionCookie() throws Exception {
        signInFromStart();

        String cookie = new ContactsRequest("http://127.0.0.1/", null, null).getHeaders().get("Cookie");

        String session = null;
        for (String part : cookie.split(";\\s*")) {
            if (part.startsWith("NID_SES=")) {
                session = part.substring("NID_SES=".length());
            }
        }
        assertEquals("tester", server.userOf(session));
    }
}
