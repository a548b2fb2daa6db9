/*
 * Singleton logger that writes every level to logcat through its parent and, once open has been
 * called, also appends timestamped lines to a file, rotating it by size; write and open are
 * synchronized so lines and rotation do not interleave.
 */
package com.nhn.android.login.proguard;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 파일 로그: 모든 수준을 logcat과 파일에 쓴다. 파일이 maxBytes를 넘으면 filename.1 ... filename.backup 으로 돌려 쓴다.
 */
public class FileLoggerStrategy extends DefaultLoggerStrategy {
    private static final FileLoggerStrategy instance = new FileLoggerStrategy();

    private File file;
    private long maxBytes;
    private int backupCount;
    private Writer writer;

    private FileLoggerStrategy() {
        super(Log.VERBOSE);
    }

    public static FileLoggerStrategy getInstance() {
        return instance;
    }

    public synchronized void open(String filename, long bytes, int backup) throws IOException {
        // Reopening closes the earlier writer first and appends to any existing file.
        close();
        file = new File(filename);
        maxBytes = bytes;
        backupCount = backup;
        writer = new FileWriter(file, true);
    }

    private void close() throws IOException {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }

    private void rotate() throws IOException {
        close();
        // Shifts from the oldest down: with backupCount 2, name.1 becomes name.2, then name
        // becomes name.1, and a new empty file is opened.
        for (int i = backupCount - 1; i >= 0; i--) {
            File from = i == 0 ? file : new File(file.getPath() + "." + i);
            File to = new File(file.getPath() + "." + (i + 1));
            if (from.exists()) {
                to.delete();
                from.renameTo(to);
            }
        }
        // With no backups the full file is simply deleted and restarted.
        if (backupCount <= 0) {
            file.delete();
        }
        writer = new FileWriter(file, true);
    }

    @Override
    public synchronized void write(int priority, String tag, String message) {
        super.write(priority, tag, message);
        if (writer == null) {
            return;
        }
        try {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.write(time + " " + priority + " " + tag + ": " + message + "\n");
            writer.flush();
            // Size is checked after the line is written, so the file can exceed maxBytes by one
            // line; maxBytes 0 or less never rotates.
            if (maxBytes > 0 && file.length() > maxBytes) {
                rotate();
            }
        } catch (IOException e) {
            Log.e("FileLoggerStrategy", "log write failed", e);
        }
    }
}
