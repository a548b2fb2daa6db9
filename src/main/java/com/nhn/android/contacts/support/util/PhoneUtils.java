/*
 * Builds and launches intents for calling and texting a number, and reads the default display
 * size. createDirectCallIntent shows a toast and yields null when the device has no telephony or
 * PWEPackageUtil.isCallable rejects the intent, and the start methods launch only a non-null
 * intent. Every SMS overload funnels into startSmsTo(Context, String, int, boolean). They choose
 * between the system SMS app, reached through a smsto: URI, and the in-app PWESmsComposerActivity,
 * build the recipient string to suit, and default requestCode to -1.
 */
package com.nhn.android.contacts.support.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.smsComposer.PWESmsComposerActivity;
import com.nhn.android.contacts.smsComposer.RecipientParser;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWEPackageUtil;

import org.apache.commons.lang3.StringUtils;

public class PhoneUtils {

	public static void startDirectCallTo(Activity activity, String phoneNumber) {
		Intent 	intent = PhoneUtils.createDirectCallIntent(activity, phoneNumber);
		if (intent != null) {
			activity.startActivity(intent);
		}
	}
	public static Intent createDirectCallIntent(Context context, String phoneNumber) {
		Intent intent = null;
		// An empty or null number yields null without a toast.
		if (StringUtils.isEmpty(phoneNumber) == false) {
			if (callIsAvailable(context) == false)  {
				ToastUtils.showLongToastPopup(context, R.string.toast_call_unsupported);
			} else {
				intent = new Intent();
				// Uri.encode escapes characters such as '#' (to %23) so that they survive inside
				// the tel: URI.
				String tel = String.format("tel:%s", Uri.encode(phoneNumber));
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse(tel));
				if(PWEPackageUtil.isCallable(context, intent) == false) {
					ToastUtils.showLongToastPopup(context, R.string.toast_call_unsupported);
					intent = null;
				} 
				
			}
		} 
		return intent;
	}
	
	private static boolean callIsAvailable(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);       
		// Only PHONE_TYPE_NONE counts as unavailable; the GSM, CDMA and SIP types pass.
		if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
		    return false; 
		}
		return true;
	}
	
	public static void startSmsTo(Context context, String recipients, int requestCode, boolean defaultSmsApp) {
		Intent intent = createSmsIntent(context, recipients, defaultSmsApp);
		if (intent != null) {
			// A negative request code starts the activity without a result; zero or more needs
			// context to be an Activity because of the cast.
			if (requestCode < 0) {
				context.startActivity(intent);
			} else {
				((Activity) context).startActivityForResult(intent, requestCode);
			}
		}
		
	}
	
	public static Intent createSmsIntent(Context context, String recipients, boolean defaultSmsApp) {
		Intent intent = null;
		if (defaultSmsApp) {
			// Recipients go into the URI as given, without encoding.
			Uri uri = Uri.parse("smsto:" + recipients);
			intent = new Intent(Intent.ACTION_SENDTO, uri);
		} else {
			// An explicit intent, so the in-app composer handles it; recipients travel in the
			// "address" extra.
			intent = new Intent(Intent.ACTION_SEND, null, context, PWESmsComposerActivity.class);
			intent.putExtra("pressed_shape_resource_id", R.drawable.shape_button_pressed);
			intent.putExtra("address", recipients);
		}
		
		// Applies to both branches: an intent that no app can handle is turned into null after a
		// toast.
		if(PWEPackageUtil.isCallable(context, intent) == false) {
			ToastUtils.showLongToastPopup(context, R.string.toast_sms_unsupported);
			intent = null;
		} 
		
		return intent;
	}
	
	
	public static void startSmsTo(Context context, String recipients) {
		startSmsTo(context, recipients, -1, true);
	}
	
	public static void startSmsTo(Context context, String recipients, boolean defaultSmsApp) {
		startSmsTo(context, recipients, -1, defaultSmsApp);
	}
	
	public static void startSmsTo(Context context, String displayName, String phoneNumber, int requestCode, boolean defaultSmsApp) {
		String recipients;
		if (defaultSmsApp) {
			// The system app gets only the bare number, while the composer gets the display-name
			// form from createSmsFormat.
			recipients = phoneNumber;
		} else {
			recipients = createSmsFormat(displayName, phoneNumber);
		} 
		startSmsTo(context, recipients, requestCode, defaultSmsApp);
	}
	
	public static void startSmsTo(Context context, String displayName, String phoneNumber, boolean defaultSmsApp) {
		String recipients;
		if (defaultSmsApp) {
			recipients = phoneNumber;
		} else {
			recipients = createSmsFormat(displayName, phoneNumber);
		} 
		startSmsTo(context, recipients, -1, defaultSmsApp);
	}
	
	public static String createSmsFormat(String displayName, String phoneNumber) {
		 // Builds "name"<number>, wrapping the name in quotes and the number in angle brackets,
		 // with both parts passed through RecipientParser.getURLEncode.
		 return "\"" + RecipientParser.getURLEncode(displayName) + "\"<" + RecipientParser.getURLEncode(phoneNumber) + ">";
	}
	
	public static String findSmsSeperatorBySupportModel() {
		String manufacturer = android.os.Build.MANUFACTURER;
		String model = android.os.Build.MODEL;
		// A semicolon separates recipients, except on the two listed Samsung models, which get a
		// comma; an empty model keeps the semicolon.
		String seperator = ";";
		if (StringUtils.isEmpty(model) == false) {
			 
			if (manufacturer.toLowerCase().contains("samsung")) {
				if(model.equalsIgnoreCase("SHW-M130K")
						|| model.equalsIgnoreCase("SHW-M250K")
				) {
					seperator = ",";
				} 
			}
		} 
		return seperator;
	}
	
	public static int getScreenWidth() {
		Point size = getDisplaySize();
		return size.x;
	}
	
	public static int getScreenHeight() {
		Point size = getDisplaySize();
		return size.y;
	}
	
	private static Point getDisplaySize() {
		// Uses the application context, so the size comes from the default display rather than
		// from any particular window.
		Context context = NaverContactsApplication.getContext();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size;
	}
	
}
