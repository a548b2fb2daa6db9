/*
 * Queues click names and reports each one as an HTTP GET to a click-count endpoint from a single
 * background thread. initialize builds the service code, user agent and referer, creates a
 * priority queue and starts the worker. sendData and sendUrgentData only enqueue, and they do
 * nothing before initialize because mUserAgent is still null. Urgent commands are taken before
 * normal ones, and within each group in order of creation. The worker reads the cookie fields on
 * every request, so cookies set later apply to later sends.
 */
package com.nhn.pwe.android.common.stats;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.net.Uri;
import android.os.Process;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class PWENclicksManager {
    private static final String HOST_REAL = "cc.naver.com";
    private static final String HOST_ALPHA = "alpha-cc.naver.com";
    // The system property "pwe.nclicks.host" replaces either host, e.g. with a local server.
    private static volatile PWENclicksManager NCLICKS_MANAGER;
    /**
     * Synchronized so that concurrent first calls create one manager. The instance is not
     * initialized here, so callers still need initialize before sending.
     */
    public static synchronized PWENclicksManager getSharedInstance() {
        if (NCLICKS_MANAGER == null) {
            NCLICKS_MANAGER = new PWENclicksManager();
        }
        return NCLICKS_MANAGER;
    }

    private boolean mDebugMode;
    private Context mContext = null;
    private String mNhnServiceCode = null;
    private String mUserAgent = null;
    private String mReferer = null;
    private String mNnbCookie = null;
    private String mLoginCookie = null;
    private boolean mRealServiceVersion = true;

    /**
     * NClicks 를 전송하기 위한 쓰레드 및 BlockingQueue
     */
    private Thread mThread  = null;
    private NClicksRunnable mRunnable = null;
    private BlockingQueue<Command> mCommands = null;

    public void initialize(Context context, String appName, String referer, boolean isAppRealService) {
        // mContext is assigned first because _getAppVersion, called two lines later, reads it.
        mContext = context;
        mNhnServiceCode = String.format("androidapp.%s", appName);
        mUserAgent = String.format("%s/%s", referer, _getAppVersion());
        mReferer = "client://" + referer.toLowerCase();
        mRealServiceVersion = isAppRealService;
        // Debug logging of each send result is on only for builds that are not the real service.
        mDebugMode = !isAppRealService;

        // PriorityBlockingQueue is unbounded, so put never waits for capacity. Its ordering comes
        // from Command.compareTo.
        mCommands = new PriorityBlockingQueue<Command>();
        mRunnable = new NClicksRunnable();
        mThread = new Thread(mRunnable);
        mThread.setName("NClicksManager");
        mThread.start();
    }

    public String getLoginCookie() {
        return this.mLoginCookie;
    }

    public void setLoginCookie(String loginCookie) {
        this.mLoginCookie = loginCookie;
    }

    public String getNnbCookie() {
        return this.mNnbCookie;
    }

    public void setNnbCookie(String nnbCookie) {
        this.mNnbCookie = nnbCookie;
    }

    public String getNhnServiceCode() {
        return mNhnServiceCode;
    }

    public String getReferer() {
        return mReferer;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public boolean isRealServiceVersion() {
        return mRealServiceVersion;
    }

    /**
     * Returns quietly before initialize has built a user agent.
     */
    public void sendData(String aval) {
        if (mUserAgent == null) {
            return;
        }

        _putCommand(aval, false);
    }

    /**
     * Same as sendData, but the command is taken ahead of every queued normal command.
     */
    public void sendUrgentData(String aval) {
        if (mUserAgent == null) {
            return;
        }

        _putCommand(aval, true);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Private Methods
    // //////////////////////////////////////////////////////////////////////////

    private String _getAppVersion() {
        String appVer = null;
        // If the package lookup fails, the exception is swallowed and null is returned. initialize
        // then formats that null into the user agent as the text "null".
        try {
            PackageInfo info = null;
            info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            appVer = info.versionName + "(Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        } catch (PackageManager.NameNotFoundException e) {
        }

        return appVer;
    }

    /**
     * NClicks Command 를 우선순위 큐에 넣는다. 인터럽트되면 최대 3회까지 다시 시도한다.
     *
     * @param aval : Click 된 Element 의 이름
     * @param urgentFlag : 최우선 전송 아이템 (일반적임 High priority 로 놓으면 된다)
     */
    private void _putCommand(String aval, boolean urgentFlag) {

        // Each attempt creates a fresh Command, so each attempt uses a new sequence number. After
        // an interrupt it waits 200 ms before the next try.
        int retry = 3;
        InterruptedException ex = null;
        while (retry-- > 0) {
            try {
                Command cmd = new Command();
                cmd.clickName = aval;
                cmd.urgentFlag = urgentFlag;
                mCommands.put(cmd);
                return;
            } catch (InterruptedException e) {
                ex = e;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                    // ignore
                }
            }
        }

        if (retry <= 0) {
            // Reached after three interrupted attempts. The last InterruptedException is wrapped
            // in an unchecked Error that propagates out of sendData or sendUrgentData.
            throw new Error(ex);
        }
    }

    /**
     * Shared counter that stamps each Command with its creation order, used to break ties in the
     * queue. getAndIncrement keeps the numbers distinct across threads.
     */
    private static AtomicInteger SEQUENCING = new AtomicInteger(0);

    /**
     * NClick Command 를 나타태는 Class
     */
    private static class Command implements Comparable<Command> {
        public String clickName = null;
        private boolean urgentFlag = false;
        private int sequence = SEQUENCING.getAndIncrement();

        /**
         * A negative result means this command leaves the queue first. Urgent beats normal, and
         * otherwise the lower sequence wins. Example: A (normal, seq 4), B (urgent, seq 5) and C
         * (normal, seq 6) are taken as B, A, C.
         */
        @Override
        public int compareTo(Command another) {
            if (another.urgentFlag && !urgentFlag) {
                return 1;
            }

            if (!another.urgentFlag && urgentFlag) {
                return -1;
            }

            return sequence - another.sequence;
        }
    }

    /**
     * Worker body, running at background thread priority: it blocks on the queue and sends one GET
     * per command. A failed or non-200 send is only logged in debug mode, and the command is not
     * requeued.
     */
    class NClicksRunnable implements Runnable {
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            while (!mThread.isInterrupted()) {
                Command cmd = null;
                try {
                    cmd = mCommands.take();
                } catch (InterruptedException e) {
                    continue;
                }

                if (cmd == null) {
                    continue;
                }

                // The click name is percent-encoded so it stays a single query value. The service
                // code is inserted as is.
                String aval = Uri.encode(cmd.clickName);

                // A new client with 5-second connect and read timeouts is built for every command,
                // so no connection is reused between sends.
                HttpClient client = new DefaultHttpClient();
                HttpParams params = client.getParams();
                HttpConnectionParams.setConnectionTimeout(params, 5000);
                HttpConnectionParams.setSoTimeout(params, 5000);

                String suburl = null;
                if (mRealServiceVersion) {
                    // In the format, %% emits a single '%', giving u=about%3Ablank. The host is
                    // the system property if set, otherwise the real or alpha host chosen by
                    // isAppRealService.
                    suburl = String.format("http://%s/cc?a=%s&nsc=%s&m=0&u=about%%3Ablank", System.getProperty("pwe.nclicks.host", HOST_REAL), aval, mNhnServiceCode);
                } else {
                    suburl = String.format("http://%s/cc?a=%s&nsc=%s&m=0&u=about%%3Ablank", System.getProperty("pwe.nclicks.host", HOST_ALPHA), aval, mNhnServiceCode);
                }
                HttpGet get = new HttpGet(suburl);
                get.setHeader("User-Agent", mUserAgent);
                get.setHeader("Referer", mReferer);

                // With both cookies set the header is "<nnb>;<login>". With only the NNB cookie it
                // ends in ';', and with neither cookie no Cookie header is sent.
                StringBuilder cookie = new StringBuilder();
                {
                    if (!StringUtils.isEmpty(mNnbCookie)) {
                        cookie.append(mNnbCookie);
                        cookie.append(';');
                    }
                    if (!StringUtils.isEmpty(mLoginCookie)) {
                        cookie.append(mLoginCookie);
                    }

                    if (cookie.length() > 0) {
                        get.setHeader("Cookie", cookie.toString());
                    }
                }

                // Network and protocol errors are swallowed so the loop goes on serving the queue.
                try {
                    HttpResponse response = client.execute(get);
                    StatusLine status = response.getStatusLine();

                    if (status != null) {
                        if (status.getStatusCode() == HttpStatus.SC_OK) {
                            if (mDebugMode) {
                                Log.d("NClicksManager", String.format("[nClicks] Success : url=[%s]", suburl));
                            }
                        } else {
                            if (mDebugMode) {
                                Log.d("NClicksManager", String.format("[nClicks] fail : code=[%d], url=[%s]", status.getStatusCode(), suburl));
                            }
                        }
                    }
                } catch (ClientProtocolException e) {
                } catch (IOException e) {
                }
            }
        }
    }
}
