/*
 * Two ways to POST a body, a file's bytes or a JSON string, both through post. post opens an
 * HttpURLConnection, copies the body and returns the response status. The public methods turn any
 * IOException into a logged warning and -1.
 */
package com.navercorp.seshat.androidagent.internal.util;

import com.navercorp.seshat.androidagent.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlUtil {
    private static final Logger logger = new Logger(UrlUtil.class);

    /**
     * Posts the file's bytes; returns the HTTP status, or -1 when the request fails.
     */
    public static int doPost(String url, File file, String contentType) {
        try {
            // A file that can't be opened throws here, and that also ends in -1.
            InputStream in = new FileInputStream(file);
            try {
                return post(url, in, contentType);
            } finally {
                // Closed in finally, so the file is released whether the post returns or throws.
                in.close();
            }
        } catch (IOException e) {
            logger.warn("Posting {} to {} failed: {}", file, url, e);
            return -1;
        }
    }

    /**
     * Posts a JSON body; returns the HTTP status, or -1 when the request fails.
     */
    public static int postJson(String url, String json) {
        try {
            // The JSON is encoded as UTF-8, matching the charset in the Content-Type.
            return post(url, new java.io.ByteArrayInputStream(json.getBytes("UTF-8")), "application/json; charset=utf-8");
        } catch (IOException e) {
            logger.warn("Posting to {} failed: {}", url, e);
            return -1;
        }
    }

    private static int post(String url, InputStream body, String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", contentType);
            OutputStream out = connection.getOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies in 4096-byte chunks until read returns -1.
            while ((read = body.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            // Any status the server sends, 4xx and 5xx included, comes back as it is; -1 comes
            // only from an IOException.
            return connection.getResponseCode();
        } finally {
            // Disconnected in finally, after success or failure.
            connection.disconnect();
        }
    }
}
