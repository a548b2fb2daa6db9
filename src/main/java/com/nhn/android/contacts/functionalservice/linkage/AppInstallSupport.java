/*
 * Shows a two-button alert that asks the user to install or update a linked app. Both public entry
 * points build the dialog contents from the app type's display name and install URL, then hand
 * them to one private method that wires the buttons. The update variant differs only in
 * relabelling the positive button. The positive button opens the install URL through a view intent
 * and the negative one just dismisses. Either way the dismiss listener then tells the optional
 * listener that the dialog has finished.
 */
package com.nhn.android.contacts.functionalservice.linkage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;

public class AppInstallSupport {
	
	/**
	 * Private so the class is used only through its static methods.
	 */
	private AppInstallSupport() {
	}
	
	public static void showInstallDialog(final Context context, final AppType appType, final AppInstallListener installListener) {
		InstallDialogContents dialogContents = createInstallDialogContents(context, appType);
		showInstallDialog(context, dialogContents, installListener);
	}

	private static InstallDialogContents createInstallDialogContents(final Context context, final AppType appType) {
		// The name is resolved once and used as the format argument of both the title and the
		// message strings.
		final String appName = appType.getAppName(context);
		InstallDialogContents dialogContents = new InstallDialogContents(context.getString(R.string.app_install_alert_title, appName),
				context.getString(R.string.app_install_alert_message, appName), appType.getInstallUrl(context));
		return dialogContents;
	}
	
	/**
	 * The listener is passed on, so callers get a finish callback when the update dialog
	 * closes.
	 */
	public static void showUpdateDialog(final Context context, final AppType appType, final AppInstallListener installListener) {
		InstallDialogContents dialogContents = createInstallDialogContents(context, appType);
		// Only the positive label changes, so the negative button keeps the default label set in
		// the contents constructor.
		dialogContents.setPositiveButtonTextId(R.string.app_update);
		showInstallDialog(context, dialogContents, installListener);
	}
	
	private static void showInstallDialog(final Context context, final InstallDialogContents dialogContents, final AppInstallListener installListener) {
		final PWEAlertDialog dialog = new PWEAlertDialog(context);
		dialog.setTitle(dialogContents.getTitleText());
		dialog.setMessage(dialogContents.getMessageText());
		// The left button is the negative choice; dismissing here still fires the dismiss
		// listener, so the caller is told about this path too.
		dialog.setLeftButton(dialogContents.getNegativeButtonTextId(), false, R.drawable.shape_dialog_button_pressed , new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				dialog.dismiss();
			}
		});
		dialog.setRightButton(dialogContents.getPositiveButtonTextId(), true, R.drawable.shape_dialog_button_pressed , new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				String installUrl = dialogContents.getInstallUrl();
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(installUrl));
				// NEW_TASK lets the view intent start even when the given Context is not an
				// Activity, which Android requires for non-activity contexts.
				browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(browserIntent);
				// The dismiss comes after startActivity, so the finish callback runs once the URL
				// has already been sent.
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(final DialogInterface dialog) {
				// The listener is optional; with null the dialog just closes.
				if (installListener != null) {
					installListener.onInstallDialogFinished();
				}
			}
		});
		dialog.show();
	}
	
	public interface AppInstallListener {
		
		void onInstallDialogFinished();
		
	}
	
	/**
	 * Holds the resolved texts and URL; the positive label id is the only mutable field, so the
	 * update path can change it before the dialog is built.
	 */
	private static class InstallDialogContents {
		
		private final String titleText;
		
		private final String messageText;
		
		private int positiveButtonTextId;
		
		private int negativeButtonTextId;
		
		private final String installUrl;

		public InstallDialogContents(final String titleText, final String messageText, final String installUrl) {
			this.titleText = titleText;
			this.messageText = messageText;
			this.positiveButtonTextId = R.string.install_app;
			this.negativeButtonTextId = R.string.install_later;
			this.installUrl = installUrl;
		}
		
		public String getTitleText() {
			return titleText;
		}

		public String getMessageText() {
			return messageText;
		}

		public int getPositiveButtonTextId() {
			return positiveButtonTextId;
		}

		public void setPositiveButtonTextId(final int positiveButtonTextId) {
			this.positiveButtonTextId = positiveButtonTextId;
		}

		public int getNegativeButtonTextId() {
			return negativeButtonTextId;
		}

		public String getInstallUrl() {
			return installUrl;
		}
		
	}
	

}
