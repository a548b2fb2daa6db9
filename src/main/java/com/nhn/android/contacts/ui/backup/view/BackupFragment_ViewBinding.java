/*
 * Attaches the backup screen's views to its fragment and routes five clickable views to its
 * handlers: upload, download, the network-failure view's refresh, the auto-sync mode button and
 * the partial-sync start button. The constructor must run on the UI thread with the fragment's
 * inflated root. Each lookup throws if its id is missing, and each typed lookup throws if the view
 * is not the expected class, so binding fails as a whole rather than leaving some fields null.
 * unbind may be called once: it nulls the twenty-five view fields on the fragment and detaches the
 * five listeners through references kept here.
 */
package com.nhn.android.contacts.ui.backup.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;

public class BackupFragment_ViewBinding implements Unbinder {
    private BackupFragment target;

    private View uploadButtonView;
    private View downloadButtonView;
    private View networkFailView;
    private View autoSyncModeButtonView;
    private View startPartSyncButtonView;

    @UiThread
    public BackupFragment_ViewBinding(final BackupFragment target, View source) {
        this.target = target;

        View view;
        // Typed lookups check the view's class here, while the layouts and buttons assigned with
        // findRequiredView are taken without a class check.
        target.syncProgressBar = Utils.findRequiredViewAsType(source, R.id.sync_progress_bar, "field 'syncProgressBar'", ProgressBar.class);
        target.serverCountText = Utils.findRequiredViewAsType(source, R.id.backup_server_contacts_count_text, "field 'serverCountText'", TextView.class);
        target.localCountText = Utils.findRequiredViewAsType(source, R.id.backup_phone_contacts_count_text, "field 'localCountText'", TextView.class);
        target.backupButtonsLayout = Utils.findRequiredView(source, R.id.backup_buttons_layout, "field 'backupButtonsLayout'");
        // The upload button fills a fragment field and gets a listener from one lookup. The same
        // view is also kept in uploadButtonView so unbind can still reach it after the field is
        // nulled.
        view = Utils.findRequiredView(source, R.id.backup_upload_button, "field 'uploadButton' and method 'onClickUpload'");
        target.uploadButton = view;
        uploadButtonView = view;
        // Each debouncing listener ignores a click that arrives before clicks are re-enabled on a
        // later main-thread pass. The flag is shared, so rapid taps on two of these views call
        // only the first handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickUpload();
            }
        });
        target.downloadTextLayout = Utils.findRequiredViewAsType(source, R.id.backup_download_text_layout, "field 'downloadTextLayout'", LinearLayout.class);
        target.downloadText = Utils.findRequiredViewAsType(source, R.id.backup_dowload_text, "field 'downloadText'", TextView.class);
        target.recentUploadDate = Utils.findRequiredViewAsType(source, R.id.backup_upload_date_text, "field 'recentUploadDate'", TextView.class);
        target.recentUploadTime = Utils.findRequiredViewAsType(source, R.id.backup_upload_time_text, "field 'recentUploadTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.backup_download_button, "field 'downloadButton' and method 'onClickDownload'");
        target.downloadButton = view;
        downloadButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickDownload();
            }
        });
        target.uploadTextLayout = Utils.findRequiredViewAsType(source, R.id.backup_upload_text_layout, "field 'uploadTextLayout'", LinearLayout.class);
        target.uploadText = Utils.findRequiredViewAsType(source, R.id.backup_upload_text, "field 'uploadText'", TextView.class);
        target.recentDownloadDate = Utils.findRequiredViewAsType(source, R.id.backup_download_date_text, "field 'recentDownloadDate'", TextView.class);
        target.recentDownloadTime = Utils.findRequiredViewAsType(source, R.id.backup_download_time_text, "field 'recentDownloadTime'", TextView.class);
        target.autoSyncButtonLayout = Utils.findRequiredView(source, R.id.backup_auto_sync_button_layout, "field 'autoSyncButtonLayout'");
        target.autoSyncStateLayout = Utils.findRequiredView(source, R.id.backup_auto_sync_state_layout, "field 'autoSyncStateLayout'");
        target.autoSyncImage = Utils.findRequiredViewAsType(source, R.id.backup_auto_sync_progress, "field 'autoSyncImage'", ImageView.class);
        target.autoSyncLoadingText = Utils.findRequiredViewAsType(source, R.id.backup_auto_sync_loading_text, "field 'autoSyncLoadingText'", TextView.class);
        target.autoSyncRecentDateText = Utils.findRequiredViewAsType(source, R.id.backup_auto_sync_date_text, "field 'autoSyncRecentDateText'", TextView.class);
        target.deviceImage = Utils.findRequiredViewAsType(source, R.id.backup_device_image, "field 'deviceImage'", ImageView.class);
        target.deviceImageInAutoSync = Utils.findRequiredViewAsType(source, R.id.backup_device_image_in_auto_sync, "field 'deviceImageInAutoSync'", ImageView.class);
        target.backupPhoneContactsText = Utils.findRequiredViewAsType(source, R.id.backup_phone_contacts_text, "field 'backupPhoneContactsText'", TextView.class);
        // The fragment's networkFailView field and this binding's private field of the same name
        // both point at this view. The refresh handler runs when the failure view itself is
        // tapped.
        view = Utils.findRequiredView(source, R.id.network_fail, "field 'networkFailView' and method 'onClickRefresh'");
        target.networkFailView = view;
        networkFailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickRefresh();
            }
        });
        // The view with the auto-sync mode id is stored in the field startAutoSyncButton: the
        // names differ, but the view is the same.
        view = Utils.findRequiredView(source, R.id.backup_auto_sync_mode_button, "field 'startAutoSyncButton' and method 'onClickAutoSyncModeButton'");
        target.startAutoSyncButton = view;
        autoSyncModeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickAutoSyncModeButton();
            }
        });
        target.networkFailMessageText = Utils.findRequiredViewAsType(source, R.id.network_fail_message_text, "field 'networkFailMessageText'", TextView.class);
        // The partial-sync button has no fragment field, so startPartSyncButtonView is the only
        // handle unbind has for it.
        view = Utils.findRequiredView(source, R.id.backup_start_part_sync_button, "method 'onClickStartPartSync'");
        startPartSyncButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickStartPartSync();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BackupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target before anything else makes a second unbind throw instead of acting
        // on a fragment already released.
        this.target = null;

        // Nulling the fields keeps the fragment from holding these views after unbind.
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

        // Each listener captured the fragment, so removing it drops the views' reference to the
        // fragment. These names refer to the binding's own copies, including networkFailView
        // rather than the fragment's field of that name, which is already null.
        uploadButtonView.setOnClickListener(null);
        uploadButtonView = null;
        downloadButtonView.setOnClickListener(null);
        downloadButtonView = null;
        networkFailView.setOnClickListener(null);
        networkFailView = null;
        autoSyncModeButtonView.setOnClickListener(null);
        autoSyncModeButtonView = null;
        startPartSyncButtonView.setOnClickListener(null);
        startPartSyncButtonView = null;
    }
}
