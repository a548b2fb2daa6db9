/*
 * Holds the logging agent's configuration in static fields and is the public entry point for it.
 * Most setters throw once LogManager reports it is initialized, so configuration must happen
 * before initialize(). Session log archives come from LogManager. sendSessionLogArchive may first
 * ask for confirmation off Wi-Fi, then uploads on a low-priority background thread. Metadata and
 * the user ID are appended to LogManager as events tagged SessionInfo.
 */
package com.navercorp.seshat.androidagent;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.navercorp.seshat.androidagent.internal.logging.CustomLoggingEvent;
import com.navercorp.seshat.androidagent.internal.logging.LogManager;
import com.navercorp.seshat.androidagent.internal.util.DataDialogUtil;

import java.util.List;

public class SeshatAgent {
    
    public static final String version = "1.2.7";

    public static final String LOG_TAG = "SeshatAgent";
    /**
     * Must be set before sendSessionLogArchive runs, because that method uses getContext() for the
     * connectivity service and the dialog without a null check.
     */
    private static Context context = null;
    private static String appKey = null;
    /**
     * Replaced by setServer before initialization, and overridden at read time by the
     * seshat.server system property.
     */
    private static String serverUrl = "https://log-collector.example"; // default
    private static boolean realtimeLogEnabled = false;
    private static boolean reachabilityLogEnabled = true;
    /**
     * 1024 * 1024 * 2 = 2,097,152 bytes.
     */
    private static long maxLogSize = (1024 * 1024 * 2); // 2M
    /**
     * 1000 * 60 * 60 * 24 * 30 = 2,592,000,000 ms, which exceeds int's maximum of 2,147,483,647.
     * The L suffix keeps the product in long arithmetic.
     */
    private static long maxLogAge = (1000L * 60 * 60 * 24 * 30); // 30 days
    private static boolean crashReportEnabled = true;
    private static boolean sendSessionLogArchiveWhenCrashed = false;
    private static String userId;
    
    private static final String CHANGING_ERROR_MSG = "Changing parameter after initialization is not allowed.";
    
    public static Context getContext() {
        return context;
    }
    
    /**
     * Unlike most setters this one has no initialization check, so the context can be replaced at
     * any time.
     */
    public static void setContext(Context context) {
        SeshatAgent.context = context;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String appKey) {
        checkInitialized();
        SeshatAgent.appKey = appKey;
    }
    
    public static void setServer(String protocol, String address) {
        checkInitialized();
        serverUrl = protocol + "://" + address;
    }
    
    public static void setServer(String protocol, String address, int port) {
        checkInitialized();
        serverUrl = protocol + "://" + address + ":" + port;
    }
    
    /**
     * The system property "seshat.server" replaces the server, e.g. with a local one.
     */
    public static String getServerUrl() {
        // The property is read on every call, so setting it later still redirects later uploads.
        return System.getProperty("seshat.server", serverUrl);
    }

    public static boolean isRealtimeLogEnabled() {
        return realtimeLogEnabled;
    }

    public static void setRealtimeLogEnabled(boolean enabled) {
        checkInitialized();
        SeshatAgent.realtimeLogEnabled = enabled;
    }

    public static boolean isReachabilityLogEnabled() {
        return reachabilityLogEnabled;
    }

    public static void setReachabilityLogEnabled(boolean enabled) {
        checkInitialized();
        SeshatAgent.reachabilityLogEnabled = enabled;
    }
    
    public static long getMaxLogSize() {
        return maxLogSize;
    }

    public static void setMaxLogSize(long maxLogSize) {
        checkInitialized();
        SeshatAgent.maxLogSize = maxLogSize;
    }

    public static long getMaxLogAge() {
        return maxLogAge;
    }

    public static void setMaxLogAge(long maxLogAge) {
        checkInitialized();
        SeshatAgent.maxLogAge = maxLogAge;
    }

    public static boolean isCrashReportEnabled() {
        return crashReportEnabled;
    }

    /**
     * This setting can be applied immediately.
     */
    public static void setCrashReportEnabled(boolean enabled) {
        // No checkInitialized call here, so the change applies even after initialize().
        SeshatAgent.crashReportEnabled = enabled;
    }

    public static boolean isAppCrashed() {
        return LogManager.getInstance().isCrashReportExists();
    }
    
    public static void sendPreviousSessionLogArchive(SessionLogArchiveCallback callback) {
        sendPreviousSessionLogArchive(callback, false);
    }
    
    public static void sendPreviousSessionLogArchive(SessionLogArchiveCallback callback, boolean isAuto) {
        SessionLogArchive report = LogManager.getInstance().getLastSessionLogArchive();
        // The archive is passed with noWifiAlert false, so off Wi-Fi the user is asked before
        // sending.
        sendSessionLogArchive(report, callback, false);
    }
    
