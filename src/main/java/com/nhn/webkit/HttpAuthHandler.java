package com.nhn.webkit;

/**
 * android.webkit.HttpAuthHandler for the engine-neutral web view.
 */
public interface HttpAuthHandler {
    public void cancel();

    /**
     * Answers the page's authentication request; cancel declines it instead.
     */
    public void proceed(String username, String password);

    public boolean useHttpAuthUsernamePassword();
}
