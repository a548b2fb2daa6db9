/*
 * Exercises the sign-in library's screens and manager against the sign-in server from
 * SignInTestBase. It covers password sign-in, a wrong password, single sign-on with the saved
 * token, and sign-out. It also covers the links to web pages, adding an ID from the simple-ID
 * screen, the one-time number, and handing a signed-in ID back to the OAuth simple-ID screen.
 * setUp makes the library's requests run on the calling thread, so each test acts on a screen and
 * then idles the main looper to deliver the results. Several tests begin with signIn, and the
 * cookies and stored accounts it leaves carry into their later steps.
 */
package com.nhn.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.nhn.android.contacts.SignInTestBase;
import com.naver.login.core.account.NidAccountManager;
import com.nhn.android.login.ui.NLoginGlobalDefaultAddIdActivity;
import com.nhn.android.login.ui.NLoginGlobalDefaultSelectSimpleIdActivity;
import com.nhn.android.login.ui.NLoginGlobalNormalSignInActivity;
import com.nhn.android.login.ui.NLoginGlobalOneTimeLoginNumHelpActivity;
import com.nhn.android.login.ui.NLoginGlobalOneTimeLoginNumViewActivity;
import com.nhn.android.login.ui.NLoginGlobalSignInInfoActivity;
import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.callback.SSOLoginCallBack;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.OneTimeLoginNumber;
import com.nhn.android.login.ui.webview.NLoginInAppBrowserActivity;
import com.nhn.android.login.util.DeviceAppInfo;
import com.nhn.android.naverlogin.OAuthLoginSelectSimpleIdActivity;
import com.nhn.android.login.ui.view.NLoginGlobalEditView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NLoginSignInTest extends SignInTestBase {
    @Override
    @Before
    public void setUp() throws Exception {
        super.setUp();
        // as NaverLoginHandler.initLogin configures it; requests run in place so the test can wait on the looper
        NLoginConfigurator.setConfiguration(app, "contactsapp", "001", false, false, false);
        NLoginConfigurator.setAsyncTaskExecutor(Runnable::run);
    }

    /** Signs in on the sign-in screen and waits for the answer. */
    private NLoginGlobalNormalSignInActivity signIn(String id, String password) {
        NLoginGlobalNormalSignInActivity activity = signInOnTheSignInScreen(null, id, password);
        // Idling delivers the sign-in answer and the screen's handling of it. The returned
        // activity has therefore already finished or shown its error.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void signInFromTheSignInScreen() {
        NLoginGlobalNormalSignInActivity activity = signIn("tester", "right-pass");

        assertTrue(activity.isFinishing());
        // A successful sign-in finishes the screen with COMMON_RESULT_LOGIN as its result code and
        // leaves an NID_SES session cookie.
        assertEquals(NLoginGlobalUIManager.LoginResponseCodeType.COMMON_RESULT_LOGIN, shadowOf(activity).getResultCode());
        assertTrue(NLoginManager.isLoggedIn());
        assertEquals("tester", NLoginManager.getEffectiveId());
        // The cookie string is the assertion message, so a failure prints the cookies that were
        // actually set.
        assertTrue(NLoginManager.getCookie(), NLoginManager.getCookie().contains("NID_SES="));
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        NLoginGlobalNormalSignInActivity activity = signIn("tester", "wrong-pass");

        assertFalse(activity.isFinishing());
        View error = activity.findViewById(R.id.nloginglobal_normal_signin_error_msg);
        TextView message = error.findViewById(R.id.nloginresource_view_sign_in_error_msg);
        // The screen stays open and shows the server's message in its error view, and no login is
        // recorded.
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

        // finished[0] records that the callback ran and finished[1] its success flag. Arrays let
        // the anonymous callback write to them.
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
        // Idling runs any queued part of the re-login and its callback before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(finished[0]);
        assertTrue(finished[1]);
        assertTrue(NLoginManager.isLoggedIn());
        // The new NID_SES value must be a session the server knows, so the re-login made a fresh
        // session after the cookie was removed.
        assertTrue(signIn.isSession(cookieValue(NLoginManager.getCookie(), "NID_SES")));
    }

    @Test
    public void signOut() {
        signIn("tester", "right-pass");
        // The session value is kept so that, after sign-out, the same session can be checked as no
        // longer known to the server.
        String session = cookieValue(NLoginManager.getCookie(), "NID_SES");
        assertTrue(signIn.isSession(session));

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
        assertFalse(signIn.isSession(session));
    }

    @Test
    public void theSignInScreensLinksOpenTheirPagesInTheInAppBrowser() {
        // Built without a prior sign-in. Each pair holds a button ID and the string resource of
        // the page URL it opens, and the three are tried in turn on the same screen.
        NLoginGlobalNormalSignInActivity activity = Robolectric.buildActivity(NLoginGlobalNormalSignInActivity.class).setup().get();
        int[][] links = {{R.id.nloginresource_signin_bt_id_found, R.string.nloginresource_id_found_url},
                {R.id.nloginresource_signin_bt_pw_found, R.string.nloginresource_pw_found_url},
                {R.id.nloginresource_signin_bt_signup, R.string.nloginresource_signup_url}};
        for (int[] link : links) {
            View shown = activity.findViewById(link[0]);
            assertTrue(shown.isShown());
            shown.performClick();

            // Each click must start the in-app browser, which is read from the next started
            // intent.
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(NLoginInAppBrowserActivity.class.getName(), open.getComponent().getClassName());
            NLoginInAppBrowserActivity browser = Robolectric.buildActivity(NLoginInAppBrowserActivity.class, open).setup().get();
            // The expected page is the URL resource formatted with the locale and then the device
            // ID, in that order.
            String page = String.format(app.getString(link[1]), DeviceAppInfo.getLocaleString(app), DeviceAppInfo.getUniqueDeviceIdAceClient(app));
            assertEquals(page, shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
            // a page on the sign-in host, told the locale
            Uri url = Uri.parse(page);
            assertEquals("https", url.getScheme());
            assertEquals("nid.portal.example", url.getHost());
            assertEquals(DeviceAppInfo.getLocaleString(app), url.getQueryParameter("locale"));
            // The end key finishes the browser before the next link is tried.
            browser.findViewById(R.id.webviewEndKey).performClick();
            assertTrue(browser.isFinishing());
        }
    }

    @Test
    public void theSignInInfoScreensFooterAndTheOneTimeNumbersHelpOpenTheirPages() {
        signIn("tester", "right-pass");
        // Both screens are built after sign-in. Each row holds a screen, a button on it, and the
        // expected serial query value: null where the page must have no serial parameter.
        Activity info = Robolectric.buildActivity(NLoginGlobalSignInInfoActivity.class).setup().get();
        Activity number = Robolectric.buildActivity(NLoginGlobalOneTimeLoginNumViewActivity.class).setup().get();
        Object[][] links = {{info, R.id.nloginresource_footer_bt_help, null},
                {info, R.id.nloginresource_footer_bt_myinfo, DeviceAppInfo.getUniqueDeviceIdAceClient(app)},
                {number, R.id.nloginglobal_otn_view_btn_help, null}};
        for (Object[] link : links) {
            Activity screen = (Activity) link[0];
            screen.findViewById((Integer) link[1]).performClick();

            Intent open = shadowOf(screen).getNextStartedActivity();
            NLoginInAppBrowserActivity browser = Robolectric.buildActivity(NLoginInAppBrowserActivity.class, open).setup().get();
            // a page on the sign-in host, told the locale (and the account settings the device)
            Uri url = Uri.parse(shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
            assertEquals("https", url.getScheme());
            assertEquals("nid.portal.example", url.getHost());
            assertEquals(DeviceAppInfo.getLocaleString(app), url.getQueryParameter("locale"));
            // getQueryParameter returns null when the parameter is absent. So only the my-info
            // page may carry the device ID as serial, and the help pages must carry none.
            assertEquals(link[2], url.getQueryParameter("serial"));
        }
    }

    @Test
    public void addAnIdFromTheSimpleIdScreen() {
        // no stored id yet: the simple-ID screen goes on to the add-ID screen
        NLoginGlobalDefaultSelectSimpleIdActivity select = Robolectric.buildActivity(NLoginGlobalDefaultSelectSimpleIdActivity.class).setup().get();
        // The simple-ID screen starts the add-ID screen while it is created, so the intent is read
        // from the application's started activities.
        Intent addIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(NLoginGlobalDefaultAddIdActivity.class.getName(), addIntent.getComponent().getClassName());

        NLoginGlobalDefaultAddIdActivity add = Robolectric.buildActivity(NLoginGlobalDefaultAddIdActivity.class, addIntent).setup().get();
        ((NLoginGlobalEditView) add.findViewById(R.id.nloginglobal_normal_signin_textview_id)).setText("tester");
        ((NLoginGlobalEditView) add.findViewById(R.id.nloginglobal_normal_signin_textview_pw)).setText("right-pass");
        add.findViewById(R.id.nloginglobal_normal_signin_bt_signin).performClick();
        // The sign-in click brings up a dialog, and its positive button is pressed before the
        // looper is idled. The screen finishes only after that.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());
        // the ID is kept on the device with its token
        assertEquals("[tester]", NidAccountManager.getAccountList().toString());

        // Feeds the add screen's result back to the simple-ID screen, as if returning from it.
        // That screen then finishes with RESULT_OK and the new ID as selected_id.
        shadowOf(select).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("tester", shadowOf(select).getResultIntent().getStringExtra("selected_id"));
    }

    /** OneTimeLoginNumber times itself with System.currentTimeMillis, which follows the looper's clock only in an instrumented class. */
    @Test
    @Config(instrumentedPackages = "com.nhn.android.login.data.OneTimeLoginNumber")
    public void theSignInInfoScreensOneTimeNumberIsIssuedForTheIdAndRenewedWhenItRunsOut() throws Exception {
        // Signs in as USER, whose ID the number screen must then show.
        signIn(USER, "right-pass");
        NLoginGlobalSignInInfoActivity info = Robolectric.buildActivity(NLoginGlobalSignInInfoActivity.class).setup().get();
        // The one-time-number button opens the help screen first, and closing help starts the
        // number screen. Each intent is therefore taken from the screen before it.
        info.findViewById(R.id.nloginglobal_signin_info_btn_otn).performClick();
        Intent helpIntent = shadowOf(info).getNextStartedActivity();
        assertEquals(NLoginGlobalOneTimeLoginNumHelpActivity.class.getName(), helpIntent.getComponent().getClassName());
        NLoginGlobalOneTimeLoginNumHelpActivity help = Robolectric.buildActivity(NLoginGlobalOneTimeLoginNumHelpActivity.class, helpIntent).setup().get();
        help.findViewById(R.id.nloginglobal_otnloginhelppage_btn_close).performClick();
        Intent numberIntent = shadowOf(help).getNextStartedActivity();
        assertEquals(NLoginGlobalOneTimeLoginNumViewActivity.class.getName(), numberIntent.getComponent().getClassName());
        NLoginGlobalOneTimeLoginNumViewActivity screen = Robolectric.buildActivity(NLoginGlobalOneTimeLoginNumViewActivity.class, numberIntent).setup().get();
        TextView first = screen.findViewById(R.id.nloginglobal_otn_view_tv_content_1);
        TextView second = screen.findViewById(R.id.nloginglobal_otn_view_tv_content_2);

        // the number of the signed-in ID, in two groups of four, counting down from its lifetime (8 minutes)
        waitFor(() -> first.length() > 0);
        // The number is split across two views. Joined with a space, it must match four digits, a
        // space and four digits.
        String number = first.getText() + " " + second.getText();
        assertTrue(number, number.matches("\\d{4} \\d{4}"));
        assertEquals(USER, ((TextView) screen.findViewById(R.id.nloginglobal_otn_view_tv_id)).getText().toString());
        TextView left = screen.findViewById(R.id.nloginglobal_otn_view_tv_expired_time);
        // After 60 seconds of looper time the countdown should show 480 − 60 = 420 seconds left.
        // The delta of 1 allows the shown value to be a second off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(420, Integer.parseInt(left.getText().toString()), 1);

        // when it runs out the screen asks for another
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(430));
        // Another 430 seconds takes the countdown past zero (420 − 430 < 0), so the screen
        // requests a new number. The wait ends once the shown digits differ from the first number.
        waitFor(() -> !number.equals(first.getText() + " " + second.getText()));
        assertTrue((first.getText() + " " + second.getText()).matches("\\d{4} \\d{4}"));
    }

    @Test
    public void theOneTimeNumberScreensSavedNumberComesBackFromAParcel() {
        Bundle state = new Bundle();
        state.putParcelable("LoginNumber", new OneTimeLoginNumber()); // as the screen saves its state
        Parcel parcel = Parcel.obtain();
        // Writing the bundle to a parcel and reading it back from position 0 runs
        // OneTimeLoginNumber's Parcelable code. readBundle is given that class's loader so the
        // object can be rebuilt.
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(OneTimeLoginNumber.class.getClassLoader());
        assertTrue(restored.getParcelable("LoginNumber") instanceof OneTimeLoginNumber);
    }

    @Test
    public void aSignInScreenStartedByTheOAuthSimpleIdScreenHandsBackTheSignedInId() {
        NLoginGlobalNormalSignInActivity screen = Robolectric.buildActivity(NLoginGlobalNormalSignInActivity.class).setup().get();
        // The caller is set to the OAuth simple-ID screen before the sign-up result arrives,
        // because the hand-back is checked for that caller.
        shadowOf(screen).setCallingActivity(new ComponentName(app, OAuthLoginSelectSimpleIdActivity.class));
        // the sign-up page opened from the screen ends signed in
        screen.findViewById(R.id.nloginresource_signin_bt_signup).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        // The sign-up page's answer is played as RESULT_OK with USER as selected_id. The sign-in
        // screen then finishes and passes the same ID on as its own result.
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("selected_id", USER));

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(USER, shadowOf(screen).getResultIntent().getStringExtra("selected_id"));
    }
}
