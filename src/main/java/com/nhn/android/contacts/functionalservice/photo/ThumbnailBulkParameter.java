/*
 * Pairs a raw contact id with thumbnail bytes.
 */
package com.nhn.android.contacts.functionalservice.photo;

import com.nhn.android.contacts.support.ObjectSupport;

public class ThumbnailBulkParameter extends ObjectSupport {

    private final long rawContactId;
    /**
     * The array is stored and returned by reference, not copied, so a change made through either
     * side is seen by both.
     */
    private final byte[] thumbnailBinary;

    public ThumbnailBulkParameter(long rawContactId, byte[] thumbnailBinary) {
        this.rawContactId = rawContactId;
        this.thumbnailBinary = thumbnailBinary;
    }

    public long getRawContactId() {
        return rawContactId;
    }

    public byte[] getThumbnailBinary() {
        return thumbnailBinary;
    }

}
