/*
 * Drives the contacts backup screen. It shows local and server contact counts and the recent
 * upload, download and auto-sync times, offers upload, download, full and partial sync, and
 * reflects the current state of the background backup service. BackupPresenter does the work and
 * reports back through the Display methods here, while dialogs and child screens report back
 * through the listener interfaces this class implements. Child screens are added into main_frame
 * with the drawer disabled and the action bar hidden, and restoreRootFragmentUi undoes that when
 * they finish. Presenter observers are registered in onActivityCreated and unregistered in
 * onDestroyView.
 */
package com.nhn.android.contacts.ui.backup.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhn.android.contacts.ContactsConstants;
import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.backup.BackupService;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.backup.model.BackupFragmentTag;
import com.nhn.android.contacts.ui.backup.presenter.BackupPresenter;
import com.nhn.android.contacts.ui.category.view.CategoryFragment;
import com.nhn.android.contacts.ui.common.ActionBarHelper;
import com.nhn.android.contacts.ui.common.AlertDialogFragment;
import com.nhn.android.contacts.ui.common.Blinder;
import com.nhn.android.contacts.ui.main.ContactsMainActivity;
import com.nhn.android.contacts.ui.main.DrawerBaseFragment;
import com.nhn.android.contacts.ui.main.FragmentEventListener;
import com.nhn.android.contacts.ui.main.MasterSyncOffWarningDialog;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;

import java.util.List;

/**
 * 연락처 백업/복원, 자동동기화 설정관련 메인 화면
 *
 */
