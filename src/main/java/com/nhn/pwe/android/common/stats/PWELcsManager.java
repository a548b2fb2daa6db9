/*
 * Singleton that reports a usage hit to a statistics endpoint with a plain HTTP GET. initialize
 * must run first. It stores the context, builds the encoded service name and user agent, loads the
 * saved NNB cookie from shared preferences and hashes a device id. saveDurationData and
 * resetDuration keep timestamps in the same preferences file and turn their difference into
 * seconds. sendData builds the request from these fields on a new thread, reports to an optional
 * Listener, and on a 200 response keeps and persists any new NNB cookie.
 */
package com.nhn.pwe.android.common.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.nhn.pwe.android.common.util.PWEDeviceUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PWELcsManager {

    /**
     * Used for real-service builds; HOST_ALPHA is used when initialize gets isRealService false.
     */
    private static final String HOST_REAL = "lcs.naver.com";
    private static final String HOST_ALPHA = "alpha-lcs.naver.com";
    // The system property "pwe.lcs.host" replaces either host, e.g. with a local server.

    private static boolean mDebugMode = false;

    /**
     * Created lazily in getSharedInstance; the synchronized getter yields one instance even when
     * the first calls race.
     */
    static private volatile PWELcsManager LCS_MANAGER = null; 
    /**
     * Callbacks run on the worker thread started by sendData, not on the caller's thread.
     */
    private Listener mListener = null;

    private Context mContext = null;

    private String mEncodedServiceName = null;
    private String mUserAgent = null;

    /**
     * Sent after the NNB cookie in the Cookie header; changed only through setLoginCookie.
     */
    private String mLoginCookie = null;
    /**
     * Holds only the name=value part of the NNB cookie; it is loaded from preferences and updated
     * from 200 responses.
     */
    private String mNnbCookie = null;
    /**
     * MD5 hex of the platform device id, sent as the ni parameter; when null, ni is left out.
     */
    private String mDeviceId = null;
    private boolean mRealServiceVersion = true;
    
    /**
     * Seconds between the stored start and end times, set by resetDuration; sent as du only when
     * positive.
     */
    private long mDuration = 0;
    public static final String LCS_START_TIME = "mainActivityStartTime";
    public static final String LCS_END_TIME = "mainActivityEndTime";
    public static final String PREF_LCS_FILE = "LCS Manager";
    public static final String PREF_LCS_KEY_NNB_COOKIE = "NNB Cookie";

    public interface Listener {
        void onSendRequest(String requestUrl);
        void onError(String requestUrl);
        void onReceivedResponse(String requestUrl, int statusCode);
        void onSaveNnbCookie(String requestUrl, String nnbCookie);
    }

    static public synchronized PWELcsManager getSharedInstance() {
        if (LCS_MANAGER == null)
            LCS_MANAGER = new PWELcsManager();

        return LCS_MANAGER;
    }


    /**
     * mContext is set first because _getAppVersion and loadBCookie read it; mDebugMode is static,
     * so the last initialize call decides logging for every caller.
     */
    public void initialize(Context context, String serviceName, String appName, boolean isRealService) {
        mContext = context;

        try {
            // Example: serviceName "news" encodes to client%3A%2F%2Fnews.android.
            mEncodedServiceName = URLEncoder.encode("client://" + serviceName + ".android", "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        mUserAgent = generateUserAgent(appName, _getAppVersion());

        mRealServiceVersion = isRealService;

        mNnbCookie = loadBCookie();
        mDeviceId = getDeviceUniqueId(context);
        
        mDebugMode = !isRealService;
        // + LCS 로그 확인용
        if (mDebugMode) {
            Log.i("LCSManager", "LCS Agent:" + mUserAgent);
            Log.i("LCSManager", "LCS mNnbCookie:" + mNnbCookie);
            Log.i("LCSManager", "LCS mEncodedServiceName:" + mEncodedServiceName);
        }
        // LCS 로그 확인용 -
    }
    
    public static String generateUserAgent(String appName, String appVersion) {
        // Example: release 13, model ABC, app MyApp and version 1.2 give "nApps (Android OS 13;
        // ABC; MyApp; 1.2)".
        return String.format("nApps (Android OS %s; %s; %s; %s)", Build.VERSION.RELEASE, Build.MODEL, appName,
                appVersion);
    }

    public String getLoginCookie() {
        return mLoginCookie;
    }

    public boolean isRealServiceVersion() {
        return mRealServiceVersion;
    }

    public void setLoginCookie(String cookie) {
        mLoginCookie = cookie;
    }

    /**
     * Both stored times are in milliseconds and the difference is divided by 1000, e.g. start 1000
     * and end 61000 give 60. A missing end time counts as 0 and gives a negative value, which
     * sendData leaves out.
     */
    public void resetDuration() {
        SharedPreferences setPrefs = mContext.getSharedPreferences(PREF_LCS_FILE, Context.MODE_PRIVATE);
        // duration in seconds
        mDuration = (setPrefs.getLong(LCS_END_TIME, 0) - setPrefs.getLong(LCS_START_TIME, 0)) / 1000;
        if (mDebugMode) {
            Log.d("LCSManager", "duration : " + String.valueOf(mDuration) + "   ENd Time : " + String.valueOf(setPrefs.getLong(LCS_END_TIME, 0)));
            Log.d("LCSManager", "Start Time : " + String.valueOf(setPrefs.getLong(LCS_START_TIME, 0)));
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Does nothing until initialize has set the user agent; each call starts its own thread and
     * client, so calls may overlap.
     */
    public void sendData() {
        if (mUserAgent == null)
            return;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient tclient = new DefaultHttpClient();
                HttpParams param = tclient.getParams();

                // Connect and read timeouts are both 5 seconds; a timeout arrives as an
                // IOException and reaches onError.
                HttpConnectionParams.setConnectionTimeout(param, 5000);
                HttpConnectionParams.setSoTimeout(param, 5000);

                String du = "";
                if (mDuration > 0) {
                    du = "&du=" + mDuration;
                }

                String ni = "";
                if (mDeviceId != null) {
                    ni = "&ni=" + mDeviceId;
                }

                String apiPath = null;
                if (mRealServiceVersion) {
                    apiPath = String.format("http://%s/m?u=%s%s%s&EOU", System.getProperty("pwe.lcs.host", HOST_REAL), mEncodedServiceName, du, ni);
                } else {
                    apiPath = String.format("http://%s/m?u=%s%s%s&EOU", System.getProperty("pwe.lcs.host", HOST_ALPHA), mEncodedServiceName, du, ni);
                }

                HttpGet request = new HttpGet(apiPath);

                request.setHeader("User-Agent", mUserAgent);

                // Example: NNB cookie "NNB=abc" and login cookie "L=1" give "NNB=abc;L=1"; with
                // only the NNB cookie the header is "NNB=abc;", and with neither no Cookie header
                // is sent.
                StringBuilder cookieValue = new StringBuilder();
                if (!StringUtils.isEmpty(mNnbCookie)) {
                    cookieValue.append(mNnbCookie);
                    cookieValue.append(';');
                }
                if (!StringUtils.isEmpty(mLoginCookie)) {
                    cookieValue.append(mLoginCookie);
                }
                if (cookieValue.length() > 0) {
                    request.setHeader("Cookie", cookieValue.toString());
                }

        		// + LCS 로그 확인용
                if (mDebugMode) {
                    Log.i("LCSManager", "LCS request:" + apiPath.toString());
                    Log.i("LCSManager", "LCS Cookie:" + cookieValue.toString());
                }
        		// LCS 로그 확인용 -
                
                if( mListener != null ) {
                    mListener.onSendRequest(apiPath);
                }

                try {
                        HttpResponse response = tclient.execute(request);
                        StatusLine status = response.getStatusLine();

                        if( mListener != null ) {
                            mListener.onReceivedResponse(apiPath, status.getStatusCode());
                        }

                        if (status != null) {
                        	// + LCS 로그 확인용
                            if (mDebugMode) {
                                Log.d("LCSManager", "Response Code: " + status.getStatusCode());
                            }
                            // LCS 로그 확인용 -
                            
                            // + LCS 로그 확인용
                            if (mDebugMode) {
                                Log.d("LCSManager", "Headder");
                                Header[] headers = response.getAllHeaders();

                                for (Header h : headers) {
                                    Log.d("LCSManager", h.toString());
                                }
                            }
                            // LCS 로그 확인용 -

                            if (status.getStatusCode() == 200) {
                                // Only a 200 response updates the stored NNB cookie;
                                // onSaveNnbCookie then reports the current value even if it did
                                // not change.
                                _checkCookie(response.getHeaders("Set-Cookie"));

                                if( mListener != null ) {
                                    mListener.onSaveNnbCookie(apiPath, mNnbCookie);
                                }
                                
                            }
                        }
                } catch (ClientProtocolException e) {
                    // Protocol and I/O failures, timeouts included, both report onError with the
                    // request URL, and nothing is retried.
                    if (mListener != null) {
                        mListener.onError(apiPath);
                    }
                } catch (IOException e) {
                    if (mListener != null) {
                        mListener.onError(apiPath);
                    }
                }
            }
        });

        thread.start();
    }

    public String getEncodedServiceName() {
        return mEncodedServiceName;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public String getNnbCookie() {
        return mNnbCookie;
    }

    /**
     * Returns this package's versionName, or null if the lookup throws NameNotFoundException.
     */
    private String _getAppVersion() {
        String appVersion = null;

        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);

            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return appVersion;
    }

    /**
     * Takes the first Set-Cookie value that starts with NNB= and saves it when the header value
     * differs from the held cookie. It cuts the value at the first ';' to drop attributes, e.g.
     * "NNB=abc; path=/" is kept as "NNB=abc".
     */
    private void _checkCookie(Header[] setCookies) {
        if (setCookies == null)
            return;

        String nnbCookie = null;
        for (Header cookie : setCookies) {
            if (cookie.getValue().indexOf("NNB=") == 0) {
                nnbCookie = cookie.getValue();
                break;
            }
        }

        if (nnbCookie != null) {
            if (mNnbCookie == null || !mNnbCookie.equals(nnbCookie)) {
                int p = nnbCookie.indexOf(';');
                if (p > 0) {
                    mNnbCookie = nnbCookie.substring(0, p);
                } else {
                    mNnbCookie = nnbCookie;
                }

                
                saveBCookie();
            }
        }
    }

    /**
     * Returns null when nothing has been saved yet, so the first request carries no NNB cookie.
     */
    private String loadBCookie() {
        SharedPreferences pref = mContext.getSharedPreferences(PREF_LCS_FILE, Context.MODE_PRIVATE);
        return pref.getString(PREF_LCS_KEY_NNB_COOKIE, null);
    }

    private void saveBCookie() {
        if (mNnbCookie != null) {
            SharedPreferences pref = mContext.getSharedPreferences(PREF_LCS_FILE, Context.MODE_PRIVATE);
            pref.edit().putString(PREF_LCS_KEY_NNB_COOKIE, mNnbCookie).commit();
        }
    }

    /**
     * Hashes the platform id with MD5 and prints it as unsigned hex; BigInteger drops leading
     * zeros, so the result can be shorter than 32 characters. If MD5 is unavailable, the unhashed
     * id is returned.
     */
    protected String getDeviceUniqueId(Context context) {
    	String deviceId = PWEDeviceUtils.createDeviceUniqueId(context);
    	MessageDigest m = null;
    	if (deviceId != null) {
    		try {
    			m = MessageDigest.getInstance("MD5");
    			m.update(deviceId.getBytes(), 0, deviceId.length());
    			deviceId = new BigInteger(1, m.digest()).toString(16);
    			
    		} catch (NoSuchAlgorithmException e) {
    			e.printStackTrace();
    		}
    	}
        return deviceId;
    }
    
    /**
     * Stores the current time in milliseconds under the given key; resetDuration reads
     * LCS_START_TIME and LCS_END_TIME.
     */
    public void saveDurationData (String keyname) {
        SharedPreferences setPrefs = mContext.getSharedPreferences(PREF_LCS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setPrefs.edit();
        long currentTime = System.currentTimeMillis();
        editor.putLong(keyname, currentTime);
        editor.commit();
    }

    /**
     * Removes only the end time, so a later resetDuration without a new end time gives a
     * non-positive duration.
     */
    public void clearDurationData () {
        SharedPreferences setPrefs = mContext.getSharedPreferences(PREF_LCS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setPrefs.edit();
        editor.remove(LCS_END_TIME);
        editor.commit();
    }
}
