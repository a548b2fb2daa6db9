package com.nhn.android.naverlogin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.nhn.android.login.NLoginConfigurator;
import com.nhn.android.login.NLoginManager;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import signin.standin.SignInServer;

/** A third-party app's sign-in through the OAuth start screens, for the ID signed in on this device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OAuthLoginStartTest {
    private SignInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new SignInServer("YOUR_CONSUMER_SECRET", ".works.example");
        server.addAccount("tester", "right-pass");
        server.addConsumer("client-app-key");
        server.start();
        System.setProperty("nlogin.server", server.url());
        app = RuntimeEnvironment.getApplication();
        NLoginConfigurator.setConfiguration(app, "contactsapp", "001", false, false, false);
        NLoginConfigurator.setAsyncTaskExecutor(Runnable::run);
        new RsaKeyManager(app).saveKey(server.getKeyName(), server.getModulusHex(), server.getExponentHex());
    }

    @After
    public void tearDown() {
        for (Account account : GlobalStatus.getAccountManager().getAccounts()) {
            GlobalStatus.getAccountManager().removeAccountExplicitly(account);
        }
        System.clearProperty("nlogin.server");
        server.stop();
    }

    /** signs in on the sign-in screen, then starts the OAuth screen as a client app would and waits for its result */
    private <T extends Activity> T signInThenStart(Class<T> screen, Intent request) throws Exception {
        NLoginGlobalNormalSignInActivity signIn = Robolectric.buildActivity(NLoginGlobalNormalSignInActivity.class).setup().get();
        ((NLoginGlobalEditView) signIn.findViewById(R.id.nloginglobal_normal_signin_textview_id)).setText("tester");
        ((NLoginGlobalEditView) signIn.findViewById(R.id.nloginglobal_normal_signin_textview_pw)).setText("right-pass");
        signIn.findViewById(R.id.nloginglobal_normal_signin_bt_signin).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NLoginManager.isLoggedIn());

        T start = Robolectric.buildActivity(screen, request.setClass(app, screen)).setup().get();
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

        Intent request = new Intent()
                .putExtra("oauth_consumer_key", "client-app-key")
                .putExtra("oauth_nonce", "n0nce")
                .putExtra("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                .putExtra("oauth_signature", "client-signature")
                .putExtra("oauth_consumer_name", "Client App");
        OAuth1LoginStartActivity start = signInThenStart(OAuth1LoginStartActivity.class, request);

        String token = shadowOf(start).getResultIntent().getStringExtra("oauth_token");
        assertArrayEquals(new String[] {"tester", "client-app-key"}, server.ownerOfConsumerToken(token));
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
        assertEquals("st4te", result.getStringExtra("state"));
        assertArrayEquals(new String[] {"tester", "client-app-key"}, server.ownerOfConsumerToken(result.getStringExtra("code")));
    }
}
