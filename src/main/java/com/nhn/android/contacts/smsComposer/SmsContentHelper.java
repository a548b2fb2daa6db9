/*
 * Records a just-sent text message in the device's message store so that it shows as sent.
 * insertSentRecord(message, recipients) picks a storage scheme from the manufacturer and model. On
 * the common SMS provider, a thread id is first looked up from all recipient numbers, then one row
 * is written per successfully sent recipient. On either of two Samsung providers, a single row
 * carries every successful number joined by semicolons. Each path logs and reports false on an
 * exception instead of throwing it.
 */
package com.nhn.android.contacts.smsComposer;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SmsContentHelper
{
	public static final String LOG_TAG = SmsContentHelper.class.getSimpleName();

	private static final String CONTENT_MMS_SMS_THREAD_ID = "content://mms-sms/threadID";
	private static final String CONTENT_SMS_ANDROID_COMMON = "content://sms";
	private static final String CONTENT_MMS_SAMSUNG = "content://com.sec.mms.provider/message";
	private static final String CONTENT_MMS_SAMSUNG_OLD = "content://com.btb.sec.mms.provider/message";

	/**
	 * Selects which content provider and row layout insertSentRecord uses; TYPE_COMMON is the
	 * fallback for every device not matched by the model lists.
	 */
	private enum UriType
	{
		TYPE_COMMON,
		TYPE_SAMSUNG,
		TYPE_OLD_SAMSUNG;
	};

	private Context context;

	public SmsContentHelper(Context context)
	{
		this.context = context;
	}

	/**
	 * Returns true only when the chosen path wrote without an exception. On the common path a
	 * thread id of 0 (lookup failed or returned no row) skips writing and returns false.
	 * Recipients' isSuccessSending flags must already be set, since both write paths filter on
	 * them.
	 */
	public boolean insertSentRecord(String message, List<Recipient> recipients)
	{
		boolean result = false;

		UriType type = getUriType();
		switch (type)
		{
			case TYPE_COMMON:
			{
				long threadId = queryThreadId(recipients);
				if (0 != threadId)
				{
					result = insertSentRecord(threadId, message, recipients);
				}
			}
			break;

			case TYPE_SAMSUNG:
			{
				result = insertSentRecordForSamsung(message, recipients, false);
			}
			break;

			case TYPE_OLD_SAMSUNG:
			{
				result = insertSentRecordForSamsung(message, recipients, true);
			}
			break;
		}

		return result;
	}

	/**
	 * Only a manufacturer containing "samsung" in any case, with a model in one of the two lists,
	 * gets a Samsung type. For example, a Samsung device with model "SHW-M100S" yields
	 * TYPE_OLD_SAMSUNG, while any unlisted Samsung model stays TYPE_COMMON.
	 */
	@SuppressLint("DefaultLocale")
	private UriType getUriType()
	{
		UriType result = UriType.TYPE_COMMON;

		String manufacturer = android.os.Build.MANUFACTURER;
		String model = android.os.Build.MODEL;

		if (manufacturer.toLowerCase().contains("samsung"))
		{
			if (isUsingSamsungContentUri(model))
			{
				result = UriType.TYPE_SAMSUNG;
			}
			else if (isUsingOldSamsungContentUri(model))
			{
				result = UriType.TYPE_OLD_SAMSUNG;
			}
		}

		return result;
	}

	/**
	 * The model match is exact but case-insensitive; a null or empty model is rejected before any
	 * comparison.
	 */
	private boolean isUsingSamsungContentUri(String model)
	{
		// Samsung models that store messages in the Samsung content provider
		return (StringUtils.isEmpty(model) == false && ("SHV-E160L".equalsIgnoreCase(model) || "SHV-E160S"
				.equalsIgnoreCase(model) || "SHV-E120L".equalsIgnoreCase(model) || "SHV-E120S"
				.equalsIgnoreCase(model) || "SHW-M340L".equalsIgnoreCase(model) || "SHW-M340S"
				.equalsIgnoreCase(model) || "SHW-M250L".equalsIgnoreCase(model) || "SHW-M250S"
				.equalsIgnoreCase(model) || "SHW-M110S".equalsIgnoreCase(model)));
	}

	private boolean isUsingOldSamsungContentUri(String model)
	{
		// Samsung models that use the older Samsung content provider
		return (StringUtils.isEmpty(model) == false &&
		("SHW-M100S".equalsIgnoreCase(model) || "SHW-M130L".equalsIgnoreCase(model)));
	}

	/**
	 * Builds a threadID query URI with one "recipient" parameter per recipient in list order, e.g.
	 * two recipients give ?recipient=A&recipient=B, and reads the _id of the first row. Every
	 * recipient is included, whether or not its sending succeeded. Any failure, including a null
	 * cursor, is logged and leaves the result at 0, which callers treat as no thread.
	 */
	public long queryThreadId(List<Recipient> recipients)
	{
		Uri threadIdUri = Uri.parse(CONTENT_MMS_SMS_THREAD_ID);
		Uri.Builder builder = threadIdUri.buildUpon();
		for (Recipient recipient : recipients)
		{
			builder.appendQueryParameter("recipient", recipient.getNumber());
		}
		Uri uri = builder.build();

		Cursor cursor = null;
		long threadId = 0;
		ContentResolver contentResolver = context.getContentResolver();
		try
		{
			cursor = contentResolver.query(uri, new String[] { "_id" }, null,
					null, null);

			if (cursor.moveToFirst())
			{
				threadId = cursor.getLong(0);
			}
		}
		catch (Exception e)
		{
			Log.e(LOG_TAG, e.toString() + " occured.");
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return threadId;
	}

	public boolean insertSentRecord(long threadId, String message, List<Recipient> recipients)
	{
		boolean result;

		try
		{
			// Checked once up front so the column probe query is not repeated per recipient;
			// group_id is written only where the provider exposes that column.
			boolean hasGroupId = hasGroupId();

			long date = System.currentTimeMillis();
			long groupId = System.currentTimeMillis();

			ContactsManager manager = new ContactsManager(context);
            // The user's own number is stored in service_center on every row this loop writes.
            String replyAddress = manager.getContactNumberOfUser();
			ContentResolver contentResolver = context.getContentResolver();

			for (Recipient each : recipients)
			{
				if (each.isSuccessSending() == false)
				{
					// only successfully sent messages are recorded
					continue;
				}

				ContentValues values = new ContentValues();
				values.put("address", each.getNumber());
				values.put("body", message);
				values.put("thread_id", threadId);
				if (hasGroupId)
				{
					values.put("group_id", groupId);
				}
				values.put("protocol", 0);
				values.put("read", 1);
				values.put("status", -1);
				values.put("date", date);
				values.put("service_center", replyAddress);
				values.put("reply_path_present", 0);
				values.put("type", 2);// sent message

				contentResolver.insert(Uri.parse(CONTENT_SMS_ANDROID_COMMON), values);
			}

			result = true;
		}
		catch (Exception e)
		{
			Log.e(LOG_TAG, e.toString() + " occured.");
			result = false;
		}

		return result;
	}

	/**
	 * Unlike the common path, one row stands for the whole send. Every successful number goes into
	 * MDN1st, e.g. recipients A (sent), B (failed) and C (sent) give "A;C". If none succeeded, a
	 * row with an empty MDN1st is still inserted.
	 */
	private boolean insertSentRecordForSamsung(String message, List<Recipient> recipients,
			boolean isOldType)
	{
		boolean result;

		try
		{
			long regTime = System.currentTimeMillis();

			ContactsManager manager = new ContactsManager(context);
            String replyAddress = manager.getContactNumberOfUser();
			ContentResolver contentResolver = context.getContentResolver();
			Uri uri = null;

			if (isOldType)
			{
				uri = Uri.parse(CONTENT_MMS_SAMSUNG_OLD);
			}
			else
			{
				uri = Uri.parse(CONTENT_MMS_SAMSUNG);
			}

			ContentValues values = new ContentValues();
			StringBuilder builderContactNumber = new StringBuilder();

			int count = 0;

			for (Recipient each : recipients)
			{
				if (each.isSuccessSending() == false)
				{
					// only successfully sent messages are recorded
					continue;
				}

				String contactNumber = each.getNumber();

				// The count guard puts a separator only between numbers, never before the first
				// one.
				if (count > 0)
				{
					builderContactNumber.append(";");
				}

				builderContactNumber.append(contactNumber);

				count++;
			}

			int mainType = 1;
			int subType = 0;
			int detailType = 0;
			int status = 203;//CB -> 203

			values.put("RegTime", regTime);//long
			values.put("MainType", mainType);//int
			values.put("SubType", subType);//int
			values.put("DetailType", detailType);//int
			values.put("Status", status);//int
			values.put("MDN1st", builderContactNumber.toString());//String
			values.put("MDN2nd", replyAddress);//String
			values.put("Title", message);//String

			contentResolver.insert(uri, values);

			result = true;
		}
		catch (Exception e)
		{
			Log.e(LOG_TAG, e.toString() + " occured.");
			result = false;
		}

		return result;
	}

	private boolean hasGroupId()
	{
		boolean result = false;

		Cursor cursor = null;
		try
		{
			Uri sms = Uri.parse(CONTENT_SMS_ANDROID_COMMON);
			cursor = context.getContentResolver().query(sms, null, null, null, null);
			for (int i = 0; i < cursor.getColumnCount(); i++)
			{
				if ("group_id".equalsIgnoreCase(cursor.getColumnName(i).toString()))
				{
					result = true;
					break;
				}
			}
		}
		catch (Exception e)
		{
			Log.e(LOG_TAG, "Can not find columns : " + CONTENT_SMS_ANDROID_COMMON);
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return result;
	}
}
