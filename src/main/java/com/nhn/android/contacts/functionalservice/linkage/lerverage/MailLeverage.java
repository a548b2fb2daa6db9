package com.nhn.android.contacts.functionalservice.linkage.lerverage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.contacts.functionalservice.linkage.AppInstallSupport;
import com.nhn.android.contacts.functionalservice.linkage.AppType;

import java.util.Arrays;
import java.util.List;

/**
 * Opens the mail app (AppType.PWE_MAIL) to write a mail; when it is not installed the install
 * dialog is shown instead.
 */
public class MailLeverage {

	private MailLeverage() {
	}

	public static void startMailActivity(Activity activity, String emailAddress) {
		startMailActivity(activity, Arrays.asList(new MailReceiver(emailAddress, null)));
	}

	public static void startMailActivity(Activity activity, List<MailReceiver> receivers) {
		// When the app is missing nothing is started, and the install dialog gets no listener.
		if (checkMailerInstalled(activity, null)) {
			activity.startActivity(createIntent(activity, receivers));
		}
	}

	public static void startMailActivityForResult(Activity activity, int requestCode, List<MailReceiver> receivers) {
		if (checkMailerInstalled(activity, null)) {
			activity.startActivityForResult(createIntent(activity, receivers), requestCode);
		}
	}

	/**
	 * True when the mail app is installed; else shows the install dialog, which tells the listener
	 * when it closes, and gives false.
	 */
	public static boolean checkMailerInstalled(Activity activity, AppInstallSupport.AppInstallListener listener) {
		if (AppType.PWE_MAIL.isInstalled(activity)) {
			return true;
		}
		AppInstallSupport.showInstallDialog(activity, AppType.PWE_MAIL, listener);
		return false;
	}

	private static Intent createIntent(Activity activity, List<MailReceiver> receivers) {
		// One address per receiver, in list order; an empty list gives an empty array.
		String[] addresses = new String[receivers.size()];
		for (int i = 0; i < addresses.length; i++) {
			addresses[i] = receivers.get(i).toAddress();
		}
		// The mailto: URI carries no address; the receivers travel in EXTRA_EMAIL.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		// Setting the package means only the mail app can handle the intent, so no chooser
		// appears.
		intent.setPackage(AppType.PWE_MAIL.getPackageName(activity));
		intent.putExtra(Intent.EXTRA_EMAIL, addresses);
		return intent;
	}
}
