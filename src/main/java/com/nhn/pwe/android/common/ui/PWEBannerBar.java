/*
 * Shows a bar of shortcuts to related apps, inflated from a fixed layout into this view. On
 * creation it hides the shortcut for the app it is running in, or the view with id
 * pwe_app_banner_bar_layout when the host package matches none of them. A click sends a click code
 * through PWENclicksManager for most targets, picks that target's package name, install URL,
 * scheme URL and display name from string resources, and hands them to openApplication.
 * openApplication starts the target app if it is installed, or shows a PWEAlertDialog offering to
 * open its install URL.
 */
package com.nhn.pwe.android.common.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nhn.pwe.android.common.R;
import com.nhn.pwe.android.common.stats.PWENclicksManager;
import com.nhn.pwe.android.common.util.PWEPackageUtil;

public class PWEBannerBar extends LinearLayout implements View.OnClickListener {
	/**
	 * Kept from construction and used for string lookups, the package check and starting
	 * activities.
	 */
	private Context mContext = null;

	public PWEBannerBar(Context context) {
		super(context);
		init(context);
	}

	public PWEBannerBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view puts the inflated children inside the bar, so the findViewById
		// calls below resolve.
		inflater.inflate(R.layout.pwe_app_banner_bar, this, true);

		// Listeners are attached before hiding, so a hidden shortcut still has its listener.
		setListener();

