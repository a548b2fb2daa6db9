/*
 * Asks a server for the number of new notices and hands the count to a callback on the main
 * thread. checkNewNoticeCount stores the callback and context, builds a query URL from the
 * manager's static settings, the app version code, the OS version and the last update time, and
 * starts an HttpSender GET. On success the response is parsed by NewNoticeCountXMLHandler and the
 * count is posted to the main looper. The sender is released after success and after failure. The
 * callback and context live in fields, so a second call made before the first completes replaces
 * them.
 */
package com.nhn.android.navernotice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * 새로운 공지 Count를 처리하기 위한 핸들러
 * 
 */
public class NewNoticeCountHandler {

    /**
     * Created for each request and set back to null by release.
     */
    private HttpSender httpSender = null;
    private Context context;
    private NaverNoticeManager.NewNoticeCountRequestHandler handler;

    /** 네트워크 요청에 대한 리스너 */
    private HttpSender.Listener httpListener = new HttpSender.Listener() {
        @Override
        public void onSuccess(String requestUrl, InputStream is) {
            try {
                XMLReader xmlReader = XMLReaderFactory.createXMLReader();
                try {
                    // Turns off external entities so the parser does not load outside content; a
                    // parser that lacks these features throws, which is ignored, and parsing goes
                    // ahead.
                    xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException e) {
                    // 파서가 해당 기능을 지원하지 않는 경우
                }
                final NewNoticeCountXMLHandler hadnler = new NewNoticeCountXMLHandler();
                xmlReader.setContentHandler(hadnler);
                xmlReader.setErrorHandler(hadnler);
                xmlReader.parse(new InputSource(is));

                if (context != null) {
                    // Posting to the context's main looper makes the callback run on the main
                    // thread whatever thread calls onSuccess.
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The callback is read when the runnable runs, not when it was posted.
                            if (handler != null) {
                                handler.onNewNoticeCount(hadnler.getNewNoticeCount());
                            }
                        }
                    });
                }
            } catch (SAXException e) {
                // Parse and read errors are only printed; the callback is not called.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path out of onSuccess, so the sender is quit even when parsing
                // fails.
                release();
            }
        }

        @Override
        public void onFailure(String requestUrl) {
            release();
        }
    };

    /**
     * 새로운 공지 카운트 요청.
     * 
     * @param handler
     *            Notice Count 결과를 받을 핸들러.
     * @param context
     *            올바른 컨텍스트 정보를 받기 위한 컨텍스트 정보.
     */
    public void checkNewNoticeCount(NaverNoticeManager.NewNoticeCountRequestHandler handler, Context context) {
        // Both fields must be set before the URL is built, because getNewNoticeCountUrl reads
        // context.
        this.handler = handler;
        this.context = context;

        httpSender = new HttpSender(httpListener, "NewNoriceCountThread");
        httpSender.requestSendByGetMethod(getNewNoticeCountUrl());
    }

    /**
     * 새로운 공지 Count를 가져오기 위한 URL 정보를 생성한다.
     * 
     * @return URL 정보를 반환한다.
     */
    private String getNewNoticeCountUrl() {
        // Sent as "xxx" when there is no context or the package info cannot be found.
        String appVersionCode = "xxx";
        try {
            if (context != null) {
                int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                appVersionCode = String.valueOf(versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // The stored time in milliseconds is formatted below as a local-time date ("yyyy-MM-dd")
        // and time ("HH:mm") for readDate and readTime.
        long lastNoticeCountUpdateTime = NaverNoticeUtil.getNewNoticeCountUpdateTime(context);
        Date date = new Date(lastNoticeCountUpdateTime);

        String server;

        // A configured server domain wins over sServerType and gets its own path; sIsTest then
        // adds br=test. Without a domain, type 1 adds br=test to the default counter, type 2 uses
        // the staging host, and any other value keeps the default.
        if (NaverNoticeManager.sServerDomain != null) {
            server = NaverNoticeManager.sServerDomain + "/moaNotice/moa/count.xml?os=android";

            if (NaverNoticeManager.sIsTest) {
                server = server + "&br=test";
            }
        } else {
            server = "http://counter.noticehub.example/notice/count?os=android";

            switch (NaverNoticeManager.sServerType) {
                case 1:
                    server = "http://counter.noticehub.example/notice/count?os=android&br=test";
                    break;
                case 2:
                    server = "http://staging.counter.noticehub.example/notice/count?os=android";
                    break;
                default:
                    break;
            }
        }

        StringBuilder stb = new StringBuilder(server);
        stb.append("&osVer=");
        stb.append(Build.VERSION.RELEASE);
        stb.append("&app=");
        stb.append(NaverNoticeManager.sAppCode);
        stb.append("&ver=");
        // The query version is fixed at "3.0", separate from appVer.
        stb.append("3.0");
        stb.append("&appVer=");
        stb.append(appVersionCode);

        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
        stb.append("&readDate=");
        stb.append(dateStr);
        String timeStr = new SimpleDateFormat("HH:mm").format(date);
        stb.append("&readTime=");
        stb.append(timeStr);

        // The language parameter is added as it is, and only when one is set.
        if (NaverNoticeManager.sLanguage != null) {
            stb.append("&language=" + NaverNoticeManager.sLanguage);
        }

        return stb.toString();
    }

    /**
     * 자원을 반환한다.
     */
    private void release() {
        // Setting the field to null after quit lets a second release call do nothing.
        if (httpSender != null) {
            httpSender.quit();
            httpSender = null;
        }
    }

}
