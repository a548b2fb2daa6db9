package com.nhn.android.inappwebview.listeners;

/**
 * Set on the web view through setOnUrlControlLister; the view keeps it on its client.
 */
public interface OnFormSubmssionListener {
}
