/*
 * Each call builds one line of text and writes it to the system log. When LogManager is
 * initialized and the level passes its minimum, the line also goes as a StandardLoggingEvent to
 * every appender. Each public method funnels into log with a fixed level.
 */
package com.navercorp.seshat.androidagent;

import com.navercorp.seshat.androidagent.internal.logging.LogManager;
import com.navercorp.seshat.androidagent.internal.logging.StandardLoggingEvent;

/**
 * Drop-in for android.util.Log: writes to the system log and, at or above the minimum level,
 * appends the line to the session log.
 */
public class Log {

    public static int v(String tag, String msg) {
        return log(Level.VERBOSE, tag, msg, null);
    }

    public static int d(String tag, String msg) {
        return log(Level.DEBUG, tag, msg, null);
    }

    public static int i(String tag, String msg) {
        return log(Level.INFO, tag, msg, null);
    }

    public static int w(String tag, String msg) {
        return log(Level.WARN, tag, msg, null);
    }

    public static int e(String tag, String msg) {
        return log(Level.ERROR, tag, msg, null);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return log(Level.ERROR, tag, msg, tr);
    }

    private static int log(Level level, String tag, String msg, Throwable tr) {
        // With a throwable, its stack trace follows the message after a newline, so both logs
        // carry the same text.
        String text = tr == null ? msg : msg + '\n' + android.util.Log.getStackTraceString(tr);
        LogManager manager = LogManager.getInstance();
        // Before initialization, or below the minimum level, only the system log gets the line.
        if (manager.isInitialized() && level.intLevel() >= manager.getMinimumLogLevel().intLevel()) {
            StandardLoggingEvent event = new StandardLoggingEvent();
            event.setLevel(level);
            event.setTag(tag);
            event.setThread(Thread.currentThread());
            event.setStackTrace(Thread.currentThread().getStackTrace());
            // The text goes in as the single argument to a lone placeholder, so braces in the
            // message are not read as placeholders.
            event.setFormat("{}");
            event.setObjects(new Object[] {text});
            manager.append(event);
        }
        // Returns whatever android.util.Log.println returns, as the android.util.Log methods do.
        return android.util.Log.println(level.intLevel(), tag, text);
    }
}
