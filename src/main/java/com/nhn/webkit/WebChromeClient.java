package com.nhn.webkit;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * The engine-neutral chrome client: file choosing runs through the given fragment, whose
 * activity results come back through activityResult.
 */
public interface WebChromeClient {
    public interface CustomViewCallback {
        public void onCustomViewHidden();
    }

    /**
     * The file chooser is started from this fragment, so call this before any file choosing.
     */
    public void initChooseListener(Fragment fragment);

    /**
     * Pass the fragment's activity results here, so that a chosen file reaches the page.
     */
    public void activityResult(int requestCode, int resultCode, Intent data);

    /**
     * Hands the user's answer to a page's location request to the waiting callback.
     */
    public void invokeGeoCallBack(boolean allow);
}
