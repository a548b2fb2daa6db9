/*
 * One shared instance runs the logging session. initialize lists earlier session directories under
 * files/seshat, closes any left open, sorts and prunes them, then opens a new session with a
 * random UUID id. It installs the session's file appender and an optional realtime appender, marks
 * itself initialized, starts the optional crash and connectivity hooks, and appends a SessionInfo
 * event of device facts. After that, append passes each event to every appender, and the archive
 * getters wrap the current or earlier sessions. Until initialize sets the flag, Log writes only to
 * the system log.
 */
package com.navercorp.seshat.androidagent.internal.logging;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Build;

import com.navercorp.seshat.androidagent.Level;
import com.navercorp.seshat.androidagent.Logger;
import com.navercorp.seshat.androidagent.SeshatAgent;
import com.navercorp.seshat.androidagent.SessionLogArchive;
import com.navercorp.seshat.androidagent.internal.appender.FileAppender;
import com.navercorp.seshat.androidagent.internal.appender.LogAppender;
import com.navercorp.seshat.androidagent.internal.appender.RealtimeAppender;
import com.navercorp.seshat.androidagent.internal.crash.CrashReporter;
import com.navercorp.seshat.androidagent.internal.receiver.ReachabilityReceiver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps one session log per app run under files/seshat/&lt;sessionId&gt;, hands events to the
 * appenders and offers the sessions as archives. Earlier sessions are closed, and pruned by
 * SeshatAgent's maximum age and total size, when the agent initializes.
 */
public class LogManager {
    /**
     * A session whose directory holds this file counts, in isCrashReportExists, as having ended in
     * a crash.
     */
    private static final String CRASH_FILE = "crash.txt";
    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static final LogManager instance = new LogManager();

    private final Logger logger = new Logger(LogManager.class);
    /**
     * Copy-on-write, so append can walk the list on any thread while initialize adds to it,
     * without a ConcurrentModificationException.
     */
    private final List<LogAppender> appenders = new CopyOnWriteArrayList<LogAppender>();
    /**
     * Earlier sessions in SessionLog's sort order, which pruning and getLastSession treat as
     * oldest first; pruned sessions are removed from it.
     */
    private final List<SessionLog> previousSessions = new ArrayList<SessionLog>();
    private SessionLog currentSession;
    private FileAppender currentFileAppender;
    private Level minimumLogLevel = Level.VERBOSE;
    /**
     * Volatile, so a thread calling Log sees the flag once initialize has set it.
     */
    private volatile boolean initialized;

    public static LogManager getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Level getMinimumLogLevel() {
        return minimumLogLevel;
    }

    public void setMinimumLogLevel(Level level) {
        minimumLogLevel = level;
    }

    public synchronized void initialize() {
        Context context = SeshatAgent.getContext();
        String root = new File(context.getFilesDir(), "seshat").getPath();
        // Earlier sessions are read before the new session is created, so the new session is never
        // in previousSessions.
        loadPreviousSessions(root);

        currentSession = new SessionLog(UUID.randomUUID().toString(), root);
        try {
            currentFileAppender = currentSession.getAppender();
            currentFileAppender.initialize();
            appenders.add(currentFileAppender);
        } catch (IOException e) {
            logger.error("Session log could not be opened: {}", e);
        }
        String sessionId = currentSession.getSessionId();
        if (SeshatAgent.isRealtimeLogEnabled()) {
            appenders.add(new RealtimeAppender(SeshatAgent.getAppKey(), sessionId, SeshatAgent.getServerUrl()));
        }
        // Set after the appenders are in place and before the SessionInfo event, so Log calls from
        // here on reach the appenders.
        initialized = true;

        if (SeshatAgent.isCrashReportEnabled()) {
            new CrashReporter(context, SeshatAgent.getAppKey(), sessionId);
        }
        if (SeshatAgent.isReachabilityLogEnabled()) {
            context.getApplicationContext().registerReceiver(new ReachabilityReceiver(context),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // SessionInfo carries getDeviceInfo's entries as properties and goes to every appender.
        CustomLoggingEvent event = new CustomLoggingEvent();
        event.setTag("SessionInfo");
        for (Map.Entry<String, Object> entry : getDeviceInfo().entrySet()) {
            event.addProperty(entry.getKey(), entry.getValue());
        }
        append(event);
    }

    private void loadPreviousSessions(String root) {
        File[] dirs = new File(root).listFiles();
        // listFiles gives null when files/seshat doesn't exist yet, as on a first run, and that
        // leaves no earlier sessions.
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.isDirectory()) {
                    SessionLog session = new SessionLog(dir.getName(), dir.lastModified(), root);
                    try {
                        session.finalizeUnclosedSession();
                    } catch (IOException e) {
                        // A session that can't be closed is still kept, so it still counts toward
                        // the size limit and can still be pruned.
                        logger.warn("Session {} could not be closed: {}", dir.getName(), e);
                    }
                    previousSessions.add(session);
                }
            }
        }
        Collections.sort(previousSessions);

