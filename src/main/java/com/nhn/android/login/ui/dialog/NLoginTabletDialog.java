/*
 * Keeps one app-wide progress dialog and one alert dialog in static fields, each guarded by its
 * own lock. Showing either kind first dismisses the one already held, so at most one of each is
 * tracked. Every confirm overload funnels into the nine-argument showConfirmDlg, where -1 for a
 * button label means that button is left out. A progress dialog without a cancel listener gets a
 * default one that cancels pending login requests and background tasks on a new thread.
 */
package com.nhn.android.login.ui.dialog;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;

import com.nhn.android.login.R;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.BackgroundTask;
import com.nhn.android.login.proguard.FidoConfig;
import com.nhn.android.login.proguard.LoginRequestHelper;

public class NLoginTabletDialog {
	/**
	 * Lock objects for the two static dialog fields below; they are public, so outside code can
	 * also lock them.
	 */
	public static Object mProgressDialogSync = new Object();
	public static Object mAlertDialogSync = new Object();
	private static ProgressDialog progressDialog = null;
	private static AlertDialog alertDialog = null;

	/**
	 * Returns true only when a progress dialog was held and dismissed without error; on an
	 * exception the field keeps its reference and false is returned.
	 */
	public static synchronized boolean hideProgressDlg() {

		boolean bresult = false;

		synchronized (mProgressDialogSync) {

			try {

				if( progressDialog != null ) {
					progressDialog.hide();
					progressDialog.dismiss();
					progressDialog = null;
					bresult = true;
				}

			} catch (Exception e) {
				Logger.logException(e);
			}
		}

		return bresult;

	}

	/**
	 * The alertDialog field is not cleared here, so the next showConfirmDlg calls dismiss on the
	 * same dialog again.
	 */
	protected void hideConfirmDlg(){

		synchronized (mAlertDialogSync) {
			try { 

				if( alertDialog != null ) {
					alertDialog.dismiss();
				}

			} catch (Exception e) {
				Logger.logException(e);
			}
		}

	}
	
	/**
	 * Passes -1 and null for the neutral button, so these dialogs have at most two buttons.
	 */
	protected static void showConfirmDlg(Context context, String strTitle, String strMessage,
			int nStrButton, final OnClickListener clickListener, int nStrCancelButton, final OnClickListener clickCancelListener) {
		showConfirmDlg(context, strTitle, strMessage, nStrButton, clickListener, nStrCancelButton, clickCancelListener, -1, null);

	}

	/**
	 * Any exception while building or showing, such as a window token error from a finished
	 * activity, is logged and no dialog appears.
	 */
	protected static synchronized void showConfirmDlg(Context context, String strTitle, String strMessage,
			int nStrButton, final OnClickListener clickListener, int nStrCancelButton, final OnClickListener clickCancelListener, int neutralButton, final OnClickListener neutralListener) {

		synchronized (mAlertDialogSync) {
			try {

				if( alertDialog != null ) {
					alertDialog.dismiss();
				}

				Builder builder = new AlertDialog.Builder(context);

				// A null or empty title leaves the dialog untitled.
				if (strTitle != null && strTitle.length() > 0) {
					builder.setTitle(strTitle);
				}

				builder.setMessage(strMessage);
				builder.setPositiveButton(nStrButton, clickListener);
				// Example: showConfirmDlgNoTitleOneBtn(context, msg) passes -1 here, so only the
				// OK button is added.
				if(nStrCancelButton != -1) {
					builder.setNegativeButton(nStrCancelButton, clickCancelListener);
				}

				if(neutralButton != -1) {
					builder.setNeutralButton(neutralButton, neutralListener);
				}

				alertDialog = builder.create();
				alertDialog.show();

			} catch(Exception e) {
				Logger.logException(e);
			}
		}
	}

	/**
	 * Uses the common OK and Cancel labels; the title is a string resource resolved through the
	 * context.
	 */
	protected void showConfirmDlg(Context context, int nStrTitle, String strMessage, final OnClickListener clickListener, final OnClickListener clickCancelListener) {
		showConfirmDlg(context, context.getString(nStrTitle), strMessage, R.string.nloginglobal_common_ok, clickListener, R.string.nloginglobal_common_cancel, clickCancelListener);
	}

	protected void showConfirmDlgOneBtn(Context context, int nStrTitle, int nStrMessage) {
		showConfirmDlg(context, context.getString(nStrTitle), context.getString(nStrMessage), R.string.nloginglobal_common_ok, null, -1, null);
	}

