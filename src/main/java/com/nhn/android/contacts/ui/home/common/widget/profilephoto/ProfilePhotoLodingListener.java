/*
 * Callbacks reporting a profile photo load starting, failing, completing or being cancelled.
 */
package com.nhn.android.contacts.ui.home.common.widget.profilephoto;

public interface ProfilePhotoLodingListener {

    public void onLoadingStarted();

    public void onLoadingFailed();

    public void onLoadingComplete();

    public void onLoadingCancelled();

}