        long now = System.currentTimeMillis();
        long totalSize = 0;
        for (SessionLog session : previousSessions) {
            totalSize += session.getSize();
        }
        // Oldest first: drop what is too old, then what keeps the total over the maximum size.
        Iterator<SessionLog> iterator = previousSessions.iterator();
        // Pruning stops at the first session that is young enough while the total fits, so later
        // sessions are not checked. Example: sizes 5, 3 and 2, all within the age limit, against a
        // maximum of 8. The total of 10 is over, so the 5 goes; the total is now 5, which fits, so
        // the loop stops at the 3.
        while (iterator.hasNext()) {
            SessionLog session = iterator.next();
            if (now - session.getCreatedAt() <= SeshatAgent.getMaxLogAge() && totalSize <= SeshatAgent.getMaxLogSize()) {
                break;
            }
            totalSize -= session.getSize();
            session.removeSessionDirectory();
            iterator.remove();
        }
    }

    /**
     * Each appender gets the event in list order on the caller's thread; an exception from one
     * reaches the caller, and the appenders after it don't get the event.
     */
    public void append(LoggingEvent event) {
        for (LogAppender appender : appenders) {
            appender.append(event);
        }
    }

    /**
     * Null before initialize, or when the session's appender couldn't be created.
     */
    public FileAppender getCurrentFileAppender() {
        return currentFileAppender;
    }

    /**
     * True when the last session before this run ended in a crash.
     */
    public boolean isCrashReportExists() {
        // Looks only at the newest earlier session left after pruning; when none is left, the
        // answer is false.
        SessionLog last = getLastSession();
        return last != null && appenderOf(last).isFileExists(CRASH_FILE);
    }

    private SessionLog getLastSession() {
        return previousSessions.isEmpty() ? null : previousSessions.get(previousSessions.size() - 1);
    }

    public SessionLogArchive getLastSessionLogArchive() {
        SessionLog last = getLastSession();
        return last == null ? null : archive(last);
    }

    public SessionLogArchive getCurrentSessionLogArchive() {
        return currentSession == null ? null : archive(currentSession);
    }

    /**
     * The earlier sessions' archives, oldest first.
     */
    public List<SessionLogArchive> getSessionLogArchives() {
        // A new list on each call; the current session is not in it.
        List<SessionLogArchive> archives = new ArrayList<SessionLogArchive>();
        for (SessionLog session : previousSessions) {
            archives.add(archive(session));
        }
        return archives;
    }

    private SessionLogArchive archive(SessionLog session) {
        return new SessionLogArchive(session.getSessionId(), session.getCreatedAt(), session.getSize(), appenderOf(session));
    }

    private static FileAppender appenderOf(SessionLog session) {
        try {
            return session.getAppender();
        } catch (IOException e) {
            // FileAppender's constructor opens nothing; it only declares the exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A HashMap, so key order isn't fixed. If the package info can't be read, the two app version
     * keys are left out and the rest still go in.
     */
    public Map<String, Object> getDeviceInfo() {
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("seshat_agent_version", SeshatAgent.version);
        info.put("seshat_device_model", Build.MODEL);
        info.put("seshat_os_version", Build.VERSION.RELEASE);
        Context context = SeshatAgent.getContext();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("seshat_app_version_name", packageInfo.versionName);
            info.put("seshat_app_version_code", packageInfo.versionCode);
        } catch (Exception e) {
            logger.warn("No package info: {}", e);
        }
        return info;
    }
}
