/*
 * A stand-in for the Nelo2 logging SDK's NeloLog (not served on Maven Central), written for this project.
 * It keeps what the SDK keeps (project from the application's @NeloConf, user id, custom messages) and, for
 * the ONLY_WIFI_WITH_FILE_SAVE mode, appends every log line to files/nelo2/nelo.log; it sends nothing.
 */
package com.nhncorp.nelo2.android;

import android.app.Application;
import android.util.Log;

import com.nhncorp.nelo2.annotation.NeloConf;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.TreeMap;

public class NeloLog {
    private static final String TAG = "Nelo2";
    private static NeloConf conf;
    private static File logFile;
    private static String userId;
    private static final Map<String, String> customMessages = new TreeMap<String, String>();

    public static void init(Application application) {
        conf = application.getClass().getAnnotation(NeloConf.class);
        if (conf != null && conf.sendMode() == NeloSendMode.ONLY_WIFI_WITH_FILE_SAVE) {
            logFile = new File(new File(application.getFilesDir(), "nelo2"), "nelo.log");
            logFile.getParentFile().mkdirs();
        }
    }

    public static synchronized void setUserID(String id) {
        userId = id;
    }

    public static synchronized void putCustomMessage(String key, String value) {
        customMessages.put(key, value);
    }

    public static void info(String tag, String msg) {
        write("INFO", tag, msg);
    }

    public static void error(String tag, String msg) {
        write("ERROR", tag, msg);
    }

    public static void error(Throwable throwable, String tag, String msg) {
        write("ERROR", tag, msg + '\n' + Log.getStackTraceString(throwable));
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (conf == null) {
            Log.w(TAG, "NeloLog is not initialized; dropped: " + msg);
            return;
        }
        String line = System.currentTimeMillis() + " " + level + " " + conf.projectName() + "/" + conf.projectVersion()
                + " user=" + userId + " " + customMessages + " " + tag + ": " + msg + "\n";
        if (logFile == null) {
            return;
        }
        try {
            Writer writer = new FileWriter(logFile, true);
            try {
                writer.write(line);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "NeloLog file write failed", e);
        }
    }
}
