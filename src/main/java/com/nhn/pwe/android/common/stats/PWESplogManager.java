/*
 * Measures how long each screen takes to finish loading and reports it as a beacon GET carrying
 * elapsed milliseconds, the current page URL and the previous page URL. Setting the current page
 * starts a clock and a 2-second startup timer; the first load call stops that timer, and if none
 * arrives in time the page is dropped. Loads are tracked by key in mPageData. When the map empties
 * through a did-load call, the end time is taken and a beacon is built 500 ms later. Beacons queue
 * in mSPLogs and are sent one at a time by SPLogTask.
 */
package com.nhn.pwe.android.common.stats;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PWESplogManager {
    private static final String LOG_TAG = "SPLogManager";

    private static final String SP_LOG_ALPHA_HOST = "alpha-sp.naver.com";

    private static final String SP_LOG_REAL_HOST = "sp.naver.com";

    private static final String SP_LOG_VERSION = "t1";

    private static final String EMPTY_STRING = "";

    private static final String ENCODING_UTF8 = "UTF-8";

    /**
     * Once mPageData holds 51 keys, the next add clears it first.
     */
    private static final int PAGE_DATA_MAX_COUNT = 50;

    /**
     * If no load call follows setCurPage within 2000 ms, the page measurement is discarded.
     */
    private static final int START_PAGE_TIMEOUT = 2000 ;
    /**
     * Delay after the last load finishes before the beacon is recorded. Another finish within this
     * window restarts the delay.
     */
    private static final int LOADED_PAGE_TIMEOUT = 500 ;

    private boolean mDebugMode;

    private String mUserAgent;

    private String mCookies;

    private String mEncodedServiceName;

    private boolean mRealServiceVersion;

    private String mNNBCookie;

    private String mLoginCookie;

    /**
     * Pending beacon query strings. Index 0 is the one being sent or the next to send, and it is
     * removed only in onPostExecute.
     */
    private final ArrayList<String> mSPLogs = new ArrayList<String>();

    /**
     * Outstanding loads, keyed by an int key or a URL hash code, with a count as the value. An
     * empty map means nothing is loading.
     */
    private final HashMap<Integer, Integer> mPageData = new HashMap<Integer, Integer>();

    private long mTimeStampStart;

    private long mTimeStampEnd;

    private String mPrevPage;

    private String mCurPage;

    /**
     * Non-null while a beacon request is in flight. logBeacon does nothing while it is set, so
     * only one request runs at a time.
     */
    private SPLogTask mLogTask;

    private boolean mSPLogDisabled;

    /**
     * True from setCurPageName until the first load call or the 2-second timeout.
     */
    private boolean mStartTimer;

    private static volatile PWESplogManager sInstance = null;

    private PWESplogManager() {
        mUserAgent = null;
        mNNBCookie = null;
        mLoginCookie = null;
        mTimeStampStart = 0;
        mTimeStampEnd = 0;
        mPrevPage = null;
        mCurPage = null;
        mLogTask = null;
        mSPLogDisabled = false;
    }

    /**
     * 인스턴스 가져오기
     */
    public static PWESplogManager getInstance() {
        if (sInstance == null) {
            sInstance = new PWESplogManager();
        }
        return sInstance;
    }

    public String getEncodedServiceName() {
        return mEncodedServiceName;
    }

    public String getLoginCookie() {
        return mLoginCookie;
    }

    public void setSPLogDisabled(boolean disabled) {
        mSPLogDisabled = disabled;
    }

    public void setServiceName(String serviceName, boolean realServiceVersion) {
        try {
            mEncodedServiceName = URLEncoder.encode("client://" + serviceName + ".android", ENCODING_UTF8);
            if (mDebugMode) {
                Log.i(LOG_TAG, "SPLog ServiceName : " + mEncodedServiceName);
            }
        } catch (UnsupportedEncodingException e) {
        }

        mRealServiceVersion = realServiceVersion;
        mDebugMode = !mRealServiceVersion;
    }

    public void setUserAgent(String UA) {
        mUserAgent = UA;
    }

    /**
     * An argument that already contains "NNB=" is kept as given; otherwise "abc" becomes
     * "NNB=abc;". In both cases mCookies is rebuilt as the NNB cookie, ';', then the login cookie.
     */
    public void setBCookie(String nnb) {
        checkNotNull(nnb);
        if (nnb.contains("NNB=")) {
            mNNBCookie = new String(nnb);
        }else {
            mNNBCookie = "NNB=" + nnb + ";";
        }
        if (mDebugMode) {
            Log.i(LOG_TAG, "SPLog NNB : " + nnb);
        }
        mCookies = String.format("%s;%s", mNNBCookie, mLoginCookie);
    }

    public void setLoginCookie(String loginCookie) {
        mLoginCookie = loginCookie;
        mCookies = String.format("%s;%s", mNNBCookie, mLoginCookie);
    }

    /**
     * Ignored while SP logging is disabled. Only the simple class name is kept, for example
     * "MainActivity".
     */
    public void setPrevPage(Class<?> prevPage) {
        if (!mSPLogDisabled) {
            checkNotNull(prevPage);
            String prevPageName = prevPage.getSimpleName();
            setPrevPageName(prevPageName);
        }
    }

    public void setPrevPageName(String prevPageName) {
        // clearPageData never resets this field, so the previous page carries over into each new
        // measurement until it is set again.
        mPrevPage = prevPageName;
        if (mDebugMode) {
            Log.d(LOG_TAG, "setPrevPage: " + mPrevPage);
        }
    }

    public void setCurPage(Class<?> curPage) {
        if (!mSPLogDisabled) {
            checkNotNull(curPage);
            String curPageName = curPage.getSimpleName();
            setCurPageName(curPageName);
        }
    }

    public void setCurPageName(String curPageName) {
        // Starts a new measurement unless the same page is already being measured and its startup
        // timer has stopped. mCurPage.equals is reached only after isPageStarted has shown that
        // mCurPage is non-null. Repeating the same name during the startup window restarts the
        // clock.
        if (!isPageStarted() || mStartTimer || !mCurPage.equals(curPageName)) {
            clearPageData();
            // Wall-clock milliseconds. Any value above zero also marks the page as started.
            mTimeStampStart = Calendar.getInstance().getTime().getTime();

            mCurPage = curPageName;
            startStartupTimer();
            if (mDebugMode) {
                Log.d(LOG_TAG, "setCurPage: " + mCurPage);
            }
        }
    }

    /**
     * Starts a fresh set of loads by dropping every tracked key. It does not reset the start time.
     */
    public void willLoadData() {
        if (checkPageStarted()) {
            if (mDebugMode) {
                Log.d(LOG_TAG, "willLoadData");
            }
            mPageData.clear();
        }
    }

    /**
     * Ends the page directly, but a beacon is scheduled only if no keyed loads are still
     * outstanding.
     */
    public void didLoadData() {
        if (checkPageStarted()) {
            if (mDebugMode) {
                Log.d(LOG_TAG, "didLoadData");
            }
            didLoadPageData();
        }
    }

    /**
     * Key 0 is ignored. Adding a key that is already present does not raise its count, so one
     * didLoadDataWith call removes it.
     */
    public void willLoadDataWith(int key) {
        if (key == 0)
            return;
        if (checkPageStarted()) {
            if (mDebugMode) {
                Log.d(LOG_TAG, "willLoadDataWith: key=" + key);
            }
            addLoadingDataWithKey(key);
        }
    }

    public void willLoadDataWith(String url) {
        checkNotNull(url);
        if (checkPageStarted()) {
            if (mDebugMode) {
                Log.d(LOG_TAG, "willLoadDataWith: url=" + url);
            }
            // The URL's hashCode is the key, so the same URL string must be passed to
            // didLoadDataWith or willCancelDataWith for them to match.
            int key = url.hashCode();
            addLoadingDataWithKey(key);
        }
    }

    public void didLoadDataWith(int key) {
        if (key == 0)
            return;
        if (checkPageStarted()) {
            if (mDebugMode) {
                Log.d(LOG_TAG, "didLoadDataWith: key=" + key);
            }
            removeLoadingDataWithKey(key);
        }
    }

    public void didLoadDataWith(String url) {
        checkNotNull(url);
        if (checkPageStarted()) {
            if (mDebugMode) {
                Log.d(LOG_TAG, "didLoadDataWith: url=" + url);
            }
            int key = url.hashCode();
            removeLoadingDataWithKey(key);
        }
    }

    /**
     * Cancelling the last outstanding key does not schedule a beacon; only a did-load call does.
     */
    public void willCancelDataWith(int key) {
        if (key == 0)
            return;
        if (checkPageStarted()) {
            if (mDebugMode) {
                Log.d(LOG_TAG, "willCancelDataWith: key=" + key);
            }
            cancelLoadingDataWithKey(key);
        }
    }

    public void willCancelDataWith(String url) {
        checkNotNull(url);
        if (checkPageStarted()) {
            if (mDebugMode) {
                Log.d(LOG_TAG, "willCancelDataWith: url=" + url);
            }
            int key = url.hashCode();
            cancelLoadingDataWithKey(key);
        }
    }

    public void willCancelAllData() {
        if (checkPageStarted()) {
            if (mDebugMode) {
                Log.d(LOG_TAG, "willCancelAllData");
            }
            mPageData.clear();
        }
    }

    /**
     * Example: with 51 keys tracked, the next add clears them all and then inserts its own key
     * with count 1.
     */
    private void addLoadingDataWithKey(int key) {
        if (mPageData.size() > PAGE_DATA_MAX_COUNT) {
            mPageData.clear();
        }

        Integer aKey = key;
        Integer aValue = null;
        if (!mPageData.isEmpty()) {
            aValue = mPageData.get(aKey);
        }
        if (aValue == null) {
            aValue = 1;
            mPageData.put(aKey, aValue);
        }
    }

    /**
     * A count above 1 is decremented. At 1 the key is removed, and didLoadPageData then checks
     * whether the map is empty to end the page. Unknown keys are ignored.
     */
    private void removeLoadingDataWithKey(int key) {
        Integer aKey = key;
        Integer aValue = mPageData.get(aKey);
        if (aValue != null) { // if == null then no need to remove.
            int value = aValue;
            if (value > 1) {
                aValue = --value;
                mPageData.put(aKey, aValue);
            }else {
                mPageData.remove(aKey);
                didLoadPageData();
            }
        }
    }

    private void cancelLoadingDataWithKey(int key) {
        Integer aKey = key;

        Integer aValue = mPageData.get(aKey);
        if (aValue != null) {
            mPageData.remove(aKey);
        }
    }

    /**
     * Public helper used for argument checks. It throws a NullPointerException without a message.
     */
    public void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Besides reporting whether a page is being measured, this stops the startup timer. Any load
     * call made after setCurPage therefore keeps the page alive past 2 seconds.
     */
    private boolean checkPageStarted() {
        if (!isPageStarted()) {
            return false;
        }else {
            stopStartTimer();
            return true;
        }
    }

    private String getURLStringWithParams(String params) {
        StringBuilder urlString = new StringBuilder();
        urlString.append("http://").append(findSpLogHost()).append("/").append("sp");
        urlString.append("?v=").append(SP_LOG_VERSION).append("&").append(params);
        return urlString.toString();
    }

    private String findSpLogHost() {
        // The system property "pwe.splog.host" replaces either host, e.g. with a local server.
        if (mRealServiceVersion) {
            return System.getProperty("pwe.splog.host", SP_LOG_REAL_HOST);
        }else {
            return System.getProperty("pwe.splog.host", SP_LOG_ALPHA_HOST);
        }
    }
    /**
     * Without a user agent nothing is sent and mLogTask stays null, so the beacon remains at the
     * head of mSPLogs for a later attempt.
     */
    private void requestWithParams(String params) {
        if (mUserAgent != null) {
            String requestUrl = getURLStringWithParams(params);
            checkNotNull(mUserAgent);
            mLogTask = new SPLogTask();
            mLogTask.execute(requestUrl);
            if (mDebugMode) {
                Log.d(LOG_TAG, "requestWithParams: " + requestUrl);
            }
        }
    }

    /**
     * Sends the head of mSPLogs only when no request is in flight. That entry is removed by
     * onPostExecute, not here.
     */
    private void logBeacon() {
        if (mLogTask == null && !mSPLogs.isEmpty()) {
            String params = mSPLogs.get(0);
            requestWithParams(params);
        }
    }

    /**
     * Null or empty input yields the empty string, and an encoding failure also leaves it empty.
     */
    private String getEncodedUrl(String url) {
        String encodedUrl = EMPTY_STRING;
        if (StringUtils.isEmpty(url)) {
            return encodedUrl;
        }
        try {
            encodedUrl = URLEncoder.encode(url, ENCODING_UTF8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedUrl;
    }

    private String getDecodedUrl(String url) {
        String decodedUrl = EMPTY_STRING;
        if (StringUtils.isEmpty(url)) {
            return decodedUrl;
        }
        try {
            decodedUrl = URLDecoder.decode(url, ENCODING_UTF8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodedUrl;
    }

    private String getURLStringForPage(String page) {
        return getDecodedUrl(mEncodedServiceName) + "/" + page;
    }

    private String getStringForParams(int timeElapsed, String curPage, String prevPage) {
        StringBuilder params = new StringBuilder();
        params.append("t=").append(timeElapsed);
        params.append("&u=").append(curPage);
        params.append("&r=").append(prevPage);
        return params.toString();
    }

    /**
     * Runs only when no loads are outstanding. Each call overwrites the end time and replaces any
     * pending addBeacon, so the beacon uses the last finish within 500 ms.
     */
    private void didLoadPageData() {
        if (mPageData.isEmpty() && isPageStarted()) {
            mTimeStampEnd = Calendar.getInstance().getTime().getTime();
            mHandler.removeCallbacks(addBeacon);
            mHandler.postDelayed(addBeacon, LOADED_PAGE_TIMEOUT);
        }
    }

    private final Runnable addBeacon = new Runnable() {

        @Override
        public void run() {
            if (mTimeStampStart > 0 && mTimeStampEnd > 0 && mCurPage != null) {
                // Example: a start of 1000 and an end of 1750 give t=750. With no previous page, r
                // is empty.
                int timeElapsed = (int) (mTimeStampEnd - mTimeStampStart);
                if (mDebugMode) {
                    Log.d(LOG_TAG, "addBeacon: timeElapsed=" + timeElapsed + ", curPage=" + mCurPage + ", prevPage=" + mPrevPage);
                }

                String curPage = getURLStringForPage(mCurPage);
                curPage = getEncodedUrl(curPage);
                String prevPage = EMPTY_STRING;
                if (mPrevPage != null) {
                    prevPage = getURLStringForPage(mPrevPage);
                }
                prevPage = getEncodedUrl(prevPage);
                String params = getStringForParams(timeElapsed, curPage, prevPage);
                mSPLogs.add(params);
                logBeacon();
                // The measurement is cleared after queuing, so later load calls are ignored until
                // setCurPage starts a new one.
                clearPageData();
            }
        }
    };

    /**
     * Posted from onPostExecute to send the next queued beacon on the main thread.
     */
    private final Runnable sendBeacon = new Runnable() {
        @Override
        public void run() {
            logBeacon();
        }
    };

    /**
     * A page counts as started only when it has both a start time and a current page name.
     * clearPageData resets both.
     */
    private boolean isPageStarted() {
        return mTimeStampStart > 0 && mCurPage != null;
    }

    private void clearPageData() {
        stopStartTimer();
        mCurPage = null;
        mTimeStampStart = 0;
        mTimeStampEnd = 0;
        mPageData.clear();
    }

    /**
     * Bound to the main looper, so timer and beacon callbacks run on the main thread, where
     * onPostExecute also runs.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private void startStartupTimer() {
        // Any earlier timer is removed first, so at most one timeout is pending.
        stopStartTimer();
        mStartTimer = true;
        mHandler.postDelayed(startTimeoutHandler, START_PAGE_TIMEOUT);
    }

    private void stopStartTimer() {
        if (mStartTimer) {
            mStartTimer = false;
            mHandler.removeCallbacks(startTimeoutHandler);
        }
    }

    /**
     * Fires 2 s after setCurPage when no load call has stopped the timer. It discards the page, so
     * no beacon is sent for it.
     */
    private final Runnable startTimeoutHandler = new Runnable() {
        @Override
        public void run() {
            if (mStartTimer) {
                if (mDebugMode) {
                    Log.d(LOG_TAG, "startTimeoutHandler");
                }
                mStartTimer = false;
                clearPageData();
            }
        }
    };

    /**
     * Performs the GET off the main thread. onPostExecute runs on the main thread and moves the
     * beacon queue forward.
     */
    private class SPLogTask extends AsyncTask<String, Integer, Long> {

        private static final int SOCKET_TIMEOUT = 4000;

        private static final int CONNECTION_TIMEOUT = 4000;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns 1 for status 200, 204 or 500, and -1 for any other status or for a network or
         * protocol error. Each request builds its own client with 4-second timeouts.
         */
        @Override
        protected Long doInBackground(String... values) {
            long result = 1;
            HttpResponse response;
            try {
                String requestUrl = values[0];

                HttpParams timeoutParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(timeoutParams, CONNECTION_TIMEOUT);
                HttpConnectionParams.setSoTimeout(timeoutParams, SOCKET_TIMEOUT);

                DefaultHttpClient httpClient = new DefaultHttpClient(timeoutParams);
                HttpRequestBase request = new HttpGet(requestUrl);
                request.setHeader("User-Agent", mUserAgent);
                // mCookies is null until setBCookie or setLoginCookie runs, and until then no
                // Cookie header is sent.
                if (mCookies != null) {
                    request.setHeader("Cookie", mCookies);
                }
                if (mDebugMode) {
                    Log.i(LOG_TAG, "SPLog request : " + requestUrl.toString());
                    // cookie values carry the login session, so only their presence is logged
                    Log.i(LOG_TAG, "SPLog Cookie : " + (mCookies != null ? "(set)" : null));
                    Header[] headers = request.getAllHeaders();
                    for (Header header : headers) {
                        String value = "Cookie".equalsIgnoreCase(header.getName()) ? "(hidden)" : header.getValue();
                        Log.d(LOG_TAG, header.getName() + "=" + value);
                    }
                }
                response = httpClient.execute((HttpUriRequest) request);
                int responseCode = response.getStatusLine().getStatusCode();
                if (responseCode == 204 || responseCode == 200 || responseCode == 500) {
                    Log.i(LOG_TAG, requestUrl);
                }else {
                    result = -1;
                    Log.e(LOG_TAG, String.format("http error : %d / Url : %s", responseCode, requestUrl));
                }
            } catch (ClientProtocolException e) {
                result = -1;
                Log.e(LOG_TAG, "ClientProtocolException: " + e.getMessage());
            } catch (IOException e) {
                result = -1;
                Log.e(LOG_TAG, "IOException: " + e.getMessage());
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * The head of mSPLogs is removed whatever the result, so a failed beacon is not resent. If
         * more beacons remain, sendBeacon is posted to send the next one.
         */
        @Override
        protected void onPostExecute(Long result) {
            if (mDebugMode) {
                Log.d(LOG_TAG, "onPostExecute: result=" + result);
            }

            // Cleared before the next send is scheduled so that logBeacon does not see a request
            // in flight.
            mLogTask = null;

            if (!mSPLogs.isEmpty()) {
                mSPLogs.remove(0);
                if (!mSPLogs.isEmpty()) {
                    mHandler.postDelayed(sendBeacon, 0);
                }
            }
        }
    }
}
