package com.nhn.android.navernotice;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a notice screen's click code to the click statistics server on a background thread, with
 * the user agent and referer given to NaverNoticeManager.init. Nothing is sent while that user
 * agent is empty. The system property "notice.nclicks.host" replaces the server's host.
 */
public class NClickSender {

    private static final String HOST_REAL = "cc.portal.example";
    private static final String HOST_ALPHA = "alpha-cc.portal.example";
    private static final int TIMEOUT_MS = 5000;

    public static void send(String code) {
        // User agent and referer are read once, so the thread sends the values of this call even
        // if init changes them later.
        final String userAgent = NaverNoticeManager.sNClicksUserAgent;
        if (userAgent == null || userAgent.length() == 0) {
            return;
        }
        final String referer = NaverNoticeManager.sNClicksReferer;
        // Only the alpha server type goes to the alpha host; every other type goes to the real
        // one.
        String host = NaverNoticeManager.sServerType == NaverNoticeManager.SERVER_TYPE_ALPHA ? HOST_ALPHA : HOST_REAL;
        // When the property is set, it wins over both hosts.
        host = System.getProperty("notice.nclicks.host", host);
        final String url;
        try {
            // "%%3A" writes a literal "%3A", so u is "about:blank" already encoded. UTF-8 is
            // always supported, so the catch below does not run in practice.
            url = String.format("http://%s/cc?a=%s&nsc=%s&m=0&u=about%%3Ablank", host,
                    URLEncoder.encode(code, "UTF-8"),
                    URLEncoder.encode("androidapp." + NaverNoticeManager.sAppCode, "UTF-8"));
        } catch (IOException e) {
            return;
        }
        // One new thread per click, so a slow server never holds up the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setRequestProperty("User-Agent", userAgent);
                    if (referer != null) {
                        connection.setRequestProperty("Referer", referer);
                    }
                    // Sends the request and waits only for the status; the body is never read.
                    connection.getResponseCode();
                } catch (IOException e) {
                    // Statistics are best effort.
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "NClickSender").start();
    }
}
