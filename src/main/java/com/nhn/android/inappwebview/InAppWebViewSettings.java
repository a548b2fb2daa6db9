package com.nhn.android.inappwebview;

import android.annotation.SuppressLint;

import com.nhn.webkit.WebSettings;
import com.nhn.webkit.WebViewSettings;

/**
 * Facade WebSetting class 
 * openresource WebSetting에 없는 custom method가 있으면 이를 확장하는 구조로 한다.
 * 만약 custom method 없으면 WebViewSettings 를 상속받는다.
 * \ingroup WebViewCore
 */
public class InAppWebViewSettings extends WebViewSettings implements WebSettings{
	public boolean mDefaultContextMenu = false;
	public boolean mUseNaverLogin = false;
	public String mUploadFileType = "*/*"; //default value
	/**
	 * Automatic cookie sync is on unless setAutomaticCookieSync(false) is called.
	 */
	public boolean mAutomaticCookeSync = true;
    /**
     * Most setters and getters below skip a null mSettings, with getters then returning 0 or "".
     * setHTML5AppCache does not check and needs non-null settings.
     */
    android.webkit.WebSettings mSettings = null;
    
    /**
     * Constructor
     */
    public InAppWebViewSettings(android.webkit.WebSettings settings){
    	mSettings = settings;    	
    }

    /**
     * 사용안함. 
     */
    public void setDefaultContextMenu(boolean defaultContextMenu){
    }
    
    /**
     * 사용안함. 
     */
    public void setShareInContextMenu(boolean shareInContextMenu){
    	
    }
    
    /**
     * 사용안함. 
     */
    public void setLocationAgreement(boolean locationAgreement){
    }
    
    /**
     * 사용안함
     */
    public void setLoadingIndicator(){}
     
    public void setAppLogin(boolean aAppLogin){
    }
    
    /**
     * 쿠키 자동 동기화
     */
    public void setAutomaticCookieSync(boolean enable) {
    	mAutomaticCookeSync = enable;
    }

    /**
     * 업로드 가능한 파일 타입 정의 
     * 예 ) setUploadableFileFormat("image/*") - 이미지 파일만 업로드 가능
     * 예 ) setUploadableFileFormat("image/png") - png 형식 이미지 파일만 업로드 가능
     * 예 ) setUploadableFileFormat("text/*")	 - text 파일만 업로드 가능 
     * @param mineType
     */
    public void setUploadableFileFormat(String mineType)
    {
    	//mimetype 정의안하면, default 모두 오픈
    	mUploadFileType = mineType;
    }
    
    public void setHTML5DefaultAppCache(){
    }
    
    
    /**
     * The size is fixed at 8 * 1024 * 1024 = 8,388,608 bytes. cacheLimit is passed as the
     * WebSettings cache mode, so it must be one of that class's LOAD_ constants.
     */
    @SuppressLint("NewApi")
    public void setHTML5AppCache(boolean htmlAppcache, int cacheLimit, boolean accessFile, int loadLimit, String appcachePath){
        // Application Cache API
    	mSettings.setAppCacheEnabled(true);
    	mSettings.setAppCacheMaxSize(8 * 1024 * 1024); //8M    	
    	mSettings.setAppCachePath(appcachePath);
    	mSettings.setAllowFileAccess(accessFile);

    	// Application Bandwith limit (custom)
    	mSettings.setCacheMode(cacheLimit);
    }
    
    /**
     * 사용안함.
     * 
     * @param htmlDatabase
     * @param databasePath
     */
    public void setHTMLDatabase(boolean htmlDatabase, String databasePath)
    {
    }
    
    public void setCopyAndPaste(boolean isCopyPaste){
    }

    @Override
    public int getCacheMode() {
        return mSettings != null ? mSettings.getCacheMode() : 0;
    }    

    @Override
    public void setBuiltInZoomControls(boolean enabled) {
        if(mSettings != null)
        mSettings.setBuiltInZoomControls(enabled);
    }
    
    @Override
    public void setCacheMode(int mode) {
        if(mSettings != null)
        mSettings.setCacheMode(mode);
    }

	@Override
	public void setJavaScriptEnabled(boolean flag) {
		if(mSettings != null)
        mSettings.setJavaScriptEnabled(flag);
	}

	@Override
	public void setUseWideViewPort(boolean flag) {
		if(mSettings != null)
        mSettings.setUseWideViewPort(flag);
	}

	@Override
	public void setLoadWithOverviewMode(boolean flag) {
		if(mSettings != null)
        mSettings.setLoadWithOverviewMode(flag);
	}

	@Override
	public String getUserAgentString() {
		return mSettings != null ? mSettings.getUserAgentString() : "";
	}

	@Override
	public void setUserAgentString(String ua) {
		if(mSettings != null)
        mSettings.setUserAgentString(ua);
	}
	
	@Override
	public int getTextZoom() {
		return mSettings != null ? mSettings.getTextZoom() : 0;
	}

	@Override
	public void setSupportZoom(boolean value) {
		if(mSettings != null)
        mSettings.setSupportZoom(value);
	}
}
