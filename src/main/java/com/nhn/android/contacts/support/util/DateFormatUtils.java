/*
 * Converts epoch-millisecond timestamps to display strings and parses strings back. The two
 * WithTodayYesterday methods classify the timestamp against the current time through
 * DateCalculator. They replace the date with a localized today or yesterday label, taking date and
 * time formats from the application context. The sync methods fix the pattern to
 * SYNC_DATE_TIME_FORMAT and delegate to the general methods, which build a new SimpleDateFormat
 * per call in the default locale and time zone.
 */
package com.nhn.android.contacts.support.util;

import android.content.Context;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.DateCalculator.DAY_COMPARE;
import com.nhn.android.ncscontacts.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {
	private static final String SEPARATOR_OF_DATE_AND_TIME = " ";
	private static final String SYNC_DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";
	private static final String TAG = DateFormatUtils.class.getSimpleName();

	private DateFormatUtils() {

	}

	/**
	 * Any other DAY_COMPARE result takes the full date branch, so a timestamp from two days ago
	 * gives the locale date, a space and the time.
	 */
	public static String createDateStringWithTodayYesterday(long milliseconds) {
		DAY_COMPARE day = new DateCalculator().compareDay(new Date().getTime(), milliseconds);
		Context context = NaverContactsApplication.getContext();
		DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
		DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);

		String dateTimeStr;
		if (day == DAY_COMPARE.TODAY) {
			dateTimeStr = new StringBuilder(context.getResources().getString(R.string.today)).append(SEPARATOR_OF_DATE_AND_TIME)
					.append(timeFormat.format(milliseconds)).toString();
		} else if (day == DAY_COMPARE.YESTERDAY) {
			dateTimeStr = new StringBuilder(context.getResources().getString(R.string.yesterday)).append(SEPARATOR_OF_DATE_AND_TIME)
					.append(timeFormat.format(milliseconds)).toString();
		} else {
			dateTimeStr = new StringBuilder(dateFormat.format(milliseconds)).append(SEPARATOR_OF_DATE_AND_TIME)
					.append(timeFormat.format(milliseconds)).toString();
		}

		return dateTimeStr;
	}
	
	/**
	 * Same classification as createDateStringWithTodayYesterday, but date and time are returned
	 * separately; the time is formatted before the branch because all three cases use it.
	 */
	public static DateAndTimeString createDateAndTimeStringWithTodayYesterday(long milliseconds) {
		DAY_COMPARE day = new DateCalculator().compareDay(new Date().getTime(), milliseconds);
		Context context = NaverContactsApplication.getContext();
		DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
		DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);

		String time = timeFormat.format(milliseconds);
		String date;
		if (day == DAY_COMPARE.TODAY) {
			date = context.getResources().getString(R.string.today);
		} else if (day == DAY_COMPARE.YESTERDAY) {
			date = context.getResources().getString(R.string.yesterday);
		} else {
			date = dateFormat.format(milliseconds);
		}

		return new DateAndTimeString(date, time);
	}

	public static long timestampFromSyncDateString(String sampleSyncDateString) {
		return timestampFromDateString(sampleSyncDateString, SYNC_DATE_TIME_FORMAT);
	}

	public static long timestampFromDateString(String dateString, String dateFormat) {
		// An invalid pattern throws here, outside the try, and reaches the caller.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
		// Long.MIN_VALUE stays as the result when parsing fails, including for null input, so
		// callers must test for it rather than for zero, which is a valid epoch time.
		long timeStamp = Long.MIN_VALUE;

		try {
			Date date = simpleDateFormat.parse(dateString);
			timeStamp = date.getTime();

		} catch (Exception e) {
			NLog.error(TAG, "Date parse error : " + e.getMessage());
			if (NLog.isDebug()) {
			    e.printStackTrace();
			}
		}
		return timeStamp;
	}
	
	public static String createDateStringFromSyncTimestamp(long timpstamp) {
		return createDateStringFromTimestamp(timpstamp, SYNC_DATE_TIME_FORMAT);
	}
	
	/**
	 * Uses the default time zone, so output depends on the device zone; in UTC, timestamp 0 with
	 * SYNC_DATE_TIME_FORMAT gives 1970/01/01 00:00:00.
	 */
	public static String createDateStringFromTimestamp(long timpstamp, String dateFormat) {
		Date date = new Date(timpstamp);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
		return simpleDateFormat.format(date);
	}
	
	public static class DateAndTimeString {
		private final String date;
		private final String time;
		
		public DateAndTimeString(String date, String time) {
			this.date = date;
			this.time = time;
		}
		
		public String getDate() {
			return date;
		}
		
		public String getTime() {
			return time;
		}
	}
}
