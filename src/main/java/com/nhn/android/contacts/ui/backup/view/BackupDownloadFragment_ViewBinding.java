/*
 * Wires a download screen's views to its fragment. Six display views and the progress bar are
 * assigned by id, and the start, complete and previous buttons are each routed to a click handler
 * on the fragment. The constructor runs on the UI thread with the inflated root as source, and any
 * missing id or wrong view type throws there, so the fragment never sees a half-filled set of
 * fields. unbind, allowed once, nulls every assigned field and detaches the three listeners
 * through references this binding kept for that purpose.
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

public class BackupDownloadFragment_ViewBinding implements Unbinder {
    private BackupDownloadFragment target;

    private View startButtonView;
    private View completeButtonView;
    private View prevButtonView;

    @UiThread
    public BackupDownloadFragment_ViewBinding(final BackupDownloadFragment target, View source) {
        this.target = target;

        View view;
        target.titleBarText = Utils.findRequiredViewAsType(source, R.id.titlebar_title_text, "field 'titleBarText'", TextView.class);
        target.progressCountText = Utils.findRequiredViewAsType(source, R.id.backup_download_progress_count_text, "field 'progressCountText'", TextView.class);
        target.totalCountText = Utils.findRequiredViewAsType(source, R.id.backup_download_total_count_text, "field 'totalCountText'", TextView.class);
        target.downloadStateImage = Utils.findRequiredViewAsType(source, R.id.backup_download_state_image, "field 'downloadStateImage'", ImageView.class);
        target.downloadProgressStateText = Utils.findRequiredViewAsType(source, R.id.backup_download_progress_state_text, "field 'downloadProgressStateText'", TextView.class);
        target.downloadDescText = Utils.findRequiredViewAsType(source, R.id.backup_download_desc_text, "field 'downloadDescText'", TextView.class);
        // The start button is both a field and a click source, so it is looked up once and then
        // checked to be a TextView. castView throws if the view with this id is of another type.
        view = Utils.findRequiredView(source, R.id.backup_download_start_button, "field 'startButton' and method 'onClickStartButton'");
        target.startButton = Utils.castView(view, R.id.backup_download_start_button, "field 'startButton'", TextView.class);
        startButtonView = view;
        // The debouncing listener drops a click that comes in before clicks are enabled again on a
        // later main-thread pass. That state is shared by all such listeners, so if two of these
        // buttons are tapped together, only one handler fires.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickStartButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.backup_download_complete_button, "field 'completeButton' and method 'onClickCompleteButton'");
        target.completeButton = Utils.castView(view, R.id.backup_download_complete_button, "field 'completeButton'", TextView.class);
        completeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickCompleteButton();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.backup_download_progress_bar, "field 'progressBar'", CircleProgressBar.class);
        // The previous button has no field in the fragment, so prevButtonView is its only
        // reference and is used by unbind.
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
        BackupDownloadFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing fields means a repeated unbind fails fast instead of
        // touching the fragment again.
        this.target = null;

        target.titleBarText = null;
        target.progressCountText = null;
        target.totalCountText = null;
        target.downloadStateImage = null;
        target.downloadProgressStateText = null;
        target.downloadDescText = null;
        target.startButton = null;
        target.completeButton = null;
        target.progressBar = null;

        startButtonView.setOnClickListener(null);
        startButtonView = null;
        completeButtonView.setOnClickListener(null);
        completeButtonView = null;
        prevButtonView.setOnClickListener(null);
        prevButtonView = null;
    }
}
