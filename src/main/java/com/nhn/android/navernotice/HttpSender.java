/*
 * Wraps one HandlerThread: requestSendByGetMethod queues a GET on its looper, so requests run one
 * after another in the order posted. Only a 200 response counts as success. The listener must read
 * the body inside onSuccess, because the stream is closed and the connection dropped as soon as it
 * returns.
 */
package com.nhn.android.navernotice;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs GET requests on its own thread and hands the response body, or the failure, to the
 * listener on that thread. quit() ends the thread.
 */
public class HttpSender {
	public interface Listener {
		void onSuccess(String requestUrl, InputStream is);

		void onFailure(String requestUrl);
	}

	/**
	 * Applies to both connecting and reading, so a request waits at most 10 seconds on either
	 * before onFailure.
	 */
	private static final int TIMEOUT_MS = 10000;

	private final Listener listener;
	private final HandlerThread thread;
	private final Handler handler;

	public HttpSender(Listener listener, String threadName) {
		this.listener = listener;
		thread = new HandlerThread(threadName);
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	public void requestSendByGetMethod(final String url) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				send(url);
			}
		});
	}

	private void send(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			// Any status other than 200, such as 204, goes to onFailure with no body read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				listener.onFailure(url);
				return;
			}
			InputStream is = connection.getInputStream();
			try {
				listener.onSuccess(url, is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			listener.onFailure(url);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Stops the looper; requests still queued are dropped, not run.
	 */
	public void quit() {
		thread.quit();
	}
}
