package com.nhn.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.proguard.GlobalStatus;
import com.nhn.android.login.proguard.LoginRequestHelper;
import com.nhn.android.login.proguard.RsaKeyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
        GlobalStatus.initialize(app);
        GlobalStatus.setExecutor(Runnable::run);
        new RsaKeyManager(app).saveKey(server.getKeyName(), server.getModulusHex(), server.getExponentHex());
    }

    @After
    public void tearDown() {
        System.clearProperty("nlogin.server");
        server.stop();
    }

    @Test
    public void signInWithIdAndPassword() {
        LoginResult result = LoginRequestHelper.requestLoginToken(app, "tester", "right-pass", null, null, false, false, true, null, null);
        assertTrue(String.valueOf(result), result.isLoginSuccess());
        assertTrue(NLoginManager.isLoggedIn());
        assertTrue(NLoginManager.getCookie(), NLoginManager.getCookie().contains("NID_SES="));
    }

    @Test
    public void wrongPassword() {
        LoginResult result = LoginRequestHelper.requestLoginToken(app, "tester", "wrong", null, null, false, false, true, null, null);
        assertTrue(result.isLoginFail());
        assertEquals("The ID or password is wrong.", result.mLoginResultInfo.mResultText);
        assertFalse(NLoginManager.isLoggedIn());
    }
}
