package com.naver.login.idp.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.nhn.android.login.ui.webview.CustomTabsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import signin.standin.SignInServer;

/** The Weibo sign-in page opened in a custom tab answers through the app's scheme, and the Weibo screen takes the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WeiboSignInTest {

    @Test
    public void thePagesAnswerReachesTheWeiboScreen() throws Exception {
        // the SNS login that follows goes to the sign-in stand-in
        SignInServer server = new SignInServer("YOUR_CONSUMER_SECRET", ".works.example");
        server.start();
        System.setProperty("nlogin.server", server.url());
        try {
            signIn();
        } finally {
            System.clearProperty("nlogin.server");
            server.stop();
        }
    }

    private void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        // a browser that offers custom tabs
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.TabsService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForService(browser, new IntentFilter("android.support.customtabs.action.CustomTabsService"));

        LoginWithWeiboActivity weibo = Robolectric.buildActivity(LoginWithWeiboActivity.class).setup().get();
        Intent tabIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomTabsActivity.class.getName(), tabIntent.getComponent().getClassName());
        ActivityController<CustomTabsActivity> tab = Robolectric.buildActivity(CustomTabsActivity.class, tabIntent).setup();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().contains("callbackscheme=" + app.getPackageName()));

        tab.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getPackageName() + "://sns?type=weibo&idpid=weibo-user&token=weibo-token")));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(tab.get().isFinishing());
        // all three values arrived: the screen hands them to the SNS login and closes
        assertTrue(weibo.isFinishing());
    }
}
