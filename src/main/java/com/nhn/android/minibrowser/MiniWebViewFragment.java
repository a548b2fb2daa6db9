/*
 * A web view fragment whose options come from an Intent via setIntentData: mode, title, user-agent
 * app id, APK download delegation, URL plugin classes and close option. onCreatedWebViewLayout,
 * getHeadView and getTailView read those fields, so setIntentData needs to run first. Plugins get
 * first claim on each URL in shouldOverrideUrlLoading before the parent class. In MINI_TOOLBAR
 * mode a MiniWebBrowserToolBar becomes the tail view and is refreshed on page start and finish.
 * Its close button posts to mCloseHandler, which sets RESULT_CLOSE_BUTTON and finishes the
 * activity.
 */
package com.nhn.android.minibrowser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhn.android.inappwebview.fragment.InAppWebViewFragment;
import com.nhn.android.inappwebview.listeners.OnNaverLoginRequestHandler;
import com.nhn.android.inappwebview.listeners.OnProgessChangedListener;
import com.nhn.android.log.Logger;
import com.nhn.android.searchserviceapi.R;
import com.nhn.webkit.DownloadListener;
import com.nhn.webkit.WebServicePlugin;
import com.nhn.webkit.WebView;

import java.lang.reflect.Constructor;
import java.util.Vector;

public class MiniWebViewFragment extends InAppWebViewFragment implements OnProgessChangedListener,OnNaverLoginRequestHandler{


	ViewGroup mTitleView = null;
	public ViewGroup mMiniToolbar = null;

	// mode
	static public final int MINI_TOOLBAR = 0;	
	static public final int FULL_SCREEN = 1;
	static public final int MINI_TITLE = 2;
	static public final int MINI_TITLE_GREEN = 3;
	/**
	 * Only MINI_TOOLBAR (tail view) and MINI_TITLE_GREEN (head layout) change behaviour here.
	 * Every other value takes the default branch.
	 */
	public int mMode = MINI_TOOLBAR;

	// option
	public String mTitle = null;
	public String mAppID = null;
	
	/**
	 * Set when the intent has a non-null EXTRA_SERVICE string. APK downloads are then broadcast
	 * locally for the host app instead of being opened.
	 */
	boolean bDelegateApkDown = false;
	public static final String ACTION_REQUEST_APK_DOWNLOAD = "com.nhn.android.minibrowser.ACTION_APK_DOWNLOAD";

	int mRequestCode = 0;

	public static final String EXTRA_CLOSE_OPTION = "close_option";
	public static final String EXTRA_URL_PLUGINS = "url_plugins";

	static public final int CLOSE_BACKKEY = 0; // MiniBrowser 의  backkey에 의해서 
	static public final int CLOSE_NOHISTORY = 1; //history가 없어서 backKey가 동작하지 않는 경우
	static public final int CLOSE_LOGOUT = 2; // logout

	static public final  int RESULT_CLOSE_BUTTON = 1000;
	static public final  int RESULT_BACK_BUTTON = 1001;
	static public final  int RESULT_LOGOUT = 1002; // logout

	int mCloseOption = 0;

	public void setIntentData(Intent intent) {	
		mMode = intent.getIntExtra("mode", MiniWebViewFragment.MINI_TOOLBAR);

		if (intent.getStringExtra("EXTRA_SERVICE") != null) {
			bDelegateApkDown = true;
		}

		mTitle = intent.getStringExtra("title");
		mAppID = intent.getStringExtra("appID");

		// The literal keys "url_plugins" and "close_option" match EXTRA_URL_PLUGINS and
		// EXTRA_CLOSE_OPTION.
		String[] plugins = intent.getStringArrayExtra("url_plugins");
		if( plugins != null ) {
			// One try covers the whole loop, so the first failing class stops the rest. With ["A",
			// "Missing", "B"], A is added and B never is. Each class needs a public constructor
			// taking IWebServicePlugin, and this fragment is passed as that host.
			try {
				for(String className : plugins) {
					Class cls = Class.forName(className);
					Constructor<WebServicePlugin> action = cls.getConstructor(WebServicePlugin.IWebServicePlugin.class);
					WebServicePlugin plugin = action.newInstance(this);
					mPluginList.add(plugin);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		mCloseOption = intent.getIntExtra("close_option", 0);
	}

	@Override
	public void onCreatedWebViewLayout(ViewGroup webViewContainer, WebView webView) {			
		super.onCreatedWebViewLayout(webViewContainer, webView);
		if (mAppID != null) {
			webView.setDefaultUserAgent(mAppID);
		}
		
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLenth) {

				// Both conditions are needed: the mimetype must contain the APK type and
				// delegation must be on. Otherwise the else branch opens the URL.
				if (mimetype != null
						&& mimetype.indexOf("application/vnd.android.package-archive") >= 0
								&& bDelegateApkDown == true) {

					/** 설정된 App에서 처리 한다. */					


					Intent intent = new Intent();
					intent.setAction(ACTION_REQUEST_APK_DOWNLOAD);
					intent.putExtra("url", url);

					try {
						// sendBroadcast returns false when no receiver is registered for
						// ACTION_REQUEST_APK_DOWNLOAD.
						boolean tt = LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
						if (!tt) {
							Logger.d("MiniWeb", "failed to download");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}


				} else {

					/** 단말에서 열릴 수 있는 App에서 처리 한다. */
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), mimetype);

					try { 
						startActivity(intent);
					} catch (Throwable e) {
						e.printStackTrace();
						try {
							// Retries with the URI alone, since setData clears the type, letting
							// any viewer of the URL match. A second failure is ignored.
							intent.setData(Uri.parse(url));
							startActivity(intent);
						} catch (Exception e1) {
							// 다운로드 링크를 열 수 없으면 무시한다.
						}					
					}
				}	
			}
		});	
		