public class BackupFragment extends DrawerBaseFragment implements BackupPresenter.Display,
	BackupUploadModeDialog.OnSelectListener,
	BackupAutoSyncConfirmDialog.OnSelectListener,
	BackupDownloadFragment.OnFinishListener,
	BackupUploadFragment.OnFinishListener,
	CategoryFragment.Listener {

    private static final String TAG = BackupFragment.class.getSimpleName();

    private static final String UPLOAD_MODE_SELECT_DIALOG_TAG = "UPLOAD_MODE_SELECT";
    private static final String AUTO_SYNC_CONFIRM_DIALOG_TAG = "UPLOAD_MODE_SELECT";

    @InjectView(R.id.backup_server_contacts_count_text)
    TextView serverCountText;

    @InjectView(R.id.backup_phone_contacts_count_text)
    TextView localCountText;

    @InjectView(R.id.backup_buttons_layout)
    View backupButtonsLayout;

    @InjectView(R.id.backup_upload_button)
    View uploadButton;

    @InjectView(R.id.backup_download_text_layout)
    LinearLayout downloadTextLayout;

    @InjectView(R.id.backup_dowload_text)
    TextView downloadText;

    @InjectView(R.id.backup_upload_date_text)
    TextView recentUploadDate;

    @InjectView(R.id.backup_upload_time_text)
    TextView recentUploadTime;

    @InjectView(R.id.backup_download_button)
    View downloadButton;

    @InjectView(R.id.backup_upload_text_layout)
    LinearLayout uploadTextLayout;

    @InjectView(R.id.backup_upload_text)
    TextView uploadText;

    @InjectView(R.id.backup_download_date_text)
    TextView recentDownloadDate;

    @InjectView(R.id.backup_download_time_text)
    TextView recentDownloadTime;

    @InjectView(R.id.backup_auto_sync_button_layout)
    View autoSyncButtonLayout;

    @InjectView(R.id.backup_auto_sync_state_layout)
    View autoSyncStateLayout;

    @InjectView(R.id.backup_auto_sync_progress)
    ImageView autoSyncImage;

    @InjectView(R.id.backup_auto_sync_loading_text)
    TextView autoSyncLoadingText;

    @InjectView(R.id.backup_auto_sync_date_text)
    TextView autoSyncRecentDateText;

    @InjectView(R.id.backup_device_image)
    ImageView deviceImage;

    @InjectView(R.id.backup_device_image_in_auto_sync)
    ImageView deviceImageInAutoSync;

    @InjectView(R.id.backup_phone_contacts_text)
    TextView backupPhoneContactsText;

    @InjectView(R.id.network_fail)
    View networkFailView;

    @InjectView(R.id.backup_auto_sync_mode_button)
    View startAutoSyncButton;

    @InjectView(R.id.network_fail_message_text)
    TextView networkFailMessageText;

    @InjectView(R.id.sync_progress_bar)
    ProgressBar syncProgressBar;


    /**
     * Holds the elapsedRealtime of the last click that checkClickInterval accepted. It starts at
     * zero and changes only when a click is let through.
     */
    private long lastClickTime;

    private BackupPresenter presenter;
    private PWEAlertDialog dialog;

    /**
     * Set when the fragment is recreated from saved state, so that onResume restores the sync
     * progress bar from the service state once and then clears it.
     */
    private boolean needToRestoreUI = false;
    /**
     * True when the first layout found the date text wrapping. refreshRecentDownloadDate and
     * refreshRecentUploadDate then put the date and the time in a single text view.
     */
    private boolean isClippedDateTextLayout = false;

	/*
     * Fragment life cycle methods
	 */

    public static BackupFragment newInstance() {
	    BackupFragment fragment = new BackupFragment();
	    return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	    View root = inflater.inflate(R.layout.fragment_backup, container, false);
	    // Fills the @InjectView fields and click handlers through BackupFragment$$ViewInjector,
	    // and every method below that touches a view relies on this having run.
	    ButterKnife.inject(this, root);
	    return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);

        // After recreation the child fragment manager may hold no child screen. Because
        // addFragment hides the action bar, it is shown again when there is no child left to keep
        // it hidden.
        if (savedInstanceState != null) {
	        needToRestoreUI = true;
	        List<Fragment> list = getChildFragmentManager().getFragments();
	        if (CollectionUtils.isEmpty(list)) {
		        getActivity().getActionBar().show();
	        }
        }

        // The presenter is kept across view recreation within the same instance. Its observers are
        // still registered on every pass because onDestroyView unregisters them.
        if (presenter == null) {
            presenter = new BackupPresenter(this);
        }
        presenter.registerObservers();

	    ActionBarHelper.changeHomeIconForBackup(getActivity());

	    // The listener runs on the first global layout after the views are measured and then
	    // removes itself. The Jelly Bean branch only picks the method name that exists on that API
	    // level.
	    downloadTextLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
									downloadTextLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
								} else {
									downloadTextLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								}
                // Heights are compared only after layout, since before layout both views report
                // zero.
                if (isDateTextClipped()) {
	                isClippedDateTextLayout = true;
                    // This joins the texts already on screen. Later refreshes join date and time
                    // themselves by checking isClippedDateTextLayout.
                    rearrangeDateTexts();
                } else {
	                isClippedDateTextLayout = false;
                }
            }
        });

    }

    @Override
    public void onResume() {
	    super.onResume();

	    // The layout is chosen from the service state before counts are requested, and
	    // refreshContactsCount then disables the buttons until the server count arrives.
	    syncUiWithSyncMode();
	    refreshContactsCount();

	    // Only a saved-state restore reaches here. A synchronizing, uploading or downloading
	    // service shows the progress saved in preferences, and any other state hides the bar.
	    if (needToRestoreUI) {
		    BackupService.State bgSvcState = NaverContactsApplication.getBackupServiceState();
		    if (BackupService.State.SYNCHRONIZING == bgSvcState
				    || BackupService.State.UPLOADING == bgSvcState
				    || BackupService.State.DOWNLOADING == bgSvcState) {
			    int syncProgress = ContactsPreference.getInstance().getAutoSyncProgress();
			    showSyncProgress(syncProgress);
		    } else {
			    hideSyncProgressView();
		    }
		    needToRestoreUI = false;
	    }

    }

    @Override
    public void onDestroyView() {
        // Undoes the registerObservers call made in onActivityCreated, before the base class tears
        // down the view.
        presenter.unregisterObservers();
        super.onDestroyView();
    }

	/*
	 * Event handling methods
	 */

    @Override
    public boolean allowBackPressed() {
	    // Returning false means this fragment consumed back. When the child in main_frame handles
	    // events, back never leaves the backup screen on that press, and the child is removed only
	    // if it also allows back. With no such child, true lets the host handle back.
	    boolean allowBack = true;
	    Fragment childFragment = getChildFragmentManager().findFragmentById(R.id.main_frame);
	    if (childFragment != null && childFragment instanceof FragmentEventListener) {
		    FragmentEventListener listener = (FragmentEventListener) childFragment;
		    allowBack = false;
		    if (listener.allowBackPressed()) {
			    removeFragment(childFragment);
		    }
	    }
	    return allowBack;
    }

	@OnClick(R.id.backup_upload_button)
    void onClickUpload() {
	    // Clicks within 500 ms of the last accepted one are dropped before anything else happens.
	    if (!checkClickInterval()) {
		    return;
	    }

	    // The presenter hook runs before the network check, so it fires even when the upload goes
	    // no further.
	    presenter.onClickUpload();

        if (!presenter.checkNetworkAvailability()) {
            return;
        }

	    int localCount = presenter.getLocalContactCount();
	    // Zero local contacts ends with a toast, and a count at or above SERVER_CONTACTS_MAX_SIZE
	    // ends with a warning dialog. Only counts between those reach the upload mode choice,
	    // which receives the server count.
	    if (localCount == 0) {
		    ToastUtils.showToastPopup(getActivity(), R.string.backup_no_contacts_for_uploading);
		    return;
	    } else if (localCount >= ContactsConstants.SERVER_CONTACTS_MAX_SIZE) {
		    showPhoneContactsMaxSizeOverDialog();
		    return;
	    }

        int serverCount = presenter.getServerContactCount();
        showSelectUploadModeDialog(serverCount);
    }

    @Override
    public void showPhoneContactsMaxSizeOverDialog() {
	    AlertDialogFragment alertMsgDlg = AlertDialogFragment.newInstance(
			    R.string.contacts_app_name,
			    R.string.warning_local_contact_max_limit,
			    AlertDialogFragment.ButtonType.CONFIRM);
	    alertMsgDlg.show(getChildFragmentManager(), "");
    }


    @OnClick(R.id.backup_download_button)
    void onClickDownload() {
	    if (!checkClickInterval()) {
		    return;
	    }
	    presenter.onClickDownload();

        if (!presenter.checkNetworkAvailability()) {
            return;
        }

	    // A negative count, which setCountText shows as --, matches neither branch, so the tap
	    // does nothing further.
	    int contactCount = presenter.getServerContactCount();
	    if (contactCount == 0) {
		    ToastUtils.showToastPopup(getActivity(), R.string.backup_no_contacts_for_downloading);
		    return;
	    }

	    if (contactCount > 0) {
		    showBackupDownloadFragment();
	    }
    }

    @OnClick(R.id.backup_auto_sync_mode_button)
    void onClickAutoSyncModeButton() {
	    if (!checkClickInterval()) {
		    return;
	    }

	    presenter.onClickBackupSync();

        if (!presenter.checkNetworkAvailability()) {
            return;
        }

        // The full sync button always asks for confirmation first. The mode change itself happens
        // in the dialog's OK handler.
        showAutoSyncConfirmAlert(BackupService.Mode.SYNC_ALL);
    }

	@OnClick(R.id.backup_start_part_sync_button)
	void onClickStartPartSync() {
		if (!checkClickInterval()) {
			return;
		}

		// Unlike the other buttons, partial sync opens no dialog or child screen. Once the network
		// is available, the request goes straight to the presenter.
		presenter.onClickPartialSync();

		if (!presenter.checkNetworkAvailability()) {
			return;
		}

		NLog.info(TAG, "onClickStartPartSync");
		presenter.requestPartSync();
	}

    @OnClick(R.id.network_fail)
    public void onClickRefresh() {
	    if (!checkClickInterval()) {
		    return;
	    }

	    // This handler has no presenter click hook. If the network is still down, nothing changes
	    // and the failure view stays visible.
	    if (!presenter.checkNetworkAvailability()) {
		    return;
	    }

        // Counts are requested and the layout is recomputed from the service state. A successful
        // count hides the failure view again in refreshServerContacts.
        refreshContactsCount();
	    syncUiWithSyncMode();
    }

    /**
     * 백업다운로드화면을 보인다.
     */
    private void showBackupDownloadFragment() {
        BackupDownloadFragment backupDownloadFragment = BackupDownloadFragment.newInstance();
	    String tag = BackupFragmentTag.DOWNLOAD_MAIN.getTag();
        addFragment(backupDownloadFragment, tag);
    }

    /**
     * 업로드 방식 선택대화창을 현시한다.
     *
     * @param serverContactCount 서버연락처 건수
     */
    private void showSelectUploadModeDialog(int serverContactCount) {
        // The dialog is shown in the parent fragment manager with this fragment as its target. The
        // chosen mode comes back through onSelectUploadModeCombining or
        // onSelectUploadModeNewlyOrganizing.
        BackupUploadModeDialog backupUploadModeDialog = BackupUploadModeDialog.newInstance(serverContactCount);
        backupUploadModeDialog.setTargetFragment(this, 0);
        backupUploadModeDialog.show(getFragmentManager(), UPLOAD_MODE_SELECT_DIALOG_TAG);
    }

    /**
     * 지정된 태그에 해당한 자식 fragment가 이미 존재하지 않으면 fragment를 추가한다.
     *
     * @param fragment 추가하려는 자식 fragment.
     * @param tag      지정하려는 자식 fragment의 태그문자렬.
     * @return 추가된 자식 fragment.
     */
    private Fragment addFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // Each child screen has its own tag, so a repeated request while that screen is open
        // returns the existing instance and leaves the drawer and action bar alone.
        Fragment existingFragment = fragmentManager.findFragmentByTag(tag);
        if (existingFragment != null) {
            NLog.debug(TAG, "Already added!!");
        } else {
	        // The child goes into main_frame without a back stack entry, so back is handled by
	        // allowBackPressed and removeFragment rather than by the fragment manager. The host
	        // activity must be a ContactsMainActivity or the cast below throws.
	        FragmentUtils.addFragmentWithoutBackStack(fragmentManager, R.id.main_frame, fragment, tag);

            // Slide drawer를 비활성화상태로 설정한다.
            ContactsMainActivity activity = (ContactsMainActivity)getActivity();
            activity.setSlidingDrawerEnabled(false);

	        // ActionBar를 숨긴다.
	        getActivity().getActionBar().hide();
            existingFragment = fragment;
        }

        return existingFragment;
    }

    private void removeFragment(Fragment fragment) {
	    // This re-enables the drawer but leaves the action bar hidden; restoreRootFragmentUi is
	    // the path that shows it again.
	    FragmentUtils.removeChildFragment(this, fragment);
	    ContactsMainActivity activity = (ContactsMainActivity)getActivity();
	    activity.setSlidingDrawerEnabled(true);
    }

    /**
     * 지난번에 버튼 클릭한 시간에서 500ms이내에 다시 클릭하였는가를 확인한다.
     *
     * @return 다시 클릭이면 false, 아니면 true
     */
    private boolean checkClickInterval() {
        boolean result = true;

        // For example, with lastClickTime at 10,000 ms, a click at 10,300 ms is refused and
        // lastClickTime stays put. A click at 10,600 ms passes and moves it to 10,600.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 500) {
            result = false;
        } else {
            lastClickTime = SystemClock.elapsedRealtime();
            result = true;
        }
        return result;
    }

    /**
     * Loading overlay, created lazily on first use and reused afterwards.
     */
    private Blinder blinder;

    private void showBlinder() {
        if (blinder == null) {
            blinder = new Blinder(getActivity(), getString(R.string.load_more));
        }
        
        if (!blinder.isShowing()) {
            blinder.show();
        }
    }

    private void hideBlinder() {
        if (blinder != null && blinder.isShowing()) {
            // Hiding is delayed by 200 ms through a Handler on the calling thread's looper. The
            // isShowing check happens now, not when the hide runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    blinder.hide();
                }
            }, 200);
        }
    }

	/*
	 * 백업관련화면
	 */

    /**
     * 서버측 및 로컬측 연락처의 련락처건수를 얻는 요청을 날린다.
     */
    private void refreshContactsCount() {
        // The overlay and the disabled buttons stay until the presenter answers through
        // refreshServerContacts or onErrorRefreshServerContacts, both of which hide the overlay.
        showBlinder();
        setEnableOfButtons(false);
	    presenter.fetchContactCounts();
    }

    private void restoreRootFragmentUi() {
	    // Counterpart of addFragment: it re-enables the drawer and shows the action bar once a
	    // child screen is done.
	    ContactsMainActivity activity = (ContactsMainActivity) getActivity();
	    activity.setSlidingDrawerEnabled(true);
	    activity.getActionBar().show();
    }

    private void setCountText(TextView text, int count) {
        // Negative counts show as --. For example, -1 gives --, while 0 gives 0 and 120 gives 120.
        String result = "--";
        if (count >= 0) {
            result = "" + count;
        }

        text.setText(result);
    }

    /**
     * 동기화방식을 선택하였을때 나오는 동기화경고알림창을 현시한다.
     *
     * @param mode
     */
    private void showAutoSyncConfirmAlert(final BackupService.Mode mode) {
	    // SYNC_ALL offers the confirm dialog unless one is already showing. Any other mode,
	    // reached after a finished download or upload, offers BackupAutoSyncConfirmDialog at most
	    // once, because the preference flag is set before the dialog is shown.
	    if (mode == BackupService.Mode.SYNC_ALL) {
		    if (dialog == null || !dialog.isShowing()) {
			    dialog = new PWEAlertDialog(getActivity());
			    dialog.setTitle(R.string.contacts_app_name);
			    dialog.setMessage(R.string.backup_sync_confirm_alert_message);
			    dialog.setCancelable(true);
			    dialog.setRightButton(R.string.ok, true,
					    R.drawable.shape_dialog_button_pressed,
					    new DialogInterface.OnClickListener() {

						    @Override
						    public void onClick(DialogInterface dialog, int which) {
							    dialog.dismiss();

							    // 만일 마스터동기화가 설정되지 않았다면
							    if (!ContactsSyncAccount.isMasterAutoSyncEnabled()) {
								    MasterSyncOffWarningDialog warnDlg = MasterSyncOffWarningDialog.newInstacne();
								    warnDlg.setOnClickPositiveNegativeButtonListener(
										    new MasterSyncOffWarningDialog.OnClickPositiveNegativeButtonListener() {
											    @Override
											    public void onClick() {
												    // 자동동기화설정을 변경한다.
												    presenter.changeToAutoSyncMode(mode);
											    }
										    }
								    );
								    warnDlg.show(getChildFragmentManager(), MasterSyncOffWarningDialog.class.getSimpleName());

							    } else {
								    presenter.changeToAutoSyncMode(mode);
							    }
						    }
					    });
			    dialog.setLeftButton(R.string.cancel, false,
					    R.drawable.shape_dialog_button_pressed,
					    new DialogInterface.OnClickListener() {

						    @Override
						    public void onClick(DialogInterface dialog, int which) {
							    dialog.dismiss();
						    }
					    });

			    dialog.show();
		    }
	    } else {
		    ContactsPreference contactsPreference = ContactsPreference.getInstance();
		    if (contactsPreference.shouldShowAutoSyncLeadingPopup()) {
			    ContactsPreference.getInstance().setAutoSyncLeadingPopupIsShown();

			    BackupAutoSyncConfirmDialog backupAutoSyncConfirmDialog = BackupAutoSyncConfirmDialog.newInstance(mode);
			    backupAutoSyncConfirmDialog.setTargetFragment(this, 0);
			    // Its choice returns through onSelectAutoSync, which passes the mode to the
			    // presenter.
			    backupAutoSyncConfirmDialog.show(getFragmentManager(), AUTO_SYNC_CONFIRM_DIALOG_TAG);
		    }
	    }
    }

    public void showDeviceForAutoSyncMode() {
	    // Returns early when cannotHandleUi reports true. Otherwise the count texts gain a top
	    // padding and the auto-sync device image replaces the plain one.
	    if (cannotHandleUi()) return;
	    int topPadding = getResources().getDimensionPixelOffset(R.dimen.backup_device_text_top_padding_for_auto_sync);
	    localCountText.setPadding(0, topPadding, 0, 0);
	    backupPhoneContactsText.setPadding(0, topPadding, 0, 0);
	    deviceImageInAutoSync.setVisibility(View.VISIBLE);
	    deviceImage.setVisibility(View.GONE);
    }

    public void showDeviceForBackupMode() {
	    // Reverses showDeviceForAutoSyncMode, without the cannotHandleUi guard.
	    localCountText.setPadding(0, 0, 0, 0);
	    backupPhoneContactsText.setPadding(0, 0, 0, 0);
	    deviceImageInAutoSync.setVisibility(View.GONE);
	    deviceImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelectUploadModeCombining() {
        // Called by BackupUploadModeDialog. The upload screen opens in merging mode only when the
        // network check passes.
        presenter.onClickUploadWithMerging();

        if (!presenter.checkNetworkAvailability()) {
            return;
        }

        BackupUploadFragment fragment = BackupUploadFragment.newCombiningInstance();
	    String tag = BackupFragmentTag.UPLOAD_MAIN.getTag();
        addFragment(fragment, tag);
    }

    @Override
    public void onSelectUploadModeNewlyOrganizing() {
        // Same flow as onSelectUploadModeCombining, but opens the upload screen in
        // newly-organizing mode.
        presenter.onClickUploadWithRemoving();

        if (!presenter.checkNetworkAvailability()) {
            return;
        }

        BackupUploadFragment fragment = BackupUploadFragment.newNewlyOrganizingInstance();
	    String tag = BackupFragmentTag.UPLOAD_MAIN.getTag();
        addFragment(fragment, tag);
    }

    @Override
    public void onSelectAutoSync(BackupService.Mode mode) {
	    // Answer from BackupAutoSyncConfirmDialog. The chosen mode is applied directly, with no
	    // master sync check.
	    presenter.changeToAutoSyncMode(mode);
    }

	/*
	 * Callback methods
	 */

    /**
     * 복원화면이 닫길때 해당한 처리함수.
     */
	@Override
    public void onDownloadFragmentFinished() {
	    // Reloads the download date and both counts before giving the drawer and action bar back.
	    presenter.loadRecentDownloadDate();
	    refreshContactsCount();
	    restoreRootFragmentUi();
    }

    @Override
    public void onDownloadCompleted() {
        // A completed download proposes upload-direction auto-sync, subject to the once-only popup
        // rule in showAutoSyncConfirmAlert.
        showAutoSyncConfirmAlert(BackupService.Mode.SYNC_UPLOAD);
    }

    /**
     * 백업화면이 닫길때 해당한 처리함수.
     */
    @Override
    public void onUploadFragmentFinished() {
	    restoreRootFragmentUi();
    }

    @Override
    public void onUploadCompleted(boolean needToAutoSync) {
	    presenter.getServerContactCount();
	    // The upload date is reloaded. Auto-sync in the download direction is proposed only when
	    // the upload screen asks for it.
	    presenter.loadRecentUploadDate();

        if (needToAutoSync) {
            showAutoSyncConfirmAlert(BackupService.Mode.SYNC_DOWNLOAD);
        }
    }

    @Override
    public void onCompleteSelectingCategory() {
	    // Finishing the category selection restores the root UI and then starts the switch to full
	    // auto-sync. Cancelling only restores the UI.
	    restoreRootFragmentUi();
	    presenter.startChangingToAutoSyncMode(BackupService.Mode.SYNC_ALL);
    }

    @Override
    public void onCancelSelectingCategory() {
	    restoreRootFragmentUi();
    }

	/*
	 * From BackupPresenter.Display
	 */

    @Override
    public Context getContext() {
	    return getActivity();
    }

    @Override
    public void showCategoryList() {
	    // The category screen opens as a child like the upload and download screens, with this
	    // fragment as its listener.
	    CategoryFragment categoryFragment = CategoryFragment.newInstance(this, true);
	    String tag = BackupFragmentTag.DOWNLOAD_CATEGORY.getTag();
	    addFragment(categoryFragment, tag);
    }

    @Override
	public void syncUiWithSyncMode() {
	    // Maps the service state to one layout. UNBINDED hides every action, SYNCHRONIZING shows
	    // the running sync, IDLE_SYNC shows the idle auto-sync view, and any other state shows the
	    // backup buttons, enabled only for IDLE. For example, UPLOADING shows the backup layout
	    // with the buttons disabled.
	    BackupService.State state = presenter.getBackupServiceState();

	    NLog.debug(TAG, "From syncUIWithSyncMode - BackupService state is " + state);

	    if (BackupService.State.UNBINDED == state) {
		    setUnbindedStateUI();
	    } else if (BackupService.State.SYNCHRONIZING == state) {
		    showAutoSyncStateLayout();
	    } else if (BackupService.State.IDLE_SYNC == state) {
		    showAutoSyncIdleLayout();
	    } else {
		    showBackupLayout();
		    if (BackupService.State.IDLE == state) {
			    setEnableOfButtons(true);
		    } else {
			    setEnableOfButtons(false);
		    }
	    }
    }

    private void setUnbindedStateUI() {
	    // Unlike the other layouts, this one leaves networkFailView as it was.
	    showDeviceForAutoSyncMode();
	    backupButtonsLayout.setVisibility(View.GONE);
	    autoSyncButtonLayout.setVisibility(View.GONE);
	    autoSyncStateLayout.setVisibility(View.GONE);
	    startAutoSyncButton.setVisibility(View.GONE);
    }

    private void showBackupLayout() {
	    showDeviceForBackupMode();
	    networkFailView.setVisibility(View.GONE);
	    backupButtonsLayout.setVisibility(View.VISIBLE);
	    autoSyncButtonLayout.setVisibility(View.GONE);
	    autoSyncStateLayout.setVisibility(View.GONE);
        startAutoSyncButton.setVisibility(View.VISIBLE);
	    // Both dates are requested again every time this layout is shown.
	    presenter.loadRecentDownloadDate();
	    presenter.loadRecentUploadDate();
    }

    private void showAutoSyncIdleLayout() {
	    showDeviceForAutoSyncMode();
	    networkFailView.setVisibility(View.GONE);
	    backupButtonsLayout.setVisibility(View.GONE);
	    autoSyncButtonLayout.setVisibility(View.VISIBLE);
	    autoSyncStateLayout.setVisibility(View.GONE);
        startAutoSyncButton.setVisibility(View.GONE);
	    presenter.loadRecentAutoSyncDate();
    }

    private void showAutoSyncStateLayout() {
	    showDeviceForAutoSyncMode();
	    // The rotation animation is loaded once and stays attached, so later calls only change
	    // visibility.
	    if (autoSyncImage.getAnimation() == null) {
		    autoSyncImage.setAnimation(AnimationUtils.loadAnimation(getActivity(),
				    com.nhn.android.welogin.R.anim.rotate_loading));
	    }
	    networkFailView.setVisibility(View.GONE);
	    backupButtonsLayout.setVisibility(View.GONE);
	    autoSyncButtonLayout.setVisibility(View.GONE);
	    autoSyncStateLayout.setVisibility(View.VISIBLE);
        startAutoSyncButton.setVisibility(View.GONE);
    }

    private void setEnableOfButtons(boolean enable) {
	    // The auto-sync button is enabled together with the other two, but only the upload and
	    // download labels change colour.
	    uploadButton.setEnabled(enable);
	    downloadButton.setEnabled(enable);
        startAutoSyncButton.setEnabled(enable);

	    int color;
	    if (enable) {
		    color = getResources().getColor(R.color.backup_default_text);
	    } else {
		    color = getResources().getColor(R.color.backup_disabled_default_text);
	    }

	    uploadText.setTextColor(color);
	    downloadText.setTextColor(color);
    }

    @Override
    public void refreshServerContacts(int count) {
	    if (cannotHandleUi()) {
		    return;
	    }

	    setCountText(serverCountText, count);
	    // Buttons are enabled only for an IDLE service; otherwise they keep their current state.
	    // INVISIBLE keeps the failure view's space in the layout, unlike GONE.
	    if (BackupService.State.IDLE == presenter.getBackupServiceState()) {
		    setEnableOfButtons(true);
	    }
	    networkFailView.setVisibility(View.INVISIBLE);
	    hideBlinder();
    }

    @Override
    public void onErrorRefreshServerContacts(int textResId, int toastResId) {
	    if (cannotHandleUi()) {
		    return;
	    }

	    // An error replaces every action area with the failure view, and tapping that view retries
	    // through onClickRefresh.
	    networkFailMessageText.setText(textResId);
	    ToastUtils.showToastPopup(getActivity(), toastResId);

	    networkFailView.setVisibility(View.VISIBLE);
	    backupButtonsLayout.setVisibility(View.GONE);
	    autoSyncButtonLayout.setVisibility(View.GONE);
	    autoSyncStateLayout.setVisibility(View.GONE);

	    hideBlinder();
	    setEnableOfButtons(false);
    }


    @Override
    public void refreshLocalContacts(int count) {
	    // Unlike refreshServerContacts, this has no cannotHandleUi guard.
	    setCountText(localCountText, count);
    }

    @Override
    public void refreshRecentDownloadDate(String date, String time) {
	    // A null or empty date means no download yet: no icon, placeholder text and a hidden time.
	    // With a clipped layout, date and time share one view joined by a space, so a date D and a
	    // time T show as D T.
	    if (TextUtils.isEmpty(date)) {
		    recentDownloadDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		    recentDownloadDate.setText(R.string.backup_no_history);
		    recentDownloadTime.setVisibility(View.INVISIBLE);
	    } else {
		    recentDownloadDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backup_time_icon, 0, 0, 0);
		    if (isClippedDateTextLayout) {
			    recentDownloadDate.setText(date + " " + time);
			    recentDownloadTime.setVisibility(View.INVISIBLE);
		    } else {
			    recentDownloadDate.setText(date);
			    recentDownloadTime.setText(time);
			    recentDownloadTime.setVisibility(View.VISIBLE);
		    }
	    }
    }

    @Override
    public void refreshRecentUploadDate(String date, String time) {
	    // Same rules as refreshRecentDownloadDate, applied to the upload texts.
	    if (TextUtils.isEmpty(date)) {
		    recentUploadDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		    recentUploadDate.setText(R.string.backup_no_history);
		    recentUploadTime.setVisibility(View.INVISIBLE);
	    } else {
		    recentUploadDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backup_time_icon, 0, 0, 0);
		    if (isClippedDateTextLayout) {
			    recentUploadDate.setText(date + " " + time);
			    recentUploadTime.setVisibility(View.INVISIBLE);
		    } else {
			    recentUploadDate.setText(date);
			    recentUploadTime.setText(time);
			    recentUploadTime.setVisibility(View.VISIBLE);
		    }
	    }
    }

    public void rearrangeDateTexts() {
            // Appends whatever the time view holds to the date view, so running it twice would
            // append the time again. It is called only from the one-shot layout listener.
            recentDownloadDate.setText(recentDownloadDate.getText() + " " + recentDownloadTime.getText());
            recentDownloadTime.setVisibility(View.INVISIBLE);

            recentUploadDate.setText(recentUploadDate.getText() + " " + recentUploadTime.getText());
            recentUploadTime.setVisibility(View.INVISIBLE);
    }

	private boolean isDateTextClipped() {
		// A wrapped date view grows taller than the single-line time view, so a greater height
		// signals clipping.
		return (recentDownloadDate.getHeight() > recentDownloadTime.getHeight());
	}

    @Override
    public void refreshRecentAutoSyncDate(String date) {
	    // The date is formatted into the backup_sync_recent_date string.
	    autoSyncRecentDateText.setText(getString(R.string.backup_sync_recent_date, date));
    }

    @Override
    public void onStartedAutoSync() {
	    showAutoSyncStateLayout();
    }

    @Override
    public void onFinishedAutoSync() {
	    showAutoSyncIdleLayout();
    }


    @Override
    public void onErrorAutoSync() {
	    showBackupLayout();
    }

	@Override
	public void showSyncProgress(int progress) {
		// The bar is made visible on the first update, and setProgress runs on every call.
		if (syncProgressBar.getVisibility() == View.GONE) {
			syncProgressBar.setVisibility(View.VISIBLE);
		}
		syncProgressBar.setProgress(progress);
	}



	@Override
	public void hideSyncProgressView() {
		syncProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void showNetworkConnectionError() {
		ToastUtils.showToastPopup(getActivity(), R.string.backup_error_network);
	}

    @Override
    public void showDuplicatedSyncRequestError() {
        ToastUtils.showToastPopup(getActivity(), R.string.alert_in_full_sync);
    }

    @Override
    public void showContactDuplicationWarning(int duplicationCount) {
        // 연락처복사를 감지하였다면 알림토스트문자를 보인다.
        try {
            // Any exception while resolving the string or showing the toast, such as getActivity
            // returning null after detach, is logged instead of thrown.
            String message = getActivity().getResources().getString(R.string.duplicates_detection_notice,
                    duplicationCount);
            ToastUtils.showLongToastPopup(getActivity(), message);
        } catch (Exception ex) {
            NLog.printStackTrace(TAG, ex);
        }
    }
}
