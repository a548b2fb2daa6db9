/*
 * Holds one lazily created shared instance that stores an app name; the location-agreement query
 * always reports false and its setter stores nothing.
 */
package com.nhn.android.inappwebview.system;

public class InAppWebViewPrefereceManager 
{
	static InAppWebViewPrefereceManager mInstance = null;
	
	protected String mAppName = "";
	
	public static InAppWebViewPrefereceManager getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new InAppWebViewPrefereceManager();
		}
		return mInstance;
	}
	
	public boolean isLocationInfoAgreementAgreed()
	{
		return false;
	}
	
	public void setLocationInfoAgreementAgreed(boolean bAgree)
	{
	}
	
	public void setAppName(String appName)
	{
		mAppName = appName;
	}
}
