/*
 * Receives touch callbacks from page JavaScript; only a touch start acts, asking the stored parent
 * view not to intercept touch events so the web content keeps the gesture.
 */
package com.nhn.android.inappwebview;

import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.nhn.webkit.WebViewTouchJSInterface;

public class InAppWebViewTouchJSInterface implements WebViewTouchJSInterface {
	public ViewGroup mViewParent = null;
	
	public InAppWebViewTouchJSInterface(ViewGroup  inParent) {
		mViewParent = inParent;
	}
	
	@JavascriptInterface
	@Override
	public void touchCancelEvent() {
	}

	@JavascriptInterface
	@Override
	public void touchEndEvent() {

	}

	@JavascriptInterface
	@Override
	public void touchMoveEvent() {
	}

	@JavascriptInterface
	@Override
	public void touchStartEvent() {
		//-- 부모 View가 터치 이벤트를 가로채지 않도록 하는 부분
				if (mViewParent != null) {
					mViewParent.requestDisallowInterceptTouchEvent(true);	
				}
	}

}
