/*
 * Records a session's log events in a plain-text journal file inside the session directory, and
 * once the journal reaches 100 KiB it gzips the journal onto session.log.gz and starts a fresh
 * one. The constructor only derives paths, and initialize must run before append, because it wipes
 * the directory and opens the journal under an exclusive file lock. That lock lets isJournalLocked
 * tell a journal still held open from one left behind, which compressJournal can then fold into
 * the compressed log. An I/O failure in errorStop clears isGood, after which append writes
 * nothing.
 */
package com.navercorp.seshat.androidagent.internal.appender;

import android.util.Log;

import com.navercorp.seshat.androidagent.Logger;
import com.navercorp.seshat.androidagent.internal.logging.CustomLoggingEvent;
import com.navercorp.seshat.androidagent.internal.logging.LoggingEvent;
import com.navercorp.seshat.androidagent.internal.logging.StandardLoggingEvent;
import com.navercorp.seshat.androidagent.internal.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.zip.GZIPOutputStream;

public class FileAppender implements LogAppender {
    private final Logger logger = new Logger(this);
    String sessionDirectory;
    String sessionId;
    String journalPath;
    String compressedSessionLogPath;
    FileOutputStream journalStream;
    FileLock journalLock;
    /**
     * Bytes written to the current journal since it was opened, compared with COMPRESS_CHUNK after
     * each append.
     */
    int journalStreamBytes;
    /**
     * Cleared by errorStop and never set back, so one I/O failure stops journal writing for the
     * life of this instance.
     */
    boolean isGood = true;
    /**
     * 100 * 1024 = 102,400 bytes of uncompressed journal trigger compression.
     */
    private final static int COMPRESS_CHUNK = 100 * 1024;
    private static final String LOG_FILE = "session.log.gz";
    private static final String JOURNAL_FILE = "session.log.journal";

    public FileAppender(String sessionDirectory, String sessionId) throws IOException {
        this.sessionId = sessionId;
        this.sessionDirectory = sessionDirectory;
        journalPath = sessionDirectory + "/" + JOURNAL_FILE;
        compressedSessionLogPath = sessionDirectory + "/" + LOG_FILE;
    }

    public void initialize() throws IOException {
        // Deletes everything already in the session directory, including any old journal or
        // compressed log, before recreating it.
        FileUtil.removeDirectory(sessionDirectory);
        File f = new File(sessionDirectory);
        f.mkdirs();
        openNewJournal();
        logger.info("Seshat logger initialized for session {}", this.sessionId);
    }

    public boolean hasUnfinishedJournal() {
        File journalFile = new File(journalPath);
        return journalFile.exists();
    }

    /**
     * Returns false only when this call can take and then release the journal's lock; a null from
     * tryLock (lock held elsewhere) or an IOException both count as locked. Opening in "rw" mode
     * creates the journal file if it is absent.
     */
    public boolean isJournalLocked() throws IOException {
        boolean lock = true;
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(journalPath, "rw");
            FileLock fileLock = randomAccessFile.getChannel().tryLock();

            if (null == fileLock) {
                randomAccessFile.close();
            } else {
                fileLock.release();
                randomAccessFile.close();
                lock = false;
            }

        } catch (IOException e) {
            logger.warn("IOException is occured while locking file {}", journalPath);
        }

