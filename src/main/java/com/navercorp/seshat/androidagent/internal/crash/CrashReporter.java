/*
 * Reports crashes. The constructor installs this object as the default uncaught-exception handler
 * and keeps the handler it replaces. On a crash, an AsyncTask saves the stack trace to crash.txt
 * in the current session directory, then builds a property map from the trace, the crash time, the
 * send type, the user id if one is set, and the device info. It posts that map as JSON to the
 * receiver URL and then hands the exception to the previous handler, also when reporting fails.
 */
package com.navercorp.seshat.androidagent.internal.crash;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.navercorp.seshat.androidagent.Log;
import com.navercorp.seshat.androidagent.SeshatAgent;
import com.navercorp.seshat.androidagent.internal.logging.LogManager;
import com.navercorp.seshat.androidagent.internal.util.JsonUtil;
import com.navercorp.seshat.androidagent.internal.util.UrlUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;

/**
 * Class for reporting crashes.
 *
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static final String ANDROID_RECEIVER_URL =
            "/receive/{appKey}/{sessionId}/androidcrash";
    /**
     * The handler that was installed before this one, to which crashes are passed after reporting.
     */
    private final Thread.UncaughtExceptionHandler defaultExceptionHandler;
    private Context context;
    private String appKey;
    private String sessionId;

    public CrashReporter(Context context, String appKey, String sessionId) {
        this.context = context;
        this.appKey = appKey;
        this.sessionId = sessionId;
        // Read before the replacement; read afterwards, it would be this reporter, and chaining
        // would call back into itself.
        this.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Returns right after scheduling the task; the report and the call to the previous handler
        // run on an AsyncTask worker thread.
        new CrashReportTask().execute(new Pair<Thread, Throwable>(thread, ex));
    }

    private String getStackTrace(Throwable ex) {
        Throwable throwable = ex;
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        // Prints the throwable and then each cause as its own full trace, following getCause until
        // it returns null.
        while (throwable != null) {
            throwable.printStackTrace(printWriter);
            throwable = throwable.getCause();
        }
        String stacktraceAsString = result.toString();
        printWriter.close();
        return stacktraceAsString;
    }

    private class CrashReportTask extends AsyncTask<Pair<Thread, Throwable>, Void, Integer> {
        @Override
        protected Integer doInBackground(Pair<Thread, Throwable>... params) {
            Thread thread = params[0].first;
            Throwable throwable = params[0].second;
            // Stays -1 unless postJson returns, and is then checked against 200 as a status code.
            int result = -1;

            try {
                Log.e("SeshatAgent", "Crash!!!", throwable);

                String stacktrace = getStackTrace(throwable);
                // Written before the network call, so the trace is saved on disk even if posting
                // fails.
                LogManager.getInstance().getCurrentFileAppender().putDataToFile("crash.txt", stacktrace.getBytes());
                HashMap<String, Object> properties = new HashMap<String, Object>();
                properties.put("seshat_stacktrace", stacktrace);
                properties.put("seshat_crashed_at", System.currentTimeMillis());
                properties.put("seshat_send_type", "CRASH_INSTANT");
                if (SeshatAgent.getUserId() != null) {
                    properties.put("seshat_user_id", SeshatAgent.getUserId());
                }
                // Device info is added last, so any of its keys that match the seshat_ keys above
                // would replace those values.
                properties.putAll(LogManager.getInstance().getDeviceInfo());

                // Send to receiver server.
                String reportUrl =
                        SeshatAgent.getServerUrl() + ANDROID_RECEIVER_URL
                                .replace("{appKey}", appKey)
                                .replace("{sessionId}", sessionId);

                result = UrlUtil.postJson(reportUrl, JsonUtil.getJsonProperty(properties));

                if (result != 200) {
                    Log.e("SeshatAgent", "Server returned non-200 result code.");
                }

                defaultExceptionHandler.uncaughtException(thread, throwable);
            } catch (Throwable t) {
                Log.e("SeshatAgent", "Seshat crash reporter failed.", t);
                try {
                    // The previous handler is still called when reporting fails, and a failure
                    // inside it is only logged.
                    defaultExceptionHandler.uncaughtException(thread, throwable);
                } catch (Exception e) {
                    Log.e("SeshatAgent", "Log chaining failed.", e);
                }
                result = -1;
            }

            return result;
        }
    }
}
