/*
 * Runs login server HTTP requests and background jobs while tracking them for mass cancellation.
 * Every syncRequest overload funnels into the eleven-argument one, which opens the connection,
 * registers it in openConnections, reports failures through the returned ResponseData's mStat
 * rather than exceptions, and, once past the url check, counts itself in runningRequests for
 * isBusy. asyncRequest and CallableTask wrap work in AsyncTasks registered in runningTasks; cancel
 * aborts both the tasks and any open connections. The two registries are weak-keyed sets, each
 * guarded by synchronizing on the set itself.
 */
package com.nhn.android.login.proguard;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.naver.login.core.cookie.NidCookieManager;
import com.nhn.android.login.connection.callback.CommonConnectionCallBack;
import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.data.ResponseData.ResponseDataStat;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.util.DeviceAppInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * 로그인 서버로 보내는 HTTP(GET) 요청과 백그라운드 작업.
 * <p>
 * 시스템 속성 {@value #SERVER_PROPERTY}(예: "http://127.0.0.1:8080")가 있으면 요청 URL의 scheme, host, port를
 * 그 값으로 바꿔 보낸다. 없으면 URL 그대로(실제 로그인 서버)로 보낸다.
 */
public class BackgroundTask {
	public static final String SERVER_PROPERTY = "nlogin.server";

	/**
	 * Incremented only after the url null check and decremented in the request's finally, so it
	 * counts requests between connect and disconnect.
	 */
	private static final AtomicInteger runningRequests = new AtomicInteger();
	/**
	 * Weak keys mean an entry that is never removed does not keep its task or connection alive.
	 */
	private static final Set<AsyncTask<?, ?, ?>> runningTasks = Collections.newSetFromMap(new WeakHashMap<AsyncTask<?, ?, ?>, Boolean>());
	private static final Set<HttpURLConnection> openConnections = Collections.newSetFromMap(new WeakHashMap<HttpURLConnection, Boolean>());

	/** Callable을 백그라운드에서 실행하는 작업. cancelAllTasks()로 취소된다. */
	public static class CallableTask<T> extends AsyncTask<Void, Void, T> {
		private Callable<T> callable;

		/**
		 * Registration happens here, not at execute, so only tasks given a callable can be
		 * cancelled by cancelAllTasks.
		 */
		public CallableTask<T> withCallable(Callable<T> callable) {
			this.callable = callable;
			synchronized (runningTasks) {
				runningTasks.add(this);
			}
			return this;
		}

		@Override
		protected T doInBackground(Void... params) {
			try {
				return callable.call();
			} catch (Exception e) {
				Logger.logException(e);
				// An exception is logged and turned into a null result, so the task's result is
				// null rather than the exception.
				return null;
			} finally {
				synchronized (runningTasks) {
					runningTasks.remove(this);
				}
			}
		}
	}

	/** 백그라운드 작업을 모두 취소한다. */
	public static void cancelAllTasks() {
		synchronized (runningTasks) {
			// Iterates a copy, and cancel(true) also interrupts a running doInBackground; a
			// cancelled AsyncTask gets onCancelled instead of onPostExecute, so asyncRequest
			// callbacks then receive no result.
			for (AsyncTask<?, ?, ?> task : new ArrayList<AsyncTask<?, ?, ?>>(runningTasks)) {
				task.cancel(true);
			}
			runningTasks.clear();
		}
	}

	/** 진행 중인 요청의 연결을 모두 끊는다. */
	public static void cancelAllRequests() {
		synchronized (openConnections) {
			for (HttpURLConnection connection : new ArrayList<HttpURLConnection>(openConnections)) {
				connection.disconnect();
			}
		}
	}

	/** 작업과 요청을 모두 취소한다. */
	public static void cancel() {
		cancelAllTasks();
		cancelAllRequests();
	}

	public static boolean isBusy() {
		return runningRequests.get() > 0;
	}

	/** 설정된 서버가 있으면 url의 scheme, host, port를 바꾼다. */
	static String resolveUrl(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (TextUtils.isEmpty(server) || url == null) {
			return url;
		}
		int hostStart = url.indexOf("://");
		if (hostStart < 0) {
			return url;
		}
		int pathStart = url.indexOf('/', hostStart + 3);
		int queryStart = url.indexOf('?', hostStart + 3);
		int end = pathStart < 0 ? queryStart : (queryStart < 0 ? pathStart : Math.min(pathStart, queryStart));
		return server + (end < 0 ? "" : url.substring(end));
	}

	/**
	 * Overload chain defaults: withNidCookie true, then referer null, logType 0, GET with no body,
	 * and finally no Authorization header.
	 */
	public static ResponseData syncRequest(Context context, String url, String cookie, String userAgent) {
		return syncRequest(context, url, cookie, userAgent, true);
	}

	public static ResponseData syncRequest(Context context, String url, String cookie, String userAgent, boolean withNidCookie) {
		return syncRequest(context, url, cookie, userAgent, null, withNidCookie);
	}

	public static ResponseData syncRequest(Context context, String url, String cookie, String userAgent, String referer, boolean withNidCookie) {
		return syncRequest(context, url, cookie, userAgent, referer, withNidCookie, 0);
	}

	/**
	 * Same as the seven-argument syncRequest it forwards to.
	 */
	public static ResponseData syncRequestApi23(Context context, String url, String cookie, String userAgent, String referer, boolean withNidCookie, int logType) {
		return syncRequest(context, url, cookie, userAgent, referer, withNidCookie, logType);
	}

	/**
	 * GET 요청을 보내고 응답을 돌려준다. 실패는 예외가 아니라 응답의 mStat으로 알린다.
	 *
	 * @param cookie 보낼 쿠키. null이고 withNidCookie이면 저장된 로그인 쿠키를 보낸다.
	 * @param userAgent null이면 기기 User-Agent
	 * @param referer null이면 보내지 않는다
	 */
	public static ResponseData syncRequest(Context context, String url, String cookie, String userAgent, String referer, boolean withNidCookie, int logType) {
		return syncRequest(context, url, cookie, userAgent, referer, null, null, withNidCookie, logType, "GET");
	}

	/**
	 * @param bodyType 본문의 Content-Type(본문이 있을 때)
	 * @param body null이면 본문 없이 보낸다
	 * @param method HTTP 메소드(GET, POST)
	 */
	public static ResponseData syncRequest(Context context, String url, String cookie, String userAgent, String referer,
			String bodyType, String body, boolean withNidCookie, int logType, String method) {
		return syncRequest(context, url, cookie, userAgent, referer, bodyType, body, withNidCookie, logType, method, null);
	}

	/** @param authorization null이면 Authorization 헤더를 보내지 않는다 */
	public static ResponseData syncRequest(Context context, String url, String cookie, String userAgent, String referer,
			String bodyType, String body, boolean withNidCookie, int logType, String method, String authorization) {
		ResponseData data = new ResponseData();
		if (url == null) {
			data.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "url is null");
			return data;
		}
		// Only a null cookie pulls the stored login cookies; an explicit empty string sends no
		// Cookie header at all.
		if (cookie == null && withNidCookie) {
			cookie = NidCookieManager.getInstance().getAllNidCookie();
		}
		runningRequests.incrementAndGet();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(resolveUrl(url)).openConnection();
			// Registered so cancelAllRequests can disconnect it while this thread is blocked on
			// it.
			synchronized (openConnections) {
				openConnections.add(connection);
			}
			connection.setConnectTimeout(FidoConfig.timeoutMillis);
			connection.setReadTimeout(FidoConfig.timeoutMillis);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestProperty("User-Agent", userAgent != null ? userAgent : DeviceAppInfo.getUserAgent(context));
			if (!TextUtils.isEmpty(cookie)) {
				connection.setRequestProperty("Cookie", cookie);
			}
			if (referer != null) {
				connection.setRequestProperty("Referer", referer);
			}
			if (authorization != null) {
				connection.setRequestProperty("Authorization", authorization);
			}
			connection.setRequestMethod(method == null ? "GET" : method);
			// With a body the request is written here, before getResponseCode; the body is always
			// UTF-8 regardless of bodyType.
			if (body != null) {
				connection.setDoOutput(true);
				if (bodyType != null) {
					connection.setRequestProperty("Content-Type", bodyType);
				}
				java.io.OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			data.mStatusCode = connection.getResponseCode();
			String contentType = connection.getContentType();
			if (contentType != null && contentType.toLowerCase().contains("charset=")) {
				// Example: "text/xml; charset=EUC-KR" gives "EUC-KR", which is then used both to
				// read the body and to parse the XML.
				data.mXmlEncoding = contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8).trim();
			}
			List<String> cookies = new ArrayList<String>();
			// The status line's map key is null, and equalsIgnoreCase(null) is false, so only real
			// Set-Cookie headers are collected; the list is empty, not null, when none came.
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
				if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
					cookies.addAll(header.getValue());
				}
			}
			data.mCookieList = cookies;
			// Status 400 and above has its body in the error stream, which can be null; then the
			// content is the empty string.
			InputStream in = data.mStatusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
			data.mContent = in == null ? "" : read(in, data.mXmlEncoding);
			// Any status other than 200, including 204 or 3xx, is CONNECTION_FAIL, yet status,
			// body and cookies are kept; LoginResult.setResponseData then skips parsing the body.
			if (data.mStatusCode != HttpURLConnection.HTTP_OK) {
				data.setResultCode(ResponseDataStat.CONNECTION_FAIL, "http status " + data.mStatusCode);
			}
		} catch (SocketTimeoutException e) {
			data.setResultCode(ResponseDataStat.CONNECTION_TIMEOUT, e.getMessage());
		} catch (SSLPeerUnverifiedException e) {
			data.setResultCode(ResponseDataStat.NO_PEER_CERTIFICATE, e.getMessage());
		} catch (IOException e) {
			data.setResultCode(ResponseDataStat.CONNECTION_FAIL, e.getMessage());
		} catch (Exception e) {
			data.setResultCode(ResponseDataStat.EXCEPTION_FAIL, e.getMessage());
		} finally {
			// Runs on every path, so each connection is unregistered and the counter is balanced
			// even after a failure.
			if (connection != null) {
				synchronized (openConnections) {
					openConnections.remove(connection);
				}
				connection.disconnect();
			}
			runningRequests.decrementAndGet();
		}
		Logger.debug("BackgroundTask", "request(" + logType + ") " + data);
		return data;
	}

	private static String read(InputStream in, String encoding) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		try {
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		// An unsupported encoding makes toString throw UnsupportedEncodingException, an
		// IOException, so the request ends as CONNECTION_FAIL.
		return out.toString(encoding);
	}

	public static void asyncRequest(Context context, String url, String cookie, String userAgent, CommonConnectionCallBack callback) {
		asyncRequest(context, url, cookie, userAgent, callback, true);
	}

	public static void asyncRequest(Context context, String url, String cookie, String userAgent, CommonConnectionCallBack callback, boolean withNidCookie) {
		asyncRequest(context, url, cookie, userAgent, callback, null, withNidCookie, 0);
	}

	/**
	 * 요청을 백그라운드에서 보내고, UI 스레드에서 innerCallback, callback 순으로 결과를 알린다.
	 */
	public static void asyncRequest(final Context context, final String url, final String cookie, final String userAgent,
			final CommonConnectionCallBack callback, final CommonConnectionCallBack innerCallback, final boolean withNidCookie, final int logType) {
		// onPreExecute runs callback.onStart on the UI thread before the request; the request
		// itself always goes without a referer.
		AsyncTask<Void, Void, ResponseData> task = new AsyncTask<Void, Void, ResponseData>() {
			@Override
			protected void onPreExecute() {
				if (callback != null) {
					callback.onStart();
				}
			}

			@Override
			protected ResponseData doInBackground(Void... params) {
				return syncRequest(context, url, cookie, userAgent, null, withNidCookie, logType);
			}

			@Override
			protected void onPostExecute(ResponseData data) {
				// Removes itself once finished; a task cancelled through cancelAllTasks never
				// reaches here.
				synchronized (runningTasks) {
					runningTasks.remove(this);
				}
				if (innerCallback != null) {
					innerCallback.onResult(data);
				}
				if (callback != null) {
					callback.onResult(data);
				}
			}
		};
		synchronized (runningTasks) {
			runningTasks.add(task);
		}
		if (GlobalStatus.getExecutor() != null) {
			task.executeOnExecutor(GlobalStatus.getExecutor());
		} else {
			task.execute();
		}
	}
}
