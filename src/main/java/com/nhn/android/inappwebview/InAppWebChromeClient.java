/*
 * Bridges the platform WebView's chrome callbacks to optional listeners held in public fields, and
 * falls back to built-in behaviour when a listener is absent. Progress, page-info, popup and
 * script-dialog events cast the platform view to com.nhn.webkit.WebView before forwarding, so a
 * WebView of any other type makes these callbacks throw ClassCastException. When no script-window
 * listener is set and the view reports isCustomJSAlert, the client builds its own AlertDialog and
 * settles the JsResult through the inner PositiveListener and CancelListener. Geolocation prompts
 * store the origin and callback so invokeGeoCallBack can answer later, and file-chooser requests
 * go to a listener that initChooseListener wires to an InAppFileUploader, whose results come back
 * through activityResult.
 */
package com.nhn.android.inappwebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.nhn.android.inappwebview.listeners.OnGeoLocationAgreementListener;
import com.nhn.android.inappwebview.listeners.OnPopUpWindowListener;
import com.nhn.android.inappwebview.listeners.OnProgessChangedListener;
import com.nhn.android.inappwebview.listeners.OnReceivedPageInfoListener;
import com.nhn.android.inappwebview.listeners.OnScriptWindowListener;
import com.nhn.android.inappwebview.listeners.OnVideoCustomViewListener;
import com.nhn.android.inappwebview.plugins.InAppFileUploader;
import com.nhn.android.inappwebview.ui.DefaultWebVideoView;
import com.nhn.android.inappwebview.ui.DialogManager;
import com.nhn.android.log.Logger;
import com.nhn.android.searchserviceapi.R;
import com.nhn.android.system.SystemInfo;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * WebView Chrome Client의 wrapper로 현재는 geolocation 및 window listener를 구현하고 있다.
 *
 */
@SuppressLint("NewApi")
public class InAppWebChromeClient extends WebChromeClient implements com.nhn.webkit.WebChromeClient{
    final static String TAG = "InAppWebChromeClient";

    public OnProgessChangedListener mProgessChangedListener = null;
    public OnGeoLocationAgreementListener mGeoLocationAgreementListener = null;
    public OnReceivedPageInfoListener mReceivedPageInfoListener = null;
    public OnVideoCustomViewListener mVideoCustomViewListener = null;
    public OnScriptWindowListener mScriptWindowListener = null;
    public OnPopUpWindowListener mPopUpWindowListener = null;
    public Context mContext = null;
    public DialogManager mDialogManager = null;
    private View mCustomView = null;
    /**
     * Assigned only by onShowCustomView when no video listener is set and the view is a ViewGroup;
     * onHideCustomView then uses it to close that default video view.
     */
    public OnVideoCustomViewListener mDefaultVideoViewListener = null;
    com.nhn.webkit.WebChromeClient.CustomViewCallback mCustomVallCallback;

    /**
     * Created in initChooseListener; while it is null, activityResult does nothing.
     */
    InAppFileUploader mFileUploader = null;
    /**
     * Receives every file-chooser request; while it is null, the openFileChooser overloads do
     * nothing and onShowFileChooser returns false.
     */
    InAppFileUploader.FileChooserListener mFileChooseListener;

    public InAppWebChromeClient(Context context){
        mContext = context;
    }

    public void setFileChooseListener(InAppFileUploader.FileChooserListener listener) {
        mFileChooseListener = listener;
    }

