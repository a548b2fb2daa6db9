/*
 * Opens the calendar app from contacts, either plainly or with a prefilled schedule or
 * anniversary, always as a request for a result. Every entry point first passes
 * isPossibleToSendEvent, which shows an install dialog when the app is missing. For insert
 * requests where the ServiceEnvironment check holds, it also shows an update dialog when the
 * installed version is too old. When it refuses, no intent is sent. The nested constants are the
 * extra keys written into the insert intents.
 */
package com.nhn.android.contacts.functionalservice.linkage.lerverage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.linkage.AppInstallSupport;
import com.nhn.android.contacts.functionalservice.linkage.AppType;
import com.nhn.android.contacts.support.util.ArrayJoiner;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWEDeviceUtils;

import java.util.Date;
import java.util.List;

public class CalendarLeverage {
	private static final String KEY_EVENT_TYPE = "type";
	/**
	 * 3,600,000 fits in an int and is widened when added to the long begin time.
	 */
	private static final int ONE_HOUR_MILLISECONDS = 60 * 60 * 1000;
	/**
	 * Versions whose dot-stripped number is at or below this value fail checkVersion.
	 */
	private static final int PROMISE_UNSUPPORT_CALENDAR_VERSION = 184;

	public final class CalendarContractSupport {
		public static final String EXTRA_EVENT_BEGIN_TIME = "beginTime";
		public static final String EXTRA_EVENT_END_TIME = "endTime";
		public static final String EXTRA_EVENT_ALL_DAY = "allDay";
		public static final String EXTRA_EVENT_IS_LUNAR = "isLunar";
	}

	enum EventType {
		SCHEDULE("schedule"), ANNIVERSARY("anniversary");

		private String value;

		EventType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	private CalendarLeverage() {
	}

	/**
	 * Uses ACTION_VIEW, so only the install check applies, never the version check; the package
	 * and data URI come from AppType.
	 */
	public static void start(Activity activity) {
		AppType appType = AppType.PWE_CALENDAR;
		String action = Intent.ACTION_VIEW;

		if (isPossibleToSendEvent(activity, action, appType)) {
			Intent intent = new Intent(action);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setPackage(appType.getPackageName(activity));
			intent.setData(Uri.parse(appType.getSchemeUri(activity)));
			activity.startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_CALENDAR);
		}
	}

	/**
	 * A null date throws before any check or dialog. The event is a one-hour schedule that is not
	 * all-day: a date at 1,000,000 ms gives begin 1,000,000 and end 4,600,000.
	 */
	public static void startToPromise(Activity activity, Date date, List<String> promiseMemberList) {
		if (date == null)
			throw new NullPointerException("date must not be null!");

		AppType appType = AppType.PWE_CALENDAR;
		String action = Intent.ACTION_INSERT;

		if (isPossibleToSendEvent(activity, action, appType)) {
			Intent intent = new Intent(action);

			intent.setPackage(appType.getPackageName(activity));
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setType(getMimeType(activity));
			intent.putExtra("version", 1);
			intent.putExtra(KEY_EVENT_TYPE, EventType.SCHEDULE.getValue());
			intent.putExtra(CalendarContractSupport.EXTRA_EVENT_ALL_DAY, false);

			long beginMilliseconds = date.getTime();
			long endMilliseconds = beginMilliseconds + ONE_HOUR_MILLISECONDS;

			intent.putExtra(CalendarContractSupport.EXTRA_EVENT_BEGIN_TIME, beginMilliseconds);
			intent.putExtra(CalendarContractSupport.EXTRA_EVENT_END_TIME, endMilliseconds);

			// Members are sent as one comma-joined String under EXTRA_EMAIL, not as an array; when
			// the list is empty the extra is omitted.
			if (CollectionUtils.isNotEmpty(promiseMemberList)) {
				String members = ArrayJoiner.toStringWithSeperator(promiseMemberList, ",");
				intent.putExtra(Intent.EXTRA_EMAIL, members);
			}

			activity.startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_CALENDAR);
		}
	}

	private static String getMimeType(Context context) {
		return context.getString(R.string.pwe_calendar_mime_type);
	}

	/**
	 * Unlike the promise insert, this sets no category, end time or all-day flag; only the begin
	 * time and the lunar flag go with the anniversary type.
	 */
	public static void startToAnniversary(Activity activity, Date startDate, boolean isLunar) {
		if (startDate == null)
			throw new NullPointerException("date must not be null!");

		AppType appType = AppType.PWE_CALENDAR;
		String action = Intent.ACTION_INSERT;

		if (isPossibleToSendEvent(activity, action, appType)) {
			Intent intent = new Intent(action);
			intent.setPackage(appType.getPackageName(activity));
			intent.setType(getMimeType(activity));
			intent.putExtra(KEY_EVENT_TYPE, EventType.ANNIVERSARY.getValue());
			intent.putExtra(CalendarContractSupport.EXTRA_EVENT_BEGIN_TIME, startDate.getTime());
			intent.putExtra(CalendarContractSupport.EXTRA_EVENT_IS_LUNAR, isLunar);
			activity.startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_CALENDAR);
		}
	}

	private static boolean isPossibleToSendEvent(Activity activity, String action, AppType appType) {
		if (!appType.isInstalled(activity)) {
			AppInstallSupport.showInstallDialog(activity, appType, null);
			return false;
		} else {
			// The version gate applies only to insert actions and only when the ServiceEnvironment
			// check holds; failing it shows the update dialog instead of sending.
			if (ServiceEnvironment.isNaver() && Intent.ACTION_INSERT.equals(action)
					&& !checkVersion(appType.getPackageName(activity))) {
				AppInstallSupport.showUpdateDialog(activity, appType, null);
				return false;
			}
		}
		return true;
	}

	/**
	 * Strips the dots from the installed version and compares it as one number: 1.8.5 becomes 185
	 * and passes, 1.8.4 becomes 184 and fails. Any exception, such as a version that does not
	 * parse, leaves the result false.
	 */
	private static boolean checkVersion(String packageName) {
		boolean result = false;
		try {
			String installedAppVersion = PWEDeviceUtils.createAppVersion(NaverContactsApplication.getContext(),
					packageName);
			int version = Integer.valueOf(installedAppVersion.replace(".", ""));
			if (version > PROMISE_UNSUPPORT_CALENDAR_VERSION) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
