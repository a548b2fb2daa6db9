/*
 * Shows a full-screen WebView with a thin progress strip above it and a bottom bar holding a close
 * image, and loads either a URL or ready HTML handed in by intent. onCreate must run
 * loadIntentData before initViews and observeKeyboardVisibility, because those read context,
 * urlUtil and rootLayout set earlier. Page navigation runs through BrowserViewClient: urls urlUtil
 * treats as callbacks go to its token task, final urls end the screen with FINISHED_BY_URL,
 * external urls go to another app via ACTION_VIEW, and the rest load in place. The close button
 * and the page-side closeWebView bridge both end the screen with CANCEL_FROM_WEBVIEW.
 */
package com.nhn.android.naverlogin;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.ui.NLoginGlobalAppActiveCheckActivity;
import com.nhn.android.naverlogin.OAuth1WebViewUrlUtil.resultErrorCode;
import com.nhn.android.naverlogin.ui.OAuthLoginDialogMng;
import com.nhn.android.naverlogin.ui.OAuthLoginImage;
import com.nhn.android.naverlogin.util.DeviceAppInfo;

/** 
 * 로그인 인앱 브라우져 화면 
 *  
 */ 
public class OAuth1LoginInAppBrowserActivity extends NLoginGlobalAppActiveCheckActivity implements View.OnClickListener {

	
	// Logger
	private static String logTag = "NaverLoginOAuth|OAuthLoginInAppBrowserActivity";

	

	// 레이아웃
	private WebView webView;
	/**
	 * Horizontal bar with max 100, shown when an ordinary page starts and hidden when it finishes
	 * or fails.
	 */
	private ProgressBar progressBar;
	private LinearLayout rootLayout;
	private LinearLayout bottomBar;
	private ImageView cancelButton;
	private ImageView divider;

	/**
	 * Passed to finishCheckTokenTask each time a callback url is caught.
	 */
	private OAuthLoginDialogMng dialogMng = new OAuthLoginDialogMng();

	/**
	 * Set to this activity in loadIntentData and cast back to Activity when the screen is
	 * finished.
	 */
	private Context context;
	
	// 웹뷰에 띄울 페이지 url
	private String formUrl;
	/**
	 * When non-empty, onCreate loads this HTML with formUrl as its base instead of loading formUrl
	 * itself.
	 */
	private String formContent;
	
	// In app 브라우져 하단바 배경 이미지
	private byte[] backgroundImageBytes;

	// In app 브라우져 닫기 버튼
	private byte[] logoImageBytes;

	/**
	 * Obtained from urlUtil and handed to the token task; it is a different string from the one
	 * set on the WebView settings in initViews.
	 */
	private String userAgent;
	
	/**
	 * Created in loadIntentData and used by the click handler, the JS bridge and the view client,
	 * so it must exist before any page loads.
	 */
	private OAuth1WebViewUrlUtil urlUtil;


