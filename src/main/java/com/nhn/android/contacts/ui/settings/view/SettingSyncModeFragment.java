/*
 * Shows a settings screen for turning contacts sync mode on or off, with all decisions made by a
 * SettingMainPresenter created in onCreate. onStart asks the presenter to load the mode, and the
 * SyncDisplay callbacks then update the toggle and description, open confirmation dialogs, show
 * toasts and a blinder. Turning sync on ends in showCategorySelectView, which routes a switch to
 * CategoryFragment through a PauseHandler tied to onResume and onPause. When category selection
 * completes, this fragment starts synchronization. Each cancel path reloads the mode so the toggle
 * returns to the stored state.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.support.util.PauseHandler;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.category.view.CategoryFragment;
import com.nhn.android.contacts.ui.common.AlertDialogFragment;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.common.Blinder;
import com.nhn.android.contacts.ui.main.MasterSyncOffWarningDialog;
import com.nhn.android.contacts.ui.settings.SettingFragmentActivity;
import com.nhn.android.contacts.ui.settings.presenter.SettingMainPresenter;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;

public class SettingSyncModeFragment extends BaseFragment implements SettingMainPresenter.SyncDisplay, CategoryFragment.Listener {

    @InjectView(R.id.preference_back)
    View backButton;

    @InjectView(R.id.preference_title)
    TextView titleText;

    @InjectView(R.id.preference_item_sync_mode_checker)
    ToggleButton checker;

    @InjectView(R.id.preference_item_sync_mode_description)
    TextView descrptionText;

    /**
     * Created lazily by showBlinder and reused afterwards. It is shown while turning sync on is
     * pending, and hideBlinder removes it after a 200 ms delay.
     */
    private Blinder blinder;

    /**
     * The open confirmation dialog. showAlertDialog checks it so a second dialog is not stacked,
     * and onDestroyView dismisses it if it is still showing.
     */
    private PWEAlertDialog dialog;

    private SettingMainPresenter presenter;

    /**
     * processMessage opens the category screen. This handler is paused in onPause and resumed in
     * onResume, and showCategorySelectView uses it instead of calling moveToCategory directly.
     */
    private PauseHandler pauseJob = new PauseHandler() {
        @Override
        protected void processMessage(Activity activity, Message msg) {
            moveToCategory();
        }
    };

    public static SettingSyncModeFragment newInstance() {
        return new SettingSyncModeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is built once per instance, and a later onCreate on the same object keeps
        // the existing one.
        if(presenter == null) {
            presenter = new SettingMainPresenter(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_setting_sync_mode, container, false);
        ButterKnife.inject(this, result);

        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initializeViews();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The mode is reloaded on every start, so the toggle and description match the stored
        // state each time the screen becomes visible.
        presenter.loadSyncMode();
    }

    @Override
    public void onResume() {
        super.onResume();

        pauseJob.resume(getActivity());
    }

    @Override
    public void onPause() {
        // Pausing the handler comes before super.onPause, so queued work is held from the start of
        // the pause.
        pauseJob.pause();

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        ButterKnife.reset(this);
        // Dismissing here keeps the dialog from outliving the view it was opened over.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        super.onDestroyView();
    }

    @OnClick(R.id.preference_back)
    void onClickBackButton() {
        FragmentUtils.popBackLastFragment(getActivity(), this);
    }

    @OnClick(R.id.preference_item_sync_mode_checker)
    void onClickCheckBox() {
        // The ToggleButton has already flipped its own checked state at this point. For example,
        // if sync is on and the user taps the toggle, it shows off; if the confirmation is then
        // cancelled, loadSyncMode leads to refreshSyncMode(true) and the toggle is set back on.
        presenter.onClickSyncModeOnOff();
    }

    private void showPhoneContactsMaxSizeOverDialog() {
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(R.string.contacts_app_name, R.string.warning_local_contact_max_limit, AlertDialogFragment.ButtonType.CONFIRM);
        // The empty tag means this dialog cannot be found again by tag.
        dialogFragment.show(getChildFragmentManager(), "");
    }

    private void initializeViews() {
        backButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.backup_auto_sync_confirm_title);
    }

    private void showAlertDialog(int messageId, final Runnable runnable) {
        // A new dialog is built only if none is showing. A request made while one is open is
        // dropped, and its runnable never runs.
        if(dialog == null || !dialog.isShowing()) {
            dialog = new PWEAlertDialog(getActivity());
            dialog.setTitle(R.string.contacts_app_name);
            dialog.setMessage(messageId);
            dialog.setCancelable(true);
            dialog.setRightButton(R.string.ok, true, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog closes before the action runs, so any dialog or toast the action
                    // opens is not placed under it.
                    dialog.dismiss();
                    if(runnable != null) {
                        runnable.run();
                    }
                }
            });
            dialog.setLeftButton(R.string.cancel, false, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Cancel reloads the mode to undo the toggle flip made by the tap.
                    presenter.loadSyncMode();
                }
            });
            // Back-press or an outside touch cancels the dialog the same way as the Cancel button
            // and also restores the toggle.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    presenter.loadSyncMode();
                }
            });
            dialog.show();
        }
    }

    private void showBlinder() {
        if(blinder == null) {
            blinder = new Blinder(getActivity(), getString(R.string.load_more));
        }

        if(blinder.isShowing() == false) {
            blinder.show();
        }
    }

    private void hideBlinder() {
        // This double negative reads as "blinder exists and is showing". Only then is hide
        // scheduled, 200 ms later, on a Handler of the calling thread.
        if((blinder == null || blinder.isShowing() == false) == false) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    blinder.hide();
                }
            }, 200);
        }
    }

    private void moveToCategory() {
        // The new fragment replaces the activity's whole content view. This fragment is passed in
        // as the listener, so selection results come back to onCompleteSelectingCategory or
        // onCancelSelectingCategory.
        CategoryFragment fragment = CategoryFragment.newInstanceForSetting(this);
        FragmentUtils.replaceFragment(getActivity(), android.R.id.content, fragment, null);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void refreshSyncMode(boolean isSyncMode) {
        // When cannotHandleUi is true the method returns early and no views are touched.
        if(cannotHandleUi()) {
            return;
        }

        // The description text follows the mode, and setChecked then aligns the toggle with the
        // same value.
        if(isSyncMode) {
            descrptionText.setText(getString(R.string.preference_item_desc_use_sync));
        } else {
            descrptionText.setText(getString(R.string.preference_item_desc_use_not_sync));
        }

        checker.setChecked(isSyncMode);
    }

    @Override
    public void showCategorySelectView() {
        if(cannotHandleUi()) {
            return;
        }

        // The switch to the category screen goes through pauseJob rather than calling
        // moveToCategory directly. The blinder shown by changeSyncModeTrue is then hidden.
        pauseJob.start(0);
        hideBlinder();
    }

    @Override
    public void showNetworkConnectionError() {
        ToastUtils.showToastPopup(getActivity(), R.string.backup_error_network);
        hideBlinder();
    }

    /**
     * Casts the host activity to SettingFragmentActivity, so this fragment must be hosted by that
     * activity when this callback arrives.
     */
    @Override
    public void onStartSynchronization() {
        ((SettingFragmentActivity) getActivity()).showBackupView();
    }

    @Override
    public void showWaitToastMessage() {
        Activity activity = getActivity();
        // getActivity can be null when the fragment is detached; in that case the toast is
        // skipped.
        if(activity != null) {
            ToastUtils.showToastPopup(activity, R.string.alert_in_full_sync);
        }
    }

    @Override
    public void showConfirmDialog() {
        // The dialog offered depends on the current mode. If sync is on, the user confirms turning
        // it off; if it is off, the user confirms turning it on.
        if(presenter.isSyncMode()) {
            showAlertDialog(R.string.backup_sync_off_confirm_alert_message, new Runnable() {
                @Override
                public void run() {
                    // Turning sync off shows the wait toast and sets the mode, with no blinder or
                    // category step.
                    showWaitToastMessage();
                    presenter.setSyncMode(false);
                }
            });
        } else {
            showAlertDialog(R.string.backup_sync_confirm_alert_message, new Runnable() {
                @Override
                public void run() {
                    // If the device-wide auto-sync is off, a warning dialog appears first, and its
                    // button listener continues with changeSyncModeTrue.
                    if(ContactsSyncAccount.isMasterAutoSyncEnabled()) {
                        changeSyncModeTrue();
                    } else {
                        MasterSyncOffWarningDialog masterSyncOffWarningDialog = MasterSyncOffWarningDialog.newInstacne();
                        masterSyncOffWarningDialog.setOnClickPositiveNegativeButtonListener(new MasterSyncOffWarningDialog.OnClickPositiveNegativeButtonListener() {
                            @Override
                            public void onClick() {
                                changeSyncModeTrue();
                            }
                        });
                        masterSyncOffWarningDialog.show(getChildFragmentManager(), MasterSyncOffWarningDialog.class.getSimpleName());
                    }
                }

                private void changeSyncModeTrue() {
                    // If the contact count is over the limit, a limit dialog is shown and the mode
                    // is reloaded so the toggle reverts. Otherwise the blinder is shown until a
                    // later callback hides it.
                    if(presenter.isMaxContactsSizeOver()) {
                        showPhoneContactsMaxSizeOverDialog();
                        presenter.loadSyncMode();
                    } else {
                        showBlinder();
                        presenter.setSyncMode(true);
                    }
                }
            });
        }
    }

    @Override
    public void onCompleteSelectingCategory() {
        // After categories are chosen, a wait toast is shown and synchronization is started with
        // the argument false.
        showWaitToastMessage();
        presenter.startSynchronize(false);
    }

    @Override
    public void onCancelSelectingCategory() {
    }
}
