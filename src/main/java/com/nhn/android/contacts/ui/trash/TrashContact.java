/*
 * Immutable entry for one contact in the trash, pairing the Contact with its server id, a date
 * string and a thumbnail URL.
 */
package com.nhn.android.contacts.ui.trash;

import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.support.ObjectSupport;
import com.nhn.android.contacts.support.indexable.Indexable;

public class TrashContact extends ObjectSupport implements Indexable {

    private final long serverId;
    private final Contact contact;
    private final String date;
    private final String thumbnailPhotoUrl;

    public TrashContact(long serverId, Contact contact, String date, String thumbnailPhotoUrl) {
        this.serverId = serverId;
        this.contact = contact;
        this.date = date;
        this.thumbnailPhotoUrl = thumbnailPhotoUrl;
    }

    public long getServerId() {
        return serverId;
    }

    public Contact getContact() {
        return contact;
    }

    public String getDate() {
        return date;
    }

    public String getThumbnailPhotoUrl() {
        return thumbnailPhotoUrl;
    }

    /**
     * The date doubles as the index key, the same kind of string that
     * TrashIndexKeyGenerator.createSectionIndexKey reformats into a section label.
     */
    @Override
    public String getIndexKey() {
        return date;
    }
}
