/*
 * Binds the backup screen's views to BackupFragment's fields and routes their clicks to its
 * handler methods, then clears those fields again on request. inject runs once per inflated
 * layout: it looks each id up in source through the finder, casts the result to the field's type
 * and, for clickable views, attaches a listener that calls back into target. reset is the
 * counterpart and sets every field that inject filled back to null. The two methods keep no state
 * of their own; all state lives in target.
 */
package com.nhn.android.contacts.ui.backup.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class BackupFragment$$ViewInjector {
	/**
	 * Every lookup uses findRequiredView, so a layout lacking any of these ids makes injection
	 * fail at once instead of leaving a null field. The quoted description names the field or
	 * method in that failure. target is final because the anonymous listeners below capture it.
	 */
	public static void inject(ButterKnife.Finder finder, final BackupFragment target, Object source) {
		View view;
		// The local view is reused for every lookup, and each cast below must match the widget
		// class in the layout or a ClassCastException is thrown.
		view = finder.findRequiredView(source, R.id.sync_progress_bar, "field 'syncProgressBar'");
		target.syncProgressBar = (ProgressBar) view;
		view = finder.findRequiredView(source, R.id.backup_server_contacts_count_text, "field 'serverCountText'");
		target.serverCountText = (TextView) view;
		view = finder.findRequiredView(source, R.id.backup_phone_contacts_count_text, "field 'localCountText'");
		target.localCountText = (TextView) view;
		view = finder.findRequiredView(source, R.id.backup_buttons_layout, "field 'backupButtonsLayout'");
		target.backupButtonsLayout = (View) view;
		view = finder.findRequiredView(source, R.id.backup_upload_button, "field 'uploadButton' and method 'onClickUpload'");
		target.uploadButton = (View) view;
		// DebouncingOnClickListener filters rapid repeated clicks before doClick runs, and the
		// fragment's handlers add their own 500 ms interval check on top of this.
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClickUpload();
				}
			});
		view = finder.findRequiredView(source, R.id.backup_download_text_layout, "field 'downloadTextLayout'");
		target.downloadTextLayout = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.backup_dowload_text, "field 'downloadText'");
		target.downloadText = (TextView) view;
		view = finder.findRequiredView(source, R.id.backup_upload_date_text, "field 'recentUploadDate'");
		target.recentUploadDate = (TextView) view;
		view = finder.findRequiredView(source, R.id.backup_upload_time_text, "field 'recentUploadTime'");
		target.recentUploadTime = (TextView) view;
		view = finder.findRequiredView(source, R.id.backup_download_button, "field 'downloadButton' and method 'onClickDownload'");
		target.downloadButton = (View) view;
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClickDownload();
				}
			});
		view = finder.findRequiredView(source, R.id.backup_upload_text_layout, "field 'uploadTextLayout'");
		target.uploadTextLayout = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.backup_upload_text, "field 'uploadText'");
		target.uploadText = (TextView) view;
		view = finder.findRequiredView(source, R.id.backup_download_date_text, "field 'recentDownloadDate'");
		target.recentDownloadDate = (TextView) view;
		view = finder.findRequiredView(source, R.id.backup_download_time_text, "field 'recentDownloadTime'");
		target.recentDownloadTime = (TextView) view;
		view = finder.findRequiredView(source, R.id.backup_auto_sync_button_layout, "field 'autoSyncButtonLayout'");
		target.autoSyncButtonLayout = (View) view;
		view = finder.findRequiredView(source, R.id.backup_auto_sync_state_layout, "field 'autoSyncStateLayout'");
		target.autoSyncStateLayout = (View) view;
		view = finder.findRequiredView(source, R.id.backup_auto_sync_progress, "field 'autoSyncImage'");
		target.autoSyncImage = (ImageView) view;
		view = finder.findRequiredView(source, R.id.backup_auto_sync_loading_text, "field 'autoSyncLoadingText'");
		target.autoSyncLoadingText = (TextView) view;
		view = finder.findRequiredView(source, R.id.backup_auto_sync_date_text, "field 'autoSyncRecentDateText'");
		target.autoSyncRecentDateText = (TextView) view;
		view = finder.findRequiredView(source, R.id.backup_device_image, "field 'deviceImage'");
		target.deviceImage = (ImageView) view;
		view = finder.findRequiredView(source, R.id.backup_device_image_in_auto_sync, "field 'deviceImageInAutoSync'");
		target.deviceImageInAutoSync = (ImageView) view;
		view = finder.findRequiredView(source, R.id.backup_phone_contacts_text, "field 'backupPhoneContactsText'");
		target.backupPhoneContactsText = (TextView) view;
		// Tapping the network failure view itself, not a separate button, triggers the refresh
		// handler.
		view = finder.findRequiredView(source, R.id.network_fail, "field 'networkFailView' and method 'onClickRefresh'");
		target.networkFailView = (View) view;
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClickRefresh();
				}
			});
		// The auto-sync mode button is both stored, so its visibility and enabled state can change
		// later, and wired to onClickAutoSyncModeButton.
		view = finder.findRequiredView(source, R.id.backup_auto_sync_mode_button, "field 'startAutoSyncButton' and method 'onClickAutoSyncModeButton'");
		target.startAutoSyncButton = (View) view;
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClickAutoSyncModeButton();
				}
			});
		view = finder.findRequiredView(source, R.id.network_fail_message_text, "field 'networkFailMessageText'");
		target.networkFailMessageText = (TextView) view;
		// This button is bound only for its click and no field receives it, so reset has nothing
		// to clear for it.
		view = finder.findRequiredView(source, R.id.backup_start_part_sync_button, "method 'onClickStartPartSync'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(View p0) {
					target.onClickStartPartSync();
				}
			});
	}
	/**
	 * Only fields are cleared here; the listeners that inject set remain on the views themselves.
	 */
	public static void reset(BackupFragment target) {
		target.syncProgressBar = null;
		target.serverCountText = null;
		target.localCountText = null;
		target.backupButtonsLayout = null;
		target.uploadButton = null;
		target.downloadTextLayout = null;
		target.downloadText = null;
		target.recentUploadDate = null;
		target.recentUploadTime = null;
		target.downloadButton = null;
		target.uploadTextLayout = null;
		target.uploadText = null;
		target.recentDownloadDate = null;
		target.recentDownloadTime = null;
		target.autoSyncButtonLayout = null;
		target.autoSyncStateLayout = null;
		target.autoSyncImage = null;
		target.autoSyncLoadingText = null;
		target.autoSyncRecentDateText = null;
		target.deviceImage = null;
		target.deviceImageInAutoSync = null;
		target.backupPhoneContactsText = null;
		target.networkFailView = null;
		target.startAutoSyncButton = null;
		target.networkFailMessageText = null;
	}
}
