/*
 * Input dialog that lets the user name a new group and hands the name to a presenter chosen by
 * group category: a works-share presenter for WORKS_SHARE, the local-account presenter otherwise.
 * The presenter reports back through the Display methods, which may be called from background
 * threads. Each one therefore posts its work to the main thread and does nothing once the fragment
 * is being removed or detached. Success and hard failure close the dialog and notify the
 * ResultListener. Validation, duplicate-name, size-limit and network problems only update the
 * message and hide progress, leaving the dialog open for another try.
 */
package com.nhn.android.contacts.ui.group.groupadd;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.nhn.android.contacts.ui.group.GroupNameTextWatcher;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEInputDialog;

import org.apache.commons.lang3.StringUtils;

public class GroupAddDialogFragment extends DialogFragment implements GroupAddDialogPresenter.Display {

    /**
     * Receives the final outcome; it is set only by newInstance and is never saved to the
     * fragment's arguments.
     */
    private ResultListener resultListener;

    private GroupAddDialogPresenter presenter;


    /**
     * Use this instead of the default constructor, because only it sets the listener and
     * presenter. Both are plain fields, so a fragment the system recreates after process death has
     * them null.
     */
    public static GroupAddDialogFragment newInstance(GroupCategory groupCategory,
                                                     ContactAccount contactAccount, ResultListener resultListener) {
        GroupAddDialogFragment fragment = new GroupAddDialogFragment();


        fragment.resultListener = resultListener;

        if (groupCategory == GroupCategory.WORKS_SHARE) {
            fragment.presenter = new GroupAddWorksShareDialogPresenter(fragment, contactAccount);
        } else {
            fragment.presenter = new GroupAddLocalAccountDialogPresenter(fragment, contactAccount);
        }

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final PWEInputDialog inputDialog = new PWEInputDialog(getActivity());

        // Handles the recreated-fragment case: without a presenter or listener, the dialog
        // dismisses itself at once instead of offering buttons that would fail.
        if (presenter == null || resultListener == null) {
            dismiss();
        } else {
            inputDialog.setTitle(R.string.dialog_title_add_group);
            inputDialog.setInputHint(getString(R.string.dialog_msg_add_group));
            inputDialog.addTextWatcher(new GroupNameTextWatcher(inputDialog));
            inputDialog.setSensitiveRightButton(false);
            inputDialog.setRightButton(R.string.ok, true, R.drawable.shape_dialog_button_pressed,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Trims the input so a name of only spaces counts as blank. A blank
                            // name just clears the field and never reaches the presenter, while "
                            // Family " is sent as "Family".
                            final String inputGroupName = inputDialog.getInputText().trim();

                            if (StringUtils.isBlank(inputGroupName)) {
                                inputDialog.setInputText("");
                            } else {
                                presenter.addGroup(inputGroupName);
                            }
                        }
                    });
            inputDialog.setLeftButton(R.string.cancel, false, R.drawable.shape_dialog_button_pressed,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            GroupAddDialogFragment.this.dismiss();
                        }
                    });
        }

        return inputDialog;
    }

    @Override
    public void dismissDialogOnSuccess(final long groupId) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Skips the update when the fragment is leaving or has lost its activity, so the
                // dialog and resources are not touched on a detached fragment.
                if (isIllegalState()) {
                    return;
                }
                // dismissAllowingStateLoss lets the dialog close even after the activity has saved
                // its state. The listener is told only after the dismiss.
                dismissAllowingStateLoss();
                resultListener.onSuccess(groupId);
            }
        });
    }

    @Override
    public void dismissDialogWithNoConnectionNotice() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isIllegalState()) {
                    return;
                }
                // Keeps the dialog open and appends the no-connection notice to the failure text.
                // Progress is turned off so the user can retry or cancel.
                PWEInputDialog dialog = (PWEInputDialog) getDialog();
                dialog.setMessage(getString(R.string.group_add_fail) + " "
                        + getString(R.string.notice_network_not_connected_status));
                dialog.showProgress(false);

            }
        });
    }

    @Override
    public void dismissDialogWithTemporaryServerErrorNotice() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isIllegalState()) {
                    return;
                }
                PWEInputDialog dialog = (PWEInputDialog) getDialog();
                dialog.setMessage(R.string.temporary_server_error);
                dialog.showProgress(false);

            }
        });
    }

    @Override
    public void dismissDialogOnFail() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isIllegalState()) {
                    return;
                }
                // Closes the dialog and reports failure, for example when a local account has no
                // Android account.
                dismissAllowingStateLoss();
                resultListener.onFail();
            }
        });
    }

    @Override
    public void showProgress() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isIllegalState()) {
                    return;
                }
                ((PWEInputDialog) getDialog()).showProgress(true);
            }
        });
    }

    @Override
    public void showMessage(final int strId) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isIllegalState()) {
                    return;
                }
                PWEInputDialog dialog = (PWEInputDialog) getDialog();
                dialog.setMessage(strId);
                dialog.showProgress(false);

            }
        });
    }

    @Override
    public void showErrorMsgMaxSizeOver(final String maxCount) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isIllegalState()) {
                    return;
                }
                PWEInputDialog dialog = (PWEInputDialog) getDialog();
                // The limit arrives from the presenter as a string and is formatted into the
                // failure message.
                dialog.setMessage(getString(R.string.group_add_fail_max_count_over, maxCount));
                dialog.showProgress(false);

            }
        });
    }

    @Override
    public void setDialogCancelable(final boolean flag) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isIllegalState()) {
                    return;
                }
                // The presenters turn cancelling off while a request runs and back on before each
                // outcome they report, so the user cannot back out mid-request.
                PWEInputDialog dialog = (PWEInputDialog) getDialog();
                dialog.setCancelable(flag);
            }
        });
    }

    /**
     * True when the fragment is being removed or is no longer attached to an activity. Every
     * Display callback returns early in that case.
     */
    private boolean isIllegalState() {
        return isRemoving() || getActivity() == null;
    }

    public interface ResultListener {
        void onSuccess(long groupId);

        void onFail();
    }

}
