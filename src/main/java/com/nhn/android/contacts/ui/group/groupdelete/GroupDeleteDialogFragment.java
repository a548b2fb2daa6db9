/*
 * Shows a confirmation dialog for deleting one contact group and hands the work to a presenter
 * picked by account category: the works-share presenter for WORKS_SHARE, the local-account
 * presenter for anything else. The OK button calls presenter.deleteGroup, and the presenter
 * reports back through the Display methods. Those methods may be called from any thread, so each
 * one posts its work to the main thread and first checks that the fragment is still attached.
 * Outcomes reach the caller through ResultListener. Instances must be built with newInstance,
 * because nothing is stored in the arguments bundle.
 */
package com.nhn.android.contacts.ui.group.groupdelete;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;
import com.nhn.pwe.android.common.util.PWEToastUtil;

public class GroupDeleteDialogFragment extends DialogFragment implements GroupDeleteDialogPresenter.Display{
  private static final long INVALID_GROUP_ID = -1;
  /**
   * Stays -1, which is INVALID_GROUP_ID, unless newInstance sets it, and onCreateDialog treats -1
   * as a missing argument.
   */
  private long groupId = -1;

  private ResultListener resultListener;
  private GroupDeleteDialogPresenter presenter;
  /**
   * This field is static, so every instance shares it: the message and the toasts show the name
   * given to the most recent newInstance call.
   */
  private static String groupName;

  public static GroupDeleteDialogFragment newInstance(GroupCategory accountType, long groupIdForDeleting, String groupName,  ContactAccount contactAccount, ResultListener resultListener) {

    GroupDeleteDialogFragment fragment = new GroupDeleteDialogFragment();
    fragment.groupId = groupIdForDeleting;
    fragment.resultListener = resultListener;
    GroupDeleteDialogFragment.groupName = groupName;

    if(accountType == GroupCategory.WORKS_SHARE){
      fragment.presenter = new GroupDeleteWorksShareDialogPresenter(fragment, contactAccount);
    }else{
      fragment.presenter = new GroupDeleteLocalAccountDialogPresenter(fragment, contactAccount);
    }

    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final PWEAlertDialog alertDialog = new PWEAlertDialog(getActivity());
    // A fragment recreated by the system rather than through newInstance has these fields at their
    // defaults (null presenter, id -1, null listener). It therefore dismisses itself and returns
    // an empty dialog instead of showing one that cannot act.
    if(presenter == null || groupId == INVALID_GROUP_ID || resultListener == null) {
      dismiss();
      return alertDialog;
    }

    alertDialog.setTitle(R.string.dialog_title_delete_group);
    // The message takes two arguments: the group name and the root name from the presenter. For
    // local groups the root name is the account name, and for works-share groups it is a fixed
    // string.
    alertDialog.setMessage(getString(R.string.dialog_msg_delete_group, groupName, presenter.getRootGroupName()));

    alertDialog.setRightButton(R.string.ok, true, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
        // The presenter blocks cancelation and reports the outcome later through one of the
        // dismiss methods below.
        presenter.deleteGroup(groupId);
      }
    });
    alertDialog.setLeftButton(R.string.cancel, false, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dismiss();
      }
    });

    return alertDialog;
  }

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

  public void dismissDialogOnFail() {
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        if (isIllegalState()) {
          return;
        }

        resultListener.onFail();
        dismiss();
      }
    });
  }

  public interface ResultListener {
    void onSuccess();
    void onFail();
  }

  @Override
  public void showProgress() {
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        if ( isIllegalState() ){
          return;
        }

        ( (PWEAlertDialog) getDialog()).showProgress(true);
      }
    });
  }

  @Override
  public void dismissDialogWithNoConnectionNotice() {
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        if(isIllegalState()){
          return;
        }

        // The toast joins the group-delete failure text, formatted with the group name, and the
        // no-connection notice with a single space between them.
        PWEToastUtil.showToastPopup(getActivity(),getString(R.string.group_delete_fail, groupName) + " " + getString(R.string.notice_network_not_connected_status), Toast.LENGTH_SHORT);
        dismissAllowingStateLoss();
        resultListener.onFail();
      }
    });
  }

  @Override
  public void dismissDialogWithTemporaryServerErrorNotice() {
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        if( isIllegalState() ){
          return;
        }

        PWEToastUtil.showToastPopup(getActivity(), getString(R.string.temporary_server_error), Toast.LENGTH_SHORT);
        dismissAllowingStateLoss();
        resultListener.onFail();
      }
    });
  }

  /**
   * Returns the host activity, which the works-share presenter uses to load its root-name string;
   * the result is null once the fragment is detached.
   */
  @Override
  public Context getContext() {
    return getActivity();
  }

  @Override
  public void dismissDialogWithGroupNotFound() {
    ThreadUtils.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        if ( isIllegalState() ){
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

        PWEAlertDialog alertDialog = (PWEAlertDialog)getDialog();
        alertDialog.setCancelable(flag);
      }
    });
  }

  /**
   * Returns true once the fragment is being removed or has lost its activity. Every Display method
   * checks this on the main thread because presenter callbacks can arrive after the dialog is
   * gone.
   */
  private boolean isIllegalState() {
    return isRemoving() || getActivity() == null;
  }
}
