/*
 * Projection, column indices and selections for reading the call log; each index is its column's
 * position in COLUMNS. Types 1, 2 and 3 are the platform's incoming, outgoing and missed call
 * types.
 */
package com.nhn.android.contacts.ui.home.common.model;

import android.provider.CallLog;

public interface CallLogQuery {
	
	public String[] COLUMNS = new String[] {
			CallLog.Calls._ID, 
            CallLog.Calls.NUMBER,
            CallLog.Calls.TYPE,
            CallLog.Calls.DATE
    };

    public int CALL_LOG_ID_INDEX = 0;
    public int CALL_LOG_NUMBER_INDEX = 1;
    public int CALL_LOG_TYPE_INDEX = 2;
    public int CALL_LOG_DATE_INDEX = 3;

    /**
     * Takes one argument, the earliest call date in milliseconds.
     */
    public String SELECTION = "date >= ? AND number NOT NULL AND type IN (1, 2)";
    
    public String SELECTION_FOR_LIST = "type IN (3, 1, 2)";
}
