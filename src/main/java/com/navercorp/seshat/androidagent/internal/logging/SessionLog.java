/*
 * Models one logging session as its own directory, `<base>/<sessionId>`, which the constructor
 * creates if it is missing. The directory is then used in three ways: measuring its size on disk,
 * opening a `FileAppender` on it, and deleting it. `finalizeUnclosedSession` compresses a journal
 * left unfinished and unlocked. Sessions sort by creation time.
 */
package com.navercorp.seshat.androidagent.internal.logging;

import com.navercorp.seshat.androidagent.Logger;
import com.navercorp.seshat.androidagent.internal.appender.FileAppender;
import com.navercorp.seshat.androidagent.internal.util.FileUtil;

import java.io.File;
import java.io.IOException;

public class SessionLog implements Comparable {
    private final Logger logger = new Logger(SessionLog.class);
    private String sessionId;
    private String sessionDirectory;
    private long createdAt;

    public SessionLog(String sessionId, long createdAt, String sessionDirectory) {
        this.sessionId = sessionId;
        // The stored path joins the base directory and the session id, so base "/logs" and id "s1"
        // give "/logs/s1".
        this.sessionDirectory = sessionDirectory + File.separator + sessionId;
        this.createdAt = createdAt;

        // Creating the directory here means any appender or size query made later already finds it
        // on disk.
        if (! directoryExists()) {
            createDirectory();
        }
    }

    /**
     * The creation time defaults to the current wall-clock time in milliseconds.
     */
    public SessionLog(String sessionid, String sessionDirectory) {
        this(sessionid, System.currentTimeMillis(), sessionDirectory);
    }

    public void removeSessionDirectory() {
        FileUtil.removeDirectory(sessionDirectory);
    }


    public long getSize() {
        return directorySize(new File(sessionDirectory));
    }

    /**
     * Each call builds a fresh appender over the session directory, with the session id passed as
     * its name.
     */
    public FileAppender getAppender() throws IOException {
        return new FileAppender(sessionDirectory, this.sessionId);
    }

    /**
     * Returns true only when an unfinished journal exists and is not locked, which is the one case
     * where it gets compressed. A locked journal is left as it is.
     */
    public boolean finalizeUnclosedSession() throws IOException {
        boolean isModified = false;
        FileAppender fileAppender = this.getAppender();
        if (fileAppender.hasUnfinishedJournal()) {
            if (fileAppender.isJournalLocked() == false) {
                logger.debug("Session {} is dirty. Closing...", this.sessionId);
                fileAppender.compressJournal();
                isModified = true;
            }
        }
        return isModified;
    }

    private boolean directoryExists() {
        File directory = new File(sessionDirectory);
        return directory.exists() && directory.isDirectory();
    }

    private void createDirectory() {
        File directory = new File(sessionDirectory);
        directory.mkdirs();
    }

    /**
     * Recursively sums the lengths of all plain files beneath `dir`. A directory whose listing
     * returns null adds 0.
     */
    private static long directorySize(File dir) {
        long size = 0;
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    size += directorySize(file);
                }
            }
        } else {
            size += dir.length();
        }

        return size;
    }

    /**
     * Orders sessions by ascending `createdAt`, so older sessions sort first. Any object that is
     * not a `SessionLog` compares as equal.
     */
    @Override
    public int compareTo(Object object) {
        if (object instanceof SessionLog) {
            if (((SessionLog) object).getCreatedAt() > getCreatedAt()) {
                return -1;
            } else if (((SessionLog) object).getCreatedAt() == getCreatedAt()) {
                return 0;
            } else {
                return 1;
            }
        }
        return 0;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

}
