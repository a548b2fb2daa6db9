/*
 * Declares the browser setting calls, such as user agent, JavaScript, cache mode and zoom,
 * returned by WebView.getSettingsEx.
 */
package com.nhn.webkit;

public interface WebSettings {

	public void setUserAgentString(String userAgent);

	public void setJavaScriptEnabled(boolean value);

	public int  getCacheMode();

	public void setCacheMode(int mode);

	public String getUserAgentString();

	public void setSupportZoom(boolean value);

	public int getTextZoom();

	public void setLoadWithOverviewMode(boolean value);
	
	public void setBuiltInZoomControls(boolean value);
	
	public void setUseWideViewPort(boolean value);
}
