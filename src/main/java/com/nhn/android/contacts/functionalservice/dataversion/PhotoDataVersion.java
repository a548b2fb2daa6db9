/*
 * Records a photo data row's id, its owning raw contact id and its version, all fixed at
 * construction. Unlike the contact and group versions, it carries no account and has a public
 * constructor.
 */
package com.nhn.android.contacts.functionalservice.dataversion;

import com.nhn.android.contacts.functionalservice.IdVersionAware;
import com.nhn.android.contacts.support.ObjectSupport;

public class PhotoDataVersion extends ObjectSupport implements IdVersionAware {

    private final long id;

    private final long rawContactId;

    private final int version;

    public PhotoDataVersion(long id, long rawContactId, int version) {
        this.id = id;
        this.rawContactId = rawContactId;
        this.version = version;
    }

    @Override
    public long getId() {
        return this.id;
    }

    public long getRawContactId() {
        return this.rawContactId;
    }

    @Override
    public int getVersion() {
        return this.version;
    }
}
