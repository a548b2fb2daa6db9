package com.nhn.android.inappwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClassic;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;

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
import com.nhn.android.inappwebview.listeners.ToolbarHideTrigger;
import com.nhn.android.log.Logger;
import com.nhn.android.system.SystemInfo;
import com.nhn.webkit.HtmlLog;
import com.nhn.webkit.WebBackForwardList;
import com.nhn.webkit.WebEngineDataManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Vector;

/**
 * The Class InAppBaseWebView.
 */
@SuppressLint("NewApi")
public class InAppBaseWebView extends WebView implements WebViewClassic.TitleBarDelegate, ToolbarHideTrigger, com.nhn.webkit.WebView {
    
    /** The m ref count. */
    protected static int mRefCount = 0;

    /** The b is from add view. */
    public boolean bIsFromAddView = false; // true when the view was added from outside
    
    /** The b is destroyed. */
    public boolean bIsDestroyed = false;

    // Settings
    /** The m settings. */
    protected InAppWebViewSettings mSettings = null;

    /** The m web view client. */
    protected WebViewClient mWebViewClient = null;
    
    /** The m web chrome client. */
    protected WebChromeClient mWebChromeClient = null;

    /** The m html log. */
    HtmlLog mHtmlLog = null;

    // Scroll & Draw filters
    /** The m scroll filter. */
    private InAppBaseWebViewScrollFilter mScrollFilter = null;
    
    /** The m draw filter. */
    private InAppBaseWebViewDrawFilter mDrawFilter = null;
    
    /** The m is title bar visible. */
    private boolean mIsTitleBarVisible = false;

    /**
     * Filters scroll positions before they are applied to the WebView.
     */
    public interface InAppBaseWebViewScrollFilter {
        
        /**
         * Filter y.
         *
         * @param inScrollY the in scroll y
         * @return the int
         */
        int filterY(int inScrollY);

        /**
         * Filter x.
         *
         * @param inScrollX the in scroll x
         * @return the int
         */
        int filterX(int inScrollX);
    }

    /**
     * Called after the WebView has drawn itself.
     */
    public interface InAppBaseWebViewDrawFilter {
        
        /**
         * On after draw.
         *
         * @param c the c
         */
        public void onAfterDraw(Canvas c);
    }

    /** The m scroll chaned listener. */
    private OnWebViewScrollChangedListener mScrollChagnedListener = null;
    
    /** The m scroll chaned listeners. */
    private Vector<OnWebViewScrollChangedListener> mScrollChagnedListeners = new Vector<OnWebViewScrollChangedListener>();

    boolean mCustomJSAlert = false;

