/*
 * Checks that the indicator service, pointed at a local server through the pwe.indicator.url
 * system property, asks for the given code and turns the JSON answer into a status bar
 * notification. The check runs twice; both runs reach the server but only one notification is
 * posted. Between runs the test waits until PWEIndicatorSemaphore.sm has a free permit again,
 * which it treats as the previous check having ended.
 */
package com.nhn.android.pwe.indicator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IndicatorBannerTest {
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
        // Clears the property so no later test reaches this stopped server.
        System.clearProperty("pwe.indicator.url");
    }

    @Test
    public void indicatorAnswerIsShownOnceAsANotification() throws Exception {
        List<String> requests = new ArrayList<String>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // The answer names an update version, the service it is for, the notice text and a
            // link; message becomes the ticker text asserted below.
            byte[] body = ("{\"updateVersion\":5,\"updateService\":\"com.nhn.android.calendar\","
                    + "\"message\":\"Calendar 5 is out\",\"url\":\"http://127.0.0.1/calendar\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("pwe.indicator.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");

        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        for (int run = 0; run < 2; run++) {
            // execute returns 1 on both runs, even though the second posts no new notification.
            assertEquals(1, PWEIndicatorExecutor.execute(app, "address", PWEConst.Phase.QA));
            // Zero free permits means a check still holds the semaphore; waits up to 100 rounds of
            // 50 ms, idling the looper so posted work runs.
            for (int i = 0; i < 100 && PWEIndicatorSemaphore.sm.availablePermits() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        assertEquals("/appIndicatorApi/getIndicator.nhn?code=address", requests.get(0));
        // Two requests but one notification: the second identical answer is fetched and not shown
        // again.
        assertEquals(2, requests.size());
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Calendar 5 is out", notification.tickerText.toString());
    }
}
