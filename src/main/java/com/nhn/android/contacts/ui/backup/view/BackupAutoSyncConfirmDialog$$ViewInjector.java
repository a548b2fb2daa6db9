/*
 * Binds BackupAutoSyncConfirmDialog's message text, confirm button and close button from an
 * inflated view, and routes the two button clicks to the dialog's handler methods.
 */
package com.nhn.android.contacts.ui.backup.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class BackupAutoSyncConfirmDialog$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BackupAutoSyncConfirmDialog target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the layout; the quoted text names the
        // member in that error.
        view = finder.findRequiredView(source, R.id.backup_auto_sync_confirm_message, "field 'confirmMessage'");
        target.confirmMessage = (TextView) view;
        // The confirm button is both stored in a field and wired to a click handler, so it appears
        // in both roles in the error text.
        view = finder.findRequiredView(source, R.id.backup_auto_sync_confirm_button, "field 'confirmButon' and method 'onClickConfirmButton'");
        target.confirmButon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickConfirmButton();
            }
        });
        view = finder.findRequiredView(source, R.id.backup_auto_sync_confirm_close_button, "method 'onClickCloseButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCloseButton();
            }
        });
    }

    /**
     * Only the two stored views are cleared, so the dialog holds no views after its view is
     * destroyed; the click listeners stay on the views themselves.
     */
    public static void reset(BackupAutoSyncConfirmDialog target) {
        target.confirmMessage = null;
        target.confirmButon = null;
    }
}
