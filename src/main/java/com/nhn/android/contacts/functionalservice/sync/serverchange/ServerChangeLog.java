/*
 * Immutable record of one server change: an id, a key, the contact or group type, the create,
 * change or delete status and a registration date string. It serves both for entries parsed from
 * the server and for the merged batch entries that ServerChangeLogMinifier builds.
 */
package com.nhn.android.contacts.functionalservice.sync.serverchange;

import com.nhn.android.contacts.support.ObjectSupport;
import com.nhn.android.contacts.support.util.ContactsDateFormatter;

public class ServerChangeLog extends ObjectSupport {
    private final long id;
    /**
     * For parsed logs the minifier reads this as a single numeric id; for merged logs it is a JSON
     * array of ids.
     */
    private final String key;

    private final ServerChangeType serverChangeType;
    private final ServerChangeStatus serverChangeStatus;
    private final String registerDate;

    public ServerChangeLog(long id, String key, ServerChangeType serverChangeType, ServerChangeStatus serverChangeStatus, String registerDate) {
        this.id = id;
        this.key = key;
        this.serverChangeType = serverChangeType;
        this.serverChangeStatus = serverChangeStatus;
        this.registerDate = registerDate;
    }

    /**
     * Used for merged logs that do not come from the server, so id is 0 and the date is the
     * current time as formatted by ContactsDateFormatter.
     */
    public static ServerChangeLog createNewServerChangeLog(String key, ServerChangeType serverChangeType, ServerChangeStatus serverChangeStatus) {
        return new ServerChangeLog(0, key, serverChangeType, serverChangeStatus, ContactsDateFormatter.formatNowDate());
    }

    public long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public ServerChangeType getServerChangeType() {
        return serverChangeType;
    }

    public ServerChangeStatus getServerChangeStatus() {
        return serverChangeStatus;
    }

    public String getRegisterDate() {
        return registerDate;
    }
}
