/*
 * A footer bar of four buttons that drives a WebView supplied by its owner: back, forward, open
 * the current page in an outside app, and close. The owner must assign mWebView and mHandler after
 * construction. Back and forward check for a null WebView, but updateHistory and the open and
 * close buttons use both fields directly.
 */
package com.nhn.android.minibrowser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.nhn.android.searchserviceapi.R;
import com.nhn.webkit.WebView;

public class MiniWebBrowserToolBar extends FrameLayout {

	View mainView = null;
	public WebView mWebView = null;
	public Handler mHandler = null;

	/**
	 * Gates the open button: when false, tapping it does nothing.
	 */
	public boolean mCanOpenBrowser = true;


	
	public MiniWebBrowserToolBar(Context context) {
		super(context);
		init();
	}

	public MiniWebBrowserToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	View.OnClickListener mBackKeyListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mWebView != null && mWebView.canGoBack()) {
				mWebView.goBack();
			}
		}
	};

	View.OnClickListener mFwdKeyListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mWebView != null && mWebView.canGoForward()) {
				mWebView.goForward();
			}
		}
	};
	
	void openBrowser(final String url) {		
		final Uri uri = Uri.parse(url);
		try {	
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setData(uri);
			getContext().startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
			
			if( uri.getScheme() != null && uri.getScheme().startsWith("file") ) {
				String strMsg = "앱 내의 컨텐츠는 다른 브라우저에서 볼 수 없습니다.";
				Toast.makeText( getContext(),strMsg, Toast.LENGTH_SHORT).show();				
			} else {
				Toast.makeText( getContext(),"컨텐츠를 표시할 수 있는 다른 브라우저가 없습니다.", Toast.LENGTH_SHORT).show();				
			}			
		}
	}
	
	
	void init() {
				
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		
		// Inflated with no parent and then added, so the layout becomes the only child of this
		// FrameLayout.
		View mainView = inflater.inflate(R.layout.naver_notice_minibrowser_toolbar2, null);		
		addView(mainView);
		findViewById(R.id.webview_backkey).setOnClickListener(mBackKeyListener);
		findViewById(R.id.webview_forwordkey).setOnClickListener(mFwdKeyListener);

		findViewById(R.id.webview_gotoKey).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				if ( mCanOpenBrowser && mWebView.getUrl() != null ) {
					openBrowser(mWebView.getUrl());
				}				
			}
		});
		
		findViewById(R.id.webview_endkey).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The message carries CLOSE_BACKKEY, but the receiving handler decides what
				// closing means.
				mHandler.obtainMessage(MiniWebViewFragment.CLOSE_BACKKEY).sendToTarget();
			}
		});
			
	}

	/**
	 * The selected state is set when navigation is not possible, so "selected" marks a button as
	 * unavailable.
	 */
	public void updateHistory() {
		findViewById(R.id.webview_backkey).setSelected(!mWebView.canGoBack());
		findViewById(R.id.webview_forwordkey).setSelected(!mWebView.canGoForward());
	}

}
