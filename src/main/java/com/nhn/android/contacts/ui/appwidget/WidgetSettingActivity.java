/*
 * Configures a newly placed contact widget. After the permission check it shows a contact picker
 * layout, presets a canceled result carrying the widget id, and starts a background scan for local
 * contact changes. Picking a contact opens a WidgetConfigPopupWindow for that widget and contact
 * id, with at most one open at a time. finish hides the picker's keyboard and fades out, and
 * onDestroy dismisses any open popup.
 */
package com.nhn.android.contacts.ui.appwidget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;

import com.nhn.android.contacts.functionalservice.search.SearchContact;
import com.nhn.android.contacts.functionalservice.sync.changedetect.ChangeProcessor;
import com.nhn.android.contacts.support.ShortLivedTaskThreadPool;
import com.nhn.android.contacts.support.util.PermissionUtils;
import com.nhn.android.contacts.ui.common.contactpicker.view.ContactPickerFragment;
import com.nhn.android.ncscontacts.R;

import java.util.concurrent.Callable;

public class WidgetSettingActivity extends FragmentActivity implements
		ContactPickerFragment.OnContactsItemClickListener {

	/**
	 * Read from EXTRA_APPWIDGET_ID. A missing extra gives 0, equal to INVALID_APPWIDGET_ID, and
	 * the activity then finishes at once.
	 */
	private int appWidgetId;
	private WidgetConfigPopupWindow widgetConfigPopupWindow;

	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PermissionUtils.hasEssentialPermissions()) {
			setContentView(R.layout.widget_setting_layout);

			appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
			if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
				finish();
			} else {
				initActivityResult();
				detectContactChange();
			}
		}
	}

	/**
	 * Submitted as fire-and-forget on a shared pool, so the activity neither waits for nor sees
	 * the outcome of the local change detection.
	 */
	private void detectContactChange() {
		ShortLivedTaskThreadPool.getInstance().submitAndForget(new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				ChangeProcessor changeProcessor = new ChangeProcessor();
				changeProcessor.detectLocalChange();
				return null;
			}
		});
	}

	/**
	 * The canceled result is set up front, so leaving before setup completes reports
	 * RESULT_CANCELED with the widget id to the widget host.
	 */
	private void initActivityResult() {
		Intent tempResultValue = new Intent();
		tempResultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		setResult(RESULT_CANCELED, tempResultValue);
	}

	@Override
	public void finish() {
		ContactPickerFragment contactPickerFragment =
				(ContactPickerFragment) getSupportFragmentManager().findFragmentById(R.id.widget_select_contact_fragment);
		if (contactPickerFragment != null) {
			contactPickerFragment.hideKeyboard();
		}
		super.finish();
		overridePendingTransition(com.nhn.android.welogin.R.anim.fade_in, com.nhn.android.welogin.R.anim.fade_out);
	}

	@Override
	public void onDestroy() {
		if(widgetConfigPopupWindow != null && widgetConfigPopupWindow.isShowing()){
			widgetConfigPopupWindow.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(SearchContact contact) {
		if(widgetConfigPopupWindow == null || !widgetConfigPopupWindow.isShowing()) {
			widgetConfigPopupWindow = WidgetConfigPopupWindow.createWidgetConfigPopup(
				this, appWidgetId, contact.getId());
			View parent = findViewById(android.R.id.content);
			widgetConfigPopupWindow.showAtLocation(parent, Gravity.CENTER, 0,0);
		}
	}
}
