/*
 * Adapts platform android.webkit objects to the library's com.nhn.webkit interfaces by holding the
 * platform object and forwarding calls to it, so code written against com.nhn.webkit types can
 * work with platform callbacks. DownloadListenerEx works in the other direction: it receives
 * platform download events and passes them to a library listener. Each wrapper holds one reference
 * and adds no other state.
 */
package com.nhn.android.inappwebview;

import android.annotation.SuppressLint;
import android.webkit.DownloadListener;

import com.nhn.webkit.HttpAuthHandler;
import com.nhn.webkit.SslErrorHandler;
import com.nhn.webkit.WebBackForwardList;
import com.nhn.webkit.WebChromeClient;
import com.nhn.webkit.WebHistoryItem;
import com.nhn.webkit.WebView;

public class InAppWebViewCompat {
	//android.webkit.HttpAuthHandler를 com.nhn.webkit.HttpAuthHandler 인터페이스로 감싼다.
	public static class HttpAuthHandlerEx implements HttpAuthHandler{
		android.webkit.HttpAuthHandler handler;
		
		public HttpAuthHandlerEx(android.webkit.HttpAuthHandler handler){
			this.handler = handler;
		}
		
		@Override
		public void cancel() {
			handler.cancel();
		}
		@Override
		public void proceed(String username, String password) {
			handler.proceed(username, password);
		}
		
		@Override
		public boolean useHttpAuthUsernamePassword() {
			return handler.useHttpAuthUsernamePassword();
		}
	}
	
	//android.webkit.SslErrorHandler를 com.nhn.webkit.SslErrorHandler 인터페이스로 감싼다.
	public static class SslErrorHandlerEx implements SslErrorHandler{
		android.webkit.SslErrorHandler handler;
		
		public SslErrorHandlerEx(android.webkit.SslErrorHandler handler){
			this.handler = handler;
		}
		
		@Override
		public void cancel() {
			handler.cancel();
		}
		@Override
		public void proceed() {
			handler.proceed();
		}
	}
	
	
	//커스텀 뷰 완료 콜백
	@SuppressLint("NewApi")
	public static class CustomViewCallbackEx implements WebChromeClient.CustomViewCallback{
		/**
		 * This must be non-null when onCustomViewHidden runs, because the call is forwarded
		 * unchecked.
		 */
		android.webkit.WebChromeClient.CustomViewCallback callback = null;
		
		public CustomViewCallbackEx(android.webkit.WebChromeClient.CustomViewCallback callback){
			this.callback = callback;
		}
		
		@Override
		public void onCustomViewHidden() {
			callback.onCustomViewHidden();
		}
	}
	
	
	public static class DownloadListenerEx implements DownloadListener{
		com.nhn.webkit.DownloadListener listener = null;
        public DownloadListenerEx(com.nhn.webkit.DownloadListener downloadListener){
            this.listener = downloadListener;
        }
        
		@Override
		public void onDownloadStart(String url,
				String userAgent,
				String contentDisposition,
				String mimetype,
				long contentLength) {
			// With a null library listener, download requests are ignored.
			if(listener != null)
				listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);	
		}
	}
	
	//android.webkit.WebView.HitTestResult를 com.nhn.webkit.WebView.HitTestResult 인터페이스로 감싼다.
	public static class HitTestResultEx implements WebView.HitTestResult{

		android.webkit.WebView.HitTestResult result;
		public HitTestResultEx(android.webkit.WebView.HitTestResult result){
			this.result = result;
		}
		
		@Override
		public String getExtra() {
			return result.getExtra();
		}

		@Override
		public int getType() {
			// The type codes are the platform HitTestResult constants, passed through unchanged.
			return result.getType();
		}
	}
	
	/**
	 * Only getCurrentIndex and getSize read the platform list; the two item getters return null.
	 */
	public static class WebBackForwardListEx implements WebBackForwardList{
		android.webkit.WebBackForwardList list;
		public WebBackForwardListEx(android.webkit.WebBackForwardList list) {
			this.list = list;
		}
		
		@Override
		public int getCurrentIndex() {
			return list.getCurrentIndex();
		}
		
		@Override
		public WebHistoryItem getCurrentItem() {
			return null;
		}
		
		@Override
		public WebHistoryItem getItemAtIndex(int index) {
			return null;
		}
		
		@Override
		public int getSize() {
			return list.getSize();
		}
		
	}
}
