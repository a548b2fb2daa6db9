/*
 * One pending local change: an id, a key string, a data1 string, a change type, a register date
 * and a retry count. The factories stamp the current formatted date and a zero retry count. The
 * list variants serialize the id lists to JSON through JsonNodeSupport, so one record can cover
 * many ids. Only the date and the retry count can change after creation.
 */
package com.nhn.android.contacts.functionalservice.sync.localchange;

import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.ObjectSupport;
import com.nhn.android.contacts.support.util.ContactsDateFormatter;

import java.util.List;

public class LocalChangeLog extends ObjectSupport {

    private final long id;

    private final String key;

    private final String data1;

    private final LocalChangeType type;

    private String registerDate;

    private int retryCount;

    /**
     * Package-private so that rows read back by LocalChangeLogCV, and logs rewritten by
     * LocalChangeLogBO, keep their stored id, date and retry count.
     */
    LocalChangeLog(long id, String key, String data1, LocalChangeType type, String registerDate, int retryCount) {
        this.id = id;
        this.key = key;
        this.data1 = data1;
        this.type = type;
        this.registerDate = registerDate;
        this.retryCount = retryCount;
    }

    /**
     * An id of 0 marks a log that is not stored yet; the DAO's insert leaves the id column out.
     */
    public static LocalChangeLog createNewLocalChangeLog(String key, String data1, LocalChangeType type) {
        return new LocalChangeLog(0L, key, data1, type, ContactsDateFormatter.formatNowDate(), 0);
    }

    public static LocalChangeLog createNewLocalChangeLog(List<Long> keyList, List<Long> data1List, LocalChangeType type) {
        String key = JsonNodeSupport.serialize(keyList);
        String data1 = JsonNodeSupport.serialize(data1List);
        return new LocalChangeLog(0L, key, data1, type, ContactsDateFormatter.formatNowDate(), 0);
    }
    
    /**
     * Keeps the given id, but still resets the date to now and the retry count to 0.
     */
    public static LocalChangeLog createNewLocalChangeLog(long id, List<Long> keyList, List<Long> data1List, LocalChangeType type) {
        String key = JsonNodeSupport.serialize(keyList);
        String data1 = JsonNodeSupport.serialize(data1List);
        return new LocalChangeLog(id, key, data1, type, ContactsDateFormatter.formatNowDate(), 0);
    }

    public long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getData1() {
        return data1;
    }

    public LocalChangeType getType() {
        return type;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * LocalChangeLogBO raises this after each failed send. A positive value makes the next attempt
     * check the server sync key before sending.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
