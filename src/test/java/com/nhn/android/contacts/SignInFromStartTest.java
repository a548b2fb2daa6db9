/*
 * Signs in from the launcher against the local sign-in server using the base class's steps, then
 * checks which screen comes next and what cookie API requests carry. setUp adds the program's host
 * permissions after the base set-up. The paused looper mode runs posted main-thread work only when
 * a test idles the looper.
 */
package com.nhn.android.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nhn.android.contacts.functionalservice.api.request.ContactsRequest;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.ui.firstworkflow.InitialSetupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Signing in from the program's start against the sign-in stand-in, and the cookie API calls get afterwards. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignInFromStartTest extends SignInTestBase {

    @Override
    @Before
    public void setUp() throws Exception {
        super.setUp();
        shadowOf(app).grantPermissions(StartProgram.HOST_PERMISSIONS);
    }

    @Test
    public void signingInFromTheStartOpensTheFirstSetup() throws Exception {
        signInFromStart();
        // Once the sign-in result is handed back, the launcher's next started activity must be the
        // first setup screen.
        Intent next = StartProgram.nextStartedActivity(app);

        assertNotNull("no screen after sign-in", next);
        assertEquals(InitialSetupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tester", LoginHandlerFactory.loginHandler().getUserId());
        // isShown is true only when the decor view is attached and visible, so this fails if setup
        // did not finish showing the window.
        assertTrue(Robolectric.buildActivity(InitialSetupActivity.class, next).setup().get().getWindow().getDecorView().isShown());
    }

    @Test
    public void apiRequestsCarryTheStandInsSessionCookie() throws Exception {
        signInFromStart();
        // Takes the launcher's next start so the sign-in completes as in the test above.
        StartProgram.nextStartedActivity(app);

        // Only the headers are read; the NID_SES value must map back to tester on the sign-in
        // server, which ties the API cookie to that session.
        String cookie = new ContactsRequest("http://127.0.0.1/", null, null).getHeaders().get("Cookie");
        assertEquals("tester", signIn.userOf(cookieValue(cookie, "NID_SES")));
    }
}
