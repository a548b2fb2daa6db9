/*
 * Supplies a lazily created shared instance whose getString switches on the two ID constants yet
 * returns an empty string for every id; the protected progress-bar getters return null and
 * subclasses may override them.
 */
package com.nhn.android.inappwebview.system;

import android.content.Context;
import android.view.View;

/**
 * WebView의 문자열 리소스를 제공한다.
 *
 */
public class WebViewResources 
{
	/**
	 * Ids that getString recognizes in its switch.
	 */
	public static final int ID_WEBTOOLBAR_PAGE_SHARE = 1;
	public static final int ID_COMBACK_TO_APP = 2;

	
	private static WebViewResources mInstance = null;
	
	public static WebViewResources getInstance() 
	{
		if(mInstance == null)
		{
			mInstance = new WebViewResources();
		}
		return mInstance;
	}
	
	public void setWebViewContextMenu(String menu)
	{
		
	}
	
	public String getString(int resId)
	{
		int res = resId;
		String resString = "";
		
		switch(res)
		{
		case ID_WEBTOOLBAR_PAGE_SHARE:
			break;
			
		case ID_COMBACK_TO_APP:
			break;
		}
		
		return resString;
	}
	
	protected View getProgressBarLayout(Context a_Context)
	{
		return null;
	}
	
	protected View getProgressBar()
	{
		return null;
	}
}
