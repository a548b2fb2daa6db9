/*
 * Catch-all URL plugin: it claims each URL the WebView cannot load itself and tries to open it
 * with another app, falling back to a telephony error dialog on devices without phone support or
 * to an unknown-URI launch.
 */
package com.nhn.android.inappwebview.plugins;

import android.app.Activity;
import android.app.AlertDialog;

import com.nhn.android.inappwebview.ui.DialogManager;
import com.nhn.android.log.Logger;
import com.nhn.webkit.UrlHelper;
import com.nhn.webkit.WebServicePlugin;
import com.nhn.webkit.WebView;

/**
 * uri 를 처리하기 위해서 default를 정의한다.
 * 
 *
 */
public class DefaultUriPlugIn extends WebServicePlugin {
	
	public IWebServicePlugin mIWebServicePlugin = null;
	
	public DefaultUriPlugIn (IWebServicePlugin iWebServicePlugin) {
		super();
		mIWebServicePlugin = iWebServicePlugin;
	}

	@Override
	public int getPlugInCode() {
		return 1001; 
	}

	/**
	 * Matches exactly the URLs that UriActionRunner does not report as loadable by the WebView.
	 */
	@Override
	public boolean isMatchedURL(String url) {

		if (UriActionRunner.isLoadableUriByWebView(url)) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean processURL(WebView webview, String url, Object obj) {

		boolean handling = false;

		Activity activity = mIWebServicePlugin.getParentActivity();
		
		try {
			handling = UriActionRunner.launchByDefaultUri(activity, url);
            // A phone URL on a device without telephony counts as handled only when mDialogManager
            // is set and the dialog is shown; any other unhandled URL goes to launchByUnknowUri
            // and is reported as handled.
            if (handling == false && !UriActionRunner.supportsTelephony(activity) && UrlHelper.isPhoneRelatedUrl(url)) {
                // 전화 기능이 없는 단말기에서 tel 로 인입된 경우 class 내부적으로 처리한다.
                if (mDialogManager != null) {
                    AlertDialog.Builder alertDialog = DialogManager.createTelephonyError(activity);
                    alertDialog.show();
                    handling = true;
                }
            } else if (handling == false) {
                // 처리 할 수 없는 url 이 왔을 때 처리한다
                UriActionRunner.launchByUnknowUri(activity, url);
                handling = true;
            }

        } catch (Exception e) {
            Logger.printStackTrace(e);
		}


		return handling;
	}
}
