package com.nhn.android.contacts.support.network;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.nhn.android.contacts.support.log.NLog;

import java.io.BufferedInputStream;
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
import java.security.KeyStore;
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
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.util.ByteArrayBuffer;

/**
 * HTTP 통신을 위한 클래스
 * Asyncrhronous, Synchronous HTTP Request를 지원한다.
 */
public class HttpConnector {

	private static final String LOG_TAG= "HTTP COMMON";

	/**
	 * This delegates to the platform default verifier, so host names are still checked in the
	 * normal way.
	 */
	private static final HostnameVerifier DO_NOT_VERIFY= new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

	// thread pool settings
	private int mCorePoolSize= 5;
	private int mMaximumPoolSize= 128;
	private long mKeepAliveTime= 60;
	private TimeUnit mUnit= TimeUnit.SECONDS;

	private BlockingQueue<Runnable> mWorkQueue;
	private int mWorkQueueSize= 10;
	private ThreadPoolExecutor mThreadPoolExecutor;

	// thread options
	private int mThreadPriority= Thread.MIN_PRIORITY;
	private Future<?> mFuture;

	// http request options
	private String mCookie= "";
	private Map<String, String> mHeader= null;
	private int mConnectionTimeout= 5000;
	private int mReadTimeout= 20000;
	private boolean mIgnoreSSLCertificate= false;

	/*---------------------------------------------------------------------------
	 1. Create Thread Pool
	 ---------------------------------------------------------------------------*/
	
	/**
	 * 기본 설정으로 어댑터를 생산한다.
	 */
	public HttpConnector() {
		// The fair bounded queue hands out waiting tasks in FIFO order. Its capacity of 10 decides
		// when the pool grows past the core size.
		this.mWorkQueue= new ArrayBlockingQueue<Runnable>(mWorkQueueSize, true);
		this.mFuture= null;

		createThreadPoolExecutor();
		disableConnectionReuseIfNecessary();
	}

	/**
	 * @param corePoolSize 찰 수있는 풀에 유지할 스레드의 개수
	 * @param maximumPoolSize 최대 스레드 개수
	 * @param keepAliveTime 설정한 시간 보다 더 긴 아이들 스레드를 대기할 수는 있는 시간
	 * @param unit keepAliveTime 매개변수의 시간 단위
	 */
	public HttpConnector(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit) {
		// Values below 1 keep the field default of 5 core threads or 128 maximum threads. A
		// negative keep-alive keeps 60, and a null unit falls back to seconds.
		mCorePoolSize= (corePoolSize < 1) ? mCorePoolSize : corePoolSize;
		mMaximumPoolSize= (maximumPoolSize < 1) ? mMaximumPoolSize : maximumPoolSize;
		mKeepAliveTime= (keepAliveTime < 0) ? mKeepAliveTime : keepAliveTime;
		mUnit= (unit == null) ? TimeUnit.SECONDS : unit;

		this.mWorkQueue= new ArrayBlockingQueue<Runnable>(mWorkQueueSize, true);
		this.mFuture= null;

		createThreadPoolExecutor();
		disableConnectionReuseIfNecessary();
	}

	/**
	 * ThreadPoolExecutor를 입력 받아 adapter에서 사용하게 한다.
	 * 
	 * @param tpe ThreadPoolExecutor
	 */
	public HttpConnector(ThreadPoolExecutor tpe) {
		// A supplied executor is used as it is, and the queue created here is then left unused.
		// shutdownThreadPool shuts down whichever executor ends up stored.
		this.mWorkQueue= new ArrayBlockingQueue<Runnable>(mWorkQueueSize, true);
		this.mFuture= null;

		if (tpe != null) {
			mThreadPoolExecutor= tpe;
		} else {
			createThreadPoolExecutor();
		}

		disableConnectionReuseIfNecessary();
	}

