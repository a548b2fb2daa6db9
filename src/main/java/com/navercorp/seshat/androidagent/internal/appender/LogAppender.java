package com.navercorp.seshat.androidagent.internal.appender;

import com.navercorp.seshat.androidagent.internal.logging.LoggingEvent;

/**
 * Interface for classes that handles Seshat's logging events.
 *
 */
public interface LogAppender {
    /**
     * Appends given LoggingEvent.
     *
     * @param loggingEvent event to append
     */
    public void append(LoggingEvent loggingEvent);
}