		webView.setOnProgressChangedListener(this);
		webView.setOnNaverLoginRequestHandler(this);
				
		mVideoCustomView = new MiniVideoCustomView(webView, this);
		setVideoCustomViewListener(mVideoCustomView);
	}

	private void setTitleView() {
		if (mTitle != null) {
			TextView title = (TextView) mTitleView.findViewById(R.id.title);
			title.setText(mTitle);
		}
	}

	@Override
	public View getHeadView(View v) {
		// Without a title no head view is made in any mode.
		if (mTitle != null) {      
			if (mMode == MINI_TITLE_GREEN) {
				mTitleView = (ViewGroup) LayoutInflater.from(v.getContext()).inflate(R.layout.naver_notice_top_green_bar, null);
			} else {
				mTitleView = (ViewGroup) LayoutInflater.from(v.getContext()).inflate(R.layout.naver_notice_top_option_common, null);
			}   
			setTitleView();
			return mTitleView;
		}
		return null;
	}

	@Override
	public View getTailView(View parent) {
		View v;
		// mWebView must be assigned before updateHistory, which calls canGoBack on it directly.
		if (mMode == MINI_TOOLBAR) {
			mMiniToolbar = new MiniWebBrowserToolBar(parent.getContext());

			((MiniWebBrowserToolBar) mMiniToolbar).mWebView = mWebView;
			((MiniWebBrowserToolBar) mMiniToolbar).mCanOpenBrowser = true;
			((MiniWebBrowserToolBar) mMiniToolbar).updateHistory();
			((MiniWebBrowserToolBar) mMiniToolbar).mHandler = mCloseHandler;
			v = mMiniToolbar;
		}else{
			v = super.getTailView(parent);
		}
		return v;
	}

	/**
	 * Ignores msg.what, so any message posted here, including CLOSE_BACKKEY from the toolbar,
	 * finishes the activity with RESULT_CLOSE_BUTTON.
	 */
	final Handler mCloseHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			getActivity().setResult(MiniWebViewFragment.RESULT_CLOSE_BUTTON);
			getActivity().finish(); //현재 activity 가 finish 되는것
			return true;
		}
	});

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		boolean rVal = false;
		// Plugins are checked in intent array order. The first match handles the URL, and
		// returning true stops the WebView loading it.
		for(int i = 0; i < mPluginList.size(); i++) {
			if( mPluginList.get(i).isMatchedURL(url)) {
				mPluginList.get(i).processURL(view, url, null);
				return true;
			}
		}
		rVal = super.shouldOverrideUrlLoading(view,url);
		return rVal;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Guarded by mode because mMiniToolbar is only created in MINI_TOOLBAR mode.
		if (mMode == MINI_TOOLBAR)
			((MiniWebBrowserToolBar) mMiniToolbar).updateHistory();

		mProgressBar.setVisibility(View.VISIBLE);
	}	

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (mMode == MINI_TOOLBAR)
			((MiniWebBrowserToolBar) mMiniToolbar).updateHistory();

		// Paired with onPageStarted: the bar is visible while a page loads and hidden once it
		// finishes.
		mProgressBar.setVisibility(View.GONE);
	}

	// OnProgessChangedListener Override
	@Override
	public void onProgressChanged(WebView view, int newProgress) {		
		mProgressBar.setProgress(newProgress);
	}

	// OnNaverLoginRequestHandler Override
	@Override
	public boolean onRequestLogin(String targetURL, boolean canGoBack) {
		// Both login and logout requests return false and take no action here.
		return false;
	}

	@Override
	public boolean onRequestLogout(String targetURL) {
		return false;
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}	


	/**
	 * Filled by setIntentData and consulted on every URL load.
	 */
	protected Vector<WebServicePlugin> mPluginList = new Vector<WebServicePlugin>();

	public ProgressBar mProgressBar = null;
	public MiniVideoCustomView mVideoCustomView = null;
}
