package com.navercorp.seshat.androidagent.internal.util;

import java.io.File;

public class FileUtil {
    /**
     * Deletes the directory and everything under it; a missing path is left as it is.
     */
    public static void removeDirectory(String path) {
        remove(new File(path));
    }

    private static void remove(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                remove(child);
            }
        }
        // Children are deleted first, as a non-empty directory cannot be; delete failures are
        // ignored.
        file.delete();
    }
}
