/*
 * Runs the SNS sign-in flow end to end under Robolectric. A local sign-in server holds one account
 * linked to an SNS identity. The SNS screen starts the custom-tab screen, which opens the sign-in
 * page in a browser, and the test then delivers the page's app-scheme answer to the waiting tab as
 * a new intent. Each test checks the login manager afterwards: signed in as the linked account for
 * the token the server knows, not signed in for any other token. The server's URL reaches the
 * login code through the "nlogin.server" system property, which tearDown clears before stopping
 * the server.
 */
package com.naver.login.idp.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.nhn.android.login.NLoginConfigurator;
import com.nhn.android.login.NLoginManager;
import com.nhn.android.login.ui.webview.CustomTabsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import signin.standin.SignInServer;

/**
 * The Weibo sign-in page opened in a custom tab answers through the app's scheme; the Weibo screen
 * hands the answer to the SNS login on the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WeiboSignInTest {
    private SignInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server knows one account, "tester", and links SNS user "weibo-user" with token
        // "weibo-token" to it. So signIn("weibo-token") maps to tester, while "other-token" is
        // refused.
        server = new SignInServer("YOUR_CONSUMER_SECRET", ".works.example");
        server.addAccount("tester", "right-pass");
        server.linkSnsAccount("weibo", "weibo-user", "weibo-token", "tester");
        server.start();
        System.setProperty("nlogin.server", server.url());
        app = RuntimeEnvironment.getApplication();
        // as NaverLoginHandler.initLogin configures it; requests run in place
        NLoginConfigurator.setConfiguration(app, "contactsapp", "001", false, false, false);
        // With every task run on the calling thread, the sign-in request finishes inside newIntent
        // and the looper idle, so the assertions need no polling.
        NLoginConfigurator.setAsyncTaskExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        System.clearProperty("nlogin.server");
        server.stop();
    }

    @Test
    public void theLinkedWeiboIdentitySignsIn() {
        signIn("weibo-token");

        assertTrue(NLoginManager.isLoggedIn());
        assertEquals("tester", NLoginManager.getEffectiveId());
        // The regex keeps only the NID_SES value, so "a=1; NID_SES=abc; b=2" becomes "abc", and
        // the server maps that session back to its user. With no NID_SES in the string, replaceAll
        // returns it unchanged and the lookup does not give tester.
        String session = NLoginManager.getCookie().replaceAll(".*NID_SES=([^;]*).*", "$1");
        assertEquals("tester", server.userOf(session));
    }

    @Test
    public void aTokenTheIdentityDidNotHandOutIsRefused() {
        signIn("other-token");

        assertFalse(NLoginManager.isLoggedIn());
    }

    private void signIn(String weiboToken) {
        // a browser that offers custom tabs
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.TabsService");
        // Registering a service under the custom-tabs action gives the package manager a browser
        // that answers custom-tab queries.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForService(browser, new IntentFilter("android.support.customtabs.action.CustomTabsService"));

        LoginWithWeiboActivity weibo = Robolectric.buildActivity(LoginWithWeiboActivity.class).setup().get();
        // getNextStartedActivity returns started intents in order: first the tab screen started by
        // the SNS screen, then the browser view intent started by the tab.
        Intent tabIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomTabsActivity.class.getName(), tabIntent.getComponent().getClassName());
        ActivityController<CustomTabsActivity> tab = Robolectric.buildActivity(CustomTabsActivity.class, tabIntent).setup();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page must name the app's package as its callback scheme, because the answer built
        // below uses that scheme.
        assertTrue(page.getDataString().contains("callbackscheme=" + app.getPackageName()));

        // the page opens the answer from the browser's task; Android resolves it and, by the launch
        // mode, hands it to the waiting tab
        Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getPackageName() + "://sns?type=weibo&idpid=weibo-user&token=" + weiboToken))
                .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolving through the package manager checks the manifest: the answer's scheme must
        // route to the tab screen. Its singleTask launch mode is what lets Android hand the intent
        // to the running instance, which tab.newIntent simulates.
        ResolveInfo target = app.getPackageManager().resolveActivity(answer, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(CustomTabsActivity.class.getName(), target.activityInfo.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, target.activityInfo.launchMode);
        tab.newIntent(answer);
        // Idling the main looper runs the work the tab posted while handling the answer.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(tab.get().isFinishing());
        // all three values arrived: the screen hands them to the SNS login and closes
        assertTrue(weibo.isFinishing());
    }
}
