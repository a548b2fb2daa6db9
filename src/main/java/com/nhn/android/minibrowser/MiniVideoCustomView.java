/*
 * Hosts a page's full-screen video. onShowCustomView wraps the video view in a black overlay, adds
 * it on top of the fragment's root view and keeps the callback. onHideCustomView removes the
 * overlay and calls the callback. The overlay field also serves as the showing flag.
 */
package com.nhn.android.minibrowser;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nhn.android.inappwebview.listeners.OnVideoCustomViewListener;
import com.nhn.android.searchserviceapi.R;
import com.nhn.webkit.WebChromeClient;
import com.nhn.webkit.WebView;

/**
 * Full-screen video of the mini browser: the page's video view covers the fragment's layout
 * until the page or the back key hides it.
 */
public class MiniVideoCustomView implements OnVideoCustomViewListener {
	private final MiniWebViewFragment mFragment;
	private FrameLayout mOverlay;
	private WebChromeClient.CustomViewCallback mCallback;

	public MiniVideoCustomView(WebView webView, MiniWebViewFragment fragment) {
		mFragment = fragment;
	}

	@Override
	public boolean onShowCustomView(View view, WebChromeClient.CustomViewCallback customCallback) {
		// Hides any earlier overlay first, so at most one is attached.
		onHideCustomView();
		mOverlay = new FrameLayout(view.getContext());
		mOverlay.setBackgroundColor(Color.BLACK);
		mOverlay.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		((ViewGroup) mFragment.getRootView()).addView(mOverlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mCallback = customCallback;
		return true;
	}

	@Override
	public boolean onShowCustomView(View view, WebChromeClient.CustomViewCallback customCallback, int requestedOrientation) {
		return onShowCustomView(view, customCallback);
	}

	@Override
	public boolean onHideCustomView() {
		// False tells the caller that nothing was hidden.
		if (mOverlay == null) {
			return false;
		}
		((ViewGroup) mFragment.getRootView()).removeView(mOverlay);
		mOverlay = null;
		if (mCallback != null) {
			// Reports the hide through the callback given at show time, then drops it so it is
			// called only once.
			mCallback.onCustomViewHidden();
			mCallback = null;
		}
		return true;
	}

	@Override
	public View getVideoLoadingProgressView() {
		// Inflated with no parent, so the layout attributes on the layout's root are not applied.
		return LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.minibrowser_video_loading_progress, null);
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		return null;
	}

	@Override
	public boolean isShowing() {
		return mOverlay != null;
	}
}
