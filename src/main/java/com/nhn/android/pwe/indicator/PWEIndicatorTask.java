/*
 * Fetches the indicator JSON for this app's code in the background, then on the main thread
 * decides whether to post an update notification. doInBackground returns the decoded body or null.
 * onPostExecute parses updateVersion and updateService and checks and updates the history file
 * through PWEIndicatorHelper. It releases the semaphore permit taken by the executor on every
 * path, early returns included. An updateVersion of -1 resets that service's history instead of
 * notifying.
 */
package com.nhn.android.pwe.indicator;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class PWEIndicatorTask extends AsyncTask<String, Integer, String> {

    /**
     * A body equal to two CRLF pairs is treated like an empty response and is not parsed.
     */
    public static final String SERVER_REPONSE_EMPTY = "\r\n\r\n";
    private String mServiceCode;
    private Context mContext;
    private PWEConst.Phase phase;

    public PWEIndicatorTask(Context context, String serviceCode, PWEConst.Phase phase) {
        mContext = context;
        mServiceCode = serviceCode;
        this.phase = phase;
    }

    @Override
    protected String doInBackground(String... params) {
        String urlInString = PWEIndicatorHelper.makeUrl(phase, mServiceCode);

        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        String responseData = null;
        try {
            URL url = new URL(urlInString);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Requests gzip; readBody decompresses only when the response's Content-Encoding is
            // exactly "gzip".
            urlConnection.addRequestProperty(PWEConst.HEADER_ACCEPT_ENCODING, "gzip");
            reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(
                    urlConnection.getInputStream())));

            byte[] responseBodyByteFromServer = null;

            // Only a 200 response has its body read. Any other code leaves responseData null,
            // which onPostExecute treats as nothing to show.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                responseBodyByteFromServer = readBody(urlConnection);
            }

            if (responseBodyByteFromServer != null) {
                responseData = new String(responseBodyByteFromServer);
            } 

        } catch (Exception e) {
            // Any failure, such as a bad URL or a network or I/O error, also yields null.
            responseData = null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            IOUtils.closeQuietly(reader);
        }
        return responseData;
    }

    @Override
    protected void onPostExecute(String result) {
        // This return sits outside the try whose finally releases the permit, so the release must
        // happen here.
        if (result == null || "".equals(result) || SERVER_REPONSE_EMPTY.equals(result)) {
            PWEIndicatorSemaphore.release();
            return;
        }

        final String IND_UPDATE_VERSION = "updateVersion";
        final String IND_UPDATE_SERVICE = "updateService";
        final String IND_UPDATE_MESSAGE = "message";
        final String IND_UPDATE_URL = "url";
        try {
            // getInt and getString throw when a key is missing or has the wrong type. The catch
            // logs it, and the finally still releases the permit.
            JSONObject resultJSON = new JSONObject(result);
            int updateVersion = resultJSON.getInt(IND_UPDATE_VERSION);
            String updateService = resultJSON.getString(IND_UPDATE_SERVICE);

            PWEIndicatorHelper indicatorHelper = new PWEIndicatorHelper(mContext);
            File path = indicatorHelper.getExternalStoragePath();        
            
            File historyFilePath = new File(path, PWEConst.HISTORY_FILE_NAME);        
            
            String sdcardState = Environment.getExternalStorageState();
            
            // Without mounted storage the history cannot be read or written, so nothing is shown.
            // Returning inside the try still runs the finally release.
            if (!Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                return;
            }

            JSONObject indicatedHistory = indicatorHelper.getIndicatedHistory(historyFilePath);

            // The entry becomes 0, so a later positive version is shown again.
            if (updateVersion == -1) {
                indicatorHelper.resetIndicatedHistory(historyFilePath, updateService);
                return;
            }

            boolean shouldIndicateYN = indicatorHelper.shouldIndicate(updateService,
                    updateVersion, indicatedHistory);

            if (shouldIndicateYN) {
                // The service name picks the icon, and this app's code is the fallback for notice
                // entries.
                int appIcon = indicatorHelper.getIcon(updateService, mServiceCode);
                indicatorHelper.createNotification(mContext, appIcon,
                        resultJSON.getString(IND_UPDATE_MESSAGE),
                        PWEConst.INDICATOR_SUBMESSAGE, resultJSON.getString(IND_UPDATE_URL));
                // The shown version is recorded only after notifying, so the same version is
                // skipped on the next run.
                indicatedHistory.put(updateService, updateVersion);
                indicatorHelper.setIndicatedHistory(historyFilePath, indicatedHistory);
            }
        } catch (Exception exception) {
            Log.i(PWEIndicatorTask.class.getSimpleName(),exception.toString());
        } finally {
            PWEIndicatorSemaphore.release();
        }
    }

    /**
     * Reads the whole body into memory in 4096-byte chunks, gunzipping when the encoding is gzip.
     * Returns null on any read error.
     */
    private byte[] readBody(HttpURLConnection conn) {
        InputStream in = null;
        InputStream responseStream = null;
        ByteArrayOutputStream bs = null;
        try {
            String encoding = conn.getContentEncoding();
            if (encoding != null && "gzip".equals(encoding)) {
                responseStream = conn.getInputStream();
                in = new GZIPInputStream(responseStream);
            } else {
                in = conn.getInputStream();
            }            

            bs = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int nRead;
            while (-1 != (nRead = in.read(buf))) {
                bs.write(buf, 0, nRead);
            }
            bs.flush();
            return bs.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(responseStream);
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(bs);
        }
        return null;
    }
}
