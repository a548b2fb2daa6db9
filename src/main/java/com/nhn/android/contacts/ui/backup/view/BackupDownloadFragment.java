/*
 * Shows the progress of restoring contacts from the server backup and leaves the actual work to
 * BackupDownloadPresenter, which calls back through the Display methods to redraw counts, icon,
 * description and buttons. The presenter is created in onActivityCreated and observes until
 * onDestroyView; its service state decides on entry whether the start or complete button shows.
 * Starting may first open a category picker, whose result comes back through the
 * CategoryFragment.Listener methods. Leaving by back, previous, complete or an error removes this
 * fragment from its parent and reports through OnFinishListener. The started flag and server count
 * survive recreation through the saved state.
 */
package com.nhn.android.contacts.ui.backup.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhn.android.contacts.functionalservice.backup.BackupService;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.support.util.PauseHandler;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.backup.model.BackupFragmentTag;
import com.nhn.android.contacts.ui.backup.presenter.BackupDownloadPresenter;
import com.nhn.android.contacts.ui.category.view.CategoryFragment;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.common.CircleProgressBar;
import com.nhn.android.contacts.ui.main.FragmentEventListener;
import com.nhn.android.ncscontacts.R;

public class BackupDownloadFragment extends BaseFragment
        implements BackupDownloadPresenter.Display, CategoryFragment.Listener,  FragmentEventListener {

    private static final String TAG = BackupDownloadFragment.class.getSimpleName();
    private static final String SAVED_INSTANCE_KEY_TOTAL_COUNT = "TOTAL_COUNT";
    private static final String SAVED_INSTANCE_KEY_IS_DOWNLOAD_STARTED = "UI_STATE";

    @InjectView(R.id.titlebar_title_text) TextView titleBarText;
    @InjectView(R.id.backup_download_progress_count_text) TextView progressCountText;
    @InjectView(R.id.backup_download_total_count_text) TextView totalCountText;
    @InjectView(R.id.backup_download_state_image) ImageView downloadStateImage;
    @InjectView(R.id.backup_download_progress_state_text) TextView downloadProgressStateText;
    @InjectView(R.id.backup_download_desc_text) TextView downloadDescText;
    @InjectView(R.id.backup_download_start_button) TextView startButton;
    @InjectView(R.id.backup_download_complete_button) TextView completeButton;
    @InjectView(R.id.backup_download_progress_bar) CircleProgressBar progressBar;

    /**
     * Shared by all three buttons and by back presses, so one 500 ms window guards every action.
     */
    private long lastClickTime;
    private BackupDownloadPresenter presenter;
    private OnFinishListener listener;
    /**
     * Set when the fragment is recreated from saved state; consumed once in onResume.
     */
    private boolean needToRestoreUI = false;
    /**
     * True once a download has been initialised, progressed or finished; refreshServerContacts
     * sets it back to false.
     */
    private boolean isDownloadStarted = false;

    public static BackupDownloadFragment newInstance() {
        BackupDownloadFragment fragment = new BackupDownloadFragment();
        Bundle argument = new Bundle();
        fragment.setArguments(argument);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_backup_download, container, false);
        ButterKnife.inject(this, view);

        titleBarText.setText(R.string.backup_download_title);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            NLog.debug(TAG, "Fragment is restored");
            needToRestoreUI = true;
        }

        // The presenter is created only when absent, so a view recreated on the same fragment
        // instance reuses the existing presenter.
        if (presenter == null) {
            NLog.debug(TAG, "Make instance fo presenter");
            presenter = new BackupDownloadPresenter(this);
        }
        // Registration here pairs with unregisterObserver in onDestroyView, so callbacks only
        // arrive while the view fields are bound.
        presenter.registerObserver();

        // Runs before the saved flag is read below, so it sees the field's current value. The
        // restored value reaches the UI later, through presenter.restoreUI in onResume.
        syncUiWithServiceState();

        if (needToRestoreUI) {
            // Restores the count saved in onSaveInstanceState instead of asking the server again.
            int totalCount = savedInstanceState.getInt(SAVED_INSTANCE_KEY_TOTAL_COUNT);
            presenter.setServerContactCount(totalCount);
            isDownloadStarted = savedInstanceState.getBoolean(SAVED_INSTANCE_KEY_IS_DOWNLOAD_STARTED);
        } else {
            NLog.debug(TAG, "Load server contacts count");
            presenter.loadServerContactsCount();
        }

        // The parent fragment is expected to implement OnFinishListener. Every call site checks
        // for null, so a parent that is absent simply gets no notifications.
        listener = ((OnFinishListener) getParentFragment());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needToRestoreUI) {
            NLog.debug(TAG, "Restore UI");
            // Deferred to onResume so the presenter redraws the UI after the fragment is resumed.
            // The flag is cleared so later resumes do not repeat the restore.
            presenter.restoreUI(isDownloadStarted);
            needToRestoreUI = false;
        }

        // Paired with pause() in onPause, so the removal handler is tied to the fragment's resumed
        // period.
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
        outState.putInt(SAVED_INSTANCE_KEY_TOTAL_COUNT, presenter.getServerContactCount());
        outState.putBoolean(SAVED_INSTANCE_KEY_IS_DOWNLOAD_STARTED, isDownloadStarted);
    }

    @Override
    public void onDestroyView() {
        presenter.unregisterObserver();
        listener = null;
        super.onDestroyView();
    }

    @Override
    public boolean allowBackPressed() {
        // Stamps the click time so a button tap within 500 ms after back is ignored instead of
        // removing the fragment a second time.
        lastClickTime = SystemClock.elapsedRealtime();
        removeFragment();
        return false;
    }

    @OnClick(R.id.prev_button)
    void onClickPrevButton() {
        // Example: a click at 10,000 ms elapsed followed by one at 10,300 ms gives 300 < 500, so
        // the second is dropped without updating the timestamp. A click at 10,600 ms is accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) return;
        lastClickTime = SystemClock.elapsedRealtime();

        removeFragment();
    }

    @OnClick(R.id.backup_download_start_button)
    void onClickStartButton() {
        NLog.info(TAG, "onClickStartButton");
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) return;
        lastClickTime = SystemClock.elapsedRealtime();

        // When the presenter needs the user to pick server contacts, the category picker opens and
        // both buttons are hidden. The picker's outcome arrives in onCompleteSelectingCategory or
        // onCancelSelectingCategory.
        if (presenter.needToServerContactsSelect()) {
            CategoryFragment fragment = CategoryFragment.newInstance(this, false);
            addFragment(fragment, BackupFragmentTag.DOWNLOAD_CATEGORY.getTag());
            startButton.setVisibility(View.INVISIBLE);
            completeButton.setVisibility(View.INVISIBLE);
        } else {
            presenter.startDownload();
        }
    }

    @OnClick(R.id.backup_download_complete_button)
    void onClickCompleteButton() {
        NLog.info(TAG, "onClickComplteButton");
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) return;
        lastClickTime = SystemClock.elapsedRealtime();
        // removeFragment already sends onDownloadFragmentFinished, so the listener receives
        // finished first and then completed.
        removeFragment();

        if (listener != null) {
            listener.onDownloadCompleted();
        }
    }

    private void addFragment(Fragment fragment, String tag) {

        // The tag lookup stops a second category picker being added while one is already present.
        Fragment savedFragment = getFragmentManager().findFragmentByTag(tag);
        if (savedFragment != null) {
            NLog.debug(TAG, "Already added!!");
            return;
        }

        // The picker goes into the parent's child manager in main_frame with no back stack entry,
        // so it is a sibling of this fragment rather than nested inside it.
        FragmentManager fragmentManager = getParentFragment().getChildFragmentManager();
        FragmentUtils.addFragmentWithoutBackStack(fragmentManager, R.id.main_frame, fragment, tag);
    }

    private void removeFragment() {
        // Every exit path goes through here, so the parent is told each time this screen closes.
        FragmentUtils.removeChildFragment(getParentFragment(), this);

        if (listener != null) {
            listener.onDownloadFragmentFinished();
        }
    }

    private void syncUiWithServiceState() {
        BackupService.State state = presenter.getBackupServiceState();
        NLog.debug(TAG, "Sync UI With Service state - " + state.name());
        // In IDLE the flag decides which button shows: complete after a download, start otherwise.
        // In any other state both stay hidden and the progress callbacks drive the screen.
        if (BackupService.State.IDLE == state) {
            if (isDownloadStarted) {
                startButton.setVisibility(View.INVISIBLE);
                completeButton.setVisibility(View.VISIBLE);
            } else {
                downloadDescText.setText(Html.fromHtml(getString(R.string.backup_download_description)));
                startButton.setVisibility(View.VISIBLE);
                completeButton.setVisibility(View.INVISIBLE);
            }
        } else {
            startButton.setVisibility(View.INVISIBLE);
            completeButton.setVisibility(View.INVISIBLE);
        }
    }

    private void updateProgress(int progress, int total) {
        // Concatenating with an empty string turns the int into its text. Example: 37 of 120 shows
        // "37" and "120", with the bar max set to 120 and progress to 37.
        totalCountText.setText(total + "");
        progressCountText.setText(progress + "");
        progressBar.setMax(total);
        progressBar.setProgress(progress);
    }

    private void updateFinishedUI(int totalCount) {
        updateProgress(totalCount, totalCount);
    }

    @Override
    public void onCompleteSelectingCategory() {
        // The count is reloaded before starting, because the picked categories may change how many
        // contacts will download.
        presenter.loadServerContactsCount();
        presenter.startDownload();
    }

    @Override
    public void onCancelSelectingCategory() {
        // Brings back the start button that onClickStartButton hid when it opened the picker.
        startButton.setVisibility(View.VISIBLE);
        completeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void refreshServerContacts(int count) {
        NLog.debug(TAG, "refreshServerContacts : " + count);
        progressCountText.setText("0");
        totalCountText.setText(count + "");

        downloadProgressStateText.setText(R.string.backup_download_title);
        downloadStateImage.setImageResource(R.drawable.backup_icon1);

        // Clearing the flag means a later syncUiWithServiceState in IDLE shows the start button
        // again.
        isDownloadStarted = false;
    }

    @Override
    public void initProgressUI(int total) {
        NLog.debug(TAG, "initProgressUI : " + total);
        startButton.setVisibility(View.INVISIBLE);
        completeButton.setVisibility(View.INVISIBLE);

        // Starts the bar at zero with its maximum set to the total, before any progress callback
        // arrives.
        updateProgress(0, total);

        downloadProgressStateText.setText(R.string.backup_download_title);
        downloadStateImage.setImageResource(R.drawable.backup_icon1);
        downloadDescText.setText(Html.fromHtml(getString(R.string.backup_download_description)));

        isDownloadStarted = true;
    }

    @Override
    public void onDownloadProgress(int count, int totalCount) {
        NLog.debug(TAG, "onDownloadProgress : " + count + " / " + totalCount);
        // Each progress callback redraws buttons, texts and icon, not just the numbers, so a
        // freshly restored view is fully correct after the first one.
        startButton.setVisibility(View.INVISIBLE);
        completeButton.setVisibility(View.INVISIBLE);

        downloadProgressStateText.setText(R.string.backup_in_progress);
        downloadStateImage.setImageResource(R.drawable.backup_icon1);
        downloadDescText.setText(Html.fromHtml(getString(R.string.backup_download_progress_description)));
        updateProgress(count, totalCount);

        isDownloadStarted = true;
    }

    @Override
    public void onDownloadFinished(int totalCount, int insertedCount, int updatedCount) {
        NLog.debug(TAG, "onDownloadFinished : "
                + totalCount + " / " + totalCount);
        // Chooses the summary from the two counts. For example, 0 and 0 gives the no-change text,
        // 0 and 5 the updated-only text with 5, 3 and 0 the inserted-only text with 3, and 3 and 5
        // the combined text. Negative counts fall through to the combined branch.
        if (insertedCount == 0 && updatedCount == 0) {
            downloadDescText.setText(R.string.backup_download_complete_description_no_change);
        } else if (insertedCount == 0 && updatedCount > 0) {
            downloadDescText.setText(Html.fromHtml(
                    getString(R.string.backup_download_complete_description_only_updated, updatedCount)));
        } else if (insertedCount > 0 && updatedCount == 0) {
            downloadDescText.setText(Html.fromHtml(
                    getString(R.string.backup_download_complete_description_only_inserted, insertedCount)));
        } else {
            downloadDescText.setText(Html.fromHtml(
                    getString(R.string.backup_download_complete_description, insertedCount, updatedCount)));
        }

        downloadProgressStateText.setText(R.string.backup_download_complete);
        downloadStateImage.setImageResource(R.drawable.backup_icon2);
        // Fills the bar completely, for example 120 of 120, whatever the last progress callback
        // reported.
        updateProgress(totalCount, totalCount);

        completeButton.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.INVISIBLE);

        isDownloadStarted = true;
    }

    @Override
    public void onDownloadError() {
        NLog.info(TAG, "onDownloadError. remove fragment");
        if (cannotHandleUi()) return;

        // Removal goes through the pause handler rather than calling removeFragment directly; it
        // is skipped when cannotHandleUi reports that the UI cannot be handled.
        removeFragmentPauseJob.start(0);
    }

    @Override
    public void failToRestoreUI() {
        NLog.info(TAG, "Failed To Restore UI");
        if (cannotHandleUi()) return;

        removeFragmentPauseJob.start(0);
    }

    @Override
    public void showNetworkConnectionError() {
        if (cannotHandleUi()) return;
        ToastUtils.showToastPopup(getActivity(), R.string.notice_network_not_connected_status);
    }

    /**
     * Created with the fragment, so it exists before the first onResume or start call; each
     * processed message removes this fragment.
     */
    private PauseHandler removeFragmentPauseJob = new PauseHandler() {
        @Override
        protected void processMessage(Activity activity, Message msg) {
            removeFragment();
        }
    };

    /**
     * onDownloadFragmentFinished fires on every removal, while onDownloadCompleted fires only
     * after the complete button.
     */
    public interface OnFinishListener {
        public void onDownloadFragmentFinished();
        public void onDownloadCompleted();
    }
}
