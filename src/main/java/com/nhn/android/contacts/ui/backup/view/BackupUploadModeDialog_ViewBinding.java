/*
 * Connects an upload-mode dialog's title and two description texts to the dialog, and routes its
 * two mode buttons, combining and newly organizing, to separate handlers. Neither button has a
 * field on the dialog, so this binding holds them itself for unbind to detach. Binding throws if
 * any id is missing or a text view has another type, and unbind runs once.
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

public class BackupUploadModeDialog_ViewBinding implements Unbinder {
    private BackupUploadModeDialog target;

    private View combiningButtonView;
    private View newlyOrganizingButtonView;

    @UiThread
    public BackupUploadModeDialog_ViewBinding(final BackupUploadModeDialog target, View source) {
        this.target = target;

        View view;
        target.titleText = Utils.findRequiredViewAsType(source, R.id.upload_mode_dialog_title, "field 'titleText'", TextView.class);
        target.combineDescriptionText = Utils.findRequiredViewAsType(source, R.id.upload_mode_dialog_combining_description, "field 'combineDescriptionText'", TextView.class);
        target.newlyOrganizingDescriptionText = Utils.findRequiredViewAsType(source, R.id.upload_mode_dialog_newly_organizing_description, "field 'newlyOrganizingDescriptionText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.upload_mode_dialog_combining_button, "method 'onClickCombiningModeButton'");
        combiningButtonView = view;
        // The debouncing listener skips a tap that comes before clicks are re-enabled on a later
        // main-thread pass, so tapping both buttons at once calls only the first mode handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickCombiningModeButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.upload_mode_dialog_newly_organizing_button, "method 'onClickNewlyOrganizingModeButton'");
        newlyOrganizingButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickNewlyOrganizingModeButton();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BackupUploadModeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw at the null check.
        this.target = null;

        target.titleText = null;
        target.combineDescriptionText = null;
        target.newlyOrganizingDescriptionText = null;

        // Clearing the listeners releases the views' hold on the dialog that each listener
        // captured.
        combiningButtonView.setOnClickListener(null);
        combiningButtonView = null;
        newlyOrganizingButtonView.setOnClickListener(null);
        newlyOrganizingButtonView = null;
    }
}
