/*
 * Base type for URL plugins: a caller can ask an instance whether a URL, scheme or MIME type
 * matches, read its category and plugin code, then pass the URL to processURL or execute and later
 * forward activity results to fireActivityResult. Every hook here matches nothing, returns false
 * or does nothing, so a subclass overrides the ones it needs.
 */
package com.nhn.webkit;

import android.app.Activity;
import android.content.Intent;

import com.nhn.android.inappwebview.ui.DialogManager;

public class WebServicePlugin {

	/**
	 * Inner and non-static, so each Filter needs an enclosing WebServicePlugin instance.
	 */
	public class Filter {
		public String mURL;
	}
	
	public static final int PLUGIN_NOT_MATCHED = -1;	// filter not matched
	public static final int PLUGIN_ANDROID_MARKET = 1001;	// execute market to download apk
	public static final int PLUGIN_CUSTOM_URI = 1002;
	public static final int PLUGIN_NAVER_CODE_CONTACT = 1003;
	public static final int PLUGIN_NAVER_CODE_MAP = 1004;
	public static final int PLUGIN_SEARCH_KEYWORD = 1005;
	public static final int PLUGIN_APP_DOWNLOADER = 1006;
	public static final int PLUGIN_IGNORE_CASE = 1007;
	public static final int PLUGIN_NAVER_HOME = 1008;
	public static final int PLUGIN_NAVER_REDIRECT = 1009;
	public static final int PLUGIN_TOOLBAR_FIX = 1010;
	public static final int PLUGIN_NAVER_ME = 1011;
	public static final int PLUGIN_SE_WINDOW = 1012;
	public static final int PLUGIN_LOGOUT_URL = 1013;
	public static final int PLUGIN_FAVORITE_SITE = 1014;
	public static final int PLUGIN_PICK_CONTACT = 1015;
	public static final int PLUGIN_MOVIE_PLAY = 1016;
	public static final int PLUGIN_SETUP_URI = 1017;
	public static final int PLUGIN_PICK_PHONENUMS = 1018;
	
	/**
	 * Category values; the default getPlugInType result 0 equals CATEGORY_URL_FILTER.
	 */
	public static final int CATEGORY_URL_FILTER = 0;
	public static final int CATEGORY_SCHEME_FILTER = 1;
	public static final int CATEGORY_MIME_TYPE_FILTER = 2;	
	
	/**
	 * Static, so one dialog manager is shared by every plugin instance.
	 */
	public static DialogManager mDialogManager = null;
	
	/**
	 * Host callbacks a plugin uses to reach its activity and start activities for a result;
	 * mParent stays null until something assigns it.
	 */
	public interface IWebServicePlugin {
		public Activity getParentActivity();
		public void startActivityForResultOnFr(Intent intent, int requestCode);
	}
	
	protected IWebServicePlugin mParent = null;
	
	protected WebServicePlugin() {
		
	}
	
	public int getPlugInType() {
		return 0;
	}
	
	public int getPlugInCode() {
		return PLUGIN_NOT_MATCHED;
	}
	
	public boolean isMatchedURL(String urlString) {
		return false;
	}

	public boolean isMatchedScheme( String schemeString ) {
		return false;
	}
	
	public boolean isMatchedMIMEType( String mime ) {
		return false;
	}
	
	public boolean processURL( WebView view, String urlString, Object param ) {
		return false;
	}
	
	public void execute(WebView view, String urlString, Object param) {
		
	}

	public boolean fireActivityResult(WebView view, int requestCode, int resultCode, Intent dataSrc) {
		return false;
	}
	
	public void finish() {
	}
}
