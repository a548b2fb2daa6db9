/*
 * Checks that the settings in-app browser, started with a VIEW intent for a page, attaches its web
 * view to the window and loads exactly that URL.
 */
package com.nhn.android.minibrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.nhn.android.contacts.ui.settings.view.SettingMiniWebBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MiniWebBrowserTest {

    @Test
    public void settingsBrowserLoadsTheLocalPageInTheInAppWebView() {
        // Only the URL handed to the web view is compared, so the page itself never has to be
        // reachable.
        String page = "http://127.0.0.1:8080/help.html";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page));
        SettingMiniWebBrowserActivity browser = Robolectric.buildActivity(SettingMiniWebBrowserActivity.class, intent).setup().get();

        // The view from the fragment's getWebView().getThis() is cast to WebView, so Robolectric's
        // shadow can report the last URL it was asked to load.
        WebView webView = (WebView) browser.mWebViewFragment.getWebView().getThis();
        assertTrue(webView.isAttachedToWindow());
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
    }
}
