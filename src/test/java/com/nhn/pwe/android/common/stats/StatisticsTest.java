/*
 * Points three statistics senders, for clicks, visits and page timings, at one local HTTP server
 * through the pwe.nclicks.host, pwe.lcs.host and pwe.splog.host system properties and checks what
 * arrives. The first test fires one of each and expects exactly three requests with set paths and
 * User-Agent headers. The second sends a click name containing a space and then a plain one, and
 * expects both, percent-encoded and in order. stop shuts the server and clears all three
 * properties after every test.
 */
package com.nhn.pwe.android.common.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatisticsTest {
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("pwe.nclicks.host");
        System.clearProperty("pwe.lcs.host");
        System.clearProperty("pwe.splog.host");
    }

    @Test
    public void clickVisitAndPageTimingStatisticsReachTheLocalCollector() throws Exception {
        // The server's handler thread adds entries while the test thread reads the size, so the
        // list must be thread-safe.
        List<String> requests = new CopyOnWriteArrayList<String>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Path and query, then a space, then the User-Agent header, so one string match checks
            // both.
            requests.add(exchange.getRequestURI().toString() + " " + exchange.getRequestHeaders().getFirst("User-Agent"));
            // Length -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Host and port only, no scheme: the same value goes to all three senders.
        String host = "127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("pwe.nclicks.host", host);
        System.setProperty("pwe.lcs.host", host);
        System.setProperty("pwe.splog.host", host);

        Application app = RuntimeEnvironment.getApplication();
        NClickHelper.initialize(app, "contacts", "Contacts", false);
        // One click, expected below as a=ctl.search with nsc=androidapp.contacts.
        NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.SEARCH);
        PWELcsManager lcs = PWELcsManager.getSharedInstance();
        lcs.initialize(app, "contacts", "Contacts", false);
        lcs.sendData();
        // a screen's page timing, as the contact list records it when it opens
        PWESplogManager pages = PWESplogManager.getInstance();
        pages.setServiceName("contacts", false);
        pages.setUserAgent("Contacts");
        pages.setCurPageName("ContactList");
        pages.willLoadData();
        pages.didLoadData();

        // Advances the looper clock 50 ms each round, so delayed posts can fire, for up to 100
        // rounds or until three requests arrive.
        for (int i = 0; i < 100 && requests.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(3, requests.size());
        // The click carries u=about%3Ablank and the click manager's own User-Agent.
        assertTrue(requests.toString(), requests.contains("/cc?a=ctl.search&nsc=androidapp.contacts&m=0&u=about%3Ablank "
                + PWENclicksManager.getSharedInstance().getUserAgent()));
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("/m?u=")));
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("/sp?v=t1&t=")
                && r.endsWith("&u=client%3A%2F%2Fcontacts.android%2FContactList&r= Contacts")));
    }

    @Test
    public void aClickNameWithASpaceIsSentAndLaterClicksStillGo() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<String>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The raw query keeps percent escapes, so a space shows as %20.
            requests.add(exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("pwe.nclicks.host", "127.0.0.1:" + server.getAddress().getPort());

        PWENclicksManager clicks = PWENclicksManager.getSharedInstance();
        clicks.initialize(RuntimeEnvironment.getApplication(), "contacts", "Contacts", false);
        clicks.sendData("ctl.new group");
        clicks.sendData("ctl.search");

        // No looper idling here: both clicks must reach the server with only the test thread
        // sleeping.
        for (int i = 0; i < 100 && requests.size() < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(requests.toString(), 2, requests.size());
        // Order of arrival must match order of sending, so the encoded name does not hold up the
        // click after it.
        assertTrue(requests.toString(), requests.get(0).startsWith("a=ctl.new%20group&"));
        assertTrue(requests.toString(), requests.get(1).startsWith("a=ctl.search&"));
    }
}
