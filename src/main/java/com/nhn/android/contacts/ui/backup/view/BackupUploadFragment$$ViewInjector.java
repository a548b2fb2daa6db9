/*
 * Binds the upload fragment's fields to the views of its inflated layout and wires its two
 * buttons, and later clears those fields again. inject looks up each view by id through the
 * finder's findRequiredView, which fails when the view is missing, then casts the view to the
 * field's type and assigns it. reset nulls the same fields so the fragment no longer holds views
 * from a destroyed layout.
 */
package com.nhn.android.contacts.ui.backup.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.contacts.ui.common.CircleProgressBar;
import com.nhn.android.ncscontacts.R;

public class BackupUploadFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BackupUploadFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titlebar_title_text, "field 'headerTitleText'");
        target.headerTitleText = (TextView) view;
        view = finder.findRequiredView(source, R.id.backup_upload_progress_bar, "field 'uploadProgressBar'");
        target.uploadProgressBar = (CircleProgressBar) view;
        view = finder.findRequiredView(source, R.id.backup_upload_progress_count_text, "field 'progressCountText'");
        target.progressCountText = (TextView) view;
        view = finder.findRequiredView(source, R.id.backup_upload_total_count_text, "field 'totalCountText'");
        target.totalCountText = (TextView) view;
        view = finder.findRequiredView(source, R.id.backup_upload_state_image, "field 'uploadStateImage'");
        target.uploadStateImage = (ImageView) view;
        view = finder.findRequiredView(source, R.id.backup_upload_progress_state_text, "field 'uploadProgressStateText'");
        target.uploadProgressStateText = (TextView) view;
        view = finder.findRequiredView(source, R.id.backup_upload_desc_text, "field 'uploadDescText'");
        target.uploadDescText = (TextView) view;
        // completeButton is both stored in a field and given a click listener, which is why the
        // description names the field and the method.
        view = finder.findRequiredView(source, R.id.backup_upload_complete_button, "field 'completeButton' and method 'onClickCompleteButton'");
        target.completeButton = view;
        // DebouncingOnClickListener ignores repeated clicks that arrive together, on top of the
        // fragment's own 500 ms check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCompleteButton();
            }
        });
        // The previous button is only wired, not stored, so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.prev_button, "method 'onClickPrevButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPrevButton();
            }
        });
    }

    /**
     * Only the field references are cleared; the click listeners stay on the old views.
     */
    public static void reset(BackupUploadFragment target) {
        target.headerTitleText = null;
        target.uploadProgressBar = null;
        target.progressCountText = null;
        target.totalCountText = null;
        target.uploadStateImage = null;
        target.uploadProgressStateText = null;
        target.uploadDescText = null;
        target.completeButton = null;
    }
}