    /**
     * Each openFileChooser overload calls the same uploadFile method and passes null for any
     * argument it does not receive, so the listener must accept a null type and a null capture.
     */
    public void openFileChooser(ValueCallback<Uri>uploadMsg){
        if(mFileChooseListener != null)
            mFileChooseListener.uploadFile(uploadMsg, null, null);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String mimeType){
        if(mFileChooseListener != null)
            mFileChooseListener.uploadFile(uploadMsg, mimeType, null);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg,
            String acceptType, String capture) {
        if(mFileChooseListener != null)
            mFileChooseListener.uploadFile(uploadMsg, acceptType, capture);
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
            ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if(mFileChooseListener != null) {
            // The listener gets null instead of the WebView, so it must not depend on that
            // argument; the platform params are wrapped in the library's FileChooserParams.
            return mFileChooseListener.onShowFileChooser(null, filePathCallback, new com.nhn.webkit.FileChooserParams(fileChooserParams));
        }
        return false;
    }

    /**
     * 자바스크립트 에러 로그 처리 (표준으로 권고됨)
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Every console message is logged at error level, whatever its console severity, with its
        // text, line and source.
        Logger.e("InappWebView", "Log : " + consoleMessage.message() + "line :" + consoleMessage.lineNumber()  + "SourceID : " + consoleMessage.sourceId());
        // Returning the superclass result keeps the WebView's default console handling after
        // logging.
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * 자바스크립트 에러 로그 처리 (표준으로 권고됨, deprecated)
     */
    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        Logger.e("InappWebView", "Log : " + message + "line :" + lineNumber + "SourceID : " + sourceID);
    }


    /**
     * 페이지 진행 상태 값을 보여줌
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if(mProgessChangedListener != null){
            // The listener is called before the superclass, and the cast requires the view to be a
            // com.nhn.webkit.WebView.
            mProgessChangedListener.onProgressChanged((com.nhn.webkit.WebView)view, newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    /**
     * WebView 아이콘 바뀔때 호출
     */
    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if(mReceivedPageInfoListener != null){
            // The same pattern holds for the icon, touch-icon and title callbacks: forward to the
            // page-info listener if one is set, then call the superclass.
            mReceivedPageInfoListener.onReceivedIcon((com.nhn.webkit.WebView)view, icon);
        }
        super.onReceivedIcon(view, icon);
    }

    /**
     * WebView에 설정된 Apple Touch Icon이 있으면 호출(html의 head에 <link rel= "apple-touch-icon">)
     */
    @Override
    public void onReceivedTouchIconUrl(WebView view, String url,
            boolean precomposed) {
        if(mReceivedPageInfoListener != null){
            mReceivedPageInfoListener.onReceivedTouchIconUrl((com.nhn.webkit.WebView)view, url, precomposed);
        }
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    /**
     * 페이지 타이틀 바뀔 때 호출됨.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        if(mReceivedPageInfoListener != null){
            mReceivedPageInfoListener.onReceivedTitle((com.nhn.webkit.WebView)view, title);
        }
        super.onReceivedTitle(view, title);
    }

    public void setContext(Context context){
        // Replaces the context used when initChooseListener builds the file uploader; JS dialogs
        // use the WebView's own context instead.
        mContext = context;
    }

    /**
     * WebSqlDatabase API.
     * The Application can increase the quota using this API
     */
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier,long currentQuota, long estimatedSize, 
            long totalUsedQuota,	WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the estimated size and ignores the current and total quotas; for example,
        // an estimated 5 MB gives a 10 MB quota.
        quotaUpdater.updateQuota(estimatedSize*2);
    }

    @Override
    @Deprecated
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
            WebStorage.QuotaUpdater quotaUpdater) {
        super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    /**
     * 위치 동의 다이얼로그.
     * WebChromeClient 이벤트 핸들링처럼 webview로 부터 이벤트 핸들링을 받아 수동으로 처리할 수 있다.
     * 수동으로 처리하지 않으면, 바로 위치 정보 제공에 대해 OK하고, 웹 애플리케이션에 전달한다.
     */
    public String mOrigin; //지역 동의 위한 임시변수
    /**
     * Together with mOrigin, this holds the most recent prompt so invokeGeoCallBack can answer it
     * once the user decides; a newer prompt overwrites both.
     */
    public GeolocationPermissions.Callback mCallback; //지역 동의 위한 임시변수
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Both values are stored before the listener is asked, so a listener that shows its own UI
        // can reply later through invokeGeoCallBack.
        mOrigin = origin;
        mCallback = callback;
        if(mGeoLocationAgreementListener != null){
            // A false return means the listener will not ask the user, so the origin is allowed at
            // once with retain set to false; a true return leaves the answer to a later
            // invokeGeoCallBack.
            if(!mGeoLocationAgreementListener.onRequestLocationAgreement(origin)){
                Logger.e("TAG", "Location Agreement not setting.. 1");
                callback.invoke(origin, true, false);
            }
        }else{
            Logger.e("TAG", "Location Agreement not setting.. 2");
            // Without a listener, the platform's default handling decides the prompt.
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    /**
     * 위치 동의 결과를 저장된 origin과 함께 콜백으로 전달한다.
     */
    @Override
    public void invokeGeoCallBack(boolean allow) {
        // Nothing happens until a prompt has arrived; the stored origin is answered with the given
        // choice, and the WebView is told not to retain it.
        if(mCallback != null)
            mCallback.invoke(mOrigin, allow, false);
    }

    /**
     * 비디오 라이브러리 커스텀 뷰 보여줌
     */
    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // The full-screen view is kept awake unless SystemInfo.isScreenOnWhilePlaying returns
        // true.
        if (!SystemInfo.isScreenOnWhilePlaying()) {
            view.setKeepScreenOn(true);
        }
        if(mVideoCustomViewListener != null){
            // The listener's boolean result is not acted on, so a false return does not fall back
            // to DefaultWebVideoView.
            if(!(mVideoCustomViewListener.onShowCustomView(view, new InAppWebViewCompat.CustomViewCallbackEx(callback)))){
                //default video view야 동작할리 없음
            }
        }else if (view instanceof ViewGroup) {
            // Used as a fallback only for ViewGroup views; the new DefaultWebVideoView is kept in
            // mDefaultVideoViewListener so onHideCustomView can close it, and other view types get
            // no handling here.
            mDefaultVideoViewListener = new DefaultWebVideoView((ViewGroup) view);
            mDefaultVideoViewListener.onShowCustomView(view, new InAppWebViewCompat.CustomViewCallbackEx(callback));
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        if (!SystemInfo.isScreenOnWhilePlaying()) {
            view.setKeepScreenOn(true);
        }
        if(mVideoCustomViewListener != null){
            // This overload differs only in that the custom listener receives
            // requestedOrientation; the default video view is shown without it.
            if(!(mVideoCustomViewListener.onShowCustomView(view, new InAppWebViewCompat.CustomViewCallbackEx(callback), requestedOrientation))){
                //default video view야 동작할리 없음
            }
        }else if (view instanceof ViewGroup) {
            mDefaultVideoViewListener = new DefaultWebVideoView((ViewGroup) view);
            mDefaultVideoViewListener.onShowCustomView(view, new InAppWebViewCompat.CustomViewCallbackEx(callback));
        }
    }

    /**
     * 비디오 라이브러리 커스텀 뷰 닫음
     */
    @Override
    public void onHideCustomView() {
        // Hiding mirrors showing: the custom listener takes precedence, otherwise the
        // DefaultWebVideoView created by onShowCustomView is closed, if one exists.
        if(mVideoCustomViewListener != null){
            if(!mVideoCustomViewListener.onHideCustomView()){
                //default video view야 동작할리 없음.
            }
        }else if(mDefaultVideoViewListener != null){
            mDefaultVideoViewListener.onHideCustomView();
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Without a video listener, the superclass supplies the loading view and the poster.
        return mVideoCustomViewListener != null ? mVideoCustomViewListener.getVideoLoadingProgressView() : super.getVideoLoadingProgressView();
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return mVideoCustomViewListener != null ? mVideoCustomViewListener.getDefaultVideoPoster() : super.getDefaultVideoPoster();
    }

    /**
     * 새 창 열기. 
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // A listener that returns true must deliver resultMsg with the new WebView, as the
        // platform's onCreateWindow contract requires.
        return mPopUpWindowListener != null ? mPopUpWindowListener.onCreateWindow((com.nhn.webkit.WebView)view, isDialog, isUserGesture, resultMsg) : super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    /**
     * 창 닫기.
     */
    @Override
	public void onCloseWindow(WebView window) {
        if(mPopUpWindowListener != null) 
        	mPopUpWindowListener.onCloseWindow((com.nhn.webkit.WebView)window);
        else
        	super.onCloseWindow(window);
	}

	/**
	 * JAVASCRIPT ALERT WINDOW CONTROL
	 * 1. edittext is_custom_jsalert attribute control ENABLE
	 * 2. set listner for window, control all alert window
	 */
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// All four JS dialog handlers decide in the same order: the script-window listener if set,
		// then a self-built dialog when the view's isCustomJSAlert is true, and otherwise the
		// superclass default.
		boolean handle = false;
		if(mScriptWindowListener != null){
			handle = mScriptWindowListener.onJsAlert((com.nhn.webkit.WebView)view, url, message, result);
		}else{
			if(((com.nhn.webkit.WebView)view).isCustomJSAlert()){
				final Context context = view.getContext();
				// A dialog needs a live Activity; with any other context, or a finishing Activity,
				// the script gets cancel and the call reports handled, so the WebView shows
				// nothing either.
				if(context != null && context instanceof Activity && !((Activity)context).isFinishing()){
	                final String title = getJsDialogTitle(context, url);
	                final String displayMessage = message;
	                int positiveTextId = R.string.js_dialog_ok;
	                int negativeTextId = R.string.js_dialog_cancel;
	                AlertDialog.Builder builder = new AlertDialog.Builder(context);	                
	                builder.setTitle(title);	                
	                // Dismissing with back or an outside touch also cancels the result, so the
	                // script is not left blocked.
	                builder.setOnCancelListener(new CancelListener(result));               	                
	                builder.setMessage(displayMessage);
	                builder.setPositiveButton(positiveTextId, new PositiveListener(result, null));	                
	                builder.show();
	                // Returning true tells the WebView that this client owns the dialog and will
	                // settle the JsResult through the button listeners.
	                handle = true;	                
                }else{
                	result.cancel();
                	handle = true;
                }
			}else{
				handle = super.onJsAlert(view, url, message, result);
			}
		}	
		return handle;
    }
	
	/**
	 * JAVASCRIPT CONFIRM WINDOW CONTROL
	 * 1. edittext is_custom_jsalert attribute control ENABLE
	 * 2. set listner for window, control all confirm window
	 */
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		boolean handle = false;
		if(mScriptWindowListener != null){
			handle = mScriptWindowListener.onJsConfirm((com.nhn.webkit.WebView)view, url, message, result);
		}else{
			if(((com.nhn.webkit.WebView)view).isCustomJSAlert()){
				final Context context = view.getContext();
				if(context != null && context instanceof Activity && !((Activity)context).isFinishing()){
	                final String title = getJsDialogTitle(context, url);
	                final String displayMessage = message;
	                int positiveTextId = R.string.js_dialog_ok;
	                int negativeTextId = R.string.js_dialog_cancel;
	                AlertDialog.Builder builder = new AlertDialog.Builder(context);	                
	                builder.setTitle(title);
	                builder.setOnCancelListener(new CancelListener(result));                
	                builder.setMessage(displayMessage);
	                builder.setPositiveButton(positiveTextId, new PositiveListener(result, null));
	                // For confirm, the Cancel button settles the JsResult with cancel(), so the
	                // script's confirm() returns false.
	                builder.setNegativeButton(negativeTextId, new CancelListener(result));
	                builder.show();
	                handle = true;
                }else{
                	result.cancel();
                	handle = true;
                }
			}else{
				handle = super.onJsConfirm(view, url, message, result);
			}
		}	
		return handle;
    }
	
	/**
	 * JAVASCRIPT PROMPT WINDOW CONTROL
	 * 1. edittext is_custom_jsalert attribute control ENABLE
	 * 2. set listner for window, control all prompt window
	 */
	@Override
	public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
		boolean handle = false;
		if(mScriptWindowListener != null){
			handle = mScriptWindowListener.onJsPrompt((com.nhn.webkit.WebView)webView, url, message, defaultValue, result);
		}else{
			if(((com.nhn.webkit.WebView)webView).isCustomJSAlert()){
				final Context context = webView.getContext();
				if(context != null && context instanceof Activity && !((Activity)context).isFinishing()){
	                final String title = getJsDialogTitle(context, url);
	                int positiveTextId = R.string.js_dialog_ok;
	                int negativeTextId = R.string.js_dialog_cancel;
	                AlertDialog.Builder builder = new AlertDialog.Builder(context);	                
	                builder.setTitle(title);	                
	                builder.setOnCancelListener(new CancelListener(result));
	                LayoutInflater factory = LayoutInflater.from(context);
	                // The js_dialog_prompt layout must contain an EditText with id value, which is
	                // prefilled with defaultValue, and a TextView with id message.
	                final View view = factory.inflate(R.layout.js_dialog_prompt, null);
	                EditText edit = (EditText) view.findViewById(R.id.value);
	                edit.setText(defaultValue);
	                // Passing the EditText makes PositiveListener confirm with the typed text
	                // rather than with a plain confirm.
	                builder.setPositiveButton(positiveTextId, new PositiveListener(result, edit));
	                TextView textView = (TextView) view.findViewById(R.id.message);
	                textView.setText(message);	                
	                builder.setView(view);	                
	                builder.setNegativeButton(negativeTextId, new CancelListener(result));	                
	                builder.show();
	                handle = true;
                }else{
                	result.cancel();
                	handle = true;
                }
			}else{
				handle = super.onJsPrompt(webView, url, message, defaultValue, result);
			}
		}	
		return handle;
    }

	/**
	 * JAVASCRIPT BEFOREUNLOAD WINDOW CONTROL
	 * 1. edittext is_custom_jsalert attribute control ENABLE
	 * 2. set listner for window, control all  beforeunload window
	 */
	@Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		boolean handle = false;
		if(mScriptWindowListener != null){
			handle = mScriptWindowListener.onJsBeforeUnload((com.nhn.webkit.WebView)view, url, message, result);
		}else{
			if(((com.nhn.webkit.WebView)view).isCustomJSAlert()){
				final Context context = view.getContext();
				if(context != null && context instanceof Activity && !((Activity)context).isFinishing()){
	                // The title and button labels come from fixed before-unload resources, and the
	                // page's message is formatted into js_dialog_before_unload rather than shown
	                // on its own.
	                final String title = context.getString(R.string.js_dialog_before_unload_title);
	                final String displayMessage = context.getString(R.string.js_dialog_before_unload, message);
	                int positiveTextId = R.string.js_dialog_before_unload_positive_button;
	                int negativeTextId = R.string.js_dialog_before_unload_negative_button;
	                AlertDialog.Builder builder = new AlertDialog.Builder(context);	                
	                builder.setTitle(title);
	                builder.setOnCancelListener(new CancelListener(result));	                
	                builder.setMessage(displayMessage);
	                // Confirming lets the pending navigation go ahead, while cancelling keeps the
	                // current page.
	                builder.setPositiveButton(positiveTextId, new PositiveListener(result, null));
	                builder.setNegativeButton(negativeTextId, new CancelListener(result));
	                builder.show();
	                handle = true;
                }else{
                	result.cancel();
                	handle = true;
                }
			}else{
				handle = super.onJsBeforeUnload(view, url, message, result);
			}
		}	
		return handle;
    }

	/**
	 * JAVASCRIPT TIMEOUT CONTROL
	 */
	@Override
	public boolean onJsTimeout() {
		// Without a listener, the superclass decides whether a long-running script is interrupted.
		return mScriptWindowListener != null ? mScriptWindowListener.onJsTimeout() : super.onJsTimeout();
	}

    /**
     * We can call this function optionally in activity onDestroy to clear the references to allow gc
     */
    public void finish(){
        // Only the context is dropped; the listeners, the uploader and the stored geolocation
        // callback are still referenced.
        mContext = null;
    }

	@Override
	public void initChooseListener(Fragment fragment) {
		// Replaces any listener given to setFileChooseListener, and the uploader is built with
		// mContext, so this must run before finish().
		mFileUploader = new InAppFileUploader(mContext, fragment);
		mFileChooseListener = new InAppFileUploader.FileChooserListener(){
			@Override
			public void uploadFile(ValueCallback<Uri> uploadMsg,
					String acceptType,
					String capture) {
				// Both callbacks are handed to the same uploader instance, which later receives
				// the activity result.
				mFileUploader.uploadFile(uploadMsg, acceptType, capture);
			}
			
			@Override
			public boolean onShowFileChooser(
					com.nhn.webkit.WebView webView,
					ValueCallback<Uri[]> uploadMsgVals,
					com.nhn.webkit.FileChooserParams fileChooserParams) {
				return mFileUploader.onShowFileChooser(webView, uploadMsgVals, fileChooserParams);
			}
		};
	}

	@Override
	public void activityResult(int requestCode, int resultCode, Intent data){
		// The host must forward its onActivityResult here so the uploader can deliver the chosen
		// files.
		if(mFileUploader != null)
			mFileUploader.onResult(requestCode, resultCode, data);
	}
	
	/**
     * Return the title that should be displayed by a JavaScript dialog,
     * based on the origin of the given url.
     * @param context  The application's context.
     * @param url  The url of the page that opened the dialog.
     * @return The title to display to the user.
     */
    private String getJsDialogTitle(
                                    Context context,
                                    String url
                                    ) {
        // The raw url is the fallback title; otherwise the title is scheme, "://" and host
        // formatted into js_dialog_title, so path, query and port are dropped.
        String title = url;
        if (URLUtil.isDataUrl(url)) {
            // Data URLs have no meaningful host, so they get the generic default title.
            title = context.getString(R.string.js_dialog_title_default);
        } else {
            try {
                URL aUrl = new URL(url);
                title = context.getString(R.string.js_dialog_title,
                                          aUrl.getProtocol() + "://" + aUrl.getHost());
            } catch (MalformedURLException ex) {
                // A malformed url leaves the raw url as the title.
                ;
            }
        }
        return title;
    }
    
    /**
     * Handles the positive button for alert, confirm, prompt and beforeunload dialogs.
     */
    private class PositiveListener implements DialogInterface.OnClickListener{
    	private JsResult mResult;
    	private EditText mEdit;
    	public PositiveListener(JsResult result, EditText edit){
    		mResult = result;
    		mEdit = edit;
    	}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// mEdit is non-null only when the listener was built by onJsPrompt, whose result is a
			// JsPromptResult, which makes the cast valid.
			if(mEdit == null)
				mResult.confirm();
			else
				((JsPromptResult)mResult).confirm(mEdit.getText().toString());
			
		}
    	
    }
    
    /**
     * Serves both as the dialog's cancel listener and as the negative-button handler, so the back
     * key and the Cancel button both end in JsResult.cancel().
     */
    private class CancelListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener{
    	JsResult mResult;
    	private CancelListener(JsResult result){
    		mResult = result;
    	}
		@Override
		public void onCancel(DialogInterface dialog) {
			mResult.cancel();
			
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			mResult.cancel();
		}
    	
    }
}