	/**
	 * In App Browser에서 외부로 이동시킬 URL 검사
	 * @param targetURL
	 * @return
	 */
	private boolean isExternalUrl(String targetURL) {

		// Defaults to false, meaning the url stays inside this browser.
		boolean result = false;

		// An empty url or about:blank is never sent outside; a null url would throw here on
		// length().
		if (targetURL.length() <= 0 || targetURL.contentEquals("about:blank")) {
			//비정상 URL
		}else{
			// Under the login host only the three help and join prefixes below open externally;
			// every other page on that host stays in the WebView.
			if (targetURL.startsWith("https://nid.naver.com")) {
					if (targetURL.startsWith("https://nid.naver.com/mobile/user/help/idInquiry.nhn") // 네이버 아이디찾기
							|| targetURL.startsWith("https://nid.naver.com/mobile/user/help/pwInquiry.nhn") // 비밀번호찾기
							|| targetURL.startsWith("https://nid.naver.com/user/mobile_join.nhn") // 회원가입
						) 
					{
						result = true;
					}
				
			}else if (targetURL.startsWith("https://nid.naver.com/nidlogin.logout") // 네이버 로그아웃
					|| targetURL.startsWith("http://nid.naver.com/nidlogin.logout") // 네이버 로그아웃
					|| targetURL.contains("/sso/logout.nhn") // 웹 두팔뷰 네이버 로그아웃
					|| targetURL.contains("/sso/cross-domain.nhn") // 웹 두팔뷰 네이버 로그아웃
					|| targetURL.contains("/sso/finalize.nhn") // 웹 두팔뷰 네이버 로그아웃
					|| targetURL.startsWith("http://cc.naver.com") // 웹 두팔뷰 cc.naver 로그아웃
					|| targetURL.startsWith("http://cr.naver.com") // 웹 두팔뷰 cr.naver 로그아웃
					
					|| targetURL.startsWith("https://cert.vno.co.kr") // 인증서 발급
					|| targetURL.startsWith("https://ipin.ok-name.co.kr") // 아이핀 발급
					|| targetURL.startsWith("https://ipin.siren24.com") // 아이핀 발급
			) 
			{
				//외부 URL이나 인앱 로그인 브라우져에서 처리해야 하는 URL
			}else{ //그외 주소는 외부 처리
				// Any url outside the login host that matches none of the logout, sso, certificate
				// or identity prefixes is external; for example a plain news page returns true,
				// while one containing "/sso/finalize.nhn" returns false.
				result = true;
			}
		}
		return result;
	 }

	/**
	 * Intent로 넘어온 페이지 url과 내용을 세팅하고 user-agent를 구한다.
	 */
	private void loadIntentData(){

		// Assigned first because initViews and the client callbacks read context.
		context = this;

		if (getIntent() != null) {

			String agreeFormUrlTmp = getIntent().getStringExtra(OAuthLoginInAppBrowserInIntentData.INTENT_PARAM_KEY_AGREE_FORM_URL) ;
			
			// Defaults to empty so formUrl is non-null when the extra is missing or empty.
			formUrl = "";
			if (!TextUtils.isEmpty(agreeFormUrlTmp)) {
				formUrl = agreeFormUrlTmp;
			}
			
			// May stay null; onCreate checks it with TextUtils.isEmpty, so null and empty both
			// mean load formUrl.
			formContent = getIntent().getStringExtra(OAuthLoginInAppBrowserInIntentData.INTENT_PARAM_KEY_AGREE_FORM_CONTENT) ;

			
		}
		
		urlUtil = new OAuth1WebViewUrlUtil();
		userAgent = urlUtil.getWebviewUserAgent(context);
		
	}

