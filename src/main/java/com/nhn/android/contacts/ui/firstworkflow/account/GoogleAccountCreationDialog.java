/*
 * Alert dialog fragment with OK and Cancel buttons and a message built from the app name. The OK
 * button calls the click listener that was set before the dialog was built. Both the Cancel button
 * and a system cancel call the optional OnCancelListener. Both listeners are plain fields set from
 * outside, so they are null after the dialog is recreated.
 */
package com.nhn.android.contacts.ui.firstworkflow.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;

public class GoogleAccountCreationDialog extends DialogFragment {

    /**
     * Read only in onCreateDialog, so it must be set before the dialog is created; setting it
     * later does not change an already built dialog.
     */
    private DialogInterface.OnClickListener onClickListener;
    /**
     * Read at click or cancel time rather than at build time, so it can be set any time before the
     * user acts.
     */
    private OnCancelListener onCancelListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PWEAlertDialog dialog = new PWEAlertDialog(getActivity());
        dialog.setTitle(R.string.select_account_title);
        dialog.setMessage(getString(R.string.initial_account_picker_not_exist_accounts,
                getString(R.string.contacts_app_name)));
        dialog.setRightButton(R.string.ok, true, R.drawable.shape_dialog_button_pressed,
                onClickListener);
        // The cancel button checks the listener for null, as it is not restored when the system
        // recreates the dialog.
        dialog.setLeftButton(R.string.cancel, false, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onCancelListener != null) {
                    onCancelListener.cancel();
                }
            }
        });
        return dialog;
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // This path checks for null, like the cancel button.
        if (onCancelListener != null) {
            onCancelListener.cancel();
        }
        // The fragment's own cancel handling still runs after the listener.
        super.onCancel(dialog);
    }

    /**
     * Package-private, so only classes in this package can supply a cancel action.
     */
    interface OnCancelListener {
        void cancel();
    }
}
