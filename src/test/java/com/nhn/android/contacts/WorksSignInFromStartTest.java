/*
 * Drives the Works build from launch through sign-in, the first setup, the settings and the
 * account info sign-out. WorksApplication sets the service type before the parent onCreate, so
 * start-up already runs as Works. Activities built here are not linked by Robolectric, so the
 * sign-in result is handed back to the start activity by hand. After sign-in the test checks the
 * user id and the session in the Cookie header. After sign-out it checks the result code, the
 * signed-out state and that the session no longer counts.
 */
package com.nhn.android.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.nhn.android.contacts.activity.NaverContactsActivity;
import com.nhn.android.contacts.functionalservice.ServerType;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.ServicePhase;
import com.nhn.android.contacts.functionalservice.ServiceType;
import com.nhn.android.contacts.functionalservice.api.request.ContactsRequest;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.ui.firstworkflow.InitialSetupActivity;
import com.nhn.android.contacts.ui.settings.SettingFragmentActivity;
import com.nhn.android.welogin.R;
import com.nhn.android.welogin.WELogin;
import com.nhn.android.welogin.ui.WELoginActivity;
import com.nhn.android.welogin.ui.WELoginInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The Works build: the start opens the Works sign-in screen, and signing in there goes on to the first setup;
 * the settings' sign-in row then opens the Works account info screen, which signs out from its own button.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = WorksSignInFromStartTest.WorksApplication.class)
public class WorksSignInFromStartTest extends SignInTestBase {
    /** the program built as the Works service: the service type is set before the application starts */
    public static class WorksApplication extends TestNaverContactsApplication {
        /**
         * Chosen through the class-level Config, so this subclass is the application for every
         * test in the class.
         */
        @Override
        public void onCreate() {
            // Must come before super.onCreate, because the parent's onCreate runs the program's
            // own start-up, which then sees WORKS.
            ServiceEnvironment.setCurrentServiceType(ServiceType.WORKS, ServicePhase.RELEASE, ServerType.REAL);
            super.onCreate();
        }
    }

    @Override
    @Before
    public void setUp() throws Exception {
        super.setUp();
        // Runs after the base setUp so that app is set; it grants the same permissions as
        // StartProgram.
        shadowOf(app).grantPermissions(StartProgram.HOST_PERMISSIONS);
    }

    @Test
    public void signingInOnTheWorksScreenOpensTheFirstSetupWithTheStandInsCookieAndTheAccountInfoScreenSignsOut() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent is passed so the activity starts as it would from the launcher.
        NaverContactsActivity start = Robolectric.buildActivity(NaverContactsActivity.class, launch).setup().get();
        start.onWindowFocusChanged(true);
        Intent signInIntent = null;
        // Up to 200 rounds; each round also waits inside nextStartedActivity, and the loop stops
        // at the first intent found.
        for (int i = 0; i < 200 && signInIntent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            signInIntent = StartProgram.nextStartedActivity(app);
            Thread.sleep(20);
        }
        assertEquals(WELoginActivity.class.getName(), signInIntent.getComponent().getClassName());

        WELoginActivity screen = signInOnTheWorksScreen(signInIntent);
        // The result code and intent are read only after the sign-in screen has finished.
        waitFor(screen::isFinishing);
        // receiveResult delivers the sign-in screen's result to the start activity for the request
        // signInIntent was started with, as Android would.
        shadowOf(start).receiveResult(signInIntent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // On receiving that result, the start activity goes on and starts its next screen.
        Intent next = StartProgram.nextStartedActivity(app);

        assertEquals(InitialSetupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WORKS_USER, LoginHandlerFactory.loginHandler().getUserId());
        // A request to a loopback address, built only to read the headers it would send; its
        // Cookie header holds the session.
        String cookie = new ContactsRequest("http://127.0.0.1/", null, null).getHeaders().get("Cookie");
        String session = cookieValue(cookie, "NEO_SES");
        // The session taken from the cookie must belong to WORKS_USER on the signIn side.
        assertEquals(WORKS_USER, signIn.userOf(session));

        // Built without an intent; only its sign-in row is used.
        SettingFragmentActivity settings = Robolectric.buildActivity(SettingFragmentActivity.class).setup().get();
        // This R is the app's own, whereas the imported R holds the sign-in module's ids.
        settings.findViewById(com.nhn.android.ncscontacts.R.id.setting_item_login).performClick();
        Intent infoIntent = StartProgram.nextStartedActivity(app);
        assertEquals(WELoginInfoActivity.class.getName(), infoIntent.getComponent().getClassName());
        WELoginInfoActivity info = Robolectric.buildActivity(WELoginInfoActivity.class, infoIntent).setup().get();
        assertEquals(WORKS_USER, ((TextView) info.findViewById(R.id.welogin_info_id)).getText().toString());
        // The sign-out button must finish the screen with RESULT_OK, leave WELogin signed out and
        // make the earlier session unknown to signIn.
        info.findViewById(R.id.welogin_info_logout).performClick();
        waitFor(info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertFalse(WELogin.isLoggedIn());
        assertFalse(signIn.isSession(session));
    }
}
