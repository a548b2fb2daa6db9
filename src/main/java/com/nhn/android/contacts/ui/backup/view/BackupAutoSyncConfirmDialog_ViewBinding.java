/*
 * Connects a dialog's message text and its close and confirm buttons to the dialog. The
 * constructor looks each view up by id in the source root and routes button clicks to the dialog's
 * handler methods, and unbind reverses this once. The buttons have no field on the dialog, so this
 * binding keeps its own references to them. unbind needs those references to remove the listeners,
 * which hold the dialog through the captured target.
 */
package com.nhn.android.contacts.ui.backup.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;

public class BackupAutoSyncConfirmDialog_ViewBinding implements Unbinder {
    private BackupAutoSyncConfirmDialog target;

    private View closeButtonView;
    private View confirmButtonView;

    @UiThread
    public BackupAutoSyncConfirmDialog_ViewBinding(final BackupAutoSyncConfirmDialog target, View source) {
        this.target = target;

        View view;
        target.confirmMessage = Utils.findRequiredViewAsType(source, R.id.backup_auto_sync_confirm_message, "field 'confirmMessage'", TextView.class);
        // The lookup throws if the id is absent, and the quoted description names the handler in
        // that error.
        view = Utils.findRequiredView(source, R.id.backup_auto_sync_confirm_close_button, "method 'onClickCloseButton'");
        closeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickCloseButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.backup_auto_sync_confirm_button, "method 'onClickConfirmButton'");
        confirmButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickConfirmButton();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BackupAutoSyncConfirmDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.confirmMessage = null;

        // Dropping the listeners removes the views' hold on the dialog that each listener
        // captured.
        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
    }
}
