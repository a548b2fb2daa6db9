/*
 * Downloads a photo URL to a file on a pooled worker thread, hands that file's path to a
 * PhotoDownCallback, and returns the callback's result. download blocks on the Future, so callers
 * see a synchronous call. doTask fetches with the login cookie, runs the callback, and deletes the
 * file afterward when asked. Any failure in fetching, in the callback or in waiting yields null,
 * which is the single failure signal; an empty URL returns null without submitting any work.
 */
package com.nhn.android.contacts.functionalservice.photo;

import com.nhn.android.contacts.ContactsResources;
import com.nhn.android.contacts.functionalservice.auth.LoginHandler;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.support.ShortLivedTaskThreadPool;
import com.nhn.android.contacts.support.clock.Clock;
import com.nhn.android.contacts.support.log.NLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;

public class PhotoDownTemplate {

    private static final String TAG = PhotoDownTemplate.class.getSimpleName();

    /**
     * Values are in milliseconds: 5 seconds to connect and 15 seconds between reads.
     */
    private static final int CONNECTION_TIMEOUT = 5000;
    private static final int SO_TIMEOUT = 15000;

    private final LoginHandler loginHandler;

    public PhotoDownTemplate() {
        loginHandler = LoginHandlerFactory.loginHandler();
    }

    public <T> T downloadAfterDeleteTempFile(final String photoUrl, final PhotoDownCallback<T> callback) {
        // An empty filePath makes createTempFilePath pick a fresh cache file, and true deletes it
        // after the callback. The callback must therefore finish with the file before it returns.
        return download(photoUrl, "", true, callback);
    }

    public <T> T download(final String photoUrl, final String filePath, final boolean needFileDelete,
            final PhotoDownCallback<T> callback) {
        T result = null;
        if (!StringUtils.isEmpty(photoUrl)) {
            ShortLivedTaskThreadPool threadPool = ShortLivedTaskThreadPool.getInstance();

            Future<T> future = threadPool.submit(new Callable<T>() {

                @Override
                public T call() throws Exception {
                    T aSyncResult = doTask(photoUrl, filePath, needFileDelete, callback);
                    return aSyncResult;
                }

            });
            try {
                // get() blocks the calling thread until the worker finishes. doTask catches its
                // own exceptions, so most failures arrive as a null result rather than reaching
                // this catch.
                result = future.get();
            } catch (Exception e) {
                NLog.error(TAG, "photo download fail~");
                result = null;
            }
        }
        return result;
    }

    private <T> T doTask(final String photoUrl, final String filePath, final boolean needFileDelete,
            final PhotoDownCallback<T> callback) {
        T result = null;
        if (!StringUtils.isEmpty(photoUrl)) {
            String tempFilePath = createTempFilePath(filePath);
            NLog.debug(TAG, "temp file path : " + tempFilePath);

            File tempFile = null;
            try {
                tempFile = downloadPhoto(photoUrl, tempFilePath);
                // The callback runs only after the whole response body has been copied into the
                // file.
                result = callback.doTask(tempFilePath);
            } catch (Exception e) {
                NLog.error(TAG, "PhotoDownTemplate Error", e);
            } finally {
                // This runs on success and on failure. tempFile is still null if downloadPhoto
                // threw, and deleteQuietly ignores null.
                deleteTempFile(needFileDelete, tempFile);
            }
        }
        return result;
    }

    private File downloadPhoto(String photoUrl, String tempFilePath) throws MalformedURLException, IOException {
        URLConnection connection = new URL(photoUrl).openConnection();
        connection.setConnectTimeout(CONNECTION_TIMEOUT);
        connection.setReadTimeout(SO_TIMEOUT);
        // Sends the login session's cookie so the photo server accepts the request.
        connection.addRequestProperty("Cookie", loginHandler.getCookie());

        InputStream input = connection.getInputStream();
        File tempFile = new File(tempFilePath);
        // commons-io closes the input stream after copying and creates any missing parent
        // directories.
        FileUtils.copyInputStreamToFile(input, tempFile);
        return tempFile;
    }

    private String createTempFilePath(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            ContactsResources contactsResources = ContactsResources.getInstance();
            // The path is the cache directory plus "/", the current clock value, three random
            // letters and ".tmp". The random letters keep two downloads in the same clock tick
            // from sharing a file.
            filePath = contactsResources.findCacheDirectoryPath() + "/" + Clock.installed.now()
                    + RandomStringUtils.randomAlphabetic(3) + ".tmp";
        }
        return filePath;
    }

    private void deleteTempFile(boolean needFileDelete, File tempFile) {
        if (needFileDelete) {
            FileUtils.deleteQuietly(tempFile);
        }
    }

}
