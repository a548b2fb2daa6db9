/*
 * Turns weighted call-log entries into at most eight quick-call contacts. Entries are re-sorted by
 * weekend-factor weight, highest first. Each number is then looked up among matched raw contacts.
 * Numbers with no existing contact are skipped until the list fills.
 */
package com.nhn.android.contacts.tfui.quickcalls.model;

import android.accounts.Account;

import com.google.common.collect.Ordering;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.tfui.common.model.MatchedRawContactsFinder;
import com.nhn.android.contacts.tfui.common.model.RawContactsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuickCallFetcher {
	private final static String TAG = "QuickCallFetcher";

	private static final int MAX_QUICK_CALLS_SIZE = 8;

	private MatchedRawContactsFinder matchedRawContactsFinder;

	public QuickCallFetcher(MatchedRawContactsFinder matchedRawContactsFinder) {
		this.matchedRawContactsFinder = matchedRawContactsFinder;
	}

	public List<RawContactsModel> getQuickCalls(List<WeightedCallLogModel> weightedCallLogs,
	                                            List<Account> visibleAccounts) {
		List<WeightedCallLogModel> weekendOrderedCallLogs = orderCallLogWithWeekendFactor(weightedCallLogs);

		return extractQuickCalls(weekendOrderedCallLogs, visibleAccounts);
	}

	private List<WeightedCallLogModel> orderCallLogWithWeekendFactor(List<WeightedCallLogModel> weightedCallLogs) {
		// Sorts the caller's list in place and returns that same list.
		Collections.sort(weightedCallLogs, weightedCallOrderingWithWeekendFactor.reverse());
		return weightedCallLogs;
	}

	private List<RawContactsModel> extractQuickCalls(List<WeightedCallLogModel> weightedCallLogs,
	                                                 List<Account> visibleAccounts) {

		// Visible accounts are pushed into the shared finder first, so every lookup in this pass
		// uses them.
		matchedRawContactsFinder.changeVisibleAccountList(visibleAccounts);
		List<RawContactsModel> quickCallList = new ArrayList<RawContactsModel>();

		for (WeightedCallLogModel weightedCall : weightedCallLogs) {
			NLog.debug(TAG, "number - " + weightedCall.getE164PhoneNumber() + ", value - " + weightedCall.getWeight());

			String phoneNumber = weightedCall.getE164PhoneNumber();
		    RawContactsModel rawContacts = matchedRawContactsFinder.findByPhoneNumber(phoneNumber);

			// A number matching no existing contact yields a new-contact model and is skipped.
			if (rawContacts.isNewContacts()) {
				continue;
			}

			quickCallList.add(rawContacts);

			// Stops once eight are collected, e.g. twenty entries with three unmatched among the
			// first ten stop after the eleventh if it matches.
			if (quickCallList.size() >= MAX_QUICK_CALLS_SIZE) {
				break;
			}
		}
		return quickCallList;
	}

	/**
	 * Ascending by weekend-factor weight, then by last call date; used reversed, so the heavier
	 * entry leads and a tie goes to the more recent call.
	 */
	private static Ordering<WeightedCallLogModel> weightedCallOrderingWithWeekendFactor = new Ordering<WeightedCallLogModel>() {
		@Override
		public int compare(WeightedCallLogModel left, WeightedCallLogModel right) {
			if (left.getWeekendFactorWeight() > right.getWeekendFactorWeight()) {
				return 1;
			}
			if (left.getWeekendFactorWeight() < right.getWeekendFactorWeight()) {
				return -1;
			}

			if (left.getLastCallDate() > right.getLastCallDate()) {
				return 1;
			}
			if (left.getLastCallDate() < right.getLastCallDate()) {
				return -1;
			}

			return 0;
		}
	};
}
