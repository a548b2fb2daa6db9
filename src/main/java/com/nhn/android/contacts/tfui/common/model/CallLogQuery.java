/*
 * Holds the projection, filters and column positions for reading the call log; each *_INDEX
 * constant is the position of its column in COLUMNS, so the two must be reordered together.
 */
package com.nhn.android.contacts.tfui.common.model;

import android.provider.CallLog;

public interface CallLogQuery {

	String[] COLUMNS = {
		CallLog.Calls._ID,
		CallLog.Calls.NUMBER,
		CallLog.Calls.TYPE,
		CallLog.Calls.DATE
    };

    /**
     * Takes one argument, a lower bound compared against DATE; missed calls and rows with a null
     * number are left out.
     */
    String SELECTION =
            CallLog.Calls.DATE + " >= ? AND " +
            CallLog.Calls.NUMBER + " NOT NULL AND " +
            CallLog.Calls.TYPE + " IN (" + CallLog.Calls.INCOMING_TYPE + ", " + CallLog.Calls.OUTGOING_TYPE + ")";

    /**
     * Takes no arguments and, unlike SELECTION, also keeps missed calls.
     */
    String SELECTION_FOR_LIST =
            CallLog.Calls.TYPE + " IN (" +
                    CallLog.Calls.MISSED_TYPE + ", " + CallLog.Calls.INCOMING_TYPE + ", " + CallLog.Calls.OUTGOING_TYPE + ")";


    int CALL_LOG_ID_INDEX = 0;
    int CALL_LOG_NUMBER_INDEX = 1;
    int CALL_LOG_TYPE_INDEX = 2;
    int CALL_LOG_DATE_INDEX = 3;

}
