/*
 * Builds one weighted entry per normalized phone number from the last few months of incoming and
 * outgoing calls. getCallLogs reads and normalizes call rows. weightingCalls groups them by number
 * into WeightedCallLogModel objects through a private map wrapper and sorts them by weight.
 * getWeightedCalls then drops numbers whose total count is below three.
 */
package com.nhn.android.contacts.tfui.quickcalls.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;

import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;
import com.nhn.android.contacts.tfui.common.model.CallLogQuery;
import com.nhn.android.contacts.tfui.common.utils.DateCalculator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WeightedCallLogFetcher {
	private final static String	TAG = "CallLogFetcher";
	private static int ACCEPTABLE_CALL_LOG_PERIOD_IN_MONTH = 3;
	private static int DEV_OPTION_MIN_CONTACTS_COUNT = 3;

	private final ContentResolver resolver;

	public WeightedCallLogFetcher(ContentResolver resolver) {
		this.resolver = resolver;
	}

	public List<WeightedCallLogModel> getWeightedCalls() {
		List<CallLogModel> callLogs = getCallLogs();
		List<WeightedCallLogModel> weightedCallLogs = weightingCalls(callLogs);

		// Removing through the iterator filters in place and keeps the weight order, e.g. an entry
		// with a total count of 2 is dropped and one with 3 is kept.
		Iterator<WeightedCallLogModel> iterator = weightedCallLogs.iterator();
		while (iterator.hasNext()) {
			WeightedCallLogModel weightedCallLog = iterator.next();
			int totalCount = weightedCallLog.getTotalCount();

			if (totalCount < DEV_OPTION_MIN_CONTACTS_COUNT) {
				iterator.remove();
			}
		}

		return weightedCallLogs;
	}

	private List<CallLogModel> getCallLogs() {
		List<CallLogModel> callLogs = new ArrayList<CallLogModel>();
		// The cutoff is ACCEPTABLE_CALL_LOG_PERIOD_IN_MONTH months back; only rows dated on or
		// after it, with a number, and of incoming or outgoing type are read.
		long acceptableDate = DateCalculator.getMonthsBeforeDate(ACCEPTABLE_CALL_LOG_PERIOD_IN_MONTH);

		Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI,
				CallLogQuery.COLUMNS,
				CallLog.Calls.DATE + " >= ? AND " + CallLog.Calls.NUMBER + " NOT NULL AND " + CallLog.Calls.TYPE
						+ " IN (1, 2)",
				new String[] { String.valueOf(acceptableDate) }, null);

		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					// Rows whose number normalizes to empty are skipped and never form a group.
					String e164PhoneNumber = PhoneNumberFormatUtils.normalizedFormat(cursor.getString(1));

					if (!TextUtils.isEmpty(e164PhoneNumber)) {
						int type = cursor.getInt(2);
						long date = cursor.getLong(3);
						callLogs.add(new CallLogModel(e164PhoneNumber, type, date));
					}
				}

			} finally {
				cursor.close();
			}
		}
		return callLogs;
	}

	private List<WeightedCallLogModel> weightingCalls(List<CallLogModel> callLogs) {
		WeightedCalls weightedCalls = new WeightedCalls();

		for (CallLogModel callLog : callLogs) {
			String e164PhoneNumber = callLog.getE164PhoneNumber();
			WeightedCallLogModel weightedCall = null;

			// The first call for a number creates its entry and later calls add into it, e.g.
			// three calls to one number give one entry fed three times.
			if (weightedCalls.contain(e164PhoneNumber)) {
				weightedCall = weightedCalls.get(e164PhoneNumber);

			} else {
				weightedCall = new WeightedCallLogModel(e164PhoneNumber);
				weightedCalls.add(weightedCall);
			}

			weightedCall.addCallLog(callLog.getType(), callLog.getDate());
		}

		List<WeightedCallLogModel> weightedCallList = weightedCalls.getSortedList();
		return weightedCallList;
	}

	/**
	 * Map keyed by normalized number; add replaces any entry already under that key, which is why
	 * callers check contain first.
	 */
	private static class WeightedCalls {
		private final HashMap<String, WeightedCallLogModel> map;

		public WeightedCalls() {
			map = new HashMap<String, WeightedCallLogModel>();
		}

		public void add(WeightedCallLogModel weightedCall) {
			map.put(weightedCall.getE164PhoneNumber(), weightedCall);
		}

		public WeightedCallLogModel get(String phoneNumber) {
			return map.get(phoneNumber);
		}

		public boolean contain(String phoneNumber) {
			return map.containsKey(phoneNumber);
		}

		public List<WeightedCallLogModel> getSortedList() {
			List<WeightedCallLogModel> sortedWeightedCalls = Lists.newArrayList(map.values());
			Collections.sort(sortedWeightedCalls, weightedCallOrdering.reverse());
			return sortedWeightedCalls;
		}

		/**
		 * Ascending by weight, then by last call date; getSortedList reverses it so the heaviest
		 * entry comes first and equal weights put the most recent call first.
		 */
		private Ordering<WeightedCallLogModel> weightedCallOrdering = new Ordering<WeightedCallLogModel>() {
			@Override
			public int compare(WeightedCallLogModel left, WeightedCallLogModel right) {
				if (left.getWeight() < right.getWeight()) {
					return -1;
				}
				if (left.getWeight() > right.getWeight()) {
					return 1;
				}

				if (left.getLastCallDate() < right.getLastCallDate()) {
					return -1;
				}
				// Equal weights and dates return 0.
				return left.getLastCallDate() > right.getLastCallDate() ? 1 : 0;
			}
		};
	}
}