        return lock;
    }

    // Should be called ONLY when journal lock is acquired.
    // It closes journal channel while gzipping file(merging with previous one) and then deletes journal.
    public void compressJournal() throws IOException {
        if (journalStream != null) {
            closeJournal();
        }
        File journalFile = new File(journalPath);
        FileInputStream fileInputStream = new FileInputStream(journalFile);
        // Append mode adds a new gzip member after any existing ones, and gzip readers decompress
        // concatenated members as one stream, so each compression extends the same log.
        FileOutputStream fileOutputStream = new FileOutputStream(new File(compressedSessionLogPath), true);
        GZIPOutputStream compressedFileOutputStream = new GZIPOutputStream(fileOutputStream);

        byte[] b = new byte[1024];
        int readLen;
        long totalReadLen = 0;
        while ((readLen = fileInputStream.read(b)) != -1) {
            compressedFileOutputStream.write(b, 0, readLen);
            totalReadLen += readLen;
        }
        compressedFileOutputStream.finish();

        compressedFileOutputStream.close();
        fileOutputStream.close();
        fileInputStream.close();
        // The journal is deleted only after the gzip stream has been finished and closed.
        journalFile.delete();

        logger.info("Compressed {} bytes of old journal file. Original journal was deleted.", totalReadLen);
    }

    private void openNewJournal() throws IOException {
        File journalFile = new File(journalPath);
        // Deleting and then creating the file makes the new journal start empty.
        journalFile.delete();
        journalFile.createNewFile();

        journalStream = new FileOutputStream(journalFile);
        // lock() blocks until an exclusive lock on the whole file is granted, and the lock is held
        // until closeJournal.
        journalLock = journalStream.getChannel().lock();
        journalStreamBytes = 0;
        logger.info("Opened new journal file.");
    }

    private void closeJournal() throws IOException {
        journalLock.release();
        journalStream.flush();
        journalStream.close();
    }

    private void errorStop(Exception e) {
        isGood = false;
        logger.error("Error occured while writing session log. Terminating session log capability... {}", e);
    }

    private void compressAndAppendJournal() throws IOException {
        compressJournal();
        openNewJournal();
    }

    @Override
    public void append(LoggingEvent event) {
        try {
            if (isGood) {
                if (event instanceof StandardLoggingEvent) {
                    StandardLoggingEvent standardLoggingEvent = (StandardLoggingEvent) event;

                    // Each newline in the message becomes the two characters backslash and n, so
                    // every record stays on one journal line.
                    String formattedMsg = standardLoggingEvent.getFormattedMessage().replaceAll("\n", "\\\\n");
                    // Standard records start with '#' and custom ones with '*', with '|' between
                    // fields.
                    String stringToWrite =
                            "#" + standardLoggingEvent.getUUIDString() + "|"
                                    + standardLoggingEvent.getTimestamp() + "|"
                                    + standardLoggingEvent.getThread() + "|"
                                    + standardLoggingEvent.getLevel().intLevel() + "|"
                                    + standardLoggingEvent.getPosition() + "|"
                                    + standardLoggingEvent.getNamespace() + "|"
                                    + standardLoggingEvent.getTag() + "|"
                                    + formattedMsg + "\n";

                    writeString(stringToWrite);
                } else if (event instanceof CustomLoggingEvent) {
                    Log.w("Seshat", "Custom Logging Event!");
                    CustomLoggingEvent standardLoggingEvent = (CustomLoggingEvent) event;
                    String stringToWrite =
                            "*" + standardLoggingEvent.getUUIDString() + "|"
                                    + standardLoggingEvent.getTimestamp() + "|"
                                    + standardLoggingEvent.getTag() + "|"
                                    + standardLoggingEvent.getJsonProperty() + "\n";

                    writeString(stringToWrite);
                }

                // Checked after the write, so a journal can pass the limit by one record: at
                // 102,300 bytes, a 150-byte record brings it to 102,450, which triggers
                // compression.
                if (journalStreamBytes >= COMPRESS_CHUNK) {
                    // TODO: Now it's synchronous..
                    try {
                        compressAndAppendJournal();
                    } catch (IOException e) {
                        errorStop(e);
                    }
                }
            }
        } catch (Exception e) {
            // Catches any other exception, such as a null journalStream when append runs before
            // initialize, so it does not reach the caller.
            logger.error("Exception occured during logging event.", e);
            // Ignored..
        }
    }

    /**
     * Writes data to a file of that name in the session directory, replacing its contents; an I/O
     * failure disables the appender through errorStop.
     */
    public void putDataToFile(String filename, byte[] data) {
        try {
            FileOutputStream outputStream = new FileOutputStream(new File(sessionDirectory + "/" + filename));
            outputStream.write(data);
            outputStream.close();
        } catch (IOException e) {
            errorStop(e);
        }
    }

    public boolean isFileExists(String filename) {
        File file = new File(sessionDirectory + "/" + filename);
        return file.exists();
    }

    public String getSessionDirectory() {
        return sessionDirectory;
    }

    /**
     * Gzips the file to filename + ".gz" in the session directory and returns the uncompressed
     * byte count, or -1 on failure. For example, a 2,500-byte file is read as 1,024 + 1,024 + 452
     * and returns 2,500.
     */
    public long putAndCompressFile(File file, String filename) {
        long totalCopyLen = -1;

        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            FileOutputStream fileOutputStream = new FileOutputStream(new File(sessionDirectory + "/" + filename + ".gz"));
            GZIPOutputStream compressedFileOutputStream = new GZIPOutputStream(fileOutputStream);
            byte[] b = new byte[1024];
            int readLen;
            totalCopyLen = 0;
            while ((readLen = fileInputStream.read(b)) != -1) {
                compressedFileOutputStream.write(b, 0, readLen);
                totalCopyLen += readLen;
            }
            compressedFileOutputStream.finish();

            compressedFileOutputStream.close();
            fileOutputStream.close();
            fileInputStream.close();
        } catch (IOException e) {
            errorStop(e);
            totalCopyLen = -1;
        }
        return totalCopyLen;
    }

    private void writeString(String string) {
        try {
            // Counts encoded bytes, not characters, because getBytes uses the platform default
            // charset and a multi-byte character adds more than one.
            byte[] str = string.getBytes();
            journalStream.write(str);
            journalStream.flush();
            journalStreamBytes += str.length;
        } catch (IOException e) {
            errorStop(e);
        }
    }
}
