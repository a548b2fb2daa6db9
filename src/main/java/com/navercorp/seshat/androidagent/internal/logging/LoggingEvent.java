package com.navercorp.seshat.androidagent.internal.logging;

import java.util.UUID;

/**
 * Base of the events the appenders take: each gets a random id and the time it was made.
 */
public abstract class LoggingEvent {
    private final UUID uuid = UUID.randomUUID();
    /**
     * Set when the event object is made, not when an appender receives it.
     */
    private final long timestamp = System.currentTimeMillis();

    public String getUUIDString() {
        return uuid.toString();
    }

    public long getTimestamp() {
        return timestamp;
    }
}
