/*
 * Walks the location-search option from a full start to agreed terms. The test grants location
 * permissions and reaches the main screen through FromStartTestBase. It then opens settings from
 * the profile button and switches the option on. Because the terms are not yet agreed, a terms
 * page opens in the in-app browser. The test fetches that page and its agreement link from the
 * sign-in server and hands the page's return URL to the browser's WebViewClient. It follows the
 * resulting link to the start activity and passes the browser's result back to settings. Finally,
 * a reopened settings screen must keep the option on and switch it back on without asking again.
 */
package com.nhn.android.contacts.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ToggleButton;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.activity.NaverContactsActivity;
import com.nhn.android.contacts.ui.firstworkflow.FromStartTestBase;
import com.nhn.android.contacts.ui.main.ContactsMainActivity;
import com.nhn.android.contacts.ui.settings.view.SettingMiniWebBrowserActivity;
import com.nhn.android.minibrowser.MiniWebViewFragment;
import com.nhn.android.ncscontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Settings, location search: the location terms agreed on the terms page on the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocationSearchFromStartTest extends FromStartTestBase {

    @Test
    public void switchedOnItOpensTheTermsAndIsOnOnceAgreed() throws Exception {
        // Both location permissions are granted before the start, so the app already holds them
        // when the option is switched on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ContactsMainActivity main = startToMainScreen(null);
        // Drains the activities started for a result during the start, so the next one read after
        // the profile tap is the settings screen.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // the screens the start opened on its way
        }
        main.findViewById(R.id.myprofile_setting_button).performClick();
        SettingFragmentActivity settings = Robolectric.buildActivity(SettingFragmentActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        ToggleButton locationSearch = openLocationSearch(settings);
        locationSearch.performClick();

        // not agreed yet: the terms page opens in the in-app browser
        waitFor(() -> shadowOf(settings).peekNextStartedActivityForResult() != null);
        Intent terms = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The terms page is served by the sign-in server the test runs. The URL itself is the
        // failure message.
        assertTrue(terms.getDataString(), terms.getDataString().startsWith(signIn.url() + "/iasystem/m_pop.nhn?"));
        SettingMiniWebBrowserActivity browser = Robolectric.buildActivity(SettingMiniWebBrowserActivity.class, terms).setup().get();
        MiniWebViewFragment pageFragment = (MiniWebViewFragment) browser.getSupportFragmentManager().findFragmentById(com.nhn.android.searchserviceapi.R.id.web_holder);
        WebView page = (WebView) pageFragment.getWebView().getThis();
        // agreed there; the page goes on to its return URL, the program's scheme link
        String agreed = page(signIn.url() + find(page(terms.getDataString()), "href=\"([^\"]+)\""));
        // The agreed page's return URL is pulled from its location.replace call, the address the
        // page goes to next.
        String returnUrl = find(agreed, "location.replace\\(\"([^\"]+)\"\\)");
        // True means the browser's WebViewClient takes this URL over itself instead of loading it,
        // which here starts an activity.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, returnUrl));
        Intent link = shadowOf(browser).getNextStartedActivityForResult().intent;
        // The link resolves through the manifest to the program's start activity.
        assertEquals(NaverContactsActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(NaverContactsActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // After the start activity has handled the link and the main looper has run, the browser
        // is expected to be finishing.
        assertTrue(browser.isFinishing());
        // Robolectric does not pass results between separately built activities, so the browser's
        // result code and data are handed to the settings screen by hand.
        shadowOf(settings).receiveResult(terms, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        // Option value 2 is the state the test expects once the terms are agreed. The preference
        // may change only after the result arrives, hence the wait.
        waitFor(() -> ContactsPreference.getInstance().getSearchLocationOption() == 2);
        assertTrue(locationSearch.isChecked());

        // kept after reopening the settings; switched off and on again it is on at once
        SettingFragmentActivity again = Robolectric.buildActivity(SettingFragmentActivity.class).setup().get();
        ToggleButton reopened = openLocationSearch(again);
        assertTrue(reopened.isChecked());
        reopened.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching off takes effect right after the looper idles, with no terms or wait.
        assertFalse(reopened.isChecked());
        reopened.performClick();
        waitFor(() -> ContactsPreference.getInstance().getSearchLocationOption() == 2);
        assertTrue(reopened.isChecked());
        // No terms page was started on the second switch-on, so the earlier agreement is
        // remembered.
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    /**
     * Idles before the tap so the settings screen's pending work has run. Idles again after it so
     * the location-search screen is shown before its toggle is looked up.
     */
    private static ToggleButton openLocationSearch(SettingFragmentActivity settings) {
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.setting_item_search_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return settings.findViewById(R.id.preference_item_location_search_checker);
    }

    /**
     * Reads the whole body at the URL as UTF-8 text. Try-with-resources closes the stream, even
     * when reading fails.
     */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Returns the first capture group of the first match and fails the test, showing the searched
     * text, when nothing matches. For example, href="([^"]+)" on <a href="/agree?x=1"> gives
     * /agree?x=1.
     */
    private static String find(String text, String pattern) {
        Matcher matcher = Pattern.compile(pattern).matcher(text);
        assertTrue(text, matcher.find());
        return matcher.group(1);
    }
}
