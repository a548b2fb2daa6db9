/*
 * Defines one engine-neutral web view contract so the rest of the app can drive whichever engine
 * is in use through the same calls. It covers listener registration, lifecycle and timer control,
 * page loading and history navigation, state save and restore, settings through this package's
 * WebSettings interface, and many calls shaped like an Android View such as layout, visibility,
 * scrolling, tags and drawing. Events reach callers through the listener interfaces and the
 * WebViewClient and WebChromeClient setters, and getThis hands back a View for code that needs the
 * widget itself.
 */
package com.nhn.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.print.PrintDocumentAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.nhn.android.inappwebview.InAppBaseWebView;
import com.nhn.android.inappwebview.listeners.OnFormSubmssionListener;
import com.nhn.android.inappwebview.listeners.OnGeoLocationAgreementListener;
import com.nhn.android.inappwebview.listeners.OnHttpAuthRequestListener;
import com.nhn.android.inappwebview.listeners.OnNaverLoginRequestHandler;
import com.nhn.android.inappwebview.listeners.OnPageLoadingListener;
import com.nhn.android.inappwebview.listeners.OnPopUpWindowListener;
import com.nhn.android.inappwebview.listeners.OnProgessChangedListener;
import com.nhn.android.inappwebview.listeners.OnReceivedPageInfoListener;
import com.nhn.android.inappwebview.listeners.OnRendererCrashListener;
import com.nhn.android.inappwebview.listeners.OnScriptWindowListener;
import com.nhn.android.inappwebview.listeners.OnVideoCustomViewListener;
import com.nhn.android.inappwebview.listeners.OnVisitedHistoryListener;
import com.nhn.android.inappwebview.listeners.OnWebViewScrollChangedListener;

import java.util.Map;

public interface WebView {

    /**
     * Engine-neutral hit test result from getHitTestResultEx, giving an int type and an extra
     * string.
     */
    public interface HitTestResult {
		public int getType();
		public String getExtra();
	}
	
	public Context getContext();
	public int getId();
	
	public void setOnTouchListener(View.OnTouchListener listener);
	
	/**
	 * One setter per event kind, each taking a single listener; scroll changes also allow several
	 * listeners through the add and remove calls further down.
	 */
	public void setOnPageLoadingListener(OnPageLoadingListener listener);
	public void setOnVideoCustomViewListener(OnVideoCustomViewListener listener);
	public void setOnScriptWindowListener(OnScriptWindowListener listener);
	public void setOnPopupWindowListener(OnPopUpWindowListener listener);
	public void setOnProgressChangedListener(OnProgessChangedListener listener);
	public void setOnVisitedHistoryListener(OnVisitedHistoryListener listener);
	public void setOnUrlControlLister(OnFormSubmssionListener listener);
	public void setOnReceivedPageInfoListener(OnReceivedPageInfoListener listener);
	public void setOnHttpAuthRequestListener(OnHttpAuthRequestListener listener);
	public void setOnNaverLoginRequestHandler(OnNaverLoginRequestHandler listener);
	public void setOnGeoLocationAgreementListener(OnGeoLocationAgreementListener listener);
	public void setOnRendererCrashListener(OnRendererCrashListener listener);

	/**
	 * Installs the implementation's own listeners in place of the setters above.
	 */
	public void setDefaultListeners();

    /**
     * Lifecycle calls; pauseTimers and resumeTimers are declared apart from onPause and onResume.
     */
    public void onPause();

    public void onResume();

    public void resumeTimers();

    public void pauseTimers();

    public boolean post( Runnable runnable );

    public void onHideCustomView();

    public void setWebChromeClient( WebChromeClient client );

    public Object getTag( int key );

    public void setTag( int key, Object tag );

