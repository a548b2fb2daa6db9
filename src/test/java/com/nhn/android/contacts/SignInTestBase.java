package com.nhn.android.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.nhn.android.contacts.activity.NaverContactsActivity;
import com.nhn.android.login.proguard.GlobalStatus;
import com.nhn.android.login.proguard.RsaKeyManager;
import com.nhn.android.login.ui.NLoginGlobalNormalSignInActivity;
import com.nhn.android.login.ui.view.NLoginGlobalEditView;
import com.nhn.android.welogin.ui.WELoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import signin.standin.SignInServer;
import standin.contactsserver.ContactsServer;

/**
 * Set-up of the tests that sign in: the sign-in stand-in (portal and Works logins, one account each) and the
 * contacts-server stand-in started, the program's hosts pointed at them, the sign-in key saved; the sign-in
 * screens driven; afterwards the device's accounts forgotten and the stand-ins stopped.
 */
public abstract class SignInTestBase {
    protected static final String USER = "tester";
    protected static final String WORKS_USER = "tester@corp.example";
    protected SignInServer signIn;
    protected ContactsServer server;
    protected Application app;

    @Before
    public void setUp() throws Exception {
        signIn = new SignInServer("YOUR_CONSUMER_SECRET", ".works.example");
        signIn.addAccount(USER, "right-pass");
        signIn.addAccount(WORKS_USER, "right-pass");
        signIn.start();
        // The portal and the Works logins both go to the same sign-in server.
        System.setProperty("nlogin.server", signIn.url());
        System.setProperty("welogin.server", signIn.url());
        // Session cookies are checked by asking the sign-in server who owns them. Port 0 takes any
        // free port.
        server = new ContactsServer(signIn::userOf).start(0);
        System.setProperty("contacts.api.host", server.getBaseUrl());
        // Reset after the property is set, so the new API host is used.
        ContactsApiUrl.reset();
        app = RuntimeEnvironment.getApplication();
        // Saves the sign-in server's RSA key name, modulus and exponent on the device before any
        // sign-in screen opens.
        new RsaKeyManager(app).saveKey(signIn.getKeyName(), signIn.getModulusHex(), signIn.getExponentHex());
    }

    @After
    public void tearDown() {
        // the login library keeps the device's account manager in a static: forget this test's accounts
        // (the Works build never starts that library)
        if (GlobalStatus.getContext() != null) {
            for (Account account : GlobalStatus.getAccountManager().getAccounts()) {
                GlobalStatus.getAccountManager().removeAccountExplicitly(account);
            }
        }
        // The properties are cleared before the servers stop, so nothing set up later points at a
        // stopped server.
        System.clearProperty("contacts.api.host");
        System.clearProperty("nlogin.server");
        System.clearProperty("welogin.server");
        server.stop();
        signIn.stop();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after at most 400 rounds of 25 ms, about 10 s. Each round runs the work posted
        // to the main thread from other threads.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle and check, so that a condition met during the last sleep still passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The value of the named cookie in a Cookie header's text (name=value; ...), or null. */
    protected static String cookieValue(String cookies, String name) {
        // Splits on ';' and the spaces after it. For example, "A=1; NID_SES=abc" gives "abc" for
        // NID_SES. Only the first match is returned.
        for (String part : cookies.split(";\\s*")) {
            if (part.startsWith(name + "=")) {
                return part.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** The sign-in screen (started with the intent, or on its own when it is null): types the ID and password, taps sign-in and answers its prompt. */
    protected static NLoginGlobalNormalSignInActivity signInOnTheSignInScreen(Intent intent, String id, String password) {
        NLoginGlobalNormalSignInActivity screen = Robolectric.buildActivity(NLoginGlobalNormalSignInActivity.class, intent).setup().get();
        ((NLoginGlobalEditView) screen.findViewById(com.nhn.android.login.R.id.nloginglobal_normal_signin_textview_id)).setText(id);
        ((NLoginGlobalEditView) screen.findViewById(com.nhn.android.login.R.id.nloginglobal_normal_signin_textview_pw)).setText(password);
        screen.findViewById(com.nhn.android.login.R.id.nloginglobal_normal_signin_bt_signin).performClick();
        // no authenticator app on this device: the screen asks, and "just sign in" goes on
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return screen;
    }

    /** The Works sign-in screen (started with the intent, or on its own when it is null): types WORKS_USER's ID and password and taps sign-in. */
    protected static WELoginActivity signInOnTheWorksScreen(Intent intent) {
        WELoginActivity screen = Robolectric.buildActivity(WELoginActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(com.nhn.android.welogin.R.id.welogin_id_edit)).setText(WORKS_USER);
        ((EditText) screen.findViewById(com.nhn.android.welogin.R.id.welogin_password_edit)).setText("right-pass");
        screen.findViewById(com.nhn.android.welogin.R.id.welogin_login_btn).performClick();
        return screen;
    }

    /** The launcher as the system starts it; it goes on to the sign-in screen when nobody is signed in. */
    protected NaverContactsActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        NaverContactsActivity start = Robolectric.buildActivity(NaverContactsActivity.class, launch).setup().get();
        // Window focus is given by hand; setup() alone does not deliver it.
        start.onWindowFocusChanged(true);
        return start;
    }

    /** Starts the launcher, signs in as USER on the sign-in screen it opens and hands the result back; returns the launcher. */
    protected NaverContactsActivity signInFromStart() throws Exception {
        NaverContactsActivity start = launch();
        Intent signInIntent = StartProgram.nextStartedActivity(app);
        assertEquals(NLoginGlobalNormalSignInActivity.class.getName(), signInIntent.getComponent().getClassName());
        NLoginGlobalNormalSignInActivity screen = signInOnTheSignInScreen(signInIntent, USER, "right-pass");
        // The sign-in finishes off the main thread, so wait until the screen closes.
        waitFor(screen::isFinishing);
        // The result is handed back by hand, because activities built separately do not pass
        // results to each other.
        shadowOf(start).receiveResult(signInIntent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return start;
    }
}
