/*
 * Reads, writes and deletes one profile.json file in the app's private files directory through the
 * application Context. Read and write errors are logged and swallowed: reads fall back to an empty
 * string, and writes return without reporting anything.
 */
package com.nhn.android.contacts.functionalservice.profile;

import android.content.Context;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.support.log.NLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * 내 프로필 정보를 JSON 파일로 저장, 조회, 삭제를 담당하는 클래스.
 */
public class MyProfileJsonFileSupport {

    private final String profileJsonFileName = "profile.json";
    private static final String ENCODING = "UTF-8";
    private static final String LOG_TAG = MyProfileJsonFileSupport.class.getSimpleName();

    public String loadJsonFile() {
        FileInputStream fileInputStream = null;
        try {
            Context context = getContextFromApplication();
            File file = context.getFileStreamPath(profileJsonFileName);

            // A missing file gives an empty string, the same value returned after a read error, so
            // callers cannot tell the two apart.
            if (!file.exists())
                return "";

            fileInputStream = context.openFileInput(profileJsonFileName);

            // The result is taken before finally closes the stream; closeQuietly also accepts the
            // null stream left by the missing-file return.
            return IOUtils.toString(fileInputStream);
        } catch (Exception e) {
            NLog.error(LOG_TAG, "file load error", e);
        } finally {
            IOUtils.closeQuietly(fileInputStream);
        }

        return "";
    }

    public void writeProfileToJson(String json) {
        FileOutputStream fileOutputStream = null;
        try {
            Context context = getContextFromApplication();
            // MODE_PRIVATE replaces any existing content, so each save overwrites the whole
            // profile.
            fileOutputStream = context.openFileOutput(profileJsonFileName, Context.MODE_PRIVATE);

            IOUtils.write(json, fileOutputStream, ENCODING);

        } catch (Exception e) {
            NLog.error(LOG_TAG, "file write error", e);
        } finally {
            IOUtils.closeQuietly(fileOutputStream);
        }

    }

    private Context getContextFromApplication() {
        return NaverContactsApplication.getContext();
    }

    public void deleteJsonFile() {
        Context context = getContextFromApplication();
        File file = getContextFromApplication().getFileStreamPath(profileJsonFileName);

        // deleteQuietly throws nothing and does nothing when the file is absent.
        FileUtils.deleteQuietly(file);
    }
}