    /**
     * Compares the engine's version with the given number so callers can branch on engine
     * capability.
     */
    public boolean isChromeOverVersion( int version );


	
	public void setWebViewClient(WebViewClient client);
	
	
	public void loadUrl(String url);
	/**
	 * Same as loadUrl(String) plus extra HTTP request headers given as a name-to-value map.
	 */
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders);
	public void loadData(String data, String mimeType, String encoding);
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);
	/**
	 * postData is sent as the raw request body to url.
	 */
	public void postUrl(String url, byte[] postData);
	
	public void stopLoading();
	public void reload();
	public void goBack();
	public void goForward();
	public void goBackOrForward(int steps);
	public boolean canGoBack();
	public boolean canGoForward();
	public void clearHistory();
	public void clearPage();
	public void clearCache(boolean includeDiskFiles);
	
	public void destroy();
	public void freeMemory();
	
	/**
	 * String tag kept separate from the int-keyed and Object setTag overloads.
	 */
	public void setWebViewTag(String tag);
	public String getWebViewTag();
	public String getUrl();
	public String getOriginalUrl();
	public String getTitle();
	public Bitmap getFavicon();
	public void draw(@SuppressWarnings("unused") Canvas canvas);

	
	public int getWidth();
	public int getScrollX();
	public int getScrollY();
	public int getMaxScroll();
	public int getNativeScrollX();
	public int getNativeScrollY();
	
	public int getTitleHeight();
	public int getVisibleTitleHeight();
	public int computeVerticalScrollOffsetFromTrigger();
	
	public void goTop();
	
	public void scrollBy(int x, int y);
	public void scrollTo(int x, int y);
	
	public void setFromAddView(boolean boolValue);
	public void setDownloadListener(DownloadListener downloadListener);
	
	/**
	 * State persistence goes through a Bundle and returns this package's WebBackForwardList;
	 * copyBackForwardListEx reads the history without a Bundle.
	 */
	public WebBackForwardList saveStateEx(Bundle outState);
	public WebBackForwardList restoreStateEx(Bundle inState);
	public WebBackForwardList copyBackForwardListEx();
	
	/**
	 * Returns settings as this package's WebSettings interface rather than an engine-specific
	 * type.
	 */
	public WebSettings getSettingsEx();
	public void setDefaultWebSettings();

	public void setDefaultUserAgent(String value);

    public void setPageCache();

	public void saveWebArchive(String filePath);
	
	public void setManualFocusEnabled(boolean enable);
	
	public void flingScroll(int vx,  int vy);
	
	public Bitmap getDrawingCache();
	public void setDrawingCacheEnabled(boolean value);

	public ViewParent getParent();
	public ViewGroup.LayoutParams getLayoutParams();
	public void setVisibility(int visibility);
	public void setTag(Object tag);
	public Object getTag();
	public void setToolbarOnTouchListener(View.OnTouchListener listener);
	public void attachView();
	public void detachView();
	
	public void invalidate();
	public void setTitleBar(View titleBar);
	public void showTitleBar(boolean bFullScreen);
	
	public void clearView();
	
	public void removeFromParent();
	
	/**
	 * Takes an explicit height in addition to the index, unlike the standard ViewGroup addView
	 * forms.
	 */
	public void addView(View child, int index, int height);
	public void removeView(View child);
	public void requestImageRef(Message msg);
	public void requestFocusNodeHref(Message msg);
	public HitTestResult getHitTestResultEx();
	
	public void clearMatches();
	
	public void setDrawingCacheQuality(int quality);
	public void setScrollChangeListener(OnWebViewScrollChangedListener listener);
	public void addScrollChangeListener(OnWebViewScrollChangedListener listener);
	public void removeScrollChangeListener(OnWebViewScrollChangedListener listener);
	public void setBackgroundColor(int color);
	public void requestLayout();
	public void setOpenMultipleWindows(boolean value, boolean fromPopup);
	public void setChildWebViewInfo(Message msg, int nextIndex, int windowIndex, String id);
	public String[] getHttpAuthUsernamePassword(String originUrl, String realm);	
	public boolean showFindDialog(String text, boolean showNumberDialog);
	public boolean isShown();
	/**
	 * Returns the implementation as a View for APIs that require a real widget.
	 */
	public View getThis();
	public boolean isFromAddView();
	public void addJavascriptInterface(Object object, String name);
	public boolean onTouchEvent(MotionEvent event);
	public void setId(int id);
	public PrintDocumentAdapter createPrintDocumentAdapter();
	public IBinder getWindowToken();
	
	public boolean isCustomJSAlert();
	public Picture capturePicture();
	public boolean postDelayed(Runnable runnable, long time);
	/**
	 * Draw and scroll filters use nested types of InAppBaseWebView, tying this contract to that
	 * class.
	 */
	public void setDrawFilter(InAppBaseWebView.InAppBaseWebViewDrawFilter filter);
	public void setScrollFilter(InAppBaseWebView.InAppBaseWebViewScrollFilter filter);
	public void setPageSourceDebug(boolean boolValue, boolean reload);
    public void naverWebViewTitleBarHidden(View v);
    public void setTextZoom(boolean boolen);

	/**
	 * Returns the platform SslCertificate type directly.
	 */
	public android.net.http.SslCertificate getCertificate();

}
