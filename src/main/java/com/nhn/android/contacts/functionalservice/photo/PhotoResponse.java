/*
 * Immutable holder for a server contact id and that contact's original and thumbnail photo URLs.
 * All fields are final and set once in the constructor, and only getters are exposed; no URL is
 * checked for null or empty here.
 */
package com.nhn.android.contacts.functionalservice.photo;

import com.nhn.android.contacts.support.ObjectSupport;

public class PhotoResponse extends ObjectSupport {

    private final long serverContactId;
    private final String serverOriginalPhotoUrl;
    private final String serverThumbnailPhotoUrl;

    public PhotoResponse(long serverContactId, String serverOriginalPhotoUrl, String serverThumbnailPhotoUrl) {
        this.serverContactId = serverContactId;
        this.serverOriginalPhotoUrl = serverOriginalPhotoUrl;
        this.serverThumbnailPhotoUrl = serverThumbnailPhotoUrl;
    }

    public long getServerContactId() {
        return serverContactId;
    }

    public String getServerOriginalPhotoUrl() {
        return serverOriginalPhotoUrl;
    }

    public String getServerThumbnailPhotoUrl() {
        return serverThumbnailPhotoUrl;
    }

}
