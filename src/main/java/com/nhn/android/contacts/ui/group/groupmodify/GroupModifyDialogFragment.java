/*
 * Shows an editable dialog for renaming a contact group, with the presenter picked by account
 * category the same way as in the delete dialog. The OK button trims the typed name and passes it
 * to presenter.modifyGroup. The presenter answers through Display methods that post to the main
 * thread and check that the fragment is still attached. Validation messages, no-connection errors
 * and temporary server errors only set a message and stop the progress indicator, so the dialog
 * stays open for another try. Success, failure and group-not-found close the dialog and notify
 * ResultListener.
 */
package com.nhn.android.contacts.ui.group.groupmodify;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.nhn.android.contacts.ui.group.GroupNameTextWatcher;
import com.nhn.android.contacts.ui.member.detail.edit.FieldType;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEInputDialog;
import com.nhn.pwe.android.common.util.PWEToastUtil;

public class GroupModifyDialogFragment extends DialogFragment implements GroupModifyDialogPresenter.Display {
  private static final long INVALID_GROUP_ID = -1;
  /**
   * A value of -1 marks a fragment built without newInstance; see the check in onCreateDialog.
   */
  private long groupId = -1;
  private String groupName;

  private GroupModifyDialogPresenter presenter;
  private ResultListener resultListener;

  public static GroupModifyDialogFragment newInstance(GroupCategory accountType, long groupId, String groupName, ContactAccount contactAccount, ResultListener resultListener) {
    GroupModifyDialogFragment fragment = new GroupModifyDialogFragment();

    fragment.groupId = groupId;
    fragment.groupName = groupName;
    fragment.resultListener = resultListener;

    if ( accountType == GroupCategory.WORKS_SHARE ) {
      fragment.presenter = new GroupModifyWorksShareDialogPresenter(fragment, contactAccount);
    } else{
      fragment.presenter = new GroupModifyLocalAccountDialogPresenter(fragment);
    }

    return fragment;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final PWEInputDialog inputDialog = new PWEInputDialog(getActivity());
    // newInstance is the only place these fields are set, and they are not saved in arguments. A
    // system-recreated fragment therefore has default values here and closes itself at once.
    if(presenter == null || groupId == INVALID_GROUP_ID || resultListener == null) {
      dismiss();
      return inputDialog;
    }

    inputDialog.setTitle(getString(R.string.dialog_title_modify_group));
    inputDialog.setInputHint(R.string.dialog_msg_add_group);
    inputDialog.addTextWatcher(new GroupNameTextWatcher(inputDialog));

    int maxLength = FieldType.GROUP.getMaxLength();
    // Names longer than the group field limit are cut to that limit before they go into the input,
    // so a name five characters over the limit loses its last five characters.
    if( groupName.length() > maxLength){
      groupName = groupName.substring(0, maxLength);
    }

    inputDialog.setInputText(groupName);
    inputDialog.setSensitiveRightButton(false);

    inputDialog.setRightButton(R.string.ok, true, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
        // Surrounding spaces are removed before validation, so "  Friends " is submitted as
        // "Friends".
        String newName = inputDialog.getInputText().trim();
        presenter.modifyGroup(groupId, newName);
      }
    });

    inputDialog.setLeftButton(R.string.cancel, false, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
        // Cancel calls cancel() on the dialog rather than dismiss(), so no ResultListener method
        // is called from here.
        dialog.cancel();
      }
    });

    return inputDialog;
  }

  @Override
  public void showMessage(final int resourceId) {
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        if (isIllegalState()) {
          return;
        }

        PWEInputDialog inputDialog = (PWEInputDialog) getDialog();
        inputDialog.setMessage(resourceId);
        inputDialog.showProgress(false);
      }
    });
  }

  @Override
  public void dismissDialogOnSuccess() {
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        if (isIllegalState()) {
          return;
        }

        resultListener.onSuccess();
        dismissAllowingStateLoss();
      }
    });
  }

  @Override
  public void dismissDialogOnFail() {
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        if ( isIllegalState()){
          return;
        }

        resultListener.onFail();
        dismiss();
      }
    });
  }

  @Override
  public void showProgress() {
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        if ( isIllegalState()){
          return;
        }

        ( (PWEInputDialog) getDialog()).showProgress(true);
      }
    });
  }

  @Override
  public void dismissDialogWithNoConnectionNotice() {
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        if ( isIllegalState()){
          return;
        }

        PWEInputDialog alertDialog = (PWEInputDialog) getDialog();
        alertDialog.setMessage(getString(R.string.group_modify_fail) + " " + getString(R.string.notice_network_not_connected_status));
        alertDialog.showProgress(false);
      }
    });
  }

    public interface ResultListener {
    void onSuccess();
    void onFail();
  }

  @Override
  public void dismissDialogWithTemporaryServerErrorNotice() {
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        if ( isIllegalState()){
          return;
        }

        PWEInputDialog alertDialog = (PWEInputDialog) getDialog();
        alertDialog.setMessage(R.string.temporary_server_error);
        alertDialog.showProgress(false);
      }
    });
  }

  @Override
  public void dismissDialogWithGroupNotFound() {
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        if ( isIllegalState()){
          return;
        }

        PWEToastUtil.showToastPopup(getActivity(), getString(R.string.gorup_not_exist), Toast.LENGTH_SHORT);
        resultListener.onFail();
        dismissAllowingStateLoss();
      }
    });
  }

  @Override
  public void setDialogCancelable(final boolean flag) {
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        if(isIllegalState()){
          return;
        }

        PWEInputDialog alertDialog = (PWEInputDialog) getDialog();
        alertDialog.setCancelable(flag);
      }
    });
  }

  /**
   * Returns true when the fragment is being removed or no longer has an activity; every Display
   * method returns early in that case.
   */
  private boolean isIllegalState() {
    return isRemoving() || getActivity() == null;
  }
}
