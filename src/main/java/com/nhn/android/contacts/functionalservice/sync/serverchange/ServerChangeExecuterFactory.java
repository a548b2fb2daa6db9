/*
 * Maps a server change's type and status to a new executer: modify, create or delete handlers for
 * contacts and for groups. ServerChangeLogBO calls it once per minified log. Each log therefore
 * gets a fresh executer with its own API, BO and parser objects.
 */
package com.nhn.android.contacts.functionalservice.sync.serverchange;

import com.nhn.android.contacts.functionalservice.sync.serverchange.contact.ServerContactCreateExecuter;
import com.nhn.android.contacts.functionalservice.sync.serverchange.contact.ServerContactDeleteExecuter;
import com.nhn.android.contacts.functionalservice.sync.serverchange.contact.ServerContactModifyExecuter;
import com.nhn.android.contacts.functionalservice.sync.serverchange.group.ServerGroupCreateExecuter;
import com.nhn.android.contacts.functionalservice.sync.serverchange.group.ServerGroupDeleteExecuter;
import com.nhn.android.contacts.functionalservice.sync.serverchange.group.ServerGroupModifyExecuter;

public class ServerChangeExecuterFactory {
    public static ServerChangeExecuter getServerChangeExecuter(ServerChangeType serverChangeType, ServerChangeStatus serverChangeStatus) {
        // Type is checked first and status second; a known type with an unknown status falls
        // through to the exception below rather than trying the other type.
        if (ServerChangeType.CONTACT == serverChangeType) {
            if (ServerChangeStatus.CHANGE == serverChangeStatus) {
                return new ServerContactModifyExecuter();
            } else if (ServerChangeStatus.CREATE == serverChangeStatus) {
                return new ServerContactCreateExecuter();
            } else if (ServerChangeStatus.DELETE == serverChangeStatus) {
                return new ServerContactDeleteExecuter();
            }
        } else if (ServerChangeType.GROUP == serverChangeType) {
            if (ServerChangeStatus.CHANGE == serverChangeStatus) {
                return new ServerGroupModifyExecuter();
            } else if (ServerChangeStatus.CREATE == serverChangeStatus) {
                return new ServerGroupCreateExecuter();
            } else if (ServerChangeStatus.DELETE == serverChangeStatus) {
                return new ServerGroupDeleteExecuter();
            }
        }

        // Any null type or status ends here. Inside ServerChangeLogBO this exception is caught by
        // its general handler and turns the whole run into FAIL, leaving earlier batches applied.
        throw new IllegalArgumentException();

    }
}
