/*
 * Runs one contact upload and shows its progress. The factory methods put the chosen mode in the
 * arguments, and onActivityCreated builds the presenter from it. On a fresh start it counts the
 * local contacts, shows zero progress and starts the upload service. The presenter then reports
 * progress, finish counts or errors through the Display methods, which redraw the views. Leaving
 * always goes through removeFragment, which detaches this child fragment and tells the parent, an
 * OnFinishListener.
 */
package com.nhn.android.contacts.ui.backup.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.support.util.PauseHandler;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.backup.presenter.BackupUploadPresenter;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.common.CircleProgressBar;
import com.nhn.android.contacts.ui.main.FragmentEventListener;
import com.nhn.android.ncscontacts.R;

/**
 * Screen that uploads the phone contacts to the server in the mode picked in BackupUploadModeDialog,
 * showing progress and results driven by BackupUploadPresenter.
 */
public class BackupUploadFragment extends BaseFragment
        implements BackupUploadPresenter.Display, FragmentEventListener {

    private static final String TAG = BackupUploadFragment.class.getSimpleName();
    /**
     * Key for the UploadMode kept in the arguments and read back in onActivityCreated.
     */
    private static final String ARGUMENT_KEY_UPLOAD_MODE = "UPLOAD_MODE";
    /**
     * Key for the local contact count, saved so that a recreated fragment keeps the progress
     * total.
     */
    private static final String SAVED_INSTANCE_KEY_LOCAL_COUNT = "LOCAL_COUNT";

    @InjectView(R.id.titlebar_title_text) TextView headerTitleText;
    @InjectView(R.id.backup_upload_progress_bar) CircleProgressBar uploadProgressBar;
    @InjectView(R.id.backup_upload_progress_count_text) TextView progressCountText;
    @InjectView(R.id.backup_upload_total_count_text) TextView totalCountText;
    @InjectView(R.id.backup_upload_state_image) ImageView uploadStateImage;
    @InjectView(R.id.backup_upload_progress_state_text) TextView uploadProgressStateText;
    @InjectView(R.id.backup_upload_desc_text) TextView uploadDescText;
    @InjectView(R.id.backup_upload_complete_button) View completeButton;

    /**
     * elapsedRealtime of the last accepted click; both button handlers ignore clicks within 500 ms
     * of it, and a back press also sets it.
     */
    private long lastClickTime;
    private BackupUploadPresenter presenter;
    private OnFinishListener listener;
    /**
     * Set when state was restored, so that onResume rebuilds the views once and then clears it.
     */
    private boolean needToRestoreUI = false;

    public static BackupUploadFragment newCombiningInstance() {
        return newInstance(BackupUploadPresenter.UploadMode.COMBINING);
    }

    public static BackupUploadFragment newNewlyOrganizingInstance() {
        return newInstance(BackupUploadPresenter.UploadMode.NEWLY_ORGANIZING);
    }

    private static BackupUploadFragment newInstance(BackupUploadPresenter.UploadMode mode) {
        BackupUploadFragment fragment = new BackupUploadFragment();
        Bundle argument = new Bundle();
        argument.putSerializable(ARGUMENT_KEY_UPLOAD_MODE, mode);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_backup_upload, container, false);
        ButterKnife.inject(this, view);

        headerTitleText.setText(R.string.backup_upload);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Made only once per instance, so a repeated onActivityCreated on the same object keeps
        // the presenter and its state.
        if (presenter == null) {
            BackupUploadPresenter.UploadMode mode =
                    (BackupUploadPresenter.UploadMode) getArguments().getSerializable(ARGUMENT_KEY_UPLOAD_MODE);
            presenter = new BackupUploadPresenter(this, mode);
        }
        // Registered on every onActivityCreated and unregistered in onDestroyView, so the two
        // calls stay paired for each view.
        presenter.registerObservers();
        presenter.setUploadModeUI();

        // With saved state only the count is restored and the service is not started a second
        // time; the views are redrawn later, in onResume.
        if (savedInstanceState != null) {
            presenter.setSavedLocalContactsCount(savedInstanceState.getInt(SAVED_INSTANCE_KEY_LOCAL_COUNT));
            needToRestoreUI = true;
        } else {
            presenter.loadLocalContactsCount();
            initProgressUI(presenter.getLocalContactsCount());
            presenter.startUploadService();
        }

        // The parent fragment must implement OnFinishListener, or this cast throws
        // ClassCastException.
        listener = ((OnFinishListener) getParentFragment());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needToRestoreUI) {
            presenter.restoreUI();
            needToRestoreUI = false;
        }
        // The pause job is resumed here and paused in onPause, matching the span in which the
        // fragment is in the foreground.
        removeFragmentPauseJob.resume(getActivity());
    }

    @Override
    public void onPause() {
        removeFragmentPauseJob.pause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVED_INSTANCE_KEY_LOCAL_COUNT, presenter.getLocalContactsCount());
    }

    @Override
    public void onDestroyView() {
        presenter.unregisterObservers();
        // With the listener dropped, a later removeFragment or complete tap skips the parent
        // callbacks.
        listener = null;
        super.onDestroyView();
    }

    @Override
    public boolean allowBackPressed() {
        // Stamps the time so that a prev-button tap right after back is ignored.
        lastClickTime = SystemClock.elapsedRealtime();
        removeFragment();
        return false;
    }

    @OnClick(R.id.prev_button)
    void onClickPrevButton() {
        // For example, taps at 1000 ms and 1300 ms elapsed: the second gives 300 < 500 and returns
        // without doing anything.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) return;
        lastClickTime = SystemClock.elapsedRealtime();

        removeFragment();
    }

    @OnClick(R.id.backup_upload_complete_button)
    void onClickCompleteButton() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) return;
        lastClickTime = SystemClock.elapsedRealtime();
        // Removal comes first, so the listener gets onUploadFragmentFinished before
        // onUploadCompleted.
        removeFragment();

        if (listener != null) {
            // after combining, the server may hold contacts the phone lacks: offer download sync
            listener.onUploadCompleted(presenter.isCombiningMode());
        }
    }

    private void removeFragment() {
        FragmentUtils.removeChildFragment(getParentFragment(), this);

        // The listener is null once the view is destroyed, so a late removal only detaches the
        // fragment.
        if (listener != null) {
            listener.onUploadFragmentFinished();
        }
    }

    /**
     * For example, progress 40 and total 120 set the texts to "40" and "120" and the bar to 40
     * with a max of 120.
     */
    private void updateProgress(int progress, int total) {
        totalCountText.setText(total + "");
        progressCountText.setText(progress + "");
        uploadProgressBar.setMax(total);
        uploadProgressBar.setProgress(progress);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void setNewlyOrgaizingDescriptionText() {
        uploadDescText.setText(Html.fromHtml(getString(R.string.backup_upload_newly_organizing_progress_description)));
    }

    @Override
    public void setCombiningDescriptionText() {
        uploadDescText.setText(Html.fromHtml(getString(R.string.backup_upload_combining_progress_description)));
    }

    @Override
    public void initProgressUI(int localContactsCount) {
        // Hidden but still taking its space until showFinishedUI makes it visible.
        completeButton.setVisibility(View.INVISIBLE);
        uploadProgressStateText.setText(R.string.backup_in_progress);
        uploadStateImage.setImageResource(R.drawable.backup_icon1);
        updateProgress(0, localContactsCount);
    }

    @Override
    public void onUploadProgress(int currentCount, int totalCount) {
        NLog.debug(TAG, "onUploadProgress : " + currentCount + " / " + totalCount);
        // Each report sets the in-progress state again, whatever the screen showed before.
        completeButton.setVisibility(View.INVISIBLE);
        uploadProgressStateText.setText(R.string.backup_in_progress);
        uploadStateImage.setImageResource(R.drawable.backup_icon1);
        updateProgress(currentCount, totalCount);
    }

    @Override
    public void onNewlyOrganizingFinished(int localContactsCount) {
        uploadDescText.setText(Html.fromHtml(
                getString(R.string.backup_upload_newly_organizing_complete_description, localContactsCount)));
        showFinishedUI(localContactsCount);
    }

    @Override
    public void onCombiningFinished(int localContactsCount, int addedCount, int updateCount) {
        // Picks one of four messages: no change, only updates, only additions, or both; for
        // example, 0 added and 3 updated takes the only-updated text with 3.
        if (addedCount == 0 && updateCount == 0) {
            uploadDescText.setText(R.string.backup_upload_combining_complete_description_no_changed);
        } else if (addedCount == 0) {
            uploadDescText.setText(Html.fromHtml(
                    getString(R.string.backup_upload_combining_complete_description_only_updated, updateCount)));
        } else if (updateCount == 0) {
            uploadDescText.setText(Html.fromHtml(
                    getString(R.string.backup_upload_combining_complete_description_only_inserted, addedCount)));
        } else {
            uploadDescText.setText(Html.fromHtml(
                    getString(R.string.backup_upload_combining_complete_description, addedCount, updateCount)));
        }
        showFinishedUI(localContactsCount);
    }

    /**
     * Fills the bar, for example 120 of 120, and only then shows the complete button.
     */
    private void showFinishedUI(int localContactsCount) {
        uploadProgressStateText.setText(R.string.backup_upload_complete);
        uploadStateImage.setImageResource(R.drawable.backup_icon2);
        updateProgress(localContactsCount, localContactsCount);
        completeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetworkConnectionError() {
        // Returns early when cannotHandleUi says the views can't be used.
        if (cannotHandleUi()) return;
        ToastUtils.showToastPopup(getActivity(), R.string.notice_network_not_connected_status);
    }

    @Override
    public void onUploadError() {
        NLog.info(TAG, "onUploadError. remove fragment");
        if (cannotHandleUi()) return;
        // Removal goes through the pause job with start(0) rather than a direct removeFragment
        // call.
        removeFragmentPauseJob.start(0);
    }

    @Override
    public void failToRestoreUI() {
        if (cannotHandleUi()) return;
        removeFragmentPauseJob.start(0);
    }

    /**
     * Every message this job processes removes the fragment; the message content is not read.
     */
    private PauseHandler removeFragmentPauseJob = new PauseHandler() {
        @Override
        protected void processMessage(Activity activity, Message msg) {
            removeFragment();
        }
    };

    public interface OnFinishListener {
        void onUploadFragmentFinished();
        void onUploadCompleted(boolean needToAutoSync);
    }
}
