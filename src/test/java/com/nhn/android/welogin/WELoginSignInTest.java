/*
 * Runs WELogin's full sign-in cycle against a SignInServer with one account: a wrong password, a
 * right one through WELoginActivity, an SSO check and a logout. setUp starts the server, publishes
 * its URL in the welogin.server system property and only then initializes WELogin; tearDown clears
 * it. signIn types into the login screen and waits for it to close or show a failure, and
 * session() pulls the NEO_SES value from WELogin's cookie so it can be checked against the server.
 * The steps share one login state, so their order matters.
 */
package com.nhn.android.welogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.nhn.android.welogin.WELoginConstant.WELoginServerType;
import com.nhn.android.welogin.WELoginConstant.WELoginServiceType;
import com.nhn.android.welogin.model.LoginResult;
import com.nhn.android.welogin.model.SSOResult;
import com.nhn.android.welogin.model.SSOResultType;
import com.nhn.android.welogin.service.AuthStatus;
import com.nhn.android.welogin.ui.WELoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import signin.standin.SignInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WELoginSignInTest {
    /**
     * The domain the server is created with; after sign-in WELogin.getDomainName() must report it.
     */
    private static final String DOMAIN = ".works.example";
    private SignInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new SignInServer("YOUR_CONSUMER_SECRET", DOMAIN);
        server.addAccount("tester@corp.example", "right-pass");
        server.start();
        // Set before WELogin.initialize below, and cleared in tearDown.
        System.setProperty("welogin.server", server.url());
        app = RuntimeEnvironment.getApplication();
        WELogin.initialize(app, WELoginServiceType.WE, WELoginServerType.REAL, false);
    }

    @After
    public void tearDown() {
        System.clearProperty("welogin.server");
        server.stop();
    }

    /** idles the main looper until the condition holds (the login runs on its own thread) */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Gives the condition up to 10 seconds, idling the looper every 10 ms so work the login
        // posts to the main thread gets run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the condition holds, so UI updates posted with the result run before
        // the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WELoginActivity signIn(String id, String password) throws InterruptedException {
        // A fresh screen each call, so the failed attempt's screen does not affect the next
        // sign-in.
        final WELoginActivity activity = Robolectric.buildActivity(WELoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.welogin_id_edit)).setText(id);
        ((EditText) activity.findViewById(R.id.welogin_password_edit)).setText(password);
        activity.findViewById(R.id.welogin_login_btn).performClick();
        // Success finishes the screen; failure keeps it open and shows the failed-message view, so
        // either ends the wait.
        waitFor(() -> activity.isFinishing() || activity.findViewById(R.id.welogin_failedmessage).isShown());
        return activity;
    }

    private String session() {
        // Splits the cookie header on a semicolon and any spaces after it: "A=1; NEO_SES=abc"
        // gives "A=1" and "NEO_SES=abc", so "abc" is returned; with no NEO_SES part the result is
        // null.
        for (String part : WELogin.getCookie().split(";\\s*")) {
            if (part.startsWith("NEO_SES=")) {
                return part.substring("NEO_SES=".length());
            }
        }
        return null;
    }

    /**
     * WELogin can be initialized once per process and keeps the CookieManager it was given, while
     * Robolectric gives each test a new one: so the jobs run in order in this one test.
     */
    @Test
    public void wrongPasswordThenSignInThenSsoThenSignOut() throws Exception {
        // wrong password: the screen stays and shows the error
        WELoginActivity failed = signIn("tester@corp.example", "wrong-pass");
        // A rejected password keeps the screen open with the error text and leaves WELogin signed
        // out.
        assertFalse(failed.isFinishing());
        TextView message = failed.findViewById(R.id.welogin_error_message_textview);
        assertTrue(message.isShown());
        assertEquals(app.getString(R.string.welogin_error_message_confirm_id_and_password), message.getText().toString());
        assertFalse(WELogin.isLoggedIn());

        // sign in from the login screen
        WELoginActivity activity = signIn("tester@corp.example", "right-pass");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(WELogin.isLoggedIn());
        assertEquals("tester@corp.example", WELogin.getUserId());
        assertEquals(DOMAIN, WELogin.getDomainName());
        // Kept so that after logout the test can ask the server whether this same session was
        // ended.
        String session = session();
        assertTrue(server.isSession(session));

        // SSO on return to the app: the shared account still matches this app's login
        final AtomicReference<SSOResult> sso = new AtomicReference<>();
        // onFinished only stores the result; waitFor idles the main looper, so the result arrives
        // even if it is delivered there.
        WELogin.ssoLogin(new WELoginListener<SSOResult>() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onFinished(SSOResult ssoResult) {
                sso.set(ssoResult);
            }

            @Override
            public boolean postUIEvent() {
                return true;
            }
        });
        waitFor(() -> sso.get() != null);
        assertEquals(SSOResultType.SUCCESS, sso.get().getResultType());
        // NORMAL auth status means the shared account still matches this app's login.
        assertEquals(AuthStatus.NORMAL, sso.get().getAuthStatus());
        assertTrue(WELogin.isLoggedIn());

        // sign out: the server ends the session and the app forgets the login
        final AtomicReference<LoginResult> logout = new AtomicReference<>();
        WELogin.logout(new WELoginListener<LoginResult>() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onFinished(LoginResult loginResult) {
                logout.set(loginResult);
            }

            @Override
            public boolean postUIEvent() {
                return true;
            }
        });
        waitFor(() -> logout.get() != null);
        // The library reports the logout as successful, and isLoggedIn turns false.
        assertTrue(logout.get().isSuccess());
        assertFalse(WELogin.isLoggedIn());
        // The server no longer knows the session captured before logout.
        assertFalse(server.isSession(session));
    }
}
