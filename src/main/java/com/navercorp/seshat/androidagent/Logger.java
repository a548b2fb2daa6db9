package com.navercorp.seshat.androidagent;

import com.navercorp.seshat.androidagent.internal.logging.StandardLoggingEvent;

/**
 * The agent's own logger: "{}" placeholders filled from the arguments, written to the system log
 * under the agent's tag and the owner's class name.
 */
public class Logger {
    private final String name;

    public Logger(Object owner) {
        // Takes a Class or any instance; an instance is named by its class. A null owner throws.
        this.name = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getSimpleName();
    }

    public void debug(String format, Object... objects) {
        log(Level.DEBUG, format, objects);
    }

    public void info(String format, Object... objects) {
        log(Level.INFO, format, objects);
    }

    public void warn(String format, Object... objects) {
        log(Level.WARN, format, objects);
    }

    public void error(String format, Object... objects) {
        log(Level.ERROR, format, objects);
    }

    private void log(Level level, String format, Object[] objects) {
        StandardLoggingEvent event = new StandardLoggingEvent();
        event.setFormat(format);
        event.setObjects(objects);
        // Writes only to the system log, never through LogManager, so these messages never reach
        // the session log.
        android.util.Log.println(level.intLevel(), SeshatAgent.LOG_TAG, name + ": " + event.getFormattedMessage());
    }
}
