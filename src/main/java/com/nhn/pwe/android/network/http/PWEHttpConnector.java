package com.nhn.pwe.android.network.http;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.util.ByteArrayBuffer;

/**
 * HTTP connection with asynchronous & cookie & synchronous connection, input/output stream support
 */
public class PWEHttpConnector {
    private static final String LOG_TAG = "PWE HTTP COMMON";

    private int mCorePoolSize = 5;
    private int mMaximumPoolSize = 128;
    private long mKeepAliveTime = 60;
    private TimeUnit mUnit = TimeUnit.SECONDS;
    private int mWorkQueueSize = 10;
    /**
     * The queue is bounded at 10 and fair. The pool only grows past the core size once the queue
     * is full. With AbortPolicy, a submission that finds all 128 threads busy and 10 tasks queued
     * throws RejectedExecutionException straight out of connect() or connectSync(). It never
     * reaches the callback. The queue is built here, so constructor arguments never change its
     * size.
     */
    private BlockingQueue<Runnable> mWorkQueue = new ArrayBlockingQueue<Runnable>(mWorkQueueSize, true);
    private ThreadPoolExecutor mThreadPoolExecutor;
    /**
     * Android priority 1 is slightly below the default priority of 0. It is applied to each pool
     * thread per task.
     */
    private int mThreadPriority = 1;
    private Future<?> mFuture = null;

    private String mCookie = "";
    private Map<String, String> mHeader = null;

    /**
     * Timeouts are in milliseconds: 5 s to connect and 20 s per read. 0 means no limit.
     */
    private int mConnectionTimeout = 5000;
    private int mReadTimeout = 20000;
    private boolean mIgnoreSSLCertificate = false;
    private SSLSocketFactory mTrustAllSocketFactory = null;