    public static void sendCurrentSessionLogArchive(SessionLogArchiveCallback callback) {
        SessionLogArchive report = LogManager.getInstance().getCurrentSessionLogArchive();
        sendSessionLogArchive(report, callback, false);
    }
    
    public static List<SessionLogArchive> getSavedSessionLogArchives() {
        return LogManager.getInstance().getSessionLogArchives();
    }
    
    /**
     * Sends at once on Wi-Fi or when noWifiAlert is true; a null archive goes the same way and
     * sends nothing. Otherwise it shows a dialog with the archive's estimated size; confirming
     * sends, and declining reports onTransferFailed.
     */
    public static void sendSessionLogArchive(SessionLogArchive report, SessionLogArchiveCallback callback, boolean noWifiAlert) {
        boolean wifiConnected = false;

        ConnectivityManager connManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                // Only an active Wi-Fi network counts. Mobile data, other types or no active
                // network lead to the confirmation dialog.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    wifiConnected = true;
                }
            }
        }

        if (wifiConnected || noWifiAlert || report == null) {
            sendSessionLogArchiveSend(report, callback);
        } else {

            // report is non-null here because the null case took the branch above. The dialog
            // shows its estimated size.
            DataDialogUtil.show(getContext(), report.getEstimatedSize(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    sendSessionLogArchiveSend(report, callback);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (callback != null) {
                        callback.onTransferFailed();
                    }
                }
            });
        }
    }

    private static void sendSessionLogArchiveSend(final SessionLogArchive report, final SessionLogArchiveCallback callback) {
        // The upload runs off the calling thread because sendAllFiles makes blocking HTTP posts.
        // Minimum priority keeps it behind other work.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if (report != null) {
                    // sendAllFiles reads the callback and the trigger type, so both are set first.
                    // This path always marks the send as USER.
                    report.setCallback(callback);
                    report.setSendTriggerType(SessionLogArchive.SendTriggerType.USER);

                    if (callback != null) {
                        // Called before sendAllFiles, so the callback can still use the archive's
                        // public mutators, such as setUserComment or addAdditionalFile, before
                        // anything is sent.
                        callback.prepareSessionLogArchive(report);
                    }
                    report.sendAllFiles();
                }
            }
        });
        t.setPriority(Thread.MIN_PRIORITY); 
        t.start();
    }

    public static boolean initialize() {
        // A second call returns false and leaves LogManager as it was.
        if (LogManager.getInstance().isInitialized()) {
            Log.e(SeshatAgent.LOG_TAG, "Seshat agent is already initialized.");
            return false;
        }
        
        LogManager.getInstance().initialize();
        return true;
    }
    
    public static boolean isInitialized() {
        return LogManager.getInstance().isInitialized();
    }

    /**
     * Minimum log level.
     */
    public static void setMinimumLogLevel(Level level) {
        changeMinimumLogLevel(level);
    }
    
    public static void changeMinimumLogLevel(Level level) {
        LogManager.getInstance().setMinimumLogLevel(level);
    }
    
    public static boolean isSendSessionLogArchiveWhenCrashed() {
        return sendSessionLogArchiveWhenCrashed;
    }

    public static void setSendSessionLogArchiveWhenCrashed(boolean sendSessionLogArchiveWhenCrashed) {
        checkInitialized();
        SeshatAgent.sendSessionLogArchiveWhenCrashed = sendSessionLogArchiveWhenCrashed;
    }
    
    public static void logMetadata(String key, String value) {
        CustomLoggingEvent event = new CustomLoggingEvent();
        event.setTag("SessionInfo");
        event.addProperty(key, value);
        LogManager.getInstance().append(event);
    }

    public static void logMetadata(String key, Object value) {
        CustomLoggingEvent event = new CustomLoggingEvent();
        event.setTag("SessionInfo");
        // A null value throws NullPointerException here, while the String overload passes null
        // through to addProperty.
        event.addProperty(key, value.toString());
        LogManager.getInstance().append(event);
    }
    
    public static void logUserId(String userId) {
        // The ID is logged as session metadata and also kept in a field so getUserId can return
        // it.
        logMetadata("seshat_user_id", userId);
        
        SeshatAgent.userId = userId;
    }
    
    public static String getUserId() {
        return SeshatAgent.userId;
    }
    
    /**
     * Throws once LogManager is initialized. Guarded setters therefore work only before
     * initialize().
     */
    private static void checkInitialized() {
        if (LogManager.getInstance().isInitialized()) {
            throw new RuntimeException(CHANGING_ERROR_MSG);
        }
    }
}
