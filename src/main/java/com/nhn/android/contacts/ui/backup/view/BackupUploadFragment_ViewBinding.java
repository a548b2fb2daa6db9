/*
 * Binds the upload screen's title, circular progress bar, counters, state image and texts to its
 * fragment, and routes the complete and previous buttons to the fragment's click handlers. The
 * constructor expects the inflated root and throws on the first missing id or mismatched view
 * type. unbind undoes all of it once; calling it again throws.
 */
package com.nhn.android.contacts.ui.backup.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;
import com.nhn.android.contacts.ui.common.CircleProgressBar;

public class BackupUploadFragment_ViewBinding implements Unbinder {
    private BackupUploadFragment target;

    private View completeButtonView;
    private View prevButtonView;

    @UiThread
    public BackupUploadFragment_ViewBinding(final BackupUploadFragment target, View source) {
        this.target = target;

        View view;
        // The title comes from the id titlebar_title_text, the same id the download screen binding
        // reads into its own title field.
        target.headerTitleText = Utils.findRequiredViewAsType(source, R.id.titlebar_title_text, "field 'headerTitleText'", TextView.class);
        target.uploadProgressBar = Utils.findRequiredViewAsType(source, R.id.backup_upload_progress_bar, "field 'uploadProgressBar'", CircleProgressBar.class);
        target.progressCountText = Utils.findRequiredViewAsType(source, R.id.backup_upload_progress_count_text, "field 'progressCountText'", TextView.class);
        target.totalCountText = Utils.findRequiredViewAsType(source, R.id.backup_upload_total_count_text, "field 'totalCountText'", TextView.class);
        target.uploadStateImage = Utils.findRequiredViewAsType(source, R.id.backup_upload_state_image, "field 'uploadStateImage'", ImageView.class);
        target.uploadProgressStateText = Utils.findRequiredViewAsType(source, R.id.backup_upload_progress_state_text, "field 'uploadProgressStateText'", TextView.class);
        target.uploadDescText = Utils.findRequiredViewAsType(source, R.id.backup_upload_desc_text, "field 'uploadDescText'", TextView.class);
        // The complete button goes to the fragment as a plain View, without the TextView check the
        // download screen applies. It is also kept here for unbind.
        view = Utils.findRequiredView(source, R.id.backup_upload_complete_button, "field 'completeButton' and method 'onClickCompleteButton'");
        target.completeButton = view;
        completeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickCompleteButton();
            }
        });
        // The fragment has no field for the previous button, so it is kept only here and unbind
        // reaches it through prevButtonView.
        view = Utils.findRequiredView(source, R.id.prev_button, "method 'onClickPrevButton'");
        prevButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickPrevButton();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BackupUploadFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A binding serves one bind and one unbind. Because target is cleared first, a repeated
        // call stops at the null check.
        this.target = null;

        target.headerTitleText = null;
        target.uploadProgressBar = null;
        target.progressCountText = null;
        target.totalCountText = null;
        target.uploadStateImage = null;
        target.uploadProgressStateText = null;
        target.uploadDescText = null;
        target.completeButton = null;

        // Removing the listeners drops the fragment that each one captured, so the views no longer
        // keep it reachable.
        completeButtonView.setOnClickListener(null);
        completeButtonView = null;
        prevButtonView.setOnClickListener(null);
        prevButtonView = null;
    }
}
