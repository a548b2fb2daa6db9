/*
 * Routes every log call through one static, swappable strategy, so callers log the same way
 * whichever backend is active. The five level methods forward to the strategy's matching
 * one-letter method, and logException writes an exception as several error lines. The strategy
 * starts as the default instance and is replaced by useDefaultLogging, enableDebugLogging or
 * enableFileLogging.
 */
package com.nhn.android.login.logger;

import com.nhn.android.login.proguard.DebugLoggerStrategy;
import com.nhn.android.login.proguard.DefaultLoggerStrategy;
import com.nhn.android.login.proguard.FileLoggerStrategy;

public class Logger {
    /**
     * Shared by all callers, so reassigning it redirects every later log call.
     */
    private static ILoggerStrategy strategy = DefaultLoggerStrategy.getInstance();
    
    public static void verbose(String tag, String message) {
        strategy.v(tag, message);
    }

    public static void debug(String tag, String message) {
        strategy.d(tag, message);
    }

    public static void info(String tag, String message) {
        strategy.i(tag, message);
    }

    public static void warn(String tag, String message) {
        strategy.w(tag, message);
    }

    public static void error(String tag, String message) {
        strategy.e(tag, message);
    }

    public static void logException(Exception exception)
    {
        // A null exception logs nothing. An exception with three frames gives four error lines
        // under the tag "Exception": its toString first, then one line per frame in stack order.
        if (exception != null)
        {
            error("Exception", exception.toString());
            StackTraceElement[] stackTrace = exception.getStackTrace();
            int i = 0;
            while (i < stackTrace.length)
            {
              StackTraceElement element = stackTrace[i];
              error("Exception", element.toString());
              i += 1;
            }
        }
    }
    
    public static void useDefaultLogging() {
        strategy = DefaultLoggerStrategy.getInstance();
    }
    
    public static void enableDebugLogging() {
        strategy = DebugLoggerStrategy.getInstance();
    }

    /**
     * The strategy is swapped only after open returns, so a failed open leaves the previous
     * strategy active and the exception reaches the caller.
     */
    public static void enableFileLogging(String filename, long bytes, int backup) throws Exception {
        FileLoggerStrategy fileLogger = FileLoggerStrategy.getInstance();
        fileLogger.open(filename, bytes, backup);
        strategy = fileLogger;
    }
    
    public static interface ILoggerStrategy {
        void v(String tag, String message);

        void d(String tag, String message);

        void i(String tag, String message);

        void w(String tag, String message);

        void e(String tag, String message);

        void write(int priority, String tag, String message);
    }
}
