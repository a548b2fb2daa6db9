/*
 * Keeps one shared list of registered WebView objects and a NONE, RUNNING or PAUSED status, so
 * that timers are resumed or paused through a single view instead of once per view. The resume,
 * activate and unregister methods check the status before calling resumeTimers or pauseTimers, and
 * then update it. The mRunCount field goes up on each register and down on each unregister, and it
 * is what resume and pause return.
 */
package com.nhn.webkit;

import android.widget.Toast;

import java.util.Vector;

public class WebViewTimers {
	
	public enum TimerStatus {
		None, Controlled
	}

	public static TimerStatus sTimerStatus = TimerStatus.None;
	
	static WebViewTimers mInstance = null;
	int mRunCount = 0;
	Vector<WebView> mWebViews = new Vector<WebView>();
	enum Status {
		NONE, RUNNING, PAUSED
	};
	Status mStatus = Status.NONE;
	boolean mEnabled = false;
	WebView mCurrentWebView = null;

	public static WebViewTimers getInstance() {
		if (mInstance == null) {
			mInstance = new WebViewTimers();
			mInstance.mEnabled = false;
		}
		return mInstance;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void register(WebView webview) {
		mRunCount++;
		mWebViews.add(webview);
	}

	public Vector<WebView> getWebViews() {
		return mWebViews;
	}

	public int resume(WebView webview) {
		int result;
		// The contains check stops a view from being registered twice, and a null view skips
		// registration.
		if (webview != null && mWebViews.contains(webview) == false) {
			register(webview);
		}
		if (mWebViews.size() == 0) {
			result = 0;
		} else {
			// A call made while the status is RUNNING does not call resumeTimers again, but it
			// still returns the count.
			if (mStatus == Status.NONE || mStatus == Status.PAUSED) {
				if (webview == null) { // fall back to the most recently registered view
					webview = mWebViews.lastElement();
				}
				mStatus = Status.RUNNING;
				webview.resumeTimers();
			}
			result = mRunCount;
		}
		return result;
	}

	/**
	 * Returns 0 when the list is empty and mRunCount otherwise, without changing the timers or the
	 * status.
	 */
	public int pause(WebView v) {
		int result;
		if (mWebViews.size() == 0) {
			result = 0;
		} else {
			result = mRunCount;
		}
		return result;
	}

	/**
	 * Returns 1 only when the state changed through the last registered view, so activate(true)
	 * while RUNNING returns 0.
	 */
	public int activate(boolean activate) {
		int result = 0;
		if (activate) {
			if (mStatus != Status.RUNNING && mWebViews.size() > 0) {
				WebView v = mWebViews.lastElement();
				if (v != null) {
					v.resumeTimers();
					mStatus = Status.RUNNING;
					return 1;
				}
			}
		} else {
			if (mStatus == Status.RUNNING && mWebViews.size() > 0) {
				WebView v = mWebViews.lastElement();
				if (v != null) {
					v.pauseTimers();
					mStatus = Status.PAUSED;
					return 1;
				}				
			}
		}
		return result;
	}

	public void showToast(WebView webview, boolean activate) {
		if (activate) {
			Toast.makeText(webview.getContext(), "WebView is activated!!", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(webview.getContext(), "WebView is deactivated!!", Toast.LENGTH_SHORT).show();
		}
	}

	public void setCurrentWebView(WebView mCurrentWebView) {
		this.mCurrentWebView = mCurrentWebView;
	}

	public WebView getCurrentWebView() {
		return mCurrentWebView;
	}

	public void unregister(WebView v) {
		mWebViews.removeElement(v);
		// The timers are paused through the view being removed, because no other registered view
		// remains.
		if (mStatus == Status.RUNNING && mWebViews.size() == 0) {
			v.pauseTimers();
			mStatus = Status.PAUSED;
		}
		mRunCount--;
	}

	public void finish() {
		mWebViews.clear();
	}


}
