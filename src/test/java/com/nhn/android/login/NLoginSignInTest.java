package com.nhn.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.naver.login.core.account.NidAccountManager;
import com.nhn.android.login.ui.NLoginGlobalDefaultAddIdActivity;
import com.nhn.android.login.ui.NLoginGlobalDefaultSelectSimpleIdActivity;
import com.nhn.android.login.ui.NLoginGlobalNormalSignInActivity;
import com.nhn.android.login.ui.view.NLoginGlobalEditView;
import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.callback.SSOLoginCallBack;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.proguard.GlobalStatus;
import com.nhn.android.login.proguard.RsaKeyManager;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NLoginSignInTest {
    private SignInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new SignInServer("YOUR_CONSUMER_SECRET", ".works.example");
        server.addAccount("tester", "right-pass");
        server.start();
        System.setProperty("nlogin.server", server.url());
        app = RuntimeEnvironment.getApplication();
        // as NaverLoginHandler.initLogin configures it; requests run in place so the test can wait on the looper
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

    /** Types the ID and password on the sign-in screen, taps sign-in and answers its prompt. */
    private NLoginGlobalNormalSignInActivity signIn(String id, String password) {
        NLoginGlobalNormalSignInActivity activity = Robolectric.buildActivity(NLoginGlobalNormalSignInActivity.class).setup().get();
        ((NLoginGlobalEditView) activity.findViewById(R.id.nloginglobal_normal_signin_textview_id)).setText(id);
        ((NLoginGlobalEditView) activity.findViewById(R.id.nloginglobal_normal_signin_textview_pw)).setText(password);
        activity.findViewById(R.id.nloginglobal_normal_signin_bt_signin).performClick();
        // no authenticator app on this device: the screen asks, and "just sign in" goes on
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void signInFromTheSignInScreen() {
        NLoginGlobalNormalSignInActivity activity = signIn("tester", "right-pass");

        assertTrue(activity.isFinishing());
        assertEquals(NLoginGlobalUIManager.LoginResponseCodeType.COMMON_RESULT_LOGIN, shadowOf(activity).getResultCode());
        assertTrue(NLoginManager.isLoggedIn());
        assertEquals("tester", NLoginManager.getEffectiveId());
        assertTrue(NLoginManager.getCookie(), NLoginManager.getCookie().contains("NID_SES="));
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        NLoginGlobalNormalSignInActivity activity = signIn("tester", "wrong-pass");

        assertFalse(activity.isFinishing());
        View error = activity.findViewById(R.id.nloginglobal_normal_signin_error_msg);
        TextView message = error.findViewById(R.id.nloginresource_view_sign_in_error_msg);
        assertEquals("The ID or password is wrong.", message.getText().toString());
        assertTrue(message.isShown());
        assertFalse(NLoginManager.isLoggedIn());
    }

    @Test
    public void ssoReLoginWithTheSavedTokenOnReturn() {
        signIn("tester", "right-pass");
        // back in the app later: the session cookie is gone, the token saved at sign-in remains
        CookieManager.getInstance().removeAllCookies(null);
        assertFalse(NLoginManager.isLoggedIn());

        final boolean[] finished = new boolean[2];
        NLoginManager.nonBlockingSsoLogin(app, new SSOLoginCallBack() {
            @Override
            public void onSSOLoginStarted() {
            }

            @Override
            public void onSSOLoginFinished(boolean success, LoginResult loginResult) {
                finished[0] = true;
                finished[1] = success;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(finished[0]);
        assertTrue(finished[1]);
        assertTrue(NLoginManager.isLoggedIn());
        assertTrue(server.isSession(sessionCookie()));
    }

    @Test
    public void signOut() {
        signIn("tester", "right-pass");
        String session = sessionCookie();
        assertTrue(server.isSession(session));

        final boolean[] result = new boolean[1];
        NLoginManager.nonBlockingLogout(app, false, new LogoutEventCallBack() {
            @Override
            public void onLogoutStart() {
            }

            @Override
            public void onLogoutResult(boolean isSuccess) {
                result[0] = isSuccess;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(result[0]);
        assertFalse(NLoginManager.isLoggedIn());
        assertFalse(server.isSession(session));
    }

    @Test
    public void addAnIdFromTheSimpleIdScreen() {
        // no stored id yet: the simple-ID screen goes on to the add-ID screen
        NLoginGlobalDefaultSelectSimpleIdActivity select = Robolectric.buildActivity(NLoginGlobalDefaultSelectSimpleIdActivity.class).setup().get();
        Intent addIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(NLoginGlobalDefaultAddIdActivity.class.getName(), addIntent.getComponent().getClassName());

        NLoginGlobalDefaultAddIdActivity add = Robolectric.buildActivity(NLoginGlobalDefaultAddIdActivity.class, addIntent).setup().get();
        ((NLoginGlobalEditView) add.findViewById(R.id.nloginglobal_normal_signin_textview_id)).setText("tester");
        ((NLoginGlobalEditView) add.findViewById(R.id.nloginglobal_normal_signin_textview_pw)).setText("right-pass");
        add.findViewById(R.id.nloginglobal_normal_signin_bt_signin).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());
        // the ID is kept on the device with its token
        assertEquals("[tester]", NidAccountManager.getAccountList().toString());

        shadowOf(select).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("tester", shadowOf(select).getResultIntent().getStringExtra("selected_id"));
    }

    private static String sessionCookie() {
        for (String part : NLoginManager.getCookie().split(";\\s*")) {
            if (part.startsWith("NID_SES=")) {
                return part.substring("NID_SES=".length());
            }
        }
        return null;
    }
}
