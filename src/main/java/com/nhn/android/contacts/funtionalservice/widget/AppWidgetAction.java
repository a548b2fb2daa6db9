/*
 * Maps each widget action code to the frame drawable, the click-statistics event and the text
 * content that a contact widget shows, and builds the intent a widget tap launches. Each constant
 * overrides the three abstract methods. The shared createIntent packs the widget id, raw contact
 * id, action code, display name and content into an intent for WidgetDetailActivity. Stored codes
 * are turned back into constants through findByCode, which falls back to WIDGET_ACTION_NONE for
 * any code not declared here.
 */
package com.nhn.android.contacts.funtionalservice.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.EmailAddressFormatter;
import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;
import com.nhn.android.contacts.ui.appwidget.WidgetDetailActivity;
import com.nhn.android.ncscontacts.R;

public enum AppWidgetAction {
	/**
	 * Code 0 is also the fallback in findByCode. It sends no click event and yields empty content.
	 */
	WIDGET_ACTION_NONE(0) {

		@Override
		public int findFrameImageId() {
			return R.drawable.widget_frame_contact;
		}

		@Override
		public void sendNclicks() {
		}
		
		@Override
		public String createContent(Contact contact, String displayName) {
			return "";
		}
		
	},
	
	WIDGET_ACTION_QUICK_CONTACT(1) {

		@Override
		public int findFrameImageId() {
			return R.drawable.widget_frame_contact;
		}
		
		@Override
		public void sendNclicks() {
			NClickHelper.send(AreaCode.WIDGET, ClickCode.DETAIL);
		}
		
		@Override
		public String createContent(Contact contact, String displayName) {
			return "";
		}
		
	},
	
	WIDGET_ACTION_DIRECT_DIAL(2) {
		
		@Override
		public int findFrameImageId() {
			return R.drawable.widget_frame_call;
		}

		@Override
		public void sendNclicks() {
			NClickHelper.send(AreaCode.WIDGET, ClickCode.SETTING_CALL);
		}
		
		@Override
		public String createContent(Contact contact, String displayName) {
			// Uses the contact's primary phone number. A missing contact (null) gives an empty
			// string rather than null.
			return contact == null ? "" : contact.getPrimaryPhoneNumber();
		}
		
	},
	
	WIDGET_ACTION_SEND_SMS(3) {
		
		@Override
		public int findFrameImageId() {
			return R.drawable.widget_frame_message;
		}

		@Override
		public void sendNclicks() {
			NClickHelper.send(AreaCode.WIDGET, ClickCode.SETTING_SMS);
		}
		
		@Override
		public String createContent(Contact contact, String displayName) {
			String phoneNumber;
			if (contact == null) {
				phoneNumber = "";
			} else {
				phoneNumber = contact.getPrimaryPhoneNumber();
				// Keeps the number only when PhoneNumberFormatUtils.isMobile accepts it, so a
				// non-mobile primary number yields empty content for the SMS action.
				phoneNumber = PhoneNumberFormatUtils.isMobile(phoneNumber) ? phoneNumber : "";
			}
			return phoneNumber;
		}

	},
	
	WIDGET_ACTION_SEND_EMAIL(4) {
		
		@Override
		public int findFrameImageId() {
			return R.drawable.widget_frame_mail;
		}
		
		@Override
		public void sendNclicks() {
			NClickHelper.send(AreaCode.WIDGET, ClickCode.SETTING_MAIL);
		}
		
		@Override
		public String createContent(Contact contact, String displayName) {
			// Combines the primary email with the display name through EmailAddressFormatter. A
			// null contact gives an empty string.
			return contact == null ? "" 
					: EmailAddressFormatter.format(contact.getPrimaryEmail(), 
							displayName);
		}
		
	},;

	/**
	 * Filled once in the static initializer from values(), keyed by code (0 to 4). If two
	 * constants shared a code, the later one would replace the earlier.
	 */
	private static final SparseArray<AppWidgetAction> CODE_LOOKUP = new SparseArray<AppWidgetAction>();

	static {
		for (AppWidgetAction each : values())
			CODE_LOOKUP.put(each.getCode(), each);
	}
	
	public static AppWidgetAction findByCode(int code) {
		// An undeclared code, for example 7, returns WIDGET_ACTION_NONE rather than null, so
		// callers can use the result directly.
		return CODE_LOOKUP.get(code, WIDGET_ACTION_NONE);
	}

	private final int code;

	private AppWidgetAction(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public Intent createIntent(Context context, AppWidgetData appWidgetData) {
		ContactsWidgetInfo widgetInfo = appWidgetData.getWidgetInfo();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.setClass(context, WidgetDetailActivity.class);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// If WidgetDetailActivity is already in the task, the activities above it are closed
		// instead of another copy being stacked on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetInfo.getAppWidgetId());
		// The extra keys are plain string literals; whoever reads this intent must use the same
		// literals.
		intent.putExtra("ContactID", widgetInfo.getRawContactId());
		intent.putExtra("widget-action", this.getCode());
		intent.putExtra("ShortcutDisplayName", appWidgetData.getDisplayName());
		intent.putExtra("widget-content", appWidgetData.getContent());
		
		return intent;
	}

	public abstract int findFrameImageId();

	public abstract void sendNclicks();
	
	public abstract String createContent(Contact contact, String displayName);

}
