package com.nhn.webkit;

/**
 * The engine-neutral web view client; the in-app web view's client implements it.
 */
public interface WebViewClient {
}
