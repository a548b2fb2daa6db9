/*
 * Looks up BackupDownloadFragment's title, count texts, state image, description, start and
 * complete buttons, and circular progress bar in an inflated view and assigns them to its fields.
 * It also attaches click handlers for the start, complete and previous buttons. Every lookup is
 * required, so a layout lacking any of these ids fails at binding time rather than later.
 */
package com.nhn.android.contacts.ui.backup.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.contacts.ui.common.CircleProgressBar;
import com.nhn.android.ncscontacts.R;

public class BackupDownloadFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BackupDownloadFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titlebar_title_text, "field 'titleBarText'");
        target.titleBarText = (TextView) view;
        view = finder.findRequiredView(source, R.id.backup_download_progress_count_text, "field 'progressCountText'");
        target.progressCountText = (TextView) view;
        view = finder.findRequiredView(source, R.id.backup_download_total_count_text, "field 'totalCountText'");
        target.totalCountText = (TextView) view;
        view = finder.findRequiredView(source, R.id.backup_download_state_image, "field 'downloadStateImage'");
        target.downloadStateImage = (ImageView) view;
        view = finder.findRequiredView(source, R.id.backup_download_progress_state_text, "field 'downloadProgressStateText'");
        target.downloadProgressStateText = (TextView) view;
        view = finder.findRequiredView(source, R.id.backup_download_desc_text, "field 'downloadDescText'");
        target.downloadDescText = (TextView) view;
        // The start button's listener, like the others here, is a DebouncingOnClickListener, which
        // suppresses rapid repeat clicks before they reach the fragment; the fragment adds its own
        // 500 ms check on top.
        view = finder.findRequiredView(source, R.id.backup_download_start_button, "field 'startButton' and method 'onClickStartButton'");
        target.startButton = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStartButton();
            }
        });
        view = finder.findRequiredView(source, R.id.backup_download_complete_button, "field 'completeButton' and method 'onClickCompleteButton'");
        target.completeButton = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCompleteButton();
            }
        });
        view = finder.findRequiredView(source, R.id.backup_download_progress_bar, "field 'progressBar'");
        target.progressBar = (CircleProgressBar) view;
        // The previous button is only wired for clicks and is not kept in a field, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.prev_button, "method 'onClickPrevButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPrevButton();
            }
        });
    }

    /**
     * Nulls every stored view field so the fragment keeps no references to the destroyed view
     * hierarchy.
     */
    public static void reset(BackupDownloadFragment target) {
        target.titleBarText = null;
        target.progressCountText = null;
        target.totalCountText = null;
        target.downloadStateImage = null;
        target.downloadProgressStateText = null;
        target.downloadDescText = null;
        target.startButton = null;
        target.completeButton = null;
        target.progressBar = null;
    }
}