    /** Opens downloads with a VIEW intent, retrying with the data only if the typed intent fails. */
    final DownloadListener mDefaultDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                long contentLength) {
            // The first attempt carries the MIME type. setData in the retry clears the type, so
            // the intent is resolved by URL alone. A second failure is ignored.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
            viewIntent.setDataAndType(Uri.parse(url), mimetype);
            try {
                getContext().startActivity(viewIntent);
            } catch (Throwable th) {
                th.printStackTrace();
                try {
                    viewIntent.setData(Uri.parse(url));
                    getContext().startActivity(viewIntent);
                } catch (Exception e) {
                }
            }
        }
    };
    
    /**
     * Instantiates a new in app base web view.
     *
     * @param context the context
     */
    // Constructors
    public InAppBaseWebView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Instantiates a new in app base web view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public InAppBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Instantiates a new in app base web view.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public InAppBaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Get Native WebView Settings
     *
     * @return the in app web view settings
     */
    public InAppWebViewSettings getInAppWebViewSettings() {
        return mSettings;
    }

    /**
     * Initialize WebView
     *
     * @param context the context
     */
    protected void init(Context context) {
        // Order matters: the settings are applied before mSettings wraps them, and hasJSAlertBug
        // runs inside setDefaultWebSettings. Field initializers such as mDefaultOnTouchListener
        // have already run by this point, because init is called after super().
        setDefaultWebSettings();
        setDefaultListeners();
        mSettings = new InAppWebViewSettings(getSettings());
        // Paired with the single decrement in destroy(), which the bIsDestroyed guard keeps to one
        // per instance.
        mRefCount++;

        mEmptyTitleBar = new View(context);
        mEmptyTitleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        mEmptyTitleBar.setVisibility(GONE);
    }

    boolean hasJSAlertBug(){
        String useragent = getSettings().getUserAgentString();
        // Takes the major version between "Chrome/" (7 characters) and the next dot. For "...
        // Chrome/45.0.2454.94 ..." that is "45", and 45 >= 40 gives true. A missing "Chrome/"
        // token, no following dot or a non-numeric version all fall through to false.
        int index = useragent.indexOf("Chrome/");
        if(index>0) {
            int prev = useragent.indexOf(".",index+7);
            if(prev>0){
                String version = useragent.substring(index+7,prev).trim();
                try {
                    int iVer = Integer.parseInt(version);
                    return iVer>=40;
                }catch (Exception e){
                }
            }
        }
        return false;
    }
    @Override
    public boolean isChromeOverVersion(int iVersion){
        String useragent = getSettings().getUserAgentString();
        int index = useragent.indexOf("Chrome/");
        if(index>0) {
            int prev = useragent.indexOf(".",index+7);
            if(prev>0){
                String version = useragent.substring(index+7,prev).trim();
                try {
                    int iVer = Integer.parseInt(version);
                    return iVer>=iVersion;
                }catch (Exception e){
                }
            }
        }
        return false;
    }
    /**
     * Checks whether the WebView cache database can be opened.
     *
     * @param context the context
     * @return true, if 웹뷰데이터베이스가 손상된 경우
     */
    public static final boolean isWebViewProbablyCorrupt(Context context) {
        // Opening the database creates it if it is missing. The result is true on any Throwable
        // and also when no database object is returned.
        SQLiteDatabase db;
        boolean ret =true;
        try {
            db = context.openOrCreateDatabase("webviewCache.db", Context.MODE_PRIVATE, null);
            if (db != null) {
                db.close();
                ret = false;
            }
        } catch (Throwable t) {
            Logger.w("InAppBaseWebView", t);
            ret = true;
        }
        return ret;

    }

    /**
     * WebView Cache, WebView 관련 Database 가 Valid한지 체크하고,
     * 잘못 되어 있으면 삭제함.
     *
     * @param context the context
     * @return true, if successful
     */
    public static boolean validateWebViewDb(Context context) {
        // Runs only when SystemInfo reports no web cache support; otherwise it returns true
        // without touching any files. Only SQLiteException triggers the delete-and-recreate path.
        // If deleteDatabase returns false, the method moves on to the cache check anyway.
        if (!SystemInfo.isSupportWebCache()) {
            try {
                SQLiteDatabase db = context.openOrCreateDatabase("webview.db",
                        Context.MODE_PRIVATE, null);
                if (db != null) {
                    db.close();
                }
            } catch (SQLiteException e) {
                try {
                    if (context.deleteDatabase("webview.db")) {
                        SQLiteDatabase db = context.openOrCreateDatabase(
                                "webview.db", Context.MODE_PRIVATE, null);
                        if (db != null) {
                            db.close();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return false;
                }
            }

            // The result now depends only on whether the cache database could be opened or
            // recreated.
            return validateWebViewCacheDb(context);
        }
        return true;
    }

    /**
     * WebView Cache validator.
     *
     * @param context the context
     * @return true, if successful
     */
    public static boolean validateWebViewCacheDb(Context context) {
        try {
            SQLiteDatabase db = context.openOrCreateDatabase("webviewCache.db", Context.MODE_PRIVATE, null);
            if (db != null) {
                db.close();
            }
        } catch (SQLiteException e) {
            // Deletes and recreates the file. Returns false only if the delete or the reopen
            // throws.
            try {
                if (context.deleteDatabase("webviewCache.db")) {
                    SQLiteDatabase db = context.openOrCreateDatabase("webviewCache.db", Context.MODE_PRIVATE, null);
                    if (db != null) {
                        db.close();
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the page cache capacity through reflection.
     */
    @Override
    public void setPageCache() {
        // Tries the WebSettingsClassic class first and falls back to WebSettings only when that
        // class cannot be loaded. If setPageCacheCapacity fails on the classic class, the method
        // returns without attempting setProperty.
        if (SystemInfo.isFixInKK() == false) {
            int cacheCount = 2;
            try {
                final Class<?> wsc = Class.forName("android.webkit.WebSettingsClassic");
                try {
                    Method setpagecache = wsc.getMethod("setPageCacheCapacity", int.class);
                    if (null != setpagecache) {
                        setpagecache.invoke(getSettings(), cacheCount);
                    }
                } catch (Exception e) {
                    com.nhn.android.log.Logger.write(e);
                    return;
                }
                try {
                    Method setpagecache = wsc.getMethod("setProperty", String.class, String.class);
                    if (null != setpagecache) {
                        setpagecache.invoke(getSettings(), "use_minimal_memory", "false");
                    }
                } catch (Exception e) {
                    com.nhn.android.log.Logger.write(e);
                }
            } catch (Exception e) {
                try {
                    Method setpagecache = WebSettings.class.getMethod("setPageCacheCapacity", int.class);
                    if (null != setpagecache) {
                        setpagecache.invoke(getSettings(), cacheCount);
                    }
                } catch (Exception e1) {
                    com.nhn.android.log.Logger.write(e1);
                }
            }
        }

    }

    /**
     * Overrides default user agent string.
     *
     * @param appName the app name
     */
    @Override
    public void setDefaultUserAgent(String appName) {
        // Appends to whatever user agent is current, so calling this twice adds the key twice.
        String key = InAppWebViewSettings.getNaverUserAgentKey(getContext(), appName, false, null);
        getSettings().setUserAgentString(getSettings().getUserAgentString() + " " + key);
    }

    /**
     * Overrides default multiple window support.
     *
     * @param isMultipleWindow the is multiple window
     * @param isOpenWindow the is open window
     */
    @Override
    public void setOpenMultipleWindows(boolean isMultipleWindow, boolean isOpenWindow) {
        WebSettings ws = getSettings();
        ws.setSupportMultipleWindows(isMultipleWindow);
        ws.setJavaScriptCanOpenWindowsAutomatically(isOpenWindow);
    }

    /**
     * Overrides default page source debug mode.
     *
     * @param enabled the enabled
     * @param bShowLogcat the b show logcat
     */
    @Override
    public void setPageSourceDebug(boolean enabled, boolean bShowLogcat) {
        // Enabling again replaces the HtmlLog and re-registers it under the same "HTMLOUT" name.
        // Once disabled, getPageSource returns null.
        if (enabled) {
            mHtmlLog = new HtmlLog();
            addJavascriptInterface(mHtmlLog, "HTMLOUT");
        } else {
            if (mHtmlLog != null) {
                removeJavascriptInterface("HTMLOUT");
                mHtmlLog = null;
            }
        }

        // Set Debug
        if (mWebViewClient != null) {
            ((InAppBaseWebViewClient) mWebViewClient).mDebugScript = enabled;
        }
    }

    public String getPageSource() {
        if (mHtmlLog != null) {
            return mHtmlLog.getPageSource();
        } else {
            return null;
        }
    }

    @Override
    public void clearPage() {
        if (!bIsDestroyed) {
        try {
            // Goes through super.loadUrl so the overridden loadUrl does not record this
            // javascript: URL in the url log.
            super.loadUrl("javascript:document.getElementsByTagName('html')[0].innerHTML = '';");
        } catch (Exception e) {
            return;
        }
        }
    }

    /**
     * Scrolls to the position, passing it through the scroll filter if one is set.
     *
     * @param x the x
     * @param y the y
     */
    @Override
    public void scrollTo(int x, int y) {
        if (!bIsDestroyed) {

            // The filter may change both coordinates before the WebView scrolls.
            if (mScrollFilter != null) {
                x = mScrollFilter.filterX(x);
                y = mScrollFilter.filterY(y);
            }

            super.scrollTo(x, y);
        }
    }

    /**
     * Set scroll filter for native Embedded WebView.
     * It can filter scrolling behaviours.
     *
     * @param filter the filter
     */
    @Override
    public void setScrollFilter(InAppBaseWebViewScrollFilter filter) {
        mScrollFilter = filter;
    }

    /**
     * Get webview file cache size (webviewCache)
     *
     * @param context the context
     * @return the file cache size
     */
    public static long getFileCacheSize(Context context) {
        // Sums only the direct children of the directory; for a subdirectory only File.length() of
        // the entry itself is added. Returns 0 when the directory does not exist.
        File dir = new File(context.getApplicationContext().getCacheDir(), "webviewCache");
        long dirSize = 0;
        if (dir != null) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    dirSize += f.length();
                }
            }
        }
        return dirSize;
    }

    /**
     * Sets the default web settings.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void setDefaultWebSettings() {
        WebSettings ws = getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setBuiltInZoomControls(true);
        ws.setSupportZoom(true);
        if (SystemInfo.canPinchZoomOnlyInWebView()) {
            ws.setDisplayZoomControls(false);
        }
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true); // overview mode
        ws.setSavePassword(false);
        ws.setDefaultTextEncodingName("EUC-KR");
        if (SystemInfo.isPluginSupported()) {
            ws.setPluginState(WebSettings.PluginState.ON);
        }
        ws.setNeedInitialFocus(false);
        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setGeolocationEnabled(true);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setDatabaseEnabled(true);
        ws.setDatabasePath("/data/data/" + getContext().getPackageName() + "/database");
        if (SystemInfo.isSupportWebCache()) {
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
            // 8 * 1024 * 1024 = 8,388,608 bytes.
            ws.setAppCacheMaxSize(8 * 1024 * 1024); // 8MB
            ws.setAppCachePath("/data/data/" + getContext().getPackageName() + "/cache");
            ws.setAppCacheEnabled(true);
        } else {
            ws.setAppCacheEnabled(false);
        }
        setVerticalScrollbarOverlay(true);
        setHorizontalScrollbarOverlay(true);
        if (!SystemInfo.isAutoPlayDefault()) {
            ws.setMediaPlaybackRequiresUserGesture(false);
        }
        // Multiple windows and script-opened windows start disabled and must be enabled by the
        // caller.
        setOpenMultipleWindows(false, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(this,true);
            enableSlowWholeDocumentDraw();
        }
        // Must stay the last step here and must run before setDefaultUserAgent. It reads the user
        // agent as it is now, and the flag is not recomputed later when a key is appended.
        mCustomJSAlert = hasJSAlertBug();
    }

    /**
     * Sets the file cache enabled.
     *
     * @param enable the enable
     * @return true, if successful
     */
    protected boolean setFileCacheEnabled(boolean enable) {
        try {
            final Class<?> cachemanager = Class.forName("android.webkit.CacheManager");
            final Method setcache = cachemanager.getDeclaredMethod("setCacheDisabled", boolean.class);
            setcache.setAccessible(true);
            // The method is static, hence the null receiver. Disabling is the inverse of enable.
            // Any failure, including the class not being found, returns false.
            setcache.invoke(null, !enable);
        } catch (Throwable e) {
            Logger.e("NaverSearch", "Cache Reflection failed", e);
            return false;
        }
        return true;
    }

    /**
     * Checks whether the url is a javascript: command.
     *
     * @param url the url
     * @return true, if is jS command
     */
    private boolean isJSCommand(String url) {
        // Matches only a lowercase "javascript:" prefix at index 0. Null or empty input returns
        // false.
        return !TextUtils.isEmpty(url) ? TextUtils.indexOf(url, "javascript:") == 0 : false;
    }

    /**
     * Records the url in the url log unless it is a javascript: command.
     *
     * @param url the url
     * @param bClick the b click
     */
    protected void logUrl(String url, boolean bClick) {
        if (TextUtils.isEmpty(url) || !isJSCommand(url)) {
            if(bClick)
                WebEngineDataManager.mUrlLog = " " + url+"[CLK]";
            else
                WebEngineDataManager.mUrlLog = " " + url+"[LOD]";
        }
    }

    @Override
    public void loadUrl(String url) {
        if (!bIsDestroyed) {
            logUrl(url, false);
            super.loadUrl(url);
        }
    }
    @Override
    public void loadUrl (String url, Map<String, String> additionalHttpHeaders){
        // Unlike loadUrl(String), this overload does not write to the url log.
        if(!bIsDestroyed)
            super.loadUrl(url,additionalHttpHeaders);
    }
    // Listener
    /**
     * Add some additional setting for WebView
     * - Now use it for the default touch listener for WebView
     */
    @Override
    public void setDefaultListeners() {
        this.setOnTouchListener(mDefaultOnTouchListener);
    }

    /**
     * Sets the on url control lister.
     *
     * @param listener the new on url control lister
     */
    @Override
    public void setOnUrlControlLister(OnFormSubmssionListener listener) {
        // This and the other listener setters do nothing until a client has been set. Call
        // setWebViewClient and setWebChromeClient before registering listeners.
        if (mWebViewClient != null) {
            ((InAppBaseWebViewClient) mWebViewClient).mUrlControlListener = listener;
        }
    }

    /**
     * Sets the on page loading listener.
     *
     * @param listener the new on page loading listener
     */
    @Override
    public void setOnPageLoadingListener(OnPageLoadingListener listener) {
        if (mWebViewClient != null) {
            ((InAppBaseWebViewClient) mWebViewClient).mPageLoadingListener = listener;
        }
    }

    /**
     * Sets the on progress changed listener.
     *
     * @param listener the new on progress changed listener
     */
    @Override
    public void setOnProgressChangedListener(OnProgessChangedListener listener) {
        // Chrome-client listeners need an InAppWebChromeClient, the type setWebChromeClient casts
        // to.
        if (mWebChromeClient != null) {
            ((InAppWebChromeClient) mWebChromeClient).mProgessChangedListener = listener;
        }
    }

    @Override
    public void setOnRendererCrashListener(OnRendererCrashListener listener){
    }

    /**
     * Sets the on naver login request handler.
     *
     * @param handler the new on naver login request handler
     */
    @Override
    public void setOnNaverLoginRequestHandler(OnNaverLoginRequestHandler handler) {
        if (mWebViewClient != null) {
            ((InAppBaseWebViewClient) mWebViewClient).mLoginRequestHandler = handler;
        }
    }

    /**
     * Sets the on http auth request listener.
     *
     * @param listener the new on http auth request listener
     */
    @Override
    public void setOnHttpAuthRequestListener(OnHttpAuthRequestListener listener) {
        if (mWebViewClient != null) {
            ((InAppBaseWebViewClient) mWebViewClient).mHttpAuthRequestListener = listener;
        }
    }

    /**
     * Sets the on loaded page info listener.
     *
     * @param listener the new on received page info listener
     */
    @Override
    public void setOnReceivedPageInfoListener(OnReceivedPageInfoListener listener) {
        if (mWebChromeClient != null) {
            ((InAppWebChromeClient) mWebChromeClient).mReceivedPageInfoListener = listener;
        }
    }
    /**
     * Sets the on visited history info listener
     *
     * @param listener the new on visited history listener
     * */
    @Override
    public void setOnVisitedHistoryListener(OnVisitedHistoryListener listener) {
        if (mWebViewClient != null) {
            ((InAppBaseWebViewClient) mWebViewClient).mVisitedHistoryListener = listener;
        }
    }

    @Override
    public void setOnVideoCustomViewListener(OnVideoCustomViewListener listener) {
        if (mWebChromeClient != null) {
            ((InAppWebChromeClient) mWebChromeClient).mVideoCustomViewListener = listener;
        }
    }

    /**
     * Sets the on geo location agreement listener.
     *
     * @param listener the new on geo location agreement listener
     */
    @Override
    public void setOnGeoLocationAgreementListener(OnGeoLocationAgreementListener listener) {
        if (mWebChromeClient != null) {
            ((InAppWebChromeClient) mWebChromeClient).mGeoLocationAgreementListener = listener;
        }
    }

    /**
     * Sets the on popup window listener.
     *
     * @param listener the new on popup window listener
     */
    @Override
    public void setOnPopupWindowListener(OnPopUpWindowListener listener) {
        if (mWebChromeClient != null) {
            ((InAppWebChromeClient) mWebChromeClient).mPopUpWindowListener = listener;
        }
    }

    /**
     * Sets the on script window listener.
     *
     * @param listener the new on script window listener
     */
    @Override
    public void setOnScriptWindowListener(OnScriptWindowListener listener) {
        if (mWebChromeClient != null) {
            ((InAppWebChromeClient) mWebChromeClient).mScriptWindowListener = listener;
        }
    }

    protected final View.OnTouchListener mDefaultOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Returns false so the WebView still processes the event after focus is requested.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (view.hasFocus() == false) view.requestFocus();
            }
            return false;
        }
    };
    
    /** The m touch listener. */
    // Touch Listener
    protected View.OnTouchListener mTouchListener = null;

    @Override
    public void setToolbarOnTouchListener(View.OnTouchListener listener) {
        mTouchListener = listener;
    }

    /**
     * Compute vertical scroll offset from trigger.
     *
     * @return vertical scroll offset from trigger value to WebView
     */
    @Override
    public int computeVerticalScrollOffsetFromTrigger() {
        return computeVerticalScrollOffset();
    }

    /**
     * On touch event.
     *
     * @param event the event
     * @return true, if successful
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!bIsDestroyed) {
            // handle touch event for toggling tool bar visibility
            if (mTouchListener != null) {
                mTouchListener.onTouch(this, event);
            }

            return super.onTouchEvent(event);
        } else {
            // Reports the event as consumed once the view is destroyed.
            return true;
        }
    }

    /**
     * Select and copy text.
     */
    public void selectAndCopyText() {
        // Fallback chain: selectText, then emulateShiftHeld, then a synthetic left-shift key
        // press. Each step runs only if the previous one throws.
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("selectText").invoke(this);
        } catch (Exception e) {
            try {
                Class.forName("android.webkit.WebView")
                        .getMethod("emulateShiftHeld").invoke(this);
            } catch (Exception ex) {
                // Send a shift key press to start text selection.
                final KeyEvent shiftPressEvent = new KeyEvent(0, 0,
                        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0,
                        0);
                shiftPressEvent.dispatch(this);
            }
        }
    }

    /**
     * Find all.
     *
     * @param find the find
     * @return the int
     */
    @Override
    public int findAll(String find) {
        // Returns 0 when destroyed. A failure to set the find state through reflection does not
        // change the returned count.
        int count = 0;
        if (!bIsDestroyed) {
            count = super.findAll(find);
            try {
                Class<?> webview = Class.forName("android.webkit.WebView");
                Method setFindIsUp = webview.getMethod("setFindIsUp", boolean.class);
                setFindIsUp.invoke(this, (boolean) true);
            } catch (Exception e) {
            }

        }
        return count;
    }

    /**
     * Compact memory.
     */
    protected void compactMemory() {
        stopLoading();
        clearAnimation();
        clearDisappearingChildren();
        destroyDrawingCache();
        System.gc();
    }

    /**
     * Releases the clients and destroys the WebView once.
     */
    @Override
    public void destroy() {
        // The flag is set first so that repeated destroy() calls, and the overridden navigation,
        // scroll and draw methods, become no-ops from here on. JavaScript is turned off before the
        // clients are finished and detached, and super.destroy() runs last.
        if (!bIsDestroyed) {
            bIsDestroyed = true;
            getSettings().setJavaScriptEnabled(false);
            if (mWebViewClient != null) {
                ((InAppBaseWebViewClient) mWebViewClient).finish();
                super.setWebViewClient(null);
                mWebViewClient = null;
            }

            if (mWebChromeClient != null) {
                ((InAppWebChromeClient) mWebChromeClient).finish();
                mWebChromeClient = null;
                super.setWebChromeClient(null);
            }
            super.destroy();
            mRefCount--;
        }
    }

    /**
     * Move Top.
     */
    @Override
    public void goTop() {
        // Goes through scrollTo, so the scroll filter can move the final position away from 0,0.
        scrollTo(0, 0);
    }
    
    /* (non-Javadoc)
     * @see android.webkit.WebView#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas c) {
        if (!bIsDestroyed) {
            super.onDraw(c);

            if (mDrawFilter != null) {
                mDrawFilter.onAfterDraw(c);
            }
        }
    }

    /**
     * Set draw filter
     *
     * @param filter the filter
     */
    @Override
    public void setDrawFilter(InAppBaseWebViewDrawFilter filter) {
        mDrawFilter = filter;
    }

    /**
     * Base Performance 재정의
     *
     * @return true, if successful
     */
    @Override
    public boolean performClick() {
        // A destroyed view reports the click as handled without performing it.
        return !bIsDestroyed ? super.performClick() : true;
    }

    /**
     * Perform long click
     *
     * @return true, if successful
     */
    @Override
    public boolean performLongClick() {
        return !bIsDestroyed ? super.performLongClick() : true;
    }

    /**
     * Go forward.
     */
    @Override
    public void goForward() {
        if (!bIsDestroyed) {
            super.goForward();
        }
    }

    /**
     * Go back.
     */
    @Override
    public void goBack() {
        if (!bIsDestroyed) {
            super.goBack();
        }
    }

    /**
     * Go back or forward.
     *
     * @param steps the steps
     */
    @Override
    public void goBackOrForward(int steps) {
        if (!bIsDestroyed) {
            super.goBackOrForward(steps);
        }
    }
    
    /**
     * Sets the listener for scroll change event
     *
     * @param listener the new scroll change listener
     */
    @Override
    public void setScrollChangeListener(OnWebViewScrollChangedListener listener) {
        mScrollChagnedListener = listener;
    }
    
    /**
     * Event Interface for Scroll Change Behavior
     * Call it when used scrollbar and it scrolls WebView.
     *
     * @return int scrolloffset amount
     * @see android.webkit.WebView#computeVerticalScrollOffset()
     */
    @Override
    public int computeVerticalScrollOffset() {
        // Destroyed view has no offset
        if (bIsDestroyed) {
            // Returning here also skips the listener notifications.
            return 0;
        }

        // Call Super Method
        int scrolloffset = super.computeVerticalScrollOffset();

        // Custom Listener
        if (mScrollChagnedListener != null) {
            mScrollChagnedListener.scrollcomputed(scrolloffset);
        }
        if(mScrollChagnedListeners.size()>0){
            // The Vector's iterator is fail-fast, so a listener must not add or remove listeners
            // from inside this callback.
            for (OnWebViewScrollChangedListener l : mScrollChagnedListeners)
                l.scrollcomputed(scrolloffset);
        }
        // return calculated value
        return scrolloffset;
    }
    
    /**
     * Gets the max scroll.
     *
     * @return int reliableScrollOffset
     */
    @Override
    public int getMaxScroll() {
        // Can be negative when the content is shorter than the view. A range of 3000 and a height
        // of 800 give 2200.
        return super.computeVerticalScrollRange() - getMeasuredHeight();
    }
    
    /* (non-Javadoc)
     * @see android.webkit.WebView#onScrollChanged(int, int, int, int)
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Listeners receive the raw positions. Only super.onScrollChanged sees the values after
        // the scroll filter.
        if (!bIsDestroyed) {
            // deal with scroll change
            if (mScrollChagnedListener != null) {
                mScrollChagnedListener.onScrollChanged(this, l, t, oldl, oldt);
            }
            if(mScrollChagnedListeners.size()>0){
                for (OnWebViewScrollChangedListener ls : mScrollChagnedListeners)
                    ls.onScrollChanged(this, l, t, oldl, oldt);
            }

            if (mScrollFilter != null) {
                l = mScrollFilter.filterX(l);
                t = mScrollFilter.filterY(t);
            }

            super.onScrollChanged(l, t, oldl, oldt);
        }
    }
    
    /* (non-Javadoc)
     * @see android.webkit.WebView#onOverScrolled(int, int, boolean, boolean)
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (!bIsDestroyed) {
            // deal with scroll change
            if (mScrollChagnedListener != null) {
                mScrollChagnedListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            }
            if(mScrollChagnedListeners.size()>0){
                for (OnWebViewScrollChangedListener l : mScrollChagnedListeners)
                    l.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            }

            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }
    
    /* (non-Javadoc)
     * @see android.webkit.WebView#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        if (!bIsDestroyed) {
            if (mScrollChagnedListener != null) {
                mScrollChagnedListener.onSizeChanged(this, w, h, ow, oh);
            }
            if(mScrollChagnedListeners.size()>0){
                for (OnWebViewScrollChangedListener l : mScrollChagnedListeners)
                    l.onSizeChanged(this, w, h, ow, oh);
            }

            super.onSizeChanged(w, h, ow, oh);
        }
    }
    
    /* (non-Javadoc)
     * @see android.webkit.WebViewClassic.TitleBarDelegate#getTitleHeight()
     */
    @Override
    public int getTitleHeight() {
        // Returns 0 when no title bar has been set or it is currently hidden.
        return (mTitleBar != null && mIsTitleBarVisible) ? mTitleBar.getHeight() : 0;
    }
    
    /* (non-Javadoc)
     * @see android.webkit.WebViewClassic.TitleBarDelegate#setTitleBar(android.view.View)
     */
    @Override
    public void setTitleBar(View titlebar) {
        try {
            // Setting the same title bar again is ignored. mTitleBar is updated only after
            // embedding or adding succeeds.
            if (null != titlebar && mTitleBar != titlebar) {
                if(SystemInfo.isWebViewTitleBarEmbeddedable()) {
                    Method method = WebView.class.getMethod("setEmbeddedTitleBar", new Class[]{View.class});
                    method.invoke(this, titlebar);
                } else {
                    addView(titlebar);
                }
                mTitleBar = titlebar;
                mIsTitleBarVisible = true;
            }
        } catch (Exception e) {
            com.nhn.android.log.Logger.write(e);
        }
    }
    
    /**
     * The m title bar.
     */
    private View mTitleBar;
    
    /**
     * The m empty title bar.
     */
    private View mEmptyTitleBar;

    /* (non-Javadoc)
     * @see android.webkit.WebViewClassic.TitleBarDelegate#getVisibleTitleHeight()
     */
    @Override
    public int getVisibleTitleHeight()
    {
        return 0;
    }

    /**
     * Show title bar.
     *
     * @param enable the enable
     */
    @Override
    public void showTitleBar(boolean enable)
    {
        if (null != mTitleBar) {
            try {
                if (SystemInfo.isWebViewTitleBarEmbeddedable()) {
                    Method method = WebView.class.getMethod("setEmbeddedTitleBar", new Class[]{View.class});
                    // When hiding, the GONE placeholder from init is embedded instead of clearing
                    // the slot.
                    method.invoke(this, enable ? mTitleBar : mEmptyTitleBar);
                } else {
                    mTitleBar.setVisibility(enable ? VISIBLE : GONE);
                }
                // Reached only when the switch succeeded, so the flag matches what getTitleHeight
                // reports.
                mIsTitleBarVisible = enable;
            } catch (Exception e) {
                com.nhn.android.log.Logger.write(e);
            }
        }
    }

    /**
     * On set embedded title bar.
     *
     * @param title the title
     */
    @Override
    public void onSetEmbeddedTitleBar(View title) {
        //do nothing
    }
    
    /* (non-Javadoc)
     * @see android.webkit.WebViewClassic.TitleBarDelegate#onHideCustomView()
     */
    @Override
    public void onHideCustomView() {
        if (mWebChromeClient != null) {
            ((InAppWebChromeClient) mWebChromeClient).onHideCustomView();
        }
    }
    
    /**
     * Obtains the WebView database instance; no data is cleared.
     *
     * @param flags the flags
     */
    public void clearData(int flags) {
        WebViewDatabase.getInstance(getContext());
    }
    
    /**
     * Sets the web view tag.
     *
     * @param szTag the new web view tag
     */
    @Override
    public void setWebViewTag(String szTag) {
        // This field is independent of View.setTag and getTag.
        tag = szTag;
    }
    
    /**
     * Gets the web view tag.
     *
     * @return the web view tag
     */
    @Override
    public String getWebViewTag() {
        return tag;
    }

    @Override
    public void setTextZoom(boolean enabled) {
        if (SystemInfo.isSupportedTextZoom()) {
            if (enabled) {
                // Text zoom is in percent: 120 enlarges text by a fifth, 100 is normal size.
                getSettings().setTextZoom(120);
            } else {
                getSettings().setTextZoom(100);
            }
        }
    }
    @Override
    public void setWebViewClient(com.nhn.webkit.WebViewClient client){
        // A client of any other type throws ClassCastException here. The listener setters rely on
        // this type.
        mWebViewClient = (InAppBaseWebViewClient) client;
        super.setWebViewClient((InAppBaseWebViewClient) client);
    }
    @Override
    public void setWebChromeClient (com.nhn.webkit.WebChromeClient client){
        // The client must be both an InAppWebChromeClient and an android WebChromeClient, or one
        // of the casts fails.
        mWebChromeClient = (InAppWebChromeClient) client;
        super.setWebChromeClient((WebChromeClient)client);
    }
    @Override
    public boolean isFromAddView() {
        return bIsFromAddView;
    }
    @Override
    public void setFromAddView(boolean value){
        bIsFromAddView = value;
    }
    private String tag = null;
    @Override
    public WebBackForwardList copyBackForwardListEx(){
        com.nhn.webkit.WebBackForwardList history =
                new InAppWebViewCompat.WebBackForwardListEx(copyBackForwardList());
        return history;
    }
    @Override
    public WebBackForwardList restoreStateEx(Bundle inState){
        com.nhn.webkit.WebBackForwardList history =
                new InAppWebViewCompat.WebBackForwardListEx(restoreState(inState));
        return history;
    }
    @Override
    public WebBackForwardList saveStateEx (Bundle outState){
        com.nhn.webkit.WebBackForwardList h =
                new InAppWebViewCompat.WebBackForwardListEx(saveState(outState));
        return h;
    }
    @Override
    public void setChildWebViewInfo(Message resultMsg, int keepTag, int tagViewId, String szTag ){
        // resultMsg.obj must hold a WebViewTransport or the cast fails. With a null transport
        // nothing is tagged or attached.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        if(null!=transport) {
            // Stores the int, boxed, as this view's plain tag object, separate from the keyed tag
            // set on the next line.
            setTag(keepTag);
            setTag(tagViewId ,szTag);
            transport.setWebView(this);
        }
    }
    @Override
    public com.nhn.webkit.WebView.HitTestResult getHitTestResultEx() {
        com.nhn.webkit.WebView.HitTestResult hitTest = new HitTestResultEx(super.getHitTestResult());
        return hitTest;
    }
    @Override
    public com.nhn.webkit.WebSettings getSettingsEx() {
        // Returns a new wrapper on each call, distinct from mSettings.
        return new InAppWebViewSettings(getSettings());
    }
    @Override
    public void setDownloadListener(com.nhn.webkit.DownloadListener l){
        super.setDownloadListener(new InAppWebViewCompat.DownloadListenerEx(l));
    }
    @Override
    public void removeFromParent(){
        // Assumes the parent is a ViewGroup. Does nothing when the view has no parent.
        ViewGroup webViewParent = (ViewGroup) getParent();
        if(null!=webViewParent)
            webViewParent.removeView(this);
    }
    class HitTestResultEx implements com.nhn.webkit.WebView.HitTestResult{
        WebView.HitTestResult result;
        public HitTestResultEx(WebView.HitTestResult result){
            this.result = result;
        }
        @Override
        public String getExtra(){
            // A null hit-test result is reported as an empty extra and type -1.
            return null == result ? "": result.getExtra();
        }
        @Override
        public int getType(){
            return  null ==result ? -1:result.getType();
        }
    }
    @Override
    public View getThis(){
        return this;
    }
    @Override
    public int getNativeScrollX(){
        return getScrollX();
    }
    @Override
    public int getNativeScrollY(){
        return getScrollY();
    }
    @Override
    public void naverWebViewTitleBarHidden(View view){

    }
    @Override
    public int getContentHeight(){
        return computeVerticalScrollRange();
    }
    @Override
    public void setManualFocusEnabled(boolean enabled){
    }
    @Override
    public void attachView(){

    }
    @Override
    public void detachView(){

    }
    @Override
    public void addScrollChangeListener(OnWebViewScrollChangedListener listener){
        mScrollChagnedListeners.add(listener);
    }
    @Override
    public void removeScrollChangeListener(OnWebViewScrollChangedListener listener){
        mScrollChagnedListeners.remove(listener);
    }
    @Override
    public boolean isCustomJSAlert(){
        return mCustomJSAlert;
    }
}