	/**
	 * Builds the whole layout in code; the no-title request above must come before setContentView,
	 * which Android requires.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initViews(){

		//--- 커스텀 타이틀바 없애기
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 

		// Raw image bytes decoded into drawables further down; both arrays are dropped in
		// onDestroy.
		backgroundImageBytes = OAuthLoginImage.hexToByteArray("89504e470d0a1a0a00000011dc04e2071ef59022178aaaa5db90220687899370442acdb03f816d2f6f4fe448dc2d6317f81032a1b81d08dc266b7658b86e252f8b178d5cb565a56d6a5ec10354df4723daa0acdf343235954791a1f73c362bd42e9d80b8bdb115d634132a6ec023385837e55cb49feec265eec736b1874538051fd4b1bbd48907f1fce457f60207bf1317709da2d276673b4888c999de515094c750c13ecc4a8e55ce071b3478afeadf63847a6a9ce62b6a8c5bf308794f72e8011b448672e226e5fefee7d6be74d6acf71c05d035c8947f92f312c9");
		logoImageBytes = OAuthLoginImage.hexToByteArray("89504e470d0a1a0a0000000d49484452000000260000002008060000007e640ab30000000473424954080808087c086529d1f7cc1656cfcd92f96f3479520ad3d67af84e67be1cec119efb7e6a7a2ead5eed940b0e7dcd0d3dcd14404b006a8d353fd850b8ee901ac1a266a4f41dc9c41ee9fb4aa9eaed94cb74179248b230ce833476aa18644a023c2f3edd473ae22405efb26d6e12037ae2e3014d9730070903e554f49fd1bc87f5078d29ddedf355077bd950200bbb99898e55f26fbe3436bfb42216fa087b478061302f0abfcd701e50a322268f6b597e71067c313c27a42ba3db60535651685294cecd206728143a10b0eda81db59d7e3fed82a80aa95ba5779e772bfefece168187845fc11edf112c7da9192a9d9b0b13bd0bec6b380f0f3ce0b62524f6db5778ee2f1195759e2c64f679bbf5a108469c0f7fb8e0a3e44f62c817f0a39602bfbdac92f828c4de1bda9297b1f6690079bc43058abdfdccbafbf9b16c32305312f6adffcb31a706aa72f2f5db5888f4881fa6b46bd1ef8c83b96e1ae7f3b71c7f36b7fe34cef82845febb5eee31ffe896381eb66673436984714e9a9d96fbc3078fe46d7967800373f3aef8227d005740ab27336b27bcc4fd90c86c05732a7da02c90fdcb8205bd46ee832cbb516f2539cdd56018f054c9d3bc7754a68a0a60096e2e2be78608af19476a6a08fb4fd3eb8a96c96d4c972be8ae30c25210ae463dd5e24ca1d4544eb5cd118a098c56f21061ebfe8a38401959441e947c821c2a730176ffef05af847da4c7cbaee9f03d062db538886b05a343ff5c15d975c62c70a5bfc5926e0a76a9efc340059704b166e6dcb814179eefe5ad3f9d6322267a6263b4172fe92f2cf91385d7650c8dcb58d295a8268c15aee449b757234dd2821fd3cbf1c274f4ecb04fe45baf047b35bd09b5224f692e74bef19ae40cd4ad290a1ba26f04d7b2710186e09aa4ba78aeaa1347ab0a46b2d25e959b4088b0628f1e159959253c5cc677e50ab7c91fb89e09f263e26ff6795713c319fdde45dc9829d55aea4d6e51647f167533bb102f7e30943f2190c93325aaf3d386e99632af83c60908661f2ef73dca4e315777d5b530511abecbdab430f4342fe00ba42b434d148164f9f833aef9299e5414d7673a1267d38fa3c7b132190ca846d6c28eaeefb5cf22bfeff5a4e17c003926adfcf07929bcf88f44810a8e9b286c951b57dacd92e474549299d3a2278962c41d6b1009d30e237331f2f8edca7c53071a162866562b39ec4b9adfa3fb9c06b45aea8811af89fa67613542b6a1bc9c9a1a40379c2537750a060feb4a23b8585b3e5a6ed9");

		// Height is a fixed 5 pixels, not dp, so it looks thinner on dense screens.
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				5);
		progressBar.setLayoutParams(progressBarParams);
		progressBar.setVisibility(View.GONE);
		progressBar.setMax(100);

		webView = new WebView(this);
	    webView.setLayoutParams(new LinearLayout.LayoutParams(
	                    LinearLayout.LayoutParams.MATCH_PARENT,
	                    LinearLayout.LayoutParams.MATCH_PARENT,
	                    1f));
	    // JavaScript must be on for the AndroidLoginWebView bridge registered below to be
	    // reachable.
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.setVerticalScrollbarOverlay(true);
	    webView.setHorizontalScrollbarOverlay(true);

	    webView.setWebViewClient(new BrowserViewClient());
	    webView.setWebChromeClient(new ProgressChromeClient());

	    webView.setDownloadListener( downloadListener );
	    
	    //자바스크립트로 화면 닫을때 호출하는 클래스 넣어줌 
	    webView.addJavascriptInterface(new InAppBrowserJavascriptInterface(this), "AndroidLoginWebView");
		
	  //user-agent에 플랫폼과 버전을 추가한다.
	    String userAgent = webView.getSettings().getUserAgentString();
	    // Appends the device agent to the WebView's default string; this affects only requests
	    // made by the WebView, not the userAgent field.
	    userAgent += " " + DeviceAppInfo.getBaseInstance().getUserAgent(this); 
	    this.webView.getSettings().setUserAgentString(userAgent);
	    
	    

		bottomBar = new LinearLayout(this);
		// Bar is 40dp tall with children pushed to the right and centered vertically.
		LinearLayout.LayoutParams bottomBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) OAuthLoginImage.convertDpToPixel(40.0f, context));
		bottomBar.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		bottomBar.setLayoutParams(bottomBarParams);
		bottomBar.setOrientation(LinearLayout.HORIZONTAL);
		
		// Background color
		BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(backgroundImageBytes, 0, backgroundImageBytes.length));

		try{
			// setBackground exists only from API 16, so older devices use the deprecated
			// setBackgroundDrawable; a failure just leaves the bar without its image.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				bottomBar.setBackground(bitmapDrawable);
			else
				bottomBar.setBackgroundDrawable(bitmapDrawable);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Divider
		divider = new ImageView(this);
		// A 1dp-wide black line placed left of the close button.
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams((int) OAuthLoginImage.convertDpToPixel(1.0f, context), ViewGroup.LayoutParams.MATCH_PARENT);
		divider.setLayoutParams(dividerParams);
		divider.setBackgroundColor(Color.argb(255, 0, 0, 0));
		divider.invalidate();

		cancelButton = new ImageView(this);
		// Width is a quarter of the screen width, e.g. a 1080 px screen gives 270 px; height is
		// 21.333334dp converted to pixels.
		LinearLayout.LayoutParams cancelButtonParams = new LinearLayout.LayoutParams(OAuthLoginImage.getScreenWidth((Activity)context) / 4, (int) OAuthLoginImage.convertDpToPixel(21.333334f, context));
		cancelButton.setLayoutParams(cancelButtonParams);
		// 닫기 버튼
		bitmapDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(logoImageBytes, 0, logoImageBytes.length));
		cancelButton.setImageDrawable(bitmapDrawable);

		cancelButton.setClickable(true);
		cancelButton.setOnClickListener(this);

		bottomBar.addView(divider);
		bottomBar.addView(cancelButton);

		// Layout
		rootLayout = new LinearLayout(this);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.addView(progressBar);
		rootLayout.addView(webView);
		// Top to bottom: progress strip, WebView taking all leftover height through its weight of
		// 1, then the bottom bar.
		rootLayout.addView(bottomBar);

		this.setContentView(rootLayout);
		
		
	}

	/**
	 * 키보드가 올라오는걸 체크한다.
	 * <br><br>
	 * 키보드가 올라오면 닫기 버튼이 있는 하단바를 visibility gone 시킨다.
	 */
	private void observeKeyboardVisibility() {
        // Hides the bottom bar while the soft keyboard appears to be open, rechecked on every
        // layout pass.
        final View rootView = rootLayout;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                // Full root height minus the visible frame; e.g. root 1920 and visible 1100 gives
                // 820, which is over 100, so the bar is hidden.
                int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);
                if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
                        bottomBar.setVisibility(View.GONE);
                }else{
                        bottomBar.setVisibility(View.VISIBLE);
                }
        }
    });
	}



 	/**
 	 * 닫기 버튼을 눌렀을때 취소 처리 후 in app 브라우져를 닫는다.
 	 */
	@Override
	public void onClick(View v) {
		// Only the cancel button registers this listener, so other views never reach here.
		if (v == cancelButton) {
			//취소 처리 
			urlUtil.finishWithErrorCode(this, resultErrorCode.CANCEL_FROM_WEBVIEW);
		} 
	}

	
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        
        //Intent로 넘어온 값 처리 
        loadIntentData();
        
        // UI 출력
        initViews();

        // Needs rootLayout, so it must follow initViews.
        observeKeyboardVisibility();

        // 넘어온 내용이 없으면 url을 로드하고, 있으면 url을 base로 내용을 로드한다.
        if (TextUtils.isEmpty(formContent)) {
			
		        	if(OAuthLoginDefine.DEVELOPER_VERSION)
	        			Logger.debug(logTag, "webview url -> " + formUrl);
        			
		        	// formUrl may be an empty string here if the intent carried no url.
		        	webView.loadUrl(formUrl);
		}
        		else {
		        	if(OAuthLoginDefine.DEVELOPER_VERSION)
	        			Logger.debug(logTag, "webview url -> " + formUrl);
		        	
			        if(OAuthLoginDefine.DEVELOPER_VERSION)
	        			Logger.debug(logTag, "webview content -> " + formContent);

			        // The base url lets relative links and scripts in the content resolve against
			        // formUrl; encoding and history url are left null.
			        webView.loadDataWithBaseURL(formUrl, formContent, "text/html", null, null);
		}

    }


    @Override
    public void onDestroy() {
    	// Image byte arrays are cleared so they can be collected as soon as the activity goes.
    	super.onDestroy();

    	//이미지 데이터는 용량이 크기 때문에 종료시에 할당해제 해줌.
    	backgroundImageBytes = null;
    	logoImageBytes = null;

    	if (webView != null) {

    		//순서 1, 일단 loading 멈춰줌
    		webView.stopLoading();

    		//순서 2, layout에서 먼저 removeView해 줌.
    		if (rootLayout != null) {
    			// The WebView is detached from its parent before destroy, as Android expects for a
    			// WebView being torn down.
    			rootLayout.removeView(webView);
    		}

    		//순서 3, 실제 webview reference들을 해제하는 작업
    		webView.removeAllViews();
    		webView.destroy();
    	}

    }
    
    @Override
    public void onPause() {
    	super.onPause();

    }
    
    @Override
    public void onResume() {
    	super.onResume();

    	if (webView != null) {
    		// resumeTimers is process-wide: it resumes layout, parsing and JavaScript timers for
    		// every WebView in the app.
    		webView.resumeTimers();
    	}
    }


    //Javascript -> Java
    public class InAppBrowserJavascriptInterface {
        /**
         * Exposed to page script as AndroidLoginWebView; mContext is this activity.
         */
        Context mContext;

        InAppBrowserJavascriptInterface(Context c) {
            mContext = c;
        }

        /**
         * Page script calls this to close the screen as a cancel; Android runs such bridge methods
         * on a WebView background thread, not the UI thread.
         */
        @JavascriptInterface
        public void closeWebView() {
        	urlUtil.finishWithErrorCode((Activity)mContext, resultErrorCode.CANCEL_FROM_WEBVIEW);
        }
    }

	/**
	 * Progress arrives as 0 to 100, matching the bar's max set in initViews.
	 */
	class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// 프로그레스가 변경됨
			if(progressBar != null){
				progressBar.setProgress(newProgress);
			}
		}
	}

	/**
	 * 웹뷰의 페이지 이동을 검사하여 callback url, 종료 url, 외부 url을 처리한다.
	 */
	class BrowserViewClient extends WebViewClient {

		/**
		 * Starts empty and is updated only when shouldOverrideUrlLoading loads a url in place; it
		 * is passed to isFinalUrl alongside the new url.
		 */
		private String previousUrl = "";
		
		public BrowserViewClient() {}
		
		
		@Override
		public void onFormResubmission(WebView view, Message dontResend,
				Message resend) {
			// Defers to the default, which sends the dontResend message, so a form is not posted
			// again.
			super.onFormResubmission(view, dontResend, resend);
		}


		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			
			// The final-url test runs on finish as well as start, so the screen still ends if a
			// final page slipped through onPageStarted.
			if(urlUtil.isFinalUrl(false, previousUrl, url)) {
				webView.stopLoading();
				urlUtil.finishWithErrorCode((Activity)context, resultErrorCode.FINISHED_BY_URL);
			}
			else if(progressBar != null) {
			 
				progressBar.setVisibility(View.GONE);			
			}
			
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
			if(OAuthLoginDefine.DEVELOPER_VERSION)
			{
				Logger.debug(logTag, "[star] pre url : "  + previousUrl);
				Logger.debug(logTag, "[star]     url : "  + url);
			}
				
			// The callback test runs before the final-url test, so a callback url never reaches
			// isFinalUrl here.
			if(urlUtil.isCallbackUrl(url))	{
				webView.stopLoading();
				
				urlUtil.finishCheckTokenTask(context, url, dialogMng, userAgent);				
				
			}else if(urlUtil.isFinalUrl(false, previousUrl, url)) {
				 webView.stopLoading();

				 urlUtil.finishWithErrorCode((Activity)context, resultErrorCode.FINISHED_BY_URL);

			} else	{
			
				// super and the progress strip are only used for ordinary pages that keep loading.
				super.onPageStarted(view, url, favicon);
			
				if(progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}
				
			}
			
		}
		
		/**
		 * API 23+ variant of the error callback; it only hides the progress strip and keeps
		 * default handling.
		 */
		@TargetApi(Build.VERSION_CODES.M)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			//resourceerror
			if(progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			
			super.onReceivedError(view, request, error);
		}

		/**
		 * Pre-API-23 variant with the same behavior, kept so older devices also hide the strip.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			if(progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
			
			super.onReceivedError(view, errorCode, description, failingUrl);
			
		}


		//외부 주소 처리용 
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			if(OAuthLoginDefine.DEVELOPER_VERSION)
			{
				Logger.debug(logTag, "[over] pre url : "  + previousUrl);
				Logger.debug(logTag, "[over]     url : "  + url);				
			}
			
			// Callback urls are caught here as well as in onPageStarted, since only one path may
			// see a given navigation.
			if(urlUtil.isCallbackUrl(url))	{
				webView.stopLoading();
				
				urlUtil.finishCheckTokenTask(context, url, dialogMng, userAgent);				
				
			}else if(isExternalUrl(url)) {
				// 외부 url은 외부 브라우저로 연다. 
				Intent intent = new Intent(Intent.ACTION_VIEW);
    			intent.setData(Uri.parse(url));
    			try{
    				// A missing handling app is caught and printed, leaving the WebView on its
    				// current page.
    				startActivity(intent);
    			}catch(ActivityNotFoundException e){
    				e.printStackTrace();
    			}
			}
			else{
				// In-place loads go through loadUrl and record the url as previousUrl for the next
				// isFinalUrl check.
				view.loadUrl(url);
				previousUrl = url;
			}
			

			// Always true, so the WebView never follows a link on its own; every navigation is
			// decided above.
			return true;

		}

	}

	
	
	/**
	 * Hands any download to another app instead of saving it in the WebView.
	 */
	final DownloadListener downloadListener  = new DownloadListener() {
	    @Override
	    public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			
			// First attempt sends both url and mime type so an app matching that type can open it.
			Intent intent = new Intent(Intent.ACTION_VIEW);
	    	intent.setDataAndType(Uri.parse(url), mimetype);
	    	
	    	try{
	    		startActivity(intent);
	    	} catch (Throwable e) {
	    		e.printStackTrace();
	    		
	    		try{ //setData만 해보고 1차 실패시 
	    			// setData clears the type set earlier, so the retry matches on the url alone;
	    			// a second failure is ignored.
	    			intent.setData(Uri.parse(url));
	    			startActivity(intent);
	    		}catch(Exception e2){
	    		}
	    		
	    	}
			
		}
	};
	
	/**
	 * Extra keys that loadIntentData reads for the page url and the ready HTML.
	 */
	public class OAuthLoginInAppBrowserInIntentData {

		public final static String INTENT_PARAM_KEY_AGREE_FORM_URL = "agreeFormUrl";
		public final static String INTENT_PARAM_KEY_AGREE_FORM_CONTENT = "agreeFormContent";
		
	}

	public class OAuthLoginInAppBrowserOutIntentData {

		public final static String RESULT_CALLBACK = "RESULT_CALLBACK";
	}

}
