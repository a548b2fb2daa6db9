/*
 * Builds path strings on external storage and reports whether that storage can be written.
 * makeDirectory creates a directory on demand, and the returned paths have no trailing slash.
 */
package com.nhn.android.contacts.support.util;

import android.content.Context;
import android.os.Environment;

import com.nhn.android.contacts.NaverContactsApplication;

import java.io.File;

public class StorageManagerUtils {

    private StorageManagerUtils() {
    }

    /**
     * True only when the state is MEDIA_MOUNTED, meaning readable and writable. Read-only, removed
     * or unmounted states give false.
     */
    public static boolean isAvailableStorage() {

        boolean isStorageAvailable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {

            // We can read and write the media
            isStorageAvailable = true;
        }

        return isStorageAvailable;
    }

    public static String getCacheDirectoryPath() {
        return getExternalStorageDirectory("/cache");
    }

    /**
     * Appends the suffix to the app's package folder under Android/data, so "/cache" gives root +
     * "/Android/data/" + package + "/cache". The suffix must therefore start with a slash.
     */
    public static String getExternalStorageDirectory(String storagePropertyPath) {

        Context context = NaverContactsApplication.getContext();
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + storagePropertyPath;
    }

    public static String getDownloadDirectoryPath() {
        // "naver" is appended as a subdirectory of the downloads directory.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath()
                + "/naver";
    }

    public static String getRootDirectoryPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Does nothing when the path already exists as a directory or as a file; otherwise it creates
     * the directory along with any missing parents.
     */
    public static void makeDirectory(String path) {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.isFile()) {
            dir.mkdirs();
        }
    }
}
