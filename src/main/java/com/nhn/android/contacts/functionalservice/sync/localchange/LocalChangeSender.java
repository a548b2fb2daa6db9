/*
 * Sends one change log to the server and reports success; LocalChangeLogBO deletes the log on
 * true.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange;

public interface LocalChangeSender {

    boolean sendChangeLog(LocalChangeLog localChangeLog);
}
