/*
 * Checks that a client app signed in through the OAuth 1 and OAuth 2 start screens gets a result
 * tied to the ID already signed in on the device. setUp registers the client key with the base
 * class's sign-in server, configures login and makes background tasks run inline. signInThenStart
 * signs in on the sign-in screen, launches the given start screen with the client's request and
 * polls until it closes with RESULT_OK. Each test then asks the server who owns the returned token
 * or code.
 */
package com.nhn.android.naverlogin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nhn.android.contacts.SignInTestBase;
import com.nhn.android.login.NLoginConfigurator;
import com.nhn.android.login.NLoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A third-party app's sign-in through the OAuth start screens, for the ID signed in on this device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OAuthLoginStartTest extends SignInTestBase {
    /**
     * Must call super.setUp() first, since signIn and app, used on the next lines, come from the
     * base class.
     */
    @Override
    @Before
    public void setUp() throws Exception {
        super.setUp();
        // Both requests below send this same key, as oauth_consumer_key or ClientId, so the server
        // can later match tokens to it.
        signIn.addConsumer("client-app-key");
        NLoginConfigurator.setConfiguration(app, "contactsapp", "001", false, false, false);
        // Runnable::run runs each task on the thread that submits it, so work handed to this
        // executor is done before the submitting call returns.
        NLoginConfigurator.setAsyncTaskExecutor(Runnable::run);
    }

    /** signs in on the sign-in screen, then starts the OAuth screen as a client app would and waits for its result */
    private <T extends Activity> T signInThenStart(Class<T> screen, Intent request) throws Exception {
        signInOnTheSignInScreen(null, USER, "right-pass");
        // Idling the main looper delivers anything the sign-in posted there before isLoggedIn is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NLoginManager.isLoggedIn());

        // setClass points the request at the screen under test; setup() takes the activity through
        // create, start and resume, which starts its work.
        T start = Robolectric.buildActivity(screen, request.setClass(app, screen)).setup().get();
        // Polls at most 200 times, 50 ms apart, so about 10 seconds, idling the looper each round
        // so posted results can finish the screen.
        for (int i = 0; i < 200 && !start.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("the start screen did not close", start.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(start).getResultCode());
        return start;
    }

    @Test
    public void oauth1CallerGetsATokenForTheSignedInId() throws Exception {

        // oauth_timestamp is the current time in whole seconds, as OAuth 1 uses.
        Intent request = new Intent()
                .putExtra("oauth_consumer_key", "client-app-key")
                .putExtra("oauth_nonce", "n0nce")
                .putExtra("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                .putExtra("oauth_signature", "client-signature")
                .putExtra("oauth_consumer_name", "Client App");
        OAuth1LoginStartActivity start = signInThenStart(OAuth1LoginStartActivity.class, request);

        String token = shadowOf(start).getResultIntent().getStringExtra("oauth_token");
        // The server maps the returned token back to a pair of user ID and consumer key; here that
        // is tester and client-app-key.
        assertArrayEquals(new String[] {"tester", "client-app-key"}, signIn.ownerOfConsumerToken(token));
        assertTrue(shadowOf(start).getResultIntent().hasExtra("oauth_token_secret"));
    }

    @Test
    public void oauth2CallerGetsACodeAndItsStateForTheSignedInId() throws Exception {
        Intent request = new Intent()
                .putExtra("ClientId", "client-app-key")
                .putExtra("ClientCallbackUrl", "clientapp://signed-in")
                .putExtra("state", "st4te")
                .putExtra("app_name", "Client App");
        OAuthNLoginStartActivity start = signInThenStart(OAuthNLoginStartActivity.class, request);

        Intent result = shadowOf(start).getResultIntent();
        // The state the client sent must come back unchanged, so the caller can pair the answer
        // with its request.
        assertEquals("st4te", result.getStringExtra("state"));
        // The OAuth 2 code is looked up the same way as the OAuth 1 token.
        assertArrayEquals(new String[] {"tester", "client-app-key"}, signIn.ownerOfConsumerToken(result.getStringExtra("code")));
    }
}
