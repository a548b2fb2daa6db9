/*
 * Hosts a WebView inside a support Fragment: onCreateView builds the WebView and its clients
 * through WebViewFactory, lays them out with DefaultLayoutCreater (this fragment is the layout
 * adapter), and loadURL sends each URL first to plugins, then to external URI launchers, and only
 * then to the WebView. Lifecycle callbacks drive the WebView's own onResume/onPause and the shared
 * JavaScript timers, either through the WebViewTimers singleton or through this fragment's
 * resume/pause pair. Under one platform condition, a static list of fragments acts as a stack:
 * creating one swaps the previous top's WebView for a bitmap snapshot, and destroying one restores
 * the new top. Renderer crashes trigger an immediate or deferred reload.
 */
package com.nhn.android.inappwebview.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nhn.android.inappwebview.InAppBaseWebView;
import com.nhn.android.inappwebview.listeners.OnPageLoadingListener;
import com.nhn.android.inappwebview.listeners.OnRendererCrashListener;
import com.nhn.android.inappwebview.listeners.OnUserClickListener;
import com.nhn.android.inappwebview.listeners.OnVideoCustomViewListener;
import com.nhn.android.inappwebview.plugins.InAppFileUploader;
import com.nhn.android.inappwebview.plugins.UriActionRunner;
import com.nhn.android.inappwebview.ui.DefaultLayoutCreater;
import com.nhn.android.inappwebview.ui.DialogManager;
import com.nhn.android.inappwebview.ui.InAppWebViewProgressTitleBar;
import com.nhn.android.log.Logger;
import com.nhn.android.system.AppActiveChecker;
import com.nhn.android.system.SystemInfo;
import com.nhn.webkit.CookieSyncManager;
import com.nhn.webkit.SslErrorHandler;
import com.nhn.webkit.WebChromeClient;
import com.nhn.webkit.WebEngineDataManager;
import com.nhn.webkit.WebResourceResponseEx;
import com.nhn.webkit.WebServicePlugin;
import com.nhn.webkit.WebView;
import com.nhn.webkit.WebViewClient;
import com.nhn.webkit.WebViewTimers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 *对外有接口的文件.
 */
