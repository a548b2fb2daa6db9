/*
 * Binds the mode dialog's three text fields to their views and sets the two mode buttons to call
 * the dialog's click methods. inject finds each required view by id and stores the text views,
 * then attaches debouncing listeners to the buttons. reset nulls only the text fields, because the
 * buttons are never stored.
 */
package com.nhn.android.contacts.ui.backup.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class BackupUploadModeDialog$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BackupUploadModeDialog target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.upload_mode_dialog_title, "field 'titleText'");
        target.titleText = (TextView) view;
        view = finder.findRequiredView(source, R.id.upload_mode_dialog_combining_description, "field 'combineDescriptionText'");
        target.combineDescriptionText = (TextView) view;
        view = finder.findRequiredView(source, R.id.upload_mode_dialog_newly_organizing_description, "field 'newlyOrganizingDescriptionText'");
        target.newlyOrganizingDescriptionText = (TextView) view;
        // The button is looked up only to attach the listener; no reference to it is kept.
        view = finder.findRequiredView(source, R.id.upload_mode_dialog_combining_button, "method 'onClickCombiningModeButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCombiningModeButton();
            }
        });
        view = finder.findRequiredView(source, R.id.upload_mode_dialog_newly_organizing_button, "method 'onClickNewlyOrganizingModeButton'");
        // Same pattern as the combining button, but it calls the newly organizing handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNewlyOrganizingModeButton();
            }
        });
    }

    /**
     * Reached through ButterKnife.reset in the dialog's onDestroyView, so the old text views are
     * not held after that.
     */
    public static void reset(BackupUploadModeDialog target) {
        target.titleText = null;
        target.combineDescriptionText = null;
        target.newlyOrganizingDescriptionText = null;
    }
}
