/*
 * Default resources for the web view: a lazily created shared instance whose getString returns an
 * empty string for every id and whose view hooks return null. The hooks are protected, so
 * subclasses can override them.
 */
package com.nhn.android.inappwebview.ui;

import android.content.Context;
import android.view.View;

/**
 * 웹뷰 리소스 기본값.
 * 
 */
public class WebViewResources {
    /**
     * Keys for getString, which has no case for them, so both map to the empty string.
     */
    public static final int ID_WEBTOOLBAR_PAGE_SHARE = 1;
    public static final int ID_COMBACK_TO_APP = 2;

    private static WebViewResources mInstance = null;

    public static WebViewResources getInstance() {
        if (mInstance == null) {
            mInstance = new WebViewResources();
        }
        return mInstance;
    }

    public String getString(int id) {
        switch (id) {
            default:
                return "";
        }
    }

    public void setWebViewContextMenu(String menu) {

    }

    /**
     * Returns null, so callers get no custom progress layout.
     */
    protected View getProgressBarLayout(Context context) {
        return null;
    }

    protected View getProgressBar() {
        return null;
    }
}