@SuppressLint("NewApi")
public class InAppWebViewFragment extends Fragment implements OnPageLoadingListener, DefaultLayoutCreater.ViewAdapter,
        WebServicePlugin.IWebServicePlugin {
    /**
     * Log tag, also used by the renderer crash listener.
     */
    static final String TAG = "InAppWebViewFragment";

    Bundle saveStateBundle = null;

    /**
     * Read in order: in processUrl the first matching plugin decides, and in onActivityResult the
     * first plugin that reports the result handled stops the rest; onDestroy calls finish on every
     * entry.
     */
    protected Vector<WebServicePlugin> mPlugInList = new Vector<WebServicePlugin>();

    protected View mRootView = null;

    /**
     * Assigned in onCreateView; most methods below dereference it without a null check, so they
     * must run only after the view exists.
     */
    protected WebView mWebView = null;
    protected WebViewClient mWebViewClient = null;
    protected WebChromeClient mWebChromeClient = null;

    boolean mUseMenu = true;

    // 리퀘스트 코드
    static final int ACTIVITY_REQUEST_CODE_LOCATION_AGREE = 11;

    public static final int MENU_TYPE_NONE = 0;
    public static final int MENU_TYPE_NORMAL = 1;

    String mRetryDisplay = null;

    /**
     * True while this fragment holds the timers resumed; it makes the resume/pause pair act only
     * on a real state change, so repeated calls do nothing.
     */
    boolean mWebViewTimerResumed = false;
    /**缺省值是false，通过WebViewTimerControl自动调用.如果设置为true，不调用WebViewManager的pause。外界要自己管理WebViewManager  */
    protected boolean mWebViewTimerManually = false;
    /**
     * Set in onPause and cleared in onResume; a non-forced timer pause requires it, and the crash
     * listener uses it to defer a reload.
     */
    protected boolean mActivityInPause = false;
    /**
     * Read by pauseWebViewTimersIfResumed: while true, a non-forced pause leaves the timers
     * running.
     */
    boolean mPageLoading = false;
    String mFailingUrl = null;
    /**
     * One-shot header value: loadURL sends it as Referer with the next WebView load and then
     * clears it.
     */
    public String mRefererUrl = null;

    InAppFileUploader mFileUploader = null;
    protected int mTaskId = -1;

    /**
     * Static, so it is shared by every instance; both timer methods do nothing while it is false.
     */
    protected static boolean sUseWebViewTimerControl = true;

    static final public int ACTIVITY_REQUEST_CODE_LOGIN = 10;

    /**
     * Set by processUrl whenever any plugin matches a URL; onResume reloads once and clears it.
     */
    boolean mNeededToReloadOnResume = false;

    boolean mIsCacheClear = false;

    private InAppWebViewProgressTitleBar mProgressTitleBar = null;

    private String mUrl = null;

    /**
     * Its bodyView is where attachWebView puts the WebView back when no snapshot parent is
     * available.
     */
    protected DefaultLayoutCreater mLayoutCreater = null;

    /**
     * Pending reload recorded when the renderer crashes while paused; onResume consumes it through
     * reloadForceForHiggs.
     */
    private boolean isReloadForceForHiggs = false;

    // WebView의 onResume/onPause를 호출할지 여부
    protected boolean mCallingWebViewCycle = true;

    /**
     * Disabling is refused once any instance has marked the shared status Controlled. For example,
     * with status Controlled and enable false, an error is logged and the flag keeps its value;
     * enabling is always accepted.
     */
    public static void enableWebViewTimerControl(boolean enable) {
        if (!enable && WebViewTimers.sTimerStatus == WebViewTimers.TimerStatus.Controlled) {
            Log.e("WebViewTimerControll", "WebView has been controlled already. You can't disable webview timer control.");
        } else {
            sUseWebViewTimerControl = enable;
        }
    }

    @Override
    public Activity getParentActivity() {
        return getActivity();
    }

    /**
     * Null until onCreateView has run.
     */
    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Registers plugins.<p/ > Subclasses can override this to register their custom plugins. This default version does nothing.
     */
    protected void onInitPlugIns(WebViewClient wvclient, WebServicePlugin.IWebServicePlugin target) {
        return;
    }

    /**
     * Needs mWebView to be set already. onInitPlugIns receives the client before it is installed
     * on the WebView, and the chrome client is bound to the current activity.
     */
    protected void initWebViewClient() {
        mWebViewClient = WebViewFactory.createWebViewClient(mWebView, this);
        onInitPlugIns(mWebViewClient, this);
        mWebView.setWebViewClient(mWebViewClient);
        mWebChromeClient = WebViewFactory.createWebChromeClient(getActivity(), mWebView, this);
        mWebChromeClient.initChooseListener(this);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setOnPageLoadingListener(this);

        // The crash listener is attached only under the same SystemInfo engine check that onResume
        // and onPageFinished use.
        if (SystemInfo.isNaverWebView())
            mWebView.setOnRendererCrashListener(mRendererCrashListener);
    }

	
	/**
	 * Default adapter answers: the head, tail, button and body hooks return null, and the overlay
	 * hooks return the view they are given; subclasses can override any of them.
	 */
	@Override
	public View getHeadView(View rootView) {
		return null;
	}

	@Override
	public View getTailView(View rootView) {
		return null;
	}
	
	@Override
	public View getRightButton(View rightButton) {
		return null;
	}
	
	@Override
	public View getLeftButton(View leftButton) {
		return null;
	}
	
	@Override
	public View getBodyView(View bodyView, WebView wv) {
		return null;
	}
	
	@Override
	public View getOverayHeadView(View headView) {
		return headView;
	}
	
	@Override
	public View getOverayTailView(View tailView) {
		return tailView;
	}

	public View getRootView() {
		return mRootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration runs before super.onCreate; when the host qualifies, adding this fragment
		// first detaches the WebView of the fragment that was on top.
		if(isWebViewForKitkat()){
			addWebViewFragment(this);
		}
		super.onCreate(savedInstanceState);
    }
    
    

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses the container's context when one is given, otherwise the activity.
		Context ctx = null;
		if (container == null)
			ctx = getActivity();
		else{
			ctx = container.getContext();
		}

    	mWebView = WebViewFactory.create(ctx);
    	// Becomes the singleton's current WebView; onDestroy sets it back to null.
    	WebViewTimers.getInstance().setCurrentWebView(mWebView);
        initWebViewClient();

        mLayoutCreater = new DefaultLayoutCreater();
        // The root is cast to ViewGroup below, so createView must return a ViewGroup or a
        // ClassCastException follows.
        mRootView = mLayoutCreater.createView(ctx, mWebView, this);
        ViewGroup vg = (ViewGroup)mRootView;
        
        onCreatedWebViewLayout(vg, mWebView); 

        return mRootView;
    }

    public void onCreatedWebViewLayout(ViewGroup parent, WebView wv) {
        // 아무것도 안함.
    }

    public void setReferer(String referer) {
        mRefererUrl = referer;
    }

    /**
     * WebView의 캐쉬 삭제처리를 지정한다.
     *
     * @param flag true 인 경우에는 종료시 삭제하고 false인 경우에는 캐쉬삭제를 하지않는다.
     */
    public void setCacheClear(boolean flag) {
        mIsCacheClear = flag;
    }

    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.mUserClickListener = onUserClickListener;
    }

    protected OnUserClickListener mUserClickListener;

    /**
     * 특정 WebView Fragment에서 WebViewTimer를 개별적으로 제어할 것인지 결정한다.</br> true로 설정하면 WebViewTimer를 개별적으로 제어 할 수있다.
     *
     * @param flag 사용자가 개별적으로 제어할 것인지 결정한다.
     */
    public void setWebViewTimerManually(boolean flag) {
        // When true, both timer methods below do nothing, and onDestroy skips stopLoading.
        mWebViewTimerManually = flag;
    }

    /**
     * Calling this makes the webview to load the specified URL
     *
     * @param newUrl the URL to load. Can be HTTP, phone, native loading protocols.
     */
    public void loadURL(String newUrl) {
        // Order: stop the current load, let plugins consume the URL, then for URIs the WebView
        // cannot load try the default launcher and then the unknown-URI launcher. If neither
        // launches, the URL still falls through to the WebView.
        mWebView.stopLoading();

        // processUrl gets this buffer, but the launcher checks below use the original newUrl,
        // while the final load uses the buffer's contents.
        StringBuffer urlBuf = new StringBuffer(newUrl);
        if (processUrl(urlBuf)) {
            return;
        }

        if (!UriActionRunner.isLoadableUriByWebView(newUrl)) {
            if (UriActionRunner.launchByDefaultUri(getActivity(), newUrl)) {
                return;
            }
            if (UriActionRunner.launchByUnknowUri(getActivity(), newUrl)) {
                return;
            }
        }

        // Without a referer the plain load is used; otherwise the header map is sent once and the
        // field is cleared so later loads go without it.
        if (mRefererUrl == null) {
            mWebView.loadUrl(urlBuf.toString());
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("Referer", mRefererUrl);
            mWebView.loadUrl(urlBuf.toString(), map);
            mRefererUrl = null;
        }
    }

    /**
     * 외부에서 특정 시점에 WebView Timer를 컨트롤 할 수 있도록 한다.</br> 호출시 WebView Timer Resume 이 호출된다.
     */
    public void resumeWebViewTimersIfPaused() {
        // Acts only when timers are not manual and control is globally on. It also marks the
        // shared status Controlled, which from then on makes enableWebViewTimerControl(false)
        // fail.
        if (!mWebViewTimerManually && sUseWebViewTimerControl) {
            if (!mWebViewTimerResumed) {
                mWebViewTimerResumed = true;
                WebViewTimers.sTimerStatus = WebViewTimers.TimerStatus.Controlled;
                sUseWebViewTimerControl = true;
                mWebView.resumeTimers();
            }
        }
    }

    /**
     * 외부에서 특정 시점에 WebView Timer를 컨트롤 할 수 있도록 한다.</br> 호출시 Resume 되어 있으면 Paused 되고 페이지 로딩중이면 Paused 되지 않고 대기한다. </br>
     *
     * @param isStopPaused 페이지 로딩 여부와 상관없이 강제적으로 멈춘다.
     */
    public void pauseWebViewTimersIfResumed(boolean isStopPaused) {
        if (!mWebViewTimerManually && sUseWebViewTimerControl) {
            if (mWebViewTimerResumed) {
                // Pauses when forced, or when no page is loading and the activity is paused. For
                // example, onPause sets mActivityInPause and calls this with false; if
                // mPageLoading is true the timers keep running. onDestroy passes true to pause
                // regardless.
                if (isStopPaused || (!mPageLoading && mActivityInPause)) {
                    mWebViewTimerResumed = false;
                    WebViewTimers.sTimerStatus = WebViewTimers.TimerStatus.Controlled;
                    sUseWebViewTimerControl = true;
                    mWebView.pauseTimers();
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Order: WebView resume, clear the pause flag, resume timers (singleton if enabled,
        // otherwise this fragment's own), then any reload queued by a plugin match or a renderer
        // crash.
        super.onResume();
        if (mCallingWebViewCycle)
            mWebView.onResume();

        mActivityInPause = false;

        if (WebViewTimers.getInstance().isEnabled()) {
            WebViewTimers.getInstance().resume(mWebView);
        } else {
            resumeWebViewTimersIfPaused();
        }

        if (mNeededToReloadOnResume) {
            mWebView.reload();
            mNeededToReloadOnResume = false;
        }
        if (SystemInfo.isNaverWebView()) {
            if (isReloadForceForHiggs)
                reloadForceForHiggs(mWebView);
        }
    }

    @Override
    public void onPause() {
        // Hides any custom view first. The pause flag must be set before the timer pause, because
        // a non-forced pause needs it.
        mWebView.onHideCustomView();
        mActivityInPause = true;
        if (WebViewTimers.getInstance().isEnabled()) {
            WebViewTimers.getInstance().pause(mWebView);
        } else {
            pauseWebViewTimersIfResumed(false);
        }

        if (mCallingWebViewCycle)
            mWebView.onPause();

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Closes a visible fullscreen video before stepping back in history; returns false when
     * neither applies, so the caller can handle the key.
     */
    public boolean onBackKeyPressed() {
        boolean processed = false;
        if (mVideoCustomViewListener != null && mVideoCustomViewListener.isShowing()) {
            mVideoCustomViewListener.onHideCustomView();
            processed = true;
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
            processed = true;
        }

        return processed;
    }

    /**
     * Any matching plugin marks a reload for the next resume, even if it does not process the URL.
     */
    protected boolean processUrl(StringBuffer url) {
        String strUrl = url.toString();

        boolean processed = false;
        for (WebServicePlugin plugIn : mPlugInList) {
            if (plugIn.isMatchedURL(strUrl)) {
                mNeededToReloadOnResume = true;

                // 액션 러너 플러그인은 여기서 처리하지 않는다.
                if (plugIn.getPlugInCode() == 1006) {
                    // Leaves the loop with processed still false, because any earlier match that
                    // returned true would already have stopped the loop, so the URL goes on to the
                    // launchers and the WebView.
                    break;
                } else {
                    processed = plugIn.processURL(mWebView, strUrl, null);
                    if (processed) {
                        break;
                    }
                }
            }
        }
        return processed;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The chrome client always gets the result first; plugins then get it until one returns
        // true.
        mWebChromeClient.activityResult(requestCode, resultCode, intent);
        for (WebServicePlugin plugin : mPlugInList) {
            if (plugin.fireActivityResult(mWebView, requestCode, resultCode, intent))
                break;
        }
    }

    /**
     * Cancellable deferred load: stop only flips a flag, so a runnable already posted still runs
     * but does nothing.
     */
    public class UrlLoadingRunnable implements Runnable {
        String mUrl;

        public UrlLoadingRunnable(String url) {
            mUrl = url;
        }

        boolean mRun = true;

        public void run() {
            if (mRun) {
                loadURL(mUrl);
            }
        }

        public void stop() {
            mRun = false;
        }
    }

    UrlLoadingRunnable mUrlLoadRunnable;
    String mPendingURL;

    /**
     * Cancels any previously posted load and posts a new one 500 ms later on a Handler tied to the
     * calling thread's Looper. mPendingURL is not cleared, so each call loads the same URL again.
     */
    public void loadPendingPage() {
        if (mPendingURL != null) {
            if (mUrlLoadRunnable != null) {
                mUrlLoadRunnable.stop();
            }

            mUrlLoadRunnable = new UrlLoadingRunnable(mPendingURL);
            Handler h = new Handler();
            h.postDelayed(mUrlLoadRunnable, 500);
        }
    }

    /**
     * Null clears the pending URL and returns true. A URL containing any of the three host strings
     * returns false and leaves the previous pending URL in place; any other URL is stored and
     * returns true.
     */
    public boolean setPendingPage(String url) {
        boolean canLoadURL = false;
        if (url == null) {
            mPendingURL = url;
            canLoadURL = true;
        } else {
            if (url.indexOf("nid.portal.example") != -1 || url.indexOf("cc.portal.example") != -1 || url.indexOf("cr.portal.example") != -1) {
                // 이 페이지들은 pending 하지 않는다.
                canLoadURL = false;
            } else {
                mPendingURL = url;
                canLoadURL = true;
            }
        }
        return canLoadURL;
    }

    public void onUpdateHistory() {
    }

    public boolean onShowLoginActivity() {
        return false;
    }

    public Bundle getSavedStateBundle() {
        // A fresh bundle on each call, holding the WebView state plus the IS_FROM_ADDVIEW flag.
        Bundle bundle = new Bundle();
        mWebView.saveStateEx(bundle);
        bundle.putBoolean("IS_FROM_ADDVIEW", mWebView.isFromAddView());
        return bundle;
    }

    @Override
    public void onDestroy() {
        // Cancels any delayed load first so it cannot run against the destroyed WebView.
        if (mUrlLoadRunnable != null) {
            mUrlLoadRunnable.stop();
        }
        if (mWebView != null) {
            if (!mWebViewTimerManually) {
                mWebView.stopLoading();
            }
            mWebView.removeFromParent();
            if (WebViewTimers.getInstance().isEnabled()) {
                WebViewTimers.getInstance().unregister(mWebView);
            } else
                pauseWebViewTimersIfResumed(true);

            if (mIsCacheClear) {
                mWebView.clearCache(false);
            }

            mWebView.destroy();
            // Clears the singleton's current WebView whichever fragment set it last.
            WebViewTimers.getInstance().setCurrentWebView(null);
        }
        // Drops the snapshot image so it does not stay in the layout after the fragment is gone.
        if(dummyWebViewImage!=null){
        	ViewGroup parent = (ViewGroup)dummyWebViewImage.getParent();
        	if(parent!=null){
        		parent.removeView(dummyWebViewImage);
        		dummyWebViewImage = null; 
        	}else{
        		dummyWebViewImage = null;
        	}
        }
        
        // Removing this fragment from the static stack re-attaches the WebView of the fragment now
        // on top.
        if(isWebViewForKitkat()){
        	deleteWebViewFragment(this);
        }
        for (WebServicePlugin plugIn : mPlugInList) {
            plugIn.finish();
        }

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        // Frees memory only while the fragment is resumed.
        if (mWebView != null && isResumed()) {
            mWebView.freeMemory();
        }
        super.onLowMemory();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Cookies are synced after each finished page only under the engine check.
        if (SystemInfo.isNaverWebView()) {
            com.nhn.webkit.CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        // Assumes the fragment is still attached: getActivity() is dereferenced before the
        // detached check.
        if (getActivity().isFinishing()) {
            Logger.d("InappWebView", "Activity is already finished.");
            return;
        }

        if (isDetached() || isRemoving()) {
            return;
        }

        // Network errors are handled only when the engine check is false.
        if (!SystemInfo.isNaverWebView()) {
            if (isNetworkError(errorCode)) {

                // 링크대체페이지가 없더라도 에러터진 이전 페이지를 화면에 보여주지 않도록 한다.
                if (!WebEngineDataManager.hasCustomErrorPage()) {
                    // Replaces the failed page with a blank one. Example: code -2 loads
                    // "about:blank?nerror"; code -6 loads "about:blank".
                    view.loadUrl("about:blank" + (errorCode == -2 ? "?nerror" : ""));
                }
                // The dialog is shown only when the builder is non-null.
                AlertDialog.Builder dialog = DialogManager.createNetworkErrorDialog(getActivity(), mRetryListener, errorCode, description,
                        failingUrl);
                if (dialog != null) {
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }

    // 재시도 버튼을 누를때.
    protected DialogInterface.OnClickListener mRetryListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            try {
                if (getActivity() == null || isDetached() || isRemoving()) {
                    return;
                }
                if (getActivity().isFinishing()) {
                    Logger.d("InappWebView", "Activity is already finished.");
                    return;
                }

                if (WebEngineDataManager.hasCustomErrorPage()) {
                    mWebView.reload();
                } else {
                    if (mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();

                        if (mUserClickListener != null) {
                            mUserClickListener.onClick(mWebView.getThis(), which, "network.retry");
                        }
                    } else {
                        getActivity().finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void startActivityForResultOnFr(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Exactly these six codes count as network errors; any other value, including 0, returns
     * false.
     */
    public static boolean isNetworkError(int errorCode) {
        return (errorCode == -6 ||
                errorCode == -12 ||
                errorCode == -14 ||
                errorCode == -10 ||
                errorCode == -8 ||
                errorCode == -2);
    }

    /**
     * Set by setStartTick; if it was never set, printLoadingTime logs the raw current time in
     * milliseconds instead of an elapsed time.
     */
    protected long startTick = 0;

    public void setStartTick() {
        startTick = System.currentTimeMillis();
    }

    public void printLoadingTime() {
        long tick = System.currentTimeMillis();
        Logger.e("FILECACHE", String.format("Tick = %d", tick - startTick));
        Logger.e("FILECACHE", String.format("FileCache Size = %d", InAppBaseWebView.getFileCacheSize(getActivity())));
    }

    /**
     * In the foreground it reloads at once; while paused it defers the reload to onResume. When
     * the app is in the background, crash dump files are deleted instead of calling onReportCrash.
     * Nothing happens once the WebView or the activity is gone.
     */
    private OnRendererCrashListener mRendererCrashListener = new OnRendererCrashListener() {

        @Override
        public void onRendererCrash(boolean isOOM) {
            boolean isBackground = false;
            Activity activity = getActivity();

            if (mWebView != null && activity != null) {
                if (!mActivityInPause) {
                    reloadForceForHiggs(mWebView);
                } else {
                    isReloadForceForHiggs = true;
                }

                isBackground = AppActiveChecker.isBackground(activity);
                if (isBackground) {
                    Logger.d(TAG, "background : " + true);
                    File[] dumpFileList = RendererCrashManager.getDumpFileList(getActivity());
                    RendererCrashManager.deleteAll(dumpFileList);
                } else {
                    onReportCrash(isOOM);
                }
            }
        }

    };

    /**
     * 크래시를 리포팅하기 위한 함수<br/>
     *
     * <b>아무것도 안함!</b>
     * <p>
     * 상속을 통해서 별도로 구현하도록 한다.
     * </p>
     */
    protected void onReportCrash(boolean isOOM) {
    }

    /**
     * Clears the deferred flag so onResume does not reload a second time.
     */
    private void reloadForceForHiggs(WebView wv) {
        if (wv != null) {
            wv.reload();
            isReloadForceForHiggs = false;
        }
    }

    private boolean isHomeActivity(Activity activity) {
        return "SearchMainActivity".equals(activity.getClass().getSimpleName());
    }

    private void loadHomeActivityForHiggs(Activity activity) {
        if (!isHomeActivity(activity)) {
            Intent intent = new Intent();
            intent.setClassName(activity, "com.nhn.android.search.proto.MainActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("go2home", true);

            activity.finish();
            activity.startActivity(intent);
        } else {
            String url = mWebView.getUrl();

            if (TextUtils.isEmpty(url)) {
                url = "http://m.portal.example?app_page=main";
            }
            loadURL(url);
        }
    }
    
    /**
     * Bitmap snapshot shown in place of the WebView while another fragment sits on top of the
     * static stack.
     */
    public ImageView dummyWebViewImage = null;
    
    /**
     * True only when SystemInfo.isFixInKK holds, the engine check is false, and the host
     * activity's simple class name is one of the two listed; false when there is no activity.
     */
    private boolean isWebViewForKitkat(){
    	boolean isForKitkat = false;
    	if(SystemInfo.isFixInKK() && !SystemInfo.isNaverWebView()){
    		FragmentActivity act = getActivity();
    		if(act!=null){
    			String name =act.getClass().getSimpleName();
    			if("SlideWindowActivity".equals(name) || "InAppBrowserActivity".equals(name)){
    				isForKitkat = true;
    			}
    		}
    	}
    	return isForKitkat;
    }
    
    /**
     * Draws the parent into an RGB_565 bitmap of its current size and adds it as the parent's last
     * child. A zero width or height makes createBitmap throw, which is swallowed, leaving no
     * snapshot.
     */
    public void webViewCaptureForKitkat(ViewGroup vg, WebView wv){
		try{
			int width = vg.getWidth();
			int height = vg.getHeight();
          
			Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);   
			Canvas c = new Canvas(b); 
			vg.draw(c);      
            
			dummyWebViewImage = new ImageView(getActivity());
			dummyWebViewImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			dummyWebViewImage.setImageBitmap(b);
			vg.addView(dummyWebViewImage);
            
    	}catch (Exception e){
    			//Exception 무시
    	}
    }
    
    /**
     * A snapshot is taken whenever the WebView has a parent, but the WebView itself is removed
     * only while the activity is paused.
     */
    public void detachWebView(){
    	if(mWebView!=null){
    		if(isWebViewForKitkat()){
    			ViewGroup parent = (ViewGroup)mWebView.getParent();
    			if (parent!=null){
    				webViewCaptureForKitkat(parent, mWebView);
    				if(mActivityInPause && parent!=null && mWebView!=null){
    					parent.removeView(mWebView.getThis());
    				}
    			}

    		}
    	}
    }
    
    /**
     * If the snapshot still has a parent, the WebView goes back into that parent and the snapshot
     * is removed. Without a snapshot parent, the WebView is added to the layout's bodyView. In
     * every case it is added only if it has no parent.
     */
    public void attachWebView(){
    	if(mWebView!=null){
    		if(isWebViewForKitkat()){
    			try{
    				if(dummyWebViewImage!=null){
    					ViewGroup parent = (ViewGroup) dummyWebViewImage.getParent();
    					if(parent!=null){
    						if(mWebView.getParent()==null){
    							parent.addView(mWebView.getThis());
    						}
    						parent.removeView(dummyWebViewImage);
    						dummyWebViewImage = null;
    						parent.invalidate();
    					}else{
    						dummyWebViewImage = null;
    						if(mLayoutCreater!=null && mWebView.getParent()==null){
    							mLayoutCreater.bodyView.addView(mWebView.getThis());
    							mLayoutCreater.bodyView.invalidate();
    						}
    					}
    				}else if(mLayoutCreater!=null && mWebView.getParent()==null){
						mLayoutCreater.bodyView.addView(mWebView.getThis());
						mLayoutCreater.bodyView.invalidate();
    				}
    			}catch (Exception e){
    				//Exception 무시
    			}
    		}
    	}
    }
    
    /**
     * Static stack shared by all instances; the last element is treated as the top.
     */
    public static ArrayList<InAppWebViewFragment> webviewFragments = new ArrayList<InAppWebViewFragment>();
    
    /**
     * Duplicates are ignored; otherwise the current top is detached before the new fragment is
     * pushed.
     */
    public static void addWebViewFragment(InAppWebViewFragment wvf){
    	if(!webviewFragments.contains(wvf)){
    		detachWebViewInFragment();
    		webviewFragments.add(wvf);
    	}
    }
    
    public static void deleteWebViewFragment(InAppWebViewFragment wvf){
    	if(webviewFragments.contains(wvf)){
    		webviewFragments.remove(wvf);
    		attachWebViewInFragment();
    	}
    }
    /**
     * Empties the stack without re-attaching any WebView.
     */
    public static void deleteWebViewFragmentList(){
    	if(webviewFragments!=null && webviewFragments.size()>0){
    		webviewFragments.clear();
    	}
    }
    /**
     * Acts only on the last entry, which does nothing when the stack is empty.
     */
    public static void detachWebViewInFragment(){
    	int webviewFragmentsSize = webviewFragments.size();
    	if(webviewFragmentsSize>0){
    		InAppWebViewFragment wvf = webviewFragments.get(webviewFragmentsSize-1);
    		if(wvf!=null){
    			wvf.detachWebView();
    		}
    	}
    }
    
    public static void attachWebViewInFragment(){
    	int webviewFragmentsSize = webviewFragments.size();
    	if(webviewFragmentsSize>0){
    		InAppWebViewFragment wvf = webviewFragments.get(webviewFragmentsSize-1);
    		if(wvf!=null){
    			wvf.attachWebView();
    		}
    	}
    }
    
   
	@Override
	public WebResourceResponseEx shouldInterceptRequest(WebView view, String url) { 
		return null; 
	}
	
	OnVideoCustomViewListener mVideoCustomViewListener = null;
	/**
	 * The listener is always stored for onBackKeyPressed and isVideoCustomViewShowing, but it is
	 * passed to the WebView only if one already exists.
	 */
	public void setVideoCustomViewListener(OnVideoCustomViewListener listener) {
    	Log.d("HTML5FullScreen", "setVideoCUstomViewListener()");
		
		mVideoCustomViewListener = listener;
		if(mWebView != null){
			Log.d("HTML5FullScreen", "setVideoCUstomViewListener() mWebView.setOnVideoCustomViewListener is called.");
			Log.e("HTML5FullScreen", "[InAppWebViewFragment]setVideoCustomViewListener(), webview = " + mWebView.getId());
			
			mWebView.setOnVideoCustomViewListener(listener);
		}
	}
	
	public boolean isVideoCustomViewShowing(){
		return mVideoCustomViewListener != null ? mVideoCustomViewListener.isShowing() : false;
	}
}