	protected void showConfirmDlgTitleOneBtn(Context context, int nStrTitle, String strMessage) {
		showConfirmDlg(context, context.getString(nStrTitle), strMessage, R.string.nloginglobal_common_ok, null, -1, null);
	}

	protected void showConfirmDlgTitleOneBtn(Context context, String strTitle, String strMessage) {
		showConfirmDlg(context, strTitle, strMessage, R.string.nloginglobal_common_ok, null, -1, null);
	}

	/**
	 * A null cancel listener still shows Cancel; pressing it only closes the dialog.
	 */
	public static void showConfirmDlgNoTitle2Btn(Context context, int nStrMessage, int nConfirmButton, final OnClickListener clickListener) {
		showConfirmDlg(context, null, context.getString(nStrMessage), nConfirmButton, clickListener, R.string.nloginglobal_common_cancel, null);
	}

	public static void showConfirmDlgNoTitleOneBtn(Context context, int nStrMessage) {
		showConfirmDlg(context, null, context.getString(nStrMessage), R.string.nloginglobal_common_ok, null, -1, null);
	}

	public static void showConfirmDlgNoTitleOneBtn(Context context, String strMessage) {
		showConfirmDlg(context, null, strMessage, R.string.nloginglobal_common_ok, null, -1, null);
	}

	protected void showConfirmDlgNoTitle2Btn(Context context, int nStrMessage, final OnClickListener clickListener, final OnClickListener clickCancelListener) {
		showConfirmDlg(context, null, context.getString(nStrMessage), R.string.nloginglobal_common_ok, clickListener, R.string.nloginglobal_common_cancel, clickCancelListener);
	}

	protected void showConfirmDlgNoTitle2Btn(Context context, String strMessage, final OnClickListener clickListener, final OnClickListener clickCancelListener) {
		showConfirmDlg(context, null, strMessage, R.string.nloginglobal_common_ok, clickListener, R.string.nloginglobal_common_cancel, clickCancelListener);
	}

	protected void showConfirmDlgNoTitleOneBtn(Context context, int nStrMessage, int nConfirmButton, final OnClickListener clickListener) {
		showConfirmDlg(context, null, context.getString(nStrMessage), nConfirmButton, clickListener, -1, null);
	}

	protected void showConfirmDlgNoTitleOneBtn(Context context, String strMessage, int nConfirmButton, final OnClickListener clickListener) {
		showConfirmDlg(context, null, strMessage, nConfirmButton, clickListener, -1, null);
	}

	/**
	 * Resolves the message resource and delegates, so the same dialog handling applies.
	 */
	public static boolean showProgressDlg(Context context, int nStrMessage, final OnCancelListener cancelListener) {
		return showProgressDlg(context, context.getString(nStrMessage), cancelListener);
	}

	/**
	 * Returns false only when creating or showing the dialog threw; the previous dialog may
	 * already have been dismissed by then.
	 */
	protected static boolean showProgressDlg(Context context, String strMessage, OnCancelListener cancelListener) {
		boolean bresult = true;
		synchronized (mProgressDialogSync) {
			try {
				if(progressDialog != null) {
					progressDialog.hide();
					progressDialog.dismiss();
				}

				progressDialog = new ProgressDialog(context);
				progressDialog.setIndeterminate(true);
				progressDialog.setMessage(strMessage);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER );

				if( cancelListener != null ) {
					progressDialog.setOnCancelListener(cancelListener);
				} else {
					// Default cancel action: it runs on a new thread so the cancel calls do not
					// block the UI thread.
					progressDialog.setOnCancelListener(
							new OnCancelListener() {
								public void onCancel(DialogInterface arg0) {
									new Thread(new Runnable() {
										public void run() {
											try {
												if ( FidoConfig.debugMode ) Logger.debug("NLoginTabletDialog", "showProgressDlg() -- canceled");
												LoginRequestHelper.cancel();
												BackgroundTask.cancel();
											} catch ( Exception e ) {
												e.printStackTrace();
											}
										}
									}).start();
								}
							});
				}

				// A touch outside does not cancel the dialog.
				progressDialog.setCanceledOnTouchOutside(false);

				progressDialog.setOnDismissListener(
						new OnDismissListener() {
							// This clears the shared field only while it still holds this dialog,
							// so a newer dialog that replaced it keeps its reference.
							public void onDismiss(DialogInterface arg0) {
								if (progressDialog == arg0) {
									progressDialog = null;
								}
							}
						});

				progressDialog.show();
			} catch( Exception e ) {
				Logger.logException(e);
				bresult = false;
			}
		}

		return bresult;

	}

}