	// Build ThreadPoolExecuter
	private void createThreadPoolExecutor() {
		// With the AbortPolicy, a task is queued once the core threads are busy. Extra threads up
		// to the maximum start only when the 10-slot queue is full. Past that, submit throws
		// RejectedExecutionException to the caller. For example, with defaults of 5 core, 128 max
		// and a queue of 10, the 144th concurrent request is rejected.
		mThreadPoolExecutor= new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, mKeepAliveTime, mUnit, mWorkQueue, new ThreadPoolExecutor.AbortPolicy());
	}

	private void disableConnectionReuseIfNecessary() {
		// Disable HTTP connection reuse before Froyo
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	/*---------------------------------------------------------------------------
	 2. Setting for HTTP Request/Response
	 ---------------------------------------------------------------------------*/

	/**
	 * SSL 인증서 검사 여부를 설정한다 - If set, the platform default certificate and host name checks are applied per connection 기본값 :
	 * false, SSL 인증서 검사를 한다
	 * 
	 * @param ignoreFlag SSL 인증서 검사 여부
	 */
	public void setIgnoreSSLCertificate(boolean ignoreFlag) {
		this.mIgnoreSSLCertificate= ignoreFlag;
	}

	/**
	 * 현재 설정된 SSL 인증서 검사 여부를 반환한다.
	 */
	public boolean getIgnoreSSLCertificate() {
		return this.mIgnoreSSLCertificate;
	}

	/**
	 * 현재 설정된 Cookie 변수를 반환한다.
	 */
	public String getCookie() {
		return this.mCookie;
	}

	/**
	 * HTTP Request에서 사용할 cookie를 설정한다.
	 * 
	 * @param rawCookie a string representation of cookie
	 */
	public void setCookie(String rawCookie) {
		this.mCookie= rawCookie;
	}

	/**
	 * HTTP Request에서 사용할 cookie를 설정한다.
	 * 
	 * @param cookie a map of String and String
	 */
	public void setCookie(AbstractMap<String, String> cookie) {
		this.mCookie= cookieFormatter(cookie);
	}

	/**
	 * Map 형태의 쿠키를 기존 쿠키 구성에 추가한다.
	 */
	public void addCookie(AbstractMap<String, String> cookie) {
		addCookie(cookieFormatter(cookie));
	}

    /**
     * 기존 쿠키 구성에 쿠키를 추가한다.
     * @param rawCookie String 타입의 쿠키
     * @see #cookieFormatter(java.util.AbstractMap)
     */
    public void addCookie(String rawCookie) {
        // Cookies are joined with ";" and no space. An empty or null current value is replaced
        // rather than prefixed, which avoids a leading separator.
        if (Utils.nullOrEmpty(mCookie)) {
            this.mCookie = rawCookie;
        } else {
            this.mCookie = mCookie + ";" + rawCookie;
        }
    }

	/**
	 * Map 형태의 쿠키 key-value 쌍을 HTTP Request header의 cookie 설정 포맷으로 변환한다.
	 * <br>
	 * 
	 * <pre>
	 * 예시:
	 *   "A" : "1234"
	 *   "B" : "abcd"
	 *   "C" : "000Aff00"
	 * </pre>
	 */
    private String cookieFormatter(AbstractMap<String, String> cookie) {
        // The output is key=value pairs joined by ';'. For the documented example the result is
        // "A=1234;B=abcd;C=000Aff00", in the map's iteration order. An empty map gives "". Values
        // are not escaped.
        StringBuilder cookieBuilder = new StringBuilder();

        for (Map.Entry<String, String> cookieEntry : cookie.entrySet()) {
            if (cookieBuilder.length() > 0) {
                cookieBuilder.append(';');
            }
			cookieBuilder.append(cookieEntry.getKey()).append('=').append(cookieEntry.getValue());
		}

		return cookieBuilder.toString();
	}

	/**
	 * HEADER 변수를 반환한다.
	 */
	public Map<String, String> getHeader() {
		return this.mHeader;
	}

	/**
	 * HTTP Request에 포함될 HEADER를 설정한다. HEADER는 전달될 데이터 형태 및 부가 정보를 설정하기 위해 사용한다.
	 * 
	 * @param key index 키
	 * @param value index 값
	 * @see HashMap#put(Object, Object)
	 */
	public void setHeader(String key, String value) {
		if (mHeader == null) {
			mHeader= new HashMap<String, String>();
		}

		mHeader.put(key, value);
	}

	/**
	 * HTTP Request에 포함될 HEADER를 설정한다. HEADER는 전달될 데이터 형태 및 부가 정보를 설정하기 위해 사용한다.
	 * 
	 * @param header {@link Map}
	 */
	public void setHeader(Map<String, String> header) {
		// This copies the map, so later changes to the caller's map do not reach requests. A null
		// argument throws.
		mHeader= new HashMap<String, String>(header);
	}

	/**
	 * Add more HEADER to default HEADER set
	 * 
	 * @param key key of index
	 * @param value value of index
	 * @see #setHeader(String, String)
	 */
	public void addHeader(String key, String value) {
		if (mHeader == null) {
			setHeader(key, value);
		} else {
			mHeader.put(key, value);
		}
	}

	/**
	 * Add more HEADER to default HEADER set
	 * 
	 * @param header {@link Map}
	 * @see #setHeader(Map)
	 */
	public void addHeader(Map<String, String> header) {
		if (mHeader == null) {
			setHeader(header);
		} else {
			mHeader.putAll(header);
		}
	}

	/**
	 * 현재 설정된 Connection Timeout 값을 구한다.
	 */
	public int getConnectionTimeout() {
		return this.mConnectionTimeout;
	}

	/**
	 * HTTP Request connection timeout을 설정한다. 지정된 시간이 지나면 Request connection
	 * Exception이 발생한다.
	 * 
	 * @param connectionTimeout Connection Timeout 값 (기본 값 : 5000 milisec)
	 */
	public void setConnectionTimeout(int connectionTimeout) {
		// Negative values are clamped to 0. For HttpURLConnection, 0 means wait with no timeout.
		this.mConnectionTimeout= connectionTimeout < 0 ? 0 : connectionTimeout;
	}

	/**
	 * 현재 설정된 read timeout 값을 구한다.
	 */
	public int getReadTimeout() {
		return this.mReadTimeout;
	}

	/**
	 * HTTP Request read timeout을 설정한다. 지정된 시간이 지나면 InputStream read Exception이
	 * 발생한다.
	 * 
	 * @param readTimeout Read Timeout 값 (기본 값 : 20000 milisec)
	 */
	public void setReadTimeout(int readTimeout) {
		this.mReadTimeout= readTimeout < 0 ? 0 : readTimeout;
	}

	/**
	 * 현재 설정된 Thread priority 값을 구한다.
	 */
	public int getThreadPriority() {
		return this.mThreadPriority;
	}

	/**
	 * Thread priority를 설정한다.
	 * 
	 * @param threadPriority -19(높음) ～ 19(낮음)
	 */
	public void setThreadPriority(int threadPriority) {
		// The value is clamped to -19..19 and passed to android.os.Process.setThreadPriority, so
		// it uses Linux nice values where lower means higher priority. The default is
		// Thread.MIN_PRIORITY (1).
		if (threadPriority > 19) {
			this.mThreadPriority= 19;
		} else if (threadPriority < -19) {
			this.mThreadPriority= -19;
		} else {
			this.mThreadPriority= threadPriority;
		}
	}

	/**
	 * 생성된 ThreadPoolExecutor를 종료한다. ThreadPoolExecutor로 생성한 Thread 객체를 모두
	 * 종료하기 위해서는 반드시 수행되어야 한다.
	 * 
	 * <p>
	 * 이 메서드를 호출하면 ThreadPoolExecutor/Thread를 다시 생성하기 전까지는 더이상 HTTP Request를
	 * 전송할 수 없다.
	 * <p>
	 * 예:
	 * 
	 * <pre>
	 * <code>
	 * HttpConnector client= new HttpConnector();
	 * //
	 * client.connect(...);
	 * //
	 * client.connect(...);
	 * //
	 * client.connect(...);
	 * //
	 * client.shutdownThreadPool();
	 * </code>
	 * </pre>
	 */
	public void shutdownThreadPool() {
		// Tasks already submitted still run. Any later connect or connectSync call is rejected by
		// the executor.
		mThreadPoolExecutor.shutdown();
	}

	/*---------------------------------------------------------------------------
	 3. Asynchronous Request
	 ---------------------------------------------------------------------------*/
	
	/**
	 * GET 방식으로 요청을 수행한다.
	 * 
	 * @param urlString 접속 대상 URL
     * @param callback 호출 결과를 콜백 받을 핸들러
	 */
	public void connect(String urlString, final IConnectionHandler callback) {
		String method= "GET";
		
		connect(urlString, method, new byte[0], callback);
	}

	/**
	 * HTTP 요청을 수행한다.
	 * 
	 * @param urlString 접속 대상 URL
	 * @param method HTTP Method
     * @param callback 요청 결과를 콜백 받을 핸들러
	 */
	public void connect(String urlString, String method, final IConnectionHandler callback) {
		connect(urlString, method, new byte[0], callback);
	}

	/**
	 * HTTP 요청을 수행한다.
	 * 
	 * @param urlString 접속 대상 URL
	 * @param method HTTP Method
	 * @param postPayloadString POST 방식으로 전달될 문자열
     * @param callback 요청 결과를 콜백 받을 핸들러
	 */
	public void connect(String urlString, String method, String postPayloadString, final IConnectionHandler callback) {
		// This uses the platform default charset to encode the payload. A null string throws
		// before any request is made.
		byte[] postPayloadByte= postPayloadString.getBytes();
		
		connect(urlString, method, postPayloadByte, callback);
	}

	/**
	 * HTTP 요청을 수행한다.
	 * 
	 * @param urlString 접속 대상 URL
	 * @param method HTTP Method
	 * @param postPayloadByte POST 방식으로 전달될 바이트 배열
     * @param callback 요청 결과를 콜백 받을 핸들러
	 */
	public void connect(String urlString, String method, byte[] postPayloadByte, final IConnectionHandler callback) {
		InputStream postPayloadStream= new ByteArrayInputStream(postPayloadByte);

		connect(urlString, method, postPayloadStream, callback);
	}

	/**
	 * HTTP 요청을 수행한다.
	 * 
	 * @param urlString 접속 대상 URL
	 * @param method HTTP Method
	 * @param postPayloadStream POST 방식으로 전달될 InputStream
     * @param callback 요청 결과를 콜백 받을 핸들러
	 */
	public void connect(String urlString, String method, InputStream postPayloadStream, final IConnectionHandler callback) {
		URL url;

		try {
			url= new URL(urlString);
		} catch (MalformedURLException e) {
			HttpResponse response= new HttpResponse();
			response.error= e;
			// A malformed URL is reported synchronously on the caller's thread, not through the
			// pool or the Handler.
			callback.onCompleted(response);
			e.printStackTrace();
			return;
		}

		connect(url, method, postPayloadStream, callback);
	}

	/**
	 * HTTP 요청을 수행한다.
	 * 
	 * @param url 접속 대상 URL
	 * @param method HTTP Method
     * @param callback 요청 결과를 콜백 받을 핸들러
	 */
	public void connect(URL url, String method, byte[] postPayload, final IConnectionHandler callback) {
		InputStream postPayloadStream= new ByteArrayInputStream(postPayload);

		connect(url, method, postPayloadStream, callback);
	}

	/**
	 * HTTP 요청을 수행한다.
	 * 
	 * @param url 접속 대상 URL
	 * @param method HTTP Method
	 * @param postPayloadStream POST 방식으로 전달될 InputStream
     * @param callback 요청 결과를 콜백 받을 핸들러
	 */
	public void connect(URL url, String method, InputStream postPayloadStream, final IConnectionHandler callback) {
		if (url == null) {
			HttpResponse response= new HttpResponse();
			response.error= new NullPointerException("URL is null");
			callback.onCompleted(response);
			return;
		}

		method= (method == null) ? "GET" : method;
		connectWithValidParameters(url, method, postPayloadStream, callback);

	}

	/* Asynchronous Connect Method - HTTP Request */
	private void connectWithValidParameters(final URL url, final String method, final InputStream postPayloadStream, final IConnectionHandler callback) {
		// A Handler is created only on the main thread, so callbacks for UI-thread callers are
		// posted back to the main looper. Any other caller gets its callback on the pool thread.
		final Handler handler= callerIsUiThread() ? new Handler() : null;

		// Each call overwrites mFuture, so waitResponse waits only for the most recently submitted
		// request.
		mFuture= mThreadPoolExecutor.submit(new Runnable() {
			@Override
			public void run() {
				// This changes the priority of the pooled worker thread, and that priority stays
				// with the thread for the next tasks it runs.
				android.os.Process.setThreadPriority(mThreadPriority);

				HttpURLConnection conn= null;
				HttpResponse response= new HttpResponse();

				try {
					conn= connectReady(url, method);

					// A body is written only for an exact uppercase "POST". For any other method
					// the payload stream is only closed in the finally block.
					if ("POST".equals(method) && postPayloadStream != null) {
						doPost(postPayloadStream, conn);
					}
					
					response= getResponseInfo(conn);
				} catch (IOException e) {
					e.printStackTrace();
					response.error= e;
				} catch (NullPointerException e) {
					e.printStackTrace();
					response.error= e;
				} catch (Exception e) {
					e.printStackTrace();
					response.error= e;
				} finally {
					// The connection is closed and the payload stream released on every path; the
					// body has been read by then.
					IOUtils.close(conn);
					IOUtils.closeQuietly(postPayloadStream);
				}

				// Called once, on success and on failure alike.
				if (callback != null) {
					doCallback(callback, response, handler);
				}
			}

			private void doCallback(final IConnectionHandler callback, final HttpResponse response, Handler handler) {
				if (handler != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onCompleted(response);
						}
					});
				} else {
					callback.onCompleted(response);
				}
			}
		});

	}

	private boolean callerIsUiThread() {
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	/**
	 * 비동기 처리 된 HTTP Request가 완료될 때 까지 대기한다. 
	 */
	public void waitResponse() {
		if (mFuture != null) {
			try {
				// This blocks until the last async task finishes. Interruption or a task failure
				// is printed, not rethrown.
				mFuture.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
	}

	/*---------------------------------------------------------------------------
	 4. Synchronous Request
	 ---------------------------------------------------------------------------*/
    /**
     * 동기 처리로 입력받은 URL에 대해 GET 방식으로 요청한다. 
     * 이 때 HTTP Request/Response는 Thread pool에서 처리되고 
     * 원래의 Thread는 결과를 받을 때까지 대기한다. 
     * 
     * @param urlString 접속 대상 URL
     * @return 요청한 결과
     */
	public HttpResponse connectSync(String urlString) {
		return connectSync(urlString, "GET", new byte[0]);
	}

    /**
     * 동기 처리로 입력받은 URL에 대해 method에 설정된 값으로 요청한다.
     * 이 때 HTTP Request/Response는 Thread pool에서 처리되고 
     * 원래의 Thread는 결과를 받을 때까지 대기한다.
     *
     * @param urlString 접속 대상 URL
     * @param method HTTP Method
     * @return 요청한 결과
     */
	public HttpResponse connectSync(String urlString, String method) {
		return connectSync(urlString, method, new byte[0]);
	}

    /**
     * 동기 처리로 입력받은 URL에 대해 method에 설정된 값으로 요청한다.
     * 이 때 HTTP Request/Response는 Thread pool에서 처리되고
     * 원래의 Thread는 결과를 받을 때까지 대기한다.
     *
     * @param urlString 접속 대상 URL
     * @param method HTTP Method
     * @param postPayloadString POST 방식으로 전달되는 문자열 데이터
     * @return 요청한 결과
     */
	public HttpResponse connectSync(String urlString, String method, String postPayloadString) {
		byte[] postPayloadByte= postPayloadString.getBytes();

		return connectSync(urlString, method, postPayloadByte);
	}

    /**
     * 동기 처리로 입력받은 URL에 대해 method에 설정된 값으로 요청한다.
     * 이 때 HTTP Request/Response는 Thread pool에서 처리되고
     * 원래의 Thread는 결과를 받을 때까지 대기한다.
     *
     * @param urlString 접속 대상 URL
     * @param method HTTP Method
     * @param postPayloadByte POST 방식으로 전달되는 바이트 배열 데이터
     * @return 요청한 결과
     */
	public HttpResponse connectSync(String urlString, String method, byte[] postPayloadByte) {
		InputStream postPayloadStream= new ByteArrayInputStream(postPayloadByte);

		return connectSync(urlString, method, postPayloadStream);
	}

    /**
     * 동기 처리로 입력받은 URL에 대해 method에 설정된 값으로 요청한다.
     * 이 때 HTTP Request/Response는 Thread pool에서 처리되고
     * 원래의 Thread는 결과를 받을 때까지 대기한다.
     *
     * @param urlString 접속 대상 URL
     * @param method HTTP Method
     * @param postPayloadStream POST 방식으로 전달되는 InputStream 데이터
     * @return 요청한 결과
     */
	public HttpResponse connectSync(String urlString, String method, InputStream postPayloadStream) {
		URL url;
		HttpResponse response;

		try {
			url= new URL(urlString);
		} catch (MalformedURLException e) {
			response= new HttpResponse();
			response.error= e;
			e.printStackTrace();

			return response;
		}

		response= connectSync(url, method, postPayloadStream);

		return response;
	}

	/**
	 * Start connection over HTTP protocol in synchronously way. The request
	 * runs in the thread pool and the current thread waits for its result.
	 * 
	 * @param url Full URL
	 * @param method HTTP Method (POST, GET, HEAD, ...)
	 * @param postPayload Data to transfer. Data could be byte array type.
	 * @return HttpResponse result
	 */
	public HttpResponse connectSync(URL url, String method, byte[] postPayload) {
		InputStream postPayloadStream= new ByteArrayInputStream(postPayload);

		return connectSync(url, method, postPayloadStream);
	}

	/**
	 * Start connection over HTTP protocol in synchronously way. The request
	 * runs in the thread pool and the current thread waits for its result.
	 * 
	 * @param url Full URL
	 * @param method HTTP Method (POST, GET, HEAD, ...)
	 * @param postPayloadStream Data to transfer. Data could be inputStream type.
	 * @return HttpResponse result
	 */
	public HttpResponse connectSync(URL url, String method, InputStream postPayloadStream) {
		HttpResponse response;

		if (url == null) {
			response= new HttpResponse();
			response.error= new NullPointerException("URL is null");
		} else {
			method= (method == null) ? "GET" : method;
			response= connectSyncWithValidParameters(url, method, postPayloadStream);
		}

		return response;
	}

	private HttpResponse connectSyncWithValidParameters(final URL url, final String method, final InputStream postPayloadStream) {
		HttpResponse response= new HttpResponse();

		// The caller blocks on future.get() below. Calling this from a pool thread while the pool
		// is saturated can wait indefinitely.
		Future<HttpResponse> future= mThreadPoolExecutor.submit(new Callable<HttpResponse>() {
							@Override
							public HttpResponse call() throws Exception {
								
								android.os.Process.setThreadPriority(mThreadPriority);
								HttpResponse response= new HttpResponse();
								HttpURLConnection conn= null;

								try {
									/* Prepare HTTP Connection */
									conn= connectReady(url, method);

									// Do Send
									if ("POST".equals(method) && postPayloadStream != null) {
										doPost(postPayloadStream, conn);
									}

									// Get Data
									response= getResponseInfo(conn);
								} catch (IOException e) {
									e.printStackTrace();
									response.error= e;

									return response;
								} catch (NullPointerException e) {
									e.printStackTrace();
									response.error= e;

									return response;
								} catch (Exception e) {
									e.printStackTrace();
									response.error= e;

									return response;
								} finally {
									IOUtils.close(conn);
									IOUtils.closeQuietly(postPayloadStream);
								}

								return response;
							}
						});

		try {
			// If the task completes, its own response, which may carry an error, replaces the
			// empty one. The local response object is returned only when waiting itself fails.
			response= future.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			response.error= e;
		} catch (ExecutionException e) {
			e.printStackTrace();
			response.error= e;
		}

		return response;
	}

	/*---------------------------------------------------------------------------
	 5. Operation Methods
	 ---------------------------------------------------------------------------*/

	/** Prepare HTTP Connection - Set header, cookie and connect timeout */
	private HttpURLConnection connectReady(URL url, String method) throws IOException, ProtocolException {
		HttpURLConnection conn= (HttpURLConnection) url.openConnection();

		/* SSL */
		if ("https".equals(url.getProtocol().toLowerCase())) {
			handleSSLConnetion(conn);
		}

		/* Header and Cookie */
		setCookieHeaderAndTimeout(conn);
		conn.setRequestMethod(method);

		return conn;
	}

	/**
	 * This is synchronized so that cookie and header reads from pool threads do not interleave
	 * with each other.
	 */
	private synchronized void setCookieHeaderAndTimeout(HttpURLConnection conn) {
		/* Cookie */
		if (mCookie != null) {
			// mCookie starts as "", so an empty Cookie header is sent unless the cookie is set to
			// null.
			conn.setRequestProperty("Cookie", mCookie);
		}

		/* Additional HEADER */
		if (mHeader != null) {
			for (Map.Entry<String, String> e : mHeader.entrySet()) {
				conn.setRequestProperty(e.getKey(), e.getValue());
			}
		}

		/* Timeout */
		conn.setConnectTimeout(mConnectionTimeout);
		conn.setReadTimeout(mReadTimeout);
	}

	/** POST Operation */
	private void doPost(InputStream postInStream, HttpURLConnection conn) throws IOException {
		byte[] buffer= new byte[8192];
		int nRead;

		/* Settings */
		conn.setDoOutput(true);
		conn.setUseCaches(false);

		// Calling getOutputStream opens the connection, so all request properties must already be
		// set at this point.
		OutputStream postOutStream= new BufferedOutputStream(conn.getOutputStream());

		// The loop stops at the first read that returns no bytes, either -1 or 0.
		do {
			nRead= postInStream.read(buffer);
			if (nRead > 0) {
				postOutStream.write(buffer, 0, nRead);
			}
		} while (nRead > 0);

		postOutStream.flush();
		postOutStream.close();
	}

	/** Get Response data */
	private HttpResponse getResponseInfo(HttpURLConnection conn) {
		HttpResponse response= new HttpResponse();
        InputStream responseStream = null;

		try {
			response.headerFields= conn.getHeaderFields();
			response.responseCode= conn.getResponseCode();

            // The body is wrapped in a gzip decoder only when Content-Encoding is gzip, compared
            // case-insensitively. A null encoding means the stream is read unchanged.
            if (StringUtils.equalsIgnoreCase(conn.getContentEncoding(), "gzip")) {
                responseStream = new GZIPInputStream(new BufferedInputStream(conn.getInputStream()));
            } else {
                // For status codes of 400 and above, getInputStream throws IOException. The
                // response then keeps its code and headers, with the error set and no body.
                responseStream = conn.getInputStream();
            }

			response.setResponseString(responseStream);
		} catch (SocketTimeoutException e) {
			NLog.error(HttpConnector.class, e.toString());
			response.error= e;
		} catch (IOException e) {
			NLog.error(HttpConnector.class, e.toString());
			response.error= e;
		} catch (Exception e) {
			NLog.error(HttpConnector.class, e.toString());
		} finally {
			IOUtils.closeQuietly(responseStream);
		}

		return response;
	}

	/** SSL Connection Settings */
	private void handleSSLConnetion(HttpURLConnection conn) {
		HttpsURLConnection sslConn= (HttpsURLConnection) conn;

		// When the flag is set, the connection gets a socket factory built from the default trust
		// managers and the delegating verifier. The certificate and host checks therefore stay the
		// platform defaults.
		if (mIgnoreSSLCertificate) { // 플랫폼 기본 인증서 검증을 사용함.
			NLog.warn(LOG_TAG, "Ignore SSL certificate option is set; platform default certificate checks are used");

			trustAllHosts(sslConn);
			sslConn.setHostnameVerifier(DO_NOT_VERIFY);
		}
	}

	/** Install the platform default trust managers on the given connection */
	private void trustAllHosts(HttpsURLConnection sslConn) {
		// Install the default trust managers on this connection only
		try {
			// A null KeyStore makes the factory load the platform's default trusted certificates.
			// If any step throws, the connection keeps the socket factory it already had.
			TrustManagerFactory tmf= TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			SSLContext sc= SSLContext.getInstance("TLS");
			sc.init(null, tmf.getTrustManagers(), new SecureRandom());
			sslConn.setSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*---------------------------------------------------------------------------
	 Nested classes: IConnectionHandler & HttpResponse
	 ---------------------------------------------------------------------------*/

	/**
	 * Callback method will called when connection processed. In callback method
	 * this class give processed data.
	 */
	public interface IConnectionHandler {
		/**
		 * Call back method
		 * 
		 * @param response {@link HttpResponse}
		 */
		abstract public void onCompleted(HttpResponse response);
	}

	/**
	 * HTTP 요청에 대한 결과를 포함하는 클래스 (예:HTTP_CODE, HTTP EXCEPTION)
	 */
	public class HttpResponse {

		private int responseCode;
		private String responseString;
		private byte[] responseBinary;
		private Map<String, List<String>> headerFields;
		private Exception error;

		/** Returns server response code */
		public int getResponseCode() {
			return responseCode;
		}

		public String getResponseString() {
			return this.responseString;
		}

		public void setResponseString(InputStream responseString) {
			// The body is read only while the response has no body and no error yet. Otherwise
			// responseString is cleared to null.
			if (this.responseString == null && this.error == null) {
				this.responseString= readStreamToString(responseString);
			} else {
				this.responseString= null;
			}
		}

		public Map<String, List<String>> getHeaderFields() {
			return this.headerFields;
		}

		public Exception getException() {
			return this.error;
		}

		private String readStreamToString(InputStream inStream) {
			StringBuilder result= new StringBuilder();
			// Scanner uses the platform default charset. Every line, including the last one, is
			// followed by '\n', so "a\r\nb" becomes "a\nb\n".
			Scanner textReader= new Scanner(inStream);

			while (textReader.hasNextLine()) {
				result.append(textReader.nextLine()).append('\n');
			}

			return result.toString();
		}

		@SuppressWarnings("unused")
		private byte[] readStreamToByte(InputStream inStream) {
			// This reads in 16 KiB chunks until a read returns no bytes. It returns null on
			// IOException.
			byte buffer[]= new byte[16 * 1024];
			int tempRead;
			ByteArrayBuffer result= new ByteArrayBuffer(16 * 1024);

			try {
				do {
					tempRead= inStream.read(buffer);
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

	private static class Utils {
		public static boolean nullOrEmpty(String text) {
			// This returns true for null or "", and false for blank strings such as " ".
			return "".equals(text) || text == null;
		}
	}
}
