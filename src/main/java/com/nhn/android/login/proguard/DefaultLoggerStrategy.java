/*
 * Logger strategy that forwards each level method to write, which prints to logcat only at or
 * above a minimum priority fixed per instance; the shared instance uses WARN, and subclasses pass
 * their own minimum.
 */
package com.nhn.android.login.proguard;

import android.util.Log;

import com.nhn.android.login.logger.Logger;

/**
 * 기본 로그: 경고와 오류만 logcat에 쓴다.
 */
public class DefaultLoggerStrategy implements Logger.ILoggerStrategy {
    private static final DefaultLoggerStrategy instance = new DefaultLoggerStrategy(Log.WARN);

    private final int minPriority;

    protected DefaultLoggerStrategy(int minPriority) {
        this.minPriority = minPriority;
    }

    public static DefaultLoggerStrategy getInstance() {
        return instance;
    }

    public void v(String tag, String message) {
        write(Log.VERBOSE, tag, message);
    }

    public void d(String tag, String message) {
        write(Log.DEBUG, tag, message);
    }

    public void i(String tag, String message) {
        write(Log.INFO, tag, message);
    }

    public void w(String tag, String message) {
        write(Log.WARN, tag, message);
    }

    public void e(String tag, String message) {
        write(Log.ERROR, tag, message);
    }

    public void write(int priority, String tag, String message) {
        // Log priorities ascend from VERBOSE to ERROR, so with WARN only w and e print;
        // String.valueOf turns a null message into "null".
        if (priority >= minPriority) {
            Log.println(priority, tag, String.valueOf(message));
        }
    }
}