    private final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };

    /**
     * 기본 설정으로 객체를 생성한다.
     */
    public PWEHttpConnector() {
        createThreadPoolExecutor();
        disableConnectionReuseIfNecessary();
    }

    /**
     * 기본 설정에서 사용자 설정으로 객체를 생성한다. <br>
     * corePoolSize와 maximumPoolSize는 기본설정을 변경할 수 있으며,<br>
     * corePoolSize가 maximumPoolSize 보다 클 수는 없다.<br>
     * <br>
     * java.util.concurrent.ThreadPoolExecutor를 참조한다.
     * 
     * @param corePoolSize
     *            진행 동안 유지될 Thread(Handler)의 최소 개수
     * @param maximumPoolSize
     *            최대 Thread(Handler) 개수
     * @param keepAliveTime
     *            corePoolSize를 초과한 Thread(Handler)가 해제되기 전까지 대기하는 시간
     * @param unit
     *            the time unit for keepAliveTime
     */
    public PWEHttpConnector(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit) {
        // Values below 1, and negative keep-alive times, fall back to the defaults above. A core
        // size larger than the maximum makes the ThreadPoolExecutor constructor throw
        // IllegalArgumentException.
        mCorePoolSize = corePoolSize < 1 ? mCorePoolSize : corePoolSize;
        mMaximumPoolSize = maximumPoolSize < 1 ? mMaximumPoolSize : maximumPoolSize;
        mKeepAliveTime = keepAliveTime < 0 ? mKeepAliveTime : keepAliveTime;
        mUnit = unit == null ? TimeUnit.SECONDS : unit;

        createThreadPoolExecutor();
        disableConnectionReuseIfNecessary();
    }

    /**
     * 외부에서 생성된 ThreadPoolExecutor를 사용하는 객체를 생성한다.
     * 
     * 특정 상황에서 공용 ThreadPoolExecutor를 사용해야 하는 상황이 존재할 수 있다. 이 경우 사용할 ThreadPoolExecutor를 이 생성자를
     * 사용해 전달할 수 있다.
     * 
     * @param threadPoolExecutor
     *            사용할 ThreadPoolExecutor (null 인경우 기본 ThreadPoolExecutor생성)
     */
    public PWEHttpConnector(ThreadPoolExecutor threadPoolExecutor) {
        // A supplied executor keeps its own queue and rejection policy. shutdownThreadPool() shuts
        // it down for every other user too.
        if (threadPoolExecutor != null)
            this.mThreadPoolExecutor = threadPoolExecutor;
        else
            createThreadPoolExecutor();
        disableConnectionReuseIfNecessary();
    }

    /**
     * ThreadPoolExecutor 객체를 생성한다.
     */
    private void createThreadPoolExecutor() {
        mThreadPoolExecutor = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, mKeepAliveTime, mUnit, mWorkQueue,
                new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * Froyo(2.2) 미만 버전에서 connection reuse를 막는다.
     */
    private void disableConnectionReuseIfNecessary() {
        // Build.VERSION.SDK is a string, so it is parsed. The property is JVM-wide and affects
        // every HttpURLConnection in the process, not just this connector.
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * SSL 인증서 무시
     * 
     * To allow connections to any SSL site, set <b>ignoreSSLCertificate</b> to
     * <b>true</b>
     * 
     * By default, the code will not ignore SSL certificates that are invalid
     * 
     * @param ignoreFlag
     *            ignore flag
     */
    public void setIgnoreSSLCertificate(boolean ignoreFlag) {
        mIgnoreSSLCertificate = ignoreFlag;
    }

    /**
     * 보안 무시 여부 가져오기
     * 
     * @return the flag of ignore SSL certificate
     */
    public boolean getIgnoreSSLCertificate() {
        return mIgnoreSSLCertificate;
    }

    /**
     * 설정된 Cookie 값을 return한다.
     * 
     * @return 설정된 cookie 값
     */
    public String getCookie() {
        return mCookie;
    }

    /**
     * Cookie 값을 초기화 한다.
     * 
     * @param rawCookie
     *            cookie value string
     */
    public void setCookie(String rawCookie) {
        mCookie = rawCookie;
    }

    /**
     * Cookie 값을 초기화 한다.
     * 
     * key와 value를 가진 map 형태로부터 string 형태 cookie 값을 생성한다.
     * 
     * @param cookie
     *            Abstract map
     */
    public void setCookie(AbstractMap<String, String> cookie) {
        mCookie = cookieFormatter(cookie);
    }

    /**
     * Cookie 값을 추가한다.
     * 
     * key와 value를 가진 map 형태로부터 string 형태 cookie 값을 생성한 값을 추가한다.
     * 
     * @param cookie
     *            Abstract map
     */
    public void addCookie(AbstractMap<String, String> cookie) {
        addCookie(cookieFormatter(cookie));
    }

    /**
     * Cookie 값을 추가한다.
     * 
     * @param rawCookie
     *            cookie value string
     */
    public void addCookie(String rawCookie) {
        // Entries are joined with ';' and no space. For example, "a=1" plus {b=2} becomes
        // "a=1;b=2". A null or empty current cookie is replaced, not appended to.
        if (Utils.nullOrEmpty(mCookie))
            mCookie = rawCookie;
        else
            mCookie = mCookie + ";" + rawCookie;
    }

    /**
     * key 와 value를 가진 map의 각 항목을 cookie format으로 변환하여 return 한다.
     * 
     * @param cookie
     *            Abstract map
     * @return 변환된 cookie 값
     */
    private String cookieFormatter(AbstractMap<String, String> cookie) {
        StringBuilder cookieBuilder = new StringBuilder();
        // The output order follows the map's iteration order. An empty map gives "", and a null
        // map throws NullPointerException.
        for (Map.Entry<String, String> cookieEntry : cookie.entrySet()) {
            if (cookieBuilder.length() > 0)
                cookieBuilder.append(';');
            cookieBuilder.append(cookieEntry.getKey()).append('=').append(cookieEntry.getValue());
        }
        return cookieBuilder.toString();
    }

    /**
     * 설정된 Header 값을 return한다.
     * 
     * @return 설정된 Header 값
     */
    public Map<String, String> getHeader() {
        return mHeader;
    }

    /**
     * key와 value를 이용해 Header 값을 초기화 한다.
     * 
     * @param key
     *            초기화 시킬 Header의 key 값
     * @param value
     *            초기화 시킬 Header의 value 값
     */
    public void setHeader(String key, String value) {
        if (mHeader == null)
            mHeader = new HashMap<String, String>();
        mHeader.put(key, value);
    }

    /**
     * Header 값을 set한다. 기존 값들은 모두 reset 된다.
     * 
     * @param header
     *            set할 map 형태로 된 Header 값
     */
    public void setHeader(Map<String, String> header) {
        // The map is copied, so later changes to the caller's map have no effect. A null map
        // throws NullPointerException.
        mHeader = new HashMap<String, String>(header);
    }

    /**
     * 기존 Header에 key와 value를 이용해 추가한다.
     * 
     * @param key
     *            추가할 Header의 key 값
     * @param value
     *            추가할 Header의 value 값
     */
    public void addHeader(String key, String value) {
        // Same result as setHeader(key, value): the map is created on first use.
        if (mHeader == null)
            setHeader(key, value);
        else
            mHeader.put(key, value);
    }

    /**
     * 기존 Header에 주어진 Header 값들(map)을 추가한다. 이때 이미 기존에 해당 key에 대한 값이 있다면 새 값으로
     * 덮어쓰고, 설정된 값이 없다면 추가한다.
     * 
     * @param header
     *            현재 Header에 추가할 Header(map)
     */
    public void addHeader(Map<String, String> header) {
        // Later keys overwrite existing ones. On first use, the given map is copied.
        if (mHeader == null)
            setHeader(header);
        else
            mHeader.putAll(header);
    }

    /**
     * 연결 시도의 타임아웃 설정값을 리턴한다.
     * 
     * @return 설정된 연결 timeout 값
     */
    public int getConnectionTimeout() {
        return mConnectionTimeout;
    }

    /**
     * 연결 시도의 타임아웃을 설정한다. 단위는 milisecond
     * 
     * @param connectionTimeout
     *            connect timeout (0 is infinity)
     */
    public void setConnectionTimeout(int connectionTimeout) {
        // Negative values become 0, which disables the timeout.
        this.mConnectionTimeout = connectionTimeout < 0 ? 0 : connectionTimeout;
    }

    /**
     * read 작업의 타임아웃 설정값을 리턴한다.
     * 
     * @return 설정 read timeout 값
     */
    public int getReadTimeout() {
        return mReadTimeout;
    }

    /**
     * read 작업의 타임아웃을 설정한다. 단위는 milisecond
     * 
     * @param readTimeout
     *            read timeout (0 is infinity)
     */
    public void setReadTimeout(int readTimeout) {
        // Negative values become 0, which disables the timeout.
        this.mReadTimeout = readTimeout < 0 ? 0 : readTimeout;
    }

    /**
     * http connection이 수행되는 쓰레드(Handler)의 우선 순위를 리턴한다.
     * 
     * @return thread priority (안드로이드 process의 thread priority)
     */
    public int getThreadPriority() {
        return mThreadPriority;
    }

    /**
     * http connection이 수행되는 쓰레드(Handler)의 우선 순위를 설정한다. process 동작중 설정 적용이
     * 가능하다.<br>
     * 가능한 우선 순위의 범주는 THREAD_PRIORITY_URGENT_AUDIO 에서 THREAD_PRIORITY_LOWEST
     * 까지이다.
     * 
     * @param tp
     *            thread priority
     */
    public void setThreadPriority(int tp) {
        // On Android, a smaller number means a higher priority. Values are clamped to the range
        // between URGENT_AUDIO (highest) and LOWEST.
        if (tp > Process.THREAD_PRIORITY_LOWEST)
            mThreadPriority = Process.THREAD_PRIORITY_LOWEST;
        else if (tp < Process.THREAD_PRIORITY_URGENT_AUDIO)
            mThreadPriority = Process.THREAD_PRIORITY_URGENT_AUDIO;
        else
            mThreadPriority = tp;
    }

    /**
     * Thread Pool 종료
     */
    public void shutdownThreadPool() {
        // Tasks already queued still run. On the executor built here, later submissions are
        // rejected by AbortPolicy and throw.
        mThreadPoolExecutor.shutdown();
    }

    /**
     * Asynchronous Connector 입력을 지정하지 않을 경우 GET으로 동작한다. Result는 retrun하지 않는다. 호출
     * Thread와는 별개의 쓰레드에서 동작한다.
     * 결과 값은 argument로 전달된 callback interface로 수행된다.
     * 
     * @param url
     *            HTTP 연결할 URL
     * @param completeCallback
     *            HTTP 연결 완료 되었을 때 수행되는 callback interface
     */
    public void connect(String url, IConnectionHandler completeCallback) {
        // An empty body is passed only to satisfy the overloads. GET never writes it.
        connect(url, "GET", new byte[0], completeCallback);
    }

    /**
     * Asynchronous Connector Post 부분 생략되어있을 지원하지 않을 경우에 대한 방어 용도 Result는
     * retrun하지 않는다. 호출 Thread와는 별개의 쓰레드에서 동작한다. 결과 값은 argument로 전달된 callback interface로 수행된다.
     * 
     * @param url
     *            HTTP 연결을 시도할 URL
     * @param method
     *            HTTP Method
     * @param completeCallback
     *            HTTP 연결 완료 되었을 때 수행되는 callback interface
     */
    public void connect(String url, String method, IConnectionHandler completeCallback) {
        connect(url, method, new byte[0], completeCallback);
    }

    /**
     * Asynchronous Connector Post String 방식 Result는 retrun하지 않는다. 호출 Thread와는 별개의
     * 쓰레드에서 동작한다. 결과 값은 argument로
     * 전달된 callback interface로 수행된다.
     * 
     * @param url
     *            HTTP 연결을 시도할 URL
     * @param method
     *            HTTP Method (GET, POST, PUT ...)
     * @param post_data
     *            Post 메시지 (GET Method 인 경우 주의)
     * @param completeCallback
     *            HTTP 연결 완료 되었을 때 수행되는 callback interface
     */
    public void connect(String url, String method, String post_data, IConnectionHandler completeCallback) {
        // getBytes() uses the platform default charset. A null post_data throws
        // NullPointerException to the caller instead of reaching the callback.
        byte[] byte_post_data = post_data.getBytes();
        connect(url, method, byte_post_data, completeCallback);
    }

    /**
     * Asynchronous Connector Post Byte 방식 Result는 retrun하지 않는다. 호출 Thread와는 별개의
     * 쓰레드에서 동작한다. 결과 값은 argument로
     * 전달된 callback interface 로 수행된다.
     * 
     * @param url
     *            HTTP 연결을 시도할 URL
     * @param method
     *            HTTP Method (GET, POST, PUT ...)
     * @param post_data
     *            Post data (GET Method 인 경우 주의)
     * @param completeCallback
     *            HTTP 연결 완료 되었을 때 수행되는 callback interface
     */
    public void connect(String url, String method, byte[] post_data, IConnectionHandler completeCallback) {
        // A null array throws NullPointerException here, on the calling thread.
        InputStream inputStream = new ByteArrayInputStream(post_data);
        connect(url, method, inputStream, completeCallback);
    }

    /**
     * Asynchronous Connector Post Byte 방식 Result는 retrun하지 않는다. 호출 Thread와는 별개의
     * 쓰레드에서 동작한다. 결과 값은 argument로
     * 전달된 callback interface 로 수행된다.
     * 
     * Post data는 외부에서 독립적으로 쓰레드를 생성하여 매번 동일한 포스트 리퀘스트의 paylaod가 InputStream 형태로 들어온다고
     * 가정한다. 이때는 매번 byte pool을 대신하여 같은 InputStream 리퍼런스만 넘기고, byte stream 복사비용
     * 을 생략할 수 있다.
     * 
     * @param url
     *            HTTP 연결을 시도할 URL
     * @param method
     *            HTTP Method (GET, POST, PUT ...)
     * @param post_data
     *            Post data (GET Method 인 경우 주의)
     * @param completeCallback
     *            HTTP 연결 완료 되었을 때 수행되는 callback interface
     */
    public void connect(String url, String method, InputStream post_data, IConnectionHandler completeCallback) {
        URL goodURL = null;

        try {
            // For a malformed URL, the callback runs immediately on the calling thread, never
            // through a Handler. A null completeCallback throws NullPointerException here.
            goodURL = new URL(url);
        } catch (MalformedURLException e) {
            PweHttpResponse response = new PweHttpResponse();
            response.e = e;
            completeCallback.onCompleted(response);
            e.printStackTrace();
            return;
        }

        connect(goodURL, method, post_data, completeCallback);
    }

    /**
     * Asynchronous Connector Input validation. Result는 retrun하지 않는다. 호출 Thread와는
     * 별개의 쓰레드에서 동작한다. 결과 값은
     * argument로 전달된 callback interface 로 수행된다.
     * 
     * @param goodURL
     *            HTTP 연결을 시도할 URL
     * @param method
     *            HTTP Method
     * @param post_data
     *            Post data (GET Method 인 경우 주의)
     * @param completeCallback
     *            HTTP 연결 완료 되었을 때 수행되는 callback interface
     */
    public void connect(URL goodURL, String method, byte[] post_data, IConnectionHandler completeCallback) {
        InputStream inputStream = new ByteArrayInputStream(post_data);
        connect(goodURL, method, inputStream, completeCallback);
    }

    /**
     * Asynchronous Connector Input validation. Result는 retrun하지 않는다. 호출 Thread와는
     * 별개의 쓰레드에서 동작한다. 결과 값은
     * argument로 전달된 callback interface 로 수행된다.
     * 
     * Post data는 외부에서 독립적으로 쓰레드를 생성하여 매번 동일한 포스트 리퀘스트의 paylaod가 InputStream 형태로 들어온다고
     * 가정한다. 이때는 매번 byte pool을 대신하여 같은 InputStream 리퍼런스만 넘기고, byte stream 복사비용
     * 을 생략할 수 있다.
     * 
     * @param goodURL
     *            HTTP 연결을 시도할 URL
     * @param method
     *            HTTP Method
     * @param post_data
     *            Post data (GET Method 인 경우 주의)
     * @param completeCallback
     *            HTTP 연결 완료 되었을 때 수행되는 callback interface
     */
    public void connect(URL goodURL, String method, InputStream post_data, IConnectionHandler completeCallback) {
        // A null URL is reported synchronously through the callback. A null method defaults to
        // GET.
        if (goodURL == null) {
            PweHttpResponse response = new PweHttpResponse();
            response.e = new NullPointerException("URL is null");
            completeCallback.onCompleted(response);
        } else {
            if (method == null)
                method = "GET";
            connectWithValidParameters(goodURL, method, post_data, completeCallback);
        }
    }

    /**
     * Asynchronous Connector execute. Result는 retrun하지 않는다. 호출 Thread와는 별개의
     * 쓰레드에서 동작하며, 호출 쓰레드가 UI 쓰레드이면 callback은 UI 쓰레드에서 수행된다. 결과 값은 argument로 전달된 callback interface
     * 로 수행된다.
     * 
     * @param goodURL
     *            HTTP 연결을 시도할 URL
     * @param method
     *            HTTP Method
     * @param finalPrcoessCallback
     *            HTTP 연결 완료 되었을 때 수행되는 callback interface
     * @param post_data
     *            Post data (GET Method 인 경우 주의)
     */
    private void connectWithValidParameters(final URL goodURL, final String method, final InputStream post_data,
            final IConnectionHandler finalPrcoessCallback) {
        // Handler() binds to the current thread's looper, which is the main looper here. Callbacks
        // from a UI-thread caller are posted back to the UI thread. From any other thread, the
        // callback runs on the pool thread.
        final Handler finalPostHandler = callerIsUiThread() ? new Handler() : null;

        // Only the latest asynchronous submission is kept. waitResponse() waits for that one
        // alone, not for earlier calls on this connector.
        mFuture = mThreadPoolExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Pool threads are reused, so the priority is set again at the start of every
                // task.
                Process.setThreadPriority(mThreadPriority);
                PweHttpResponse response = new PweHttpResponse();
                HttpURLConnection httpURLConnection = null;

                try {
                    httpURLConnection = connectReady(goodURL, method);

                    // Only the exact strings "POST" and "PUT" send a body. For other methods,
                    // including lower-case "post", post_data is ignored.
                    if (("POST".equals(method) || "PUT".equals(method)) && post_data != null) {
                        doPost(post_data, httpURLConnection);
                    }

                    // In the asynchronous path the response stream is the live connection stream
                    // and is not buffered. onCompleted must read it before returning, because the
                    // disconnect below follows it.
                    response = getResponseInfo(httpURLConnection);
                } catch (IOException e) {
                    e.printStackTrace();
                    response.e = e;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    response.e = e;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.e = e;
                }

                if (finalPrcoessCallback != null)
                    doCallback(finalPrcoessCallback, response, finalPostHandler);

                // The disconnect is posted after the callback on the same looper, or run after it
                // on this thread. Either way it always runs after onCompleted has returned.
                if (httpURLConnection != null) {
                    final HttpURLConnection finalConnection = httpURLConnection;
                    if (finalPostHandler != null)
                        finalPostHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                finalConnection.disconnect();
                            }
                        });
                    else
                        finalConnection.disconnect();
                }
            }

            private void doCallback(final IConnectionHandler finalPrcoessCallback, final PweHttpResponse response,
                    Handler finalPostHandler) {
                if (finalPostHandler != null)
                    finalPostHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finalPrcoessCallback.onCompleted(response);
                        }
                    });
                else
                    finalPrcoessCallback.onCompleted(response);
            }
        });
    }

    /**
     * 해당 메소드를 호출한 쓰레드와 메인 Looper의 쓰레드가 동일한지 여부를 확인한다.
     * 
     * @return 호출한 쓰레드가 UI쓰레드이면 true, 아니면 false.
     */
    private boolean callerIsUiThread() {
        // The comparison is by thread identity with the main looper's thread.
        return (Looper.getMainLooper().getThread() == Thread.currentThread()) ? true : false;
    }

    /**
     * synchronous call을 수행하기 위해 Future.get()메소드를 호출하여 process를 멈추게 한다.
     * 
     * 쓰레드 작업이 완료되었는지를 확인하고, 완료되지 않았다면 작업이 완료될 때까지 대기한다.
     */
    public void waitResponse() {
        // Interruption and task failure are only printed. The method returns either way, and the
        // response still arrives through the callback.
        if (mFuture != null) {
            try { // Wait for forked thread to execute
                mFuture.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronous Connector GET, Post 부분 생략되어있을 때는 GET으로 동작한다. 실 네트웍 처리시에는 다른
     * 쓰레드에서 동작한다.
     * 
     * @param urlString
     *            Request string (HTTP address/url)
     * 
     * @return the PweHttpResponse which is contains responses attributes.
     */
    public PweHttpResponse connectSync(String urlString) {
        return connectSync(urlString, "GET", new byte[0]);
    }

    /**
     * Synchronous Connector Post 부분 생략되어있을 때 대비 이 경우 Post data 입력이 없으므로 GET
     * method를 지정해주어야 한다. 실 네트웍 처리시에는 다른 쓰레드에서 동작한다.
     * 
     * @param url
     *            Request string (HTTP address/url)
     * @param method
     *            GET, POST, PUT ...
     * 
     * @return the PweHttpResponse which is contains responses attributes.
     */
    public PweHttpResponse connectSync(String url, String method) {
        return connectSync(url, method, new byte[0]);
    }

    /**
     * Synchronous Connector. 네트웍 처리시에는 다른 쓰레드에서 동작한다.
     * 
     * @param url
     *            Request string (HTTP address/url)
     * @param method
     *            GET, POST, PUT ...
     * @param post_data
     *            Post message (GET Method 인 경우 주의)
     * 
     * @return the PweHttpResponse which is contains responses attributes.
     */
    public PweHttpResponse connectSync(String url, String method, String post_data) {
        // getBytes() uses the platform default charset. A null post_data throws
        // NullPointerException.
        byte[] byte_post_data = post_data.getBytes();
        return connectSync(url, method, byte_post_data);
    }

    /**
     * Synchronous Connector Post Byte 방식 네트웍 처리시에는 다른 쓰레드에서 동작한다.
     * 
     * @param url
     *            Request string (HTTP address/url)
     * @param method
     *            GET, POST, PUT ...
     * @param post_data
     *            Post message (GET Method 인 경우 주의)
     * 
     * @return the PweHttpResponse which is contains responses attributes.
     */
    public PweHttpResponse connectSync(String url, String method, byte[] post_data) {
        InputStream inputStream = new ByteArrayInputStream(post_data);
        return connectSync(url, method, inputStream);
    }

    /**
     * Synchronous Connector Post Byte 방식 네트웍 처리시에는 다른 쓰레드에서 동작한다.
     * 
     * Post data는 외부에서 독립적으로 쓰레드를 생성하여 매번 동일한 포스트 리퀘스트의 paylaod가 InputStream 형태로 들어온다고
     * 가정한다. 이때는 매번 byte pool을 대신하여 같은 InputStream 리퍼런스만 넘기고, byte stream 복사비용
     * 을 생략할 수 있다.
     * 
     * @param url
     *            Request string (HTTP address/url)
     * @param method
     *            GET, POST, PUT ...
     * @param post_data
     *            Post message (GET Method 인 경우 주의)
     * @return the PweHttpResponse which is contains responses attributes.
     */
    public PweHttpResponse connectSync(String url, String method, InputStream post_data) {
        URL goodURL = null;

        try {
            goodURL = new URL(url);
        } catch (MalformedURLException e) {
            // Failures are returned in the response rather than thrown.
            PweHttpResponse response = new PweHttpResponse();
            response.e = e;
            e.printStackTrace();
            return response;
        }

        return connectSync(goodURL, method, post_data);
    }

    /**
     * Synchronous Connector Input validation. 네트웍 처리시에는 다른 쓰레드에서 동작한다.
     * 
     * @param goodURL
     *            HTTP 연결을 시도할 URL
     * @param method
     *            HTTP Method (GET, POST, PUT ...)
     * @param post_data
     *            Post 메시지 (GET Method 인 경우 주의)
     * @return the PweHttpResponse which is contains responses attributes.
     */
    public PweHttpResponse connectSync(URL goodURL, String method, byte[] post_data) {
        InputStream inputStream = new ByteArrayInputStream(post_data);
        return connectSync(goodURL, method, inputStream);
    }

    /**
     * Synchronous Connector Input validation. 네트웍 처리시에는 다른 쓰레드에서 동작한다.
     * 
     * Post data는 외부에서 독립적으로 쓰레드를 생성하여 매번 동일한 포스트 리퀘스트의 paylaod가 InputStream 형태로 들어온다고
     * 가정한다. 이때는 매번 byte pool을 대신하여 같은 InputStream 리퍼런스만 넘기고, byte stream 복사비용
     * 을 생략할 수 있다.
     * 
     * @param goodURL
     *            HTTP 연결을 시도할 URL
     * @param method
     *            HTTP Method (GET, POST, PUT ...)
     * @param post_data
     *            Post 메시지 (GET Method 인 경우 주의)
     * @return the PweHttpResponse which is contains responses attributes.
     */
    public PweHttpResponse connectSync(URL goodURL, String method, InputStream post_data) {
        PweHttpResponse response = null;

        // A null URL yields a response with only e set. A null method defaults to GET.
        if (goodURL == null) {
            response = new PweHttpResponse();
            response.e = new NullPointerException("URL is null");
        } else {
            if (method == null)
                method = "GET";
            response = connectSyncWithValidParameters(goodURL, method, post_data);
        }

        return response;
    }

    /**
     * Synchronous 방식의 HTTP connection을 수행한다.
     * 
     * process는 네트웍 요청 후 응답 처리를 기다린다. (다른 쓰레드에서 수행되더라도 현재의 쓰레드는 Future.get()파트에서
     * 기다린다.)
     * 
     * @param goodURL
     *            HTTP 연결을 시도할 URL
     * @param method
     *            HTTP Method
     * @param post_data
     *            Post 메시지 (GET Method 인 경우 주의)
     * @return the PweHttpResponse which is contains responses attributes.
     */
    private PweHttpResponse connectSyncWithValidParameters(final URL goodURL, final String method,
            final InputStream post_data) {
        PweHttpResponse response = new PweHttpResponse();
        // In the synchronous path the body is read fully on the pool thread before disconnect. The
        // returned streams are in-memory copies that stay readable after the connection is closed.
        Future<PweHttpResponse> future = mThreadPoolExecutor.submit(new Callable<PweHttpResponse>() {
            public PweHttpResponse call() throws Exception {
                Process.setThreadPriority(mThreadPriority);
                PweHttpResponse response = new PweHttpResponse();

                try {
                    HttpURLConnection httpURLConnection = connectReady(goodURL, method);

                    if (("POST".equals(method) || "PUT".equals(method)) && post_data != null) {
                        doPost(post_data, httpURLConnection);
                    }

                    response = getResponseInfo(httpURLConnection);

                    // On failure this step buffers only the error stream. getResponseString() and
                    // getResponseBinary() still return null because e is set.
                    copyResponseStreamToBinaryAndString(response);

                    httpURLConnection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                    response.e = e;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    response.e = e;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.e = e;
                }

                return response;
            }

            private void copyResponseStreamToBinaryAndString(PweHttpResponse response) {
                if (response.e != null) {
                    if (response.responseStream != null) {
                        byte[] errorBinary = response.readStreamToByte(response.responseStream);
                        if (errorBinary != null)
                            response.responseStream = new ByteArrayInputStream(errorBinary);
                    }
                    return;
                }
                response.responseBinary = response.getResponseBinary();
                // getResponseString() reads responseStream, so the in-memory copy must be in place
                // first. Otherwise it would read the already drained network stream.
                response.responseStream = new ByteArrayInputStream(response.responseBinary);
                response.responseString = response.getResponseString();
                // getResponseString() consumed the stream above, so a fresh copy is given to the
                // caller.
                response.responseStream = new ByteArrayInputStream(response.responseBinary);
            }
        });

        // The calling thread blocks here until the request finishes, including on the UI thread.
        try { // Wait for forked thread to execute
            // If get() fails, the response created above is returned with the exception set. Its
            // code and body stay empty.
            response = future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            response.e = e;
        } catch (ExecutionException e) {
            e.printStackTrace();
            response.e = e;
        }
        return response;
    }

    /**
     * 
     * url과 method 정보를 이용해 네트웍 연결 시도를 준비한다.
     * 
     * @param goodURL
     *            HTTP 연결을 시도할 URL
     * @param method
     *            HTTP Method
     * @return 생성된 HttpURLConnection 객체
     * @throws IOException
     *             open
     * @throws ProtocolException
     *             set method
     */
    private HttpURLConnection connectReady(URL goodURL, String method) throws IOException, ProtocolException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) goodURL.openConnection();
        if ("https".equals(goodURL.getProtocol().toLowerCase())) {
            handleSSLConnetion(httpURLConnection);
        }
        // Request properties, timeouts and the method must all be set before the connection is
        // opened. Opening happens in doPost or getResponseInfo.
        setCookieHeaderAndTimeout(httpURLConnection);
        httpURLConnection.setRequestMethod(method);
        return httpURLConnection;
    }

    /**
     * http connection 객체에 cookie, header, timeout 정보를 설정한다. 이때 cookie, header는
     * class 설정 변수에 설정값이 있어야 한다.
     * 
     * @param httpURLConnection
     *            the created http connection object
     */
    private synchronized void setCookieHeaderAndTimeout(HttpURLConnection httpURLConnection) {
        // Only null skips the header. The initial empty cookie string is still set as the Cookie
        // property.
        if (mCookie != null)
            httpURLConnection.setRequestProperty("Cookie", mCookie);
        if (mHeader != null) {
            // Headers are applied after the cookie. A "Cookie" key in mHeader replaces the mCookie
            // value, because setRequestProperty overwrites.
            for (Map.Entry<String, String> e : mHeader.entrySet()) {
                httpURLConnection.setRequestProperty(e.getKey(), e.getValue());
            }
        }
        httpURLConnection.setConnectTimeout(mConnectionTimeout);
        httpURLConnection.setReadTimeout(mReadTimeout);
    }

    /**
     * input stream 방식의 post data를 client 흐름에 쓴다.
     * 
     * @param post_data
     *            post payload data (GET Method 인 경우 주의)
     * @param httpURLConnection
     *            dest connection which will be hole of sending the post data to
     * @throws IOException
     *             can't connect the http for post data
     */
    private void doPost(InputStream post_data, HttpURLConnection httpURLConnection) throws IOException {
        byte[] buffer = new byte[8192];
        // setDoOutput must come before getOutputStream(). getOutputStream() is also the call that
        // opens the connection.
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setUseCaches(false);
        OutputStream post_out_stream = new BufferedOutputStream(httpURLConnection.getOutputStream());
        int numBytesFetched = 0;
        do {
            // The stream is read to its end and is neither reset nor closed. The caller owns
            // post_data, and a stream passed a second time sends whatever remains, possibly
            // nothing. A read of 0 also ends the loop.
            numBytesFetched = post_data.read(buffer);
            if (numBytesFetched > 0)
                post_out_stream.write(buffer, 0, numBytesFetched);
        } while (numBytesFetched > 0);
        post_out_stream.flush();
        post_out_stream.close();
    }

    /**
     * Response 정보를 읽어 들여 객체로 만들어 정보를 리턴한다.
     * 
     * @param httpURLConnection
     *            http connection object
     * @return 제작한 response 객체
     */
    private PweHttpResponse getResponseInfo(HttpURLConnection httpURLConnection) {
        PweHttpResponse response = new PweHttpResponse();
        try {
            // getResponseCode() performs the request if it has not happened yet, and throws
            // IOException on connection failure.
            response.headerFields = httpURLConnection.getHeaderFields();
            response.responseCode = httpURLConnection.getResponseCode();
            // For error statuses, getInputStream() throws an IOException while responseCode is
            // already set. That is why the error stream is taken below.
            response.responseStream = httpURLConnection.getInputStream();
        } catch (SocketTimeoutException e) {
            response.e = e;
        } catch (IOException e) {
            response.responseStream = httpURLConnection.getErrorStream();
            response.e = e;
        }
        return response;
    }

    /**
     * SSL 서버 통신의 경우에 적용되는 SSL 설정 값을 처리한다. 이때 ingnoreSSLCertificate 옵션을 활성화하였다면
     * 임의의 SSL 서버에 대해서 접속을 허용한다.
     * 
     * @param httpURLConnection
     *            HTTPS 연결을 위해 생성된 connection
     */
    private void handleSSLConnetion(HttpURLConnection httpURLConnection) {
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpURLConnection;
        if (mIgnoreSSLCertificate) {
            Log.w(LOG_TAG, "You are allowing connections to SSL sites without certs");
            Log.w(LOG_TAG, "THIS CAN HARM YOUR APPLICATION");
            Log.w(LOG_TAG, "Please disable ignore SSL certificate options in your code");
            trustAllHosts();
            if (mTrustAllSocketFactory != null)
                httpsURLConnection.setSSLSocketFactory(mTrustAllSocketFactory);
            httpsURLConnection.setHostnameVerifier(DO_NOT_VERIFY);
        }
    }

    /**
     * Create the SSLSocketFactory, used only by this connector's connections, which allows any SSL cert.
     */
    private synchronized void trustAllHosts() {
        if (mTrustAllSocketFactory != null)
            return;
        TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return new java.security.cert.X509Certificate[] {};
            }

            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            }
        } };

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            mTrustAllSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Http connection 결과 후 수신한 response 값을 담는다.
     */
    public class PweHttpResponse {
        /**
         * This is an inner, non-static class, so every response holds a reference to its
         * connector. The connector sets these fields directly.
         */
        private Map<String, List<String>> headerFields;
        private int responseCode;
        private InputStream responseStream;
        private String responseString;
        private byte[] responseBinary;
        private Exception e;

        /**
         * the HTTP status code successfully sent or received in HTTP read (write)
         * 
         * @return the http status code
         */
        public int getResponseCode() {
            return responseCode;
        }

        /**
         * raw response data in InputStream
         * 
         * @return the information
         */
        public InputStream getResponseStream() {
            return responseStream;
        }

        /**
         * raw response data in String if exception is occurred, return null
         * 
         * @return the information
         */
        public String getResponseString() {
            // The result is read once and cached. Reading consumes responseStream. On an
            // asynchronous response, calling getResponseString() and getResponseBinary() in turn
            // leaves the second one empty. Both return null whenever e is set.
            if (responseString == null && e == null)
                responseString = readStreamToString(responseStream);
            return responseString;
        }

        /**
         * raw response data in Binary (byte array) if exception is occurred, return null
         * 
         * @return the information
         */
        public byte[] getResponseBinary() {
            if (responseBinary == null && e == null)
                responseBinary = readStreamToByte(responseStream);
            return responseBinary;
        }

        /**
         * all received response data in header field raw data.
         * 
         * @return the information
         */
        public Map<String, List<String>> getHeaderFields() {
            return headerFields;
        }

        /**
         * if exception is occurred, return exception object else return null
         * 
         * @return the exception
         */
        public Exception getException() {
            return e;
        }

        /**
         * inStream 으로부터 문자열 데이터를 읽는다.
         * 
         * @param inStream
         *            읽어들일 input stream
         * @return 읽어들인 문자열
         */
        private String readStreamToString(InputStream inStream) {
            StringBuilder result = new StringBuilder();
            // Scanner uses the platform charset and drops line terminators. Each line then gets
            // '\n', so "a\r\nb" becomes "a\nb\n". An empty stream gives "".
            Scanner textReader = new Scanner(inStream);
            while (textReader.hasNextLine()) {
                result.append(textReader.nextLine()).append('\n');
            }
            return result.toString();
        }

        /**
         * inStram 으로부터 바이너리 데이터를 읽는다.
         * 
         * @param inStream
         *            읽어들일 input stream
         */
        private byte[] readStreamToByte(InputStream inStream) {
            // A 16 KiB read buffer. On IOException, null is returned and any bytes already read
            // are discarded.
            int buffer_size = 1024 * 16;
            byte buffer[] = new byte[buffer_size];
            ByteArrayBuffer result = new ByteArrayBuffer(buffer_size);

            try {
                int tempRead = 0;
                do {
                    // A read of 0 ends the loop the same way end of stream does.
                    tempRead = inStream.read(buffer);
                    if (tempRead > 0) {
                        result.append(buffer, 0, tempRead);
                    }
                } while (tempRead > 0);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            return result.toByteArray();
        }
    }

    /**
     * 문자열 검사 도우미
     */
    private static class Utils {
        public static boolean nullOrEmpty(String string) {
            // Treats null and "" the same.
            return ("".equals(string) || null == string) ? true : false;
        }
    }

    /**
     * Connection complete callback interface.
     * 
     */
    public interface IConnectionHandler {
        /**
         * Called at most once per connect() call. It is skipped when the callback passed to the
         * pool is null, and not called when submission is rejected.
         */
        void onCompleted(PweHttpResponse response);
    }
}
