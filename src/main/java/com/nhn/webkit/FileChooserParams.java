/*
 * Wraps the platform WebChromeClient.FileChooserParams and forwards each accessor to it unchanged.
 * The wrapped object is set only in the constructor, so each instance method fails if it is null.
 * parseResult needs no instance and forwards to the platform's static helper.
 */
package com.nhn.webkit;

import android.content.Intent;
import android.net.Uri;

public class FileChooserParams {
    android.webkit.WebChromeClient.FileChooserParams mParams = null;

    public FileChooserParams(android.webkit.WebChromeClient.FileChooserParams params) {
        mParams = params;
    }

    public Intent createIntent() {
        return mParams.createIntent();
    }

    public String[] getAcceptTypes() {
        return mParams.getAcceptTypes();
    }

    public String getFilenameHint() {
        return mParams.getFilenameHint();
    }

    public int getMode() {
        return mParams.getMode();
    }

    public CharSequence getTitle() {
        return mParams.getTitle();
    }

    public boolean isCaptureEnabled() {
        return mParams.isCaptureEnabled();
    }

    /**
     * Turns a file chooser activity's result code and data into the chosen URIs.
     */
    public static Uri[] parseResult(int resultCode, Intent data) {
        return android.webkit.WebChromeClient.FileChooserParams.parseResult(resultCode, data);
    }
}
