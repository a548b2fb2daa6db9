/*
 * Posts each event as JSON to the server as it arrives. Standard events go to the log endpoint,
 * custom events tagged SessionInfo go to the metadata endpoint, and every other event is dropped.
 */
package com.navercorp.seshat.androidagent.internal.appender;

import com.navercorp.seshat.androidagent.internal.logging.CustomLoggingEvent;
import com.navercorp.seshat.androidagent.internal.logging.LoggingEvent;
import com.navercorp.seshat.androidagent.internal.logging.StandardLoggingEvent;
import com.navercorp.seshat.androidagent.internal.util.UrlUtil;

public class RealtimeAppender implements LogAppender {
    private static final String URL_LOG =
            "/realtime/{appKey}/{sessionId}/log";
    private static final String URL_METADATA =
            "/realtime/{appKey}/{sessionId}/metadata";

    private String serverUrl;
    private String appKey;
    private String sessionId;

    /**
     * serverUrl is used as a prefix with no separator added, because both templates start with
     * '/'.
     */
    public RealtimeAppender(String appKey, String sessionId, String serverUrl) {
        this.appKey = appKey;
        this.sessionId = sessionId;
        this.serverUrl = serverUrl;
    }

    @Override
    public void append(LoggingEvent event) {
        if (event instanceof StandardLoggingEvent) {
            StandardLoggingEvent slog = (StandardLoggingEvent) event;
            // The replace calls bind to the constant before the concatenation, so only the path
            // template gets filled in: appKey k and sessionId s give serverUrl +
            // "/realtime/k/s/log".
            String url = serverUrl + URL_LOG
                    .replace("{sessionId}", sessionId)
                    .replace("{appKey}", appKey);
            UrlUtil.postJson(url, slog.getJsonProperty());
        } else if (event instanceof CustomLoggingEvent) {
            CustomLoggingEvent clog = (CustomLoggingEvent) event;

            if (clog.getTag().equals("SessionInfo")) {
                String url = serverUrl + URL_METADATA
                        .replace("{sessionId}", sessionId)
                        .replace("{appKey}", appKey);

                UrlUtil.postJson(url, ((CustomLoggingEvent) event).getJsonProperty());
            }
        }
    }
}
