/*
 * Tests the notice module against a local HTTP server that records each request URI and answers
 * every request with the XML in answer. startServer resets the notice manager and points it at the
 * server's random port before each test. The first test fetches a plain notice, expects it as an
 * alert dialog and then as the one row of the archive screen; the second replaces the answer with
 * an event notice whose link opens in the notice browser with its days panel. waitFor bridges the
 * background fetch and the main looper.
 */
package com.nhn.android.navernotice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.searchserviceapi.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NoticesTest {
    /**
     * One notice of type 1 with title, content and body, an empty link and a display window given
     * by the expsStart and expsEnd fields.
     */
    private static final String NOTICES = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>"
            + "<notice><seq>7</seq><type>1</type><title>Maintenance</title><content>Sync pauses at 2 am.</content>"
            + "<body>Sync pauses at 2 am for one hour.</body><linkURL></linkURL><osVersion>ALL</osVersion>"
            + "<expsStartDate>2026-01-01</expsStartDate><expsStartTime>00:00</expsStartTime>"
            + "<expsEndDate>2099-12-31</expsEndDate><expsEndTime>23:59</expsEndTime></notice>"
            + "</result>";

    private HttpServer server;
    /**
     * Requests in order of arrival; the first test reads index 0 for the startup fetch and index 1
     * for the archive fetch.
     */
    private final List<String> requests = new ArrayList<String>();
    /**
     * Not final: the handler reads it on each request, so a test can swap the answer before it
     * triggers a fetch.
     */
    private String answer = NOTICES;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress(); backlog 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // getRequestURI keeps path and query, which the tests match with startsWith and
            // contains.
            requests.add(exchange.getRequestURI().toString());
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent as Content-Length before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        NaverNoticeManager.getInstance().finish(); // Robolectric keeps statics between tests: a fresh start has fetched nothing
        // The base URL carries the port picked above, so this must run after server.start().
        NaverNoticeManager.getInstance().init("http://127.0.0.1:" + server.getAddress().getPort(), "contacts", "", "", false);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Checks up to 100 times, 50 ms apart, idling the main looper so posted UI work runs; on
     * timeout it returns quietly and the next assertions fail.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void newNoticeIsFetchedAndShownThenListedInTheArchive() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // requestNaverNotice must report true, meaning it started a request.
        assertTrue(NaverNoticeManager.getInstance().requestNaverNotice(main));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Maintenance", shadowOf(dialog).getTitle().toString());
        // The startup fetch is the list request for os=android and the app name given to init.
        assertTrue(requests.get(0).startsWith("/moaNotice/moa/list.xml?os=android&app=contacts"));

        // Opening the archive screen makes a second request, checked below to carry archive=Y.
        Activity archive = Robolectric.buildActivity(NaverNoticeArchiveActivity.class).setup().get();
        ListView list = archive.findViewById(com.nhn.android.searchserviceapi.R.id.naver_notice_listview);
        waitFor(() -> list.getAdapter() != null);
        assertTrue(requests.get(1).contains("&archive=Y"));
        // Header and footer views are counted by the adapter, so they are subtracted to leave just
        // the notice rows: exactly one.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // populateItems lays out the list's rows so getChildAt returns a view.
        shadowOf(list).populateItems();
        // The first notice row sits right after the header views.
        TextView title = list.getChildAt(list.getHeaderViewsCount()).findViewById(com.nhn.android.searchserviceapi.R.id.naver_notice_title);
        assertEquals("Maintenance", title.getText().toString());
    }

    @Test
    public void eventNoticeOpensItsPageWithTheDaysPanelAndCloseFinishesIt() throws Exception {
        // The event link points back at this local server, so no outside host is used.
        String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/event/spring";
        // Type 4 with a link and closedOPT 3; the 3 is what the days button shows later.
        answer = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>"
                + "<notice><seq>8</seq><type>4</type><title>Spring event</title><content></content>"
                + "<linkURL>" + link + "</linkURL><osVersion>ALL</osVersion><closedOPT>3</closedOPT>"
                + "<expsStartDate>2026-01-01</expsStartDate><expsStartTime>00:00</expsStartTime>"
                + "<expsEndDate>2099-12-31</expsEndDate><expsEndTime>23:59</expsEndTime></notice>"
                + "</result>";
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(NaverNoticeManager.getInstance().requestNaverNotice(main));
        // This notice starts an activity rather than showing a dialog, so the wait is on the next
        // started intent.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NaverNoticeBrowser.class.getName(), started.getComponent().getClassName());

        // Building the browser from the captured intent gives it the notice's extras, as a real
        // launch would.
        NaverNoticeBrowser browser = Robolectric.buildActivity(NaverNoticeBrowser.class, started).setup().get();
        NaverNoticeWebViewFragment page = (NaverNoticeWebViewFragment) browser.getSupportFragmentManager().findFragmentById(R.id.web_holder);
        // The fragment's WebView must have been asked to load exactly the notice's link.
        assertEquals(link, shadowOf((android.webkit.WebView) page.getWebView()).getLastLoadedUrl());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.navernotice_webview_eventlayout).getVisibility());
        Button days = browser.findViewById(R.id.notice_promotion_text);
        // The button text is the promotion string formatted with the closedOPT value 3.
        assertEquals(browser.getString(R.string.notice_promotion_text, "3"), days.getText().toString());
        browser.findViewById(R.id.notice_close).performClick();
        assertTrue(browser.isFinishing());
    }
}
