/*
 * Shows the resync settings screen and drives a resync through SettingMainPresenter, which
 * receives this fragment as its SyncDisplay and reports back through the display callbacks. A
 * click on the resync button goes to the presenter. Confirming the dialog shows a blinder and asks
 * the presenter to resync. showCategorySelectView then queues a move to CategoryFragment through
 * pauseJob and hides the blinder. That fragment answers through the Listener callbacks, where
 * completing the choice starts synchronization.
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

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.support.util.PauseHandler;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.category.view.CategoryFragment;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.common.Blinder;
import com.nhn.android.contacts.ui.settings.SettingFragmentActivity;
import com.nhn.android.contacts.ui.settings.presenter.SettingMainPresenter;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;

public class SettingResyncFragment extends BaseFragment implements SettingMainPresenter.SyncDisplay, CategoryFragment.Listener {

    @InjectView(R.id.preference_back)
    View backButton;

    @InjectView(R.id.preference_title)
    TextView titleText;

    private SettingMainPresenter presenter;

    private Blinder blinder;
    private PWEAlertDialog dialog;

    /**
     * Its processMessage replaces this screen with CategoryFragment. Pause and resume are tied to
     * this fragment's onPause and onResume, and resume passes in the current activity.
     */
    private PauseHandler pauseJob = new PauseHandler() {
        @Override
        protected void processMessage(Activity activity, Message msg) {
            moveToCategory();
        }
    };

	public static SettingResyncFragment newInstance() {
		return new SettingResyncFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps an existing presenter if onCreate runs again on the same instance.
		if (presenter == null) {
			presenter = new SettingMainPresenter(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Inflating against the container without attaching lets the fragment manager add the
        // view. Injection must happen here because onActivityCreated reads backButton and
        // titleText.
        View result = inflater.inflate(R.layout.fragment_setting_resync, container, false);
        ButterKnife.inject(this, result);
		return result;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        backButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.preference_item_title_resync);
        titleText.setSelected(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        pauseJob.resume(getActivity());
    }

    @Override
    public void onPause() {
        pauseJob.pause();
        super.onPause();
    }

	@Override
	public void onDestroyView() {
		// The dialog is dismissed before the view goes away. ButterKnife.reset then nulls the
		// injected fields, so they must not be used after this.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

        ButterKnife.reset(this);
		super.onDestroyView();
	}

    @OnClick(R.id.preference_back)
    void onClickBackButton() {
        FragmentUtils.popBackLastFragment(getActivity(), this);
    }

	@OnClick(R.id.setting_resync_button)
	void onClickResyncButton() {
        presenter.onClickResync();
	}

    private void showBlinder() {
        // The blinder is created once and reused, and show is skipped while it is already up.
        if (blinder == null) {
            blinder = new Blinder(getActivity(), getString(R.string.load_more));
        }
        if (!blinder.isShowing()) {
            blinder.show();
        }
    }

    private void hideBlinder() {
        // Only a blinder showing at call time is hidden, 200 ms later, through a Handler bound to
        // the calling thread's looper.
        if (blinder != null && blinder.isShowing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    blinder.hide();
                }
            }, 200);
        }
    }

	private void moveToCategory() {
		CategoryFragment fragment = CategoryFragment.newInstanceForSetting(this);
		FragmentUtils.replaceFragment(getActivity(), android.R.id.content, fragment, null);
	}

	@Override
	public Context getContext() {
        return getActivity();
    }

    @Override
    public void refreshSyncMode(boolean isFullSyncForLatestBackup) {
    }

    @Override
    public void showCategorySelectView() {
        // When cannotHandleUi() reports true, neither the move nor the blinder hiding happens.
        if (!cannotHandleUi()) {
            pauseJob.start(0);
            hideBlinder();
        }
    }

    @Override
    public void showNetworkConnectionError() {
        if (!cannotHandleUi()) {
            ToastUtils.showToastPopup(getActivity(), R.string.backup_error_network);
        }
    }

    @Override
    public void showConfirmDialog() {
        // A new dialog is built only when none is showing, so repeated calls don't stack dialogs.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new PWEAlertDialog(getActivity());
            dialog.setTitle(R.string.contacts_app_name);
            dialog.setMessage(R.string.backup_sync_confirm_alert_message);
            dialog.setCancelable(true);
            dialog.setRightButton(R.string.ok, true, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Here dialog is the listener's parameter, not the field. The blinder goes up
                    // before requestResync, and hideBlinder in showCategorySelectView takes it
                    // down.
                    dialog.dismiss();
                    showBlinder();
                    presenter.requestResync();
                }
            });
            dialog.setLeftButton(R.string.cancel, false, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void showWaitToastMessage() {
        Activity activity = getActivity();
        // Checks the activity directly rather than cannotHandleUi(), so the toast is skipped only
        // when getActivity returns null.
        if (activity != null) {
            ToastUtils.showToastPopup(activity, R.string.alert_in_full_sync);
        }
    }

    @Override
    public void onCompleteSelectingCategory() {
        // Called by CategoryFragment, which got this fragment as its listener in moveToCategory.
        presenter.startSynchronize(true);
    }

    @Override
    public void onCancelSelectingCategory() {
    }

    /**
     * The host activity must be a SettingFragmentActivity, or the cast fails.
     */
    @Override
    public void onStartSynchronization() {
        ((SettingFragmentActivity) getActivity()).showBackupView();
    }
}