		setBannerIconVisibility();
	}

	private void setListener() {
		final ImageButton naverButton = (ImageButton) findViewById(R.id.banner_naver_app_button);
		naverButton.setOnClickListener(this);

		LinearLayout layout = (LinearLayout) findViewById(R.id.banner_mail_app_layout);
		layout.setOnClickListener(this);

		layout = (LinearLayout) findViewById(R.id.banner_calendar_app_layout);
		layout.setOnClickListener(this);

		layout = (LinearLayout) findViewById(R.id.banner_contact_app_layout);
		layout.setOnClickListener(this);

		layout = (LinearLayout) findViewById(R.id.banner_memo_app_layout);
		layout.setOnClickListener(this);

		layout = (LinearLayout) findViewById(R.id.banner_ndrive_app_layout);
		layout.setOnClickListener(this);
	}

	private void setBannerIconVisibility() {
		LinearLayout layout;

		// Matching ignores case. The mail and calendar shortcuts each cover two package names, so
		// either variant hides its own shortcut.
		String currentPackage = mContext.getPackageName();

		if (mContext.getString(R.string.banner_mail_packagename).equalsIgnoreCase(currentPackage)
				|| mContext.getString(R.string.banner_ncs_mail_packagename).equalsIgnoreCase(currentPackage)) {
			layout = (LinearLayout) findViewById(R.id.banner_mail_app_layout);

		} else if (mContext.getString(R.string.banner_calendar_packagename).equalsIgnoreCase(currentPackage)
				|| mContext.getString(R.string.banner_ncs_calendar_packagename).equalsIgnoreCase(currentPackage)) {
			layout = (LinearLayout) findViewById(R.id.banner_calendar_app_layout);

		} else if (mContext.getString(R.string.banner_contact_packagename).equalsIgnoreCase(currentPackage)) {
			layout = (LinearLayout) findViewById(R.id.banner_contact_app_layout);

		} else if (mContext.getString(R.string.banner_memo_packagename).equalsIgnoreCase(currentPackage)) {
			layout = (LinearLayout) findViewById(R.id.banner_memo_app_layout);

		} else if (mContext.getString(R.string.banner_ndrive_packagename).equalsIgnoreCase(currentPackage)) {
			layout = (LinearLayout) findViewById(R.id.banner_ndrive_app_layout);
		} else {
			layout = (LinearLayout) findViewById(R.id.pwe_app_banner_bar_layout);
		}

		// Exactly one view is hidden per bar, chosen by the branch above.
		layout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The same shared instance receives every click code sent below.
		PWENclicksManager nClicksManager = PWENclicksManager.getSharedInstance();

		int resId = v.getId();

		// For a view id matching no branch, all four stay null and are still passed to
		// openApplication.
		String packageName = null;
		String installUrl = null;
		String schemUrl = null;
		String appName = null;

		// The image button sends its own click code and targets the app named by its banner_*
		// string resources.
		if (resId == R.id.banner_naver_app_button) {
			nClicksManager.sendData("gnb.naver");

			packageName = mContext.getString(R.string.banner_naver_packagename);
			installUrl = mContext.getString(R.string.banner_naver_installurl);
			schemUrl = mContext.getString(R.string.banner_naver_url_scheme);
			appName = mContext.getString(R.string.banner_naver_app_name);

		} else if (resId == R.id.banner_mail_app_layout) {
			// NCS 일정 앱에서는 NCS 메일 앱을 연다 (n클릭 전송 없음)
			if(mContext.getString(R.string.banner_ncs_calendar_packagename).equalsIgnoreCase(mContext.getPackageName())){
				// In this branch no click code is sent, unlike the other mail branch.
				packageName = mContext.getString(R.string.banner_ncs_mail_packagename);
				installUrl = mContext.getString(R.string.banner_ncs_mail_installurl);
				schemUrl = mContext.getString(R.string.banner_ncs_mail_url_scheme);
				appName = mContext.getString(R.string.banner_ncs_mail_app_name);
			}else{
				nClicksManager.sendData("gnb.mail");
	
				packageName = mContext.getString(R.string.banner_mail_packagename);
				installUrl = mContext.getString(R.string.banner_mail_installurl);
				schemUrl = mContext.getString(R.string.banner_mail_url_scheme);
				appName = mContext.getString(R.string.banner_mail_app_name);
			}
		} else if (resId == R.id.banner_calendar_app_layout) {
			// NCS 메일 앱에서는 NCS 일정 앱을 연다 (n클릭 전송 없음)
			if(mContext.getString(R.string.banner_ncs_mail_packagename).equalsIgnoreCase(mContext.getPackageName())){
				// The calendar counterpart of the mail case: the cross-opened variant sends no
				// click code.
				packageName = mContext.getString(R.string.banner_ncs_calendar_packagename);
				installUrl = mContext.getString(R.string.banner_ncs_calendar_installurl);
				schemUrl = mContext.getString(R.string.banner_ncs_calendar_url_scheme);
				appName = mContext.getString(R.string.banner_ncs_calendar_app_name);
			}else{
			nClicksManager.sendData("gnb.calendar");

			packageName = mContext.getString(R.string.banner_calendar_packagename);
			installUrl = mContext.getString(R.string.banner_calendar_installurl);
			schemUrl = mContext.getString(R.string.banner_calendar_url_scheme);
			appName = mContext.getString(R.string.banner_calendar_app_name);
			}
		} else if (resId == R.id.banner_contact_app_layout) {
			nClicksManager.sendData("gnb.contact");

			packageName = mContext.getString(R.string.banner_contact_packagename);
			installUrl = mContext.getString(R.string.banner_contact_installurl);
			schemUrl = mContext.getString(R.string.banner_contact_url_scheme);
			appName = mContext.getString(R.string.banner_contact_app_name);
		} else if (resId == R.id.banner_memo_app_layout) {
			nClicksManager.sendData("gnb.memo");

			packageName = mContext.getString(R.string.banner_memo_packagename);
			installUrl = mContext.getString(R.string.banner_memo_installurl);
			schemUrl = mContext.getString(R.string.banner_memo_url_scheme);
			appName = mContext.getString(R.string.banner_memo_app_name);
		} else if (resId == R.id.banner_ndrive_app_layout) {
			nClicksManager.sendData("gnb.ndrive");

			packageName = mContext.getString(R.string.banner_ndrive_packagename);
			installUrl = mContext.getString(R.string.banner_ndrive_installurl);
			schemUrl = mContext.getString(R.string.banner_ndrive_url_scheme);
			appName = mContext.getString(R.string.banner_ndrive_app_name);
		}

		openApplication(packageName, installUrl, schemUrl, appName);
	}

	private void openApplication(String packageName, String installUrl, String schemeUrl, String appName) {
		// When the app is installed but getLaunchIntentForPackage returns null, nothing is started
		// and no dialog is shown.
		boolean installed = PWEPackageUtil.isInstalled(mContext, packageName);

		if (installed) {
			Intent intent = PWEPackageUtil.getLaunchIntentForPackage(mContext, packageName);
			if (intent != null) {
				mContext.startActivity(intent);
			}
		} else {
			// The title and message are formatted resource strings with the app name filled in.
			final PWEAlertDialog installAlert = new PWEAlertDialog(mContext);
			installAlert.setTitle(mContext.getString(R.string.banner_alert_title, appName));
			installAlert.setMessage(mContext.getString(R.string.banner_alert_message, appName));
			installAlert.setPositiveButton(R.string.banner_alert_install, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface installAlert, int id) {
					// The parameter shadows the outer dialog variable but refers to the same
					// dialog, since PWEAlertDialog.onClick passes itself. ACTION_VIEW on the
					// parsed install URL lets the system choose a handler.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(installUrl));
					mContext.startActivity(browserIntent);
					installAlert.dismiss();
				}
			});
			installAlert.setNegativeButton(R.string.banner_alert_later, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Dismissing without any other action leaves the app uninstalled and closes
					// the prompt.
					dialog.dismiss();
				}
			});

			installAlert.show();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each measure pass also requests a redraw before the normal LinearLayout measurement
		// runs.
		invalidate();

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
