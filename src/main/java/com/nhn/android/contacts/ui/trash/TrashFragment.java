/*
 * Shows the contacts in the trash as a paged, checkable list and runs three server operations on
 * them: restore all, restore the checked ones, and delete the checked ones for good. Opening the
 * screen starts an account sync behind the blinder, and every later step is driven by local
 * broadcasts, which the receiver handles according to currentState. After a sync it fetches every
 * trash id into serverIds, pages through them 25 at a time on a background task, and appends each
 * page to contacts. Restores and deletes go out in batches of up to 100 ids, and each success
 * broadcast sends the next batch until the scheduler is empty. serverIds covers the whole trash
 * while contacts holds only the loaded rows, so totals come from serverIds and checked counts come
 * from the list view.
 */
package com.nhn.android.contacts.ui.trash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.contacts.ContactsSyncBroadCast;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.cleanup.DirtyContactDetectorExecutor;
import com.nhn.android.contacts.functionalservice.photo.ImageLoaderHelper;
import com.nhn.android.contacts.functionalservice.trash.TrashBO;
import com.nhn.android.contacts.functionalservice.trash.TrashSelectException;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.ListViewUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.common.Blinder;
import com.nhn.android.contacts.ui.common.IndexableListView;
import com.nhn.android.contacts.ui.main.ContactsMainActivity;
import com.nhn.android.contacts.ui.main.DrawerBaseFragment;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.stats.PWESplogManager;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;
import com.nhn.pwe.android.common.util.PWENetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TrashFragment extends DrawerBaseFragment {

	/**
	 * The receiver branches on this state, so it must be set before a request goes out; once in
	 * STATE_SYNCHRONIZED, further PART_SYNC_SUCCESS broadcasts are ignored.
	 */
	private enum TrashState {
		STATE_IDLE,
		STATE_SYNCHRONIZING,
		STATE_SYNCHRONIZED,
		STATE_ALL_RESTORING,
		STATE_PART_RESTORING,
		STATE_DELETING;

		/**
		 * Treats both restore modes alike, so requestRestore sends a batch and
		 * TRASH_RESTORE_SUCCESS is absorbed in either mode.
		 */
		private boolean isRestoring() {
			return this == STATE_ALL_RESTORING || this == STATE_PART_RESTORING;
		}
	}

	/**
	 * Largest batch per restore or delete request, and also the total above which the blinder
	 * shows a progress bar.
	 */
	private static final int SIZE_OF_RESTRORE_PER_ONE_REQUEST = 100;
	/**
	 * Number of ids fetched per page, and the most the footer button ever offers to load.
	 */
	private static final int SIZE_OF_PAGING = 25;

	/**
	 * Loaded contacts in list order, so list positions match indexes here; the adapter always gets
	 * a fresh copy, never this list.
	 */
	private List<TrashContact> contacts;
	/**
	 * Handoff from requestContactToServer, which runs on the background thread, to the
	 * LoadMoreAsyncTask that reads it right after.
	 */
	private List<TrashContact> loadedContacts;
	private TrashItemAdapter adapter;

	private RelativeLayout footer;
	private IndexableListView listView;
	private CheckBox checkAll;
	/**
	 * Pages over the id list fetched after a sync, in reversed order.
	 */
	private TrashTaskScheduler<Long> pager;
	private TrashTaskScheduler<Long> schedulerForAll;
	private TrashTaskScheduler<TrashContact> schedulerForPartial;
	private Blinder blinder;
	/**
	 * While true, the receiver drops every broadcast; the next drawer close clears it and runs a
	 * new sync.
	 */
	private boolean needRefresh = false;
	private BroadcastReceiver receiver;
	private View trashEmptyView;
	private LoadMoreAsyncTask loadMoreTask;
	private TrashBO trashBO;

	/**
	 * Ids of every trashed contact, loaded or not; ids are removed as batches finish, and the
	 * title and restore-all counts are based on it.
	 */
	private List<Long> serverIds;
	private TrashFragmentEventHandler eventHandler;
	private TrashState currentState = TrashState.STATE_IDLE;

	public TrashFragment(){
		super();
	}

	/**
	 * Page statistics are reported only on a first creation, not when the fragment is recreated
	 * from saved state.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null && ServiceEnvironment.isNaver()) {
			PWESplogManager.getInstance().setCurPageName("Trash");
			PWESplogManager.getInstance().willLoadData();
		}
		this.trashBO = new TrashBO();
	}

	/**
	 * Back is consumed whenever the blinder is up; during a sync it also cancels paging and sets
	 * needRefresh, so the next drawer close resyncs. During a restore or delete, back is blocked
	 * and the blinder stays.
	 */
	@Override
	public boolean allowBackPressed() {

		boolean superResult = true;
        if (blinder != null && blinder.isShowing()) {
            if (TrashState.STATE_SYNCHRONIZING == currentState) {
                needRefresh = true;
                currentState = TrashState.STATE_IDLE;
                hideBlinder();
                stopLoadMoreTask();
				endLoadingAnimation();
            }
            superResult = false;
        }

		return superResult;
	}

	/**
	 * Inflated without a parent; the fragment attaches the view itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.trash, null);
	}

	/**
	 * Views and event listeners are set up before any data arrives, so the counts start at zero,
	 * and sync() runs before any id list exists.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// layout inflate
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View contentView = getView();
		initListView(inflater, contentView);

		// init view
		refreshTitle(0, 0);
		refreshAllRestoreButton(0);
		refreshPartialRestoreButton(0);

		// 이벤트 등록
		registEventListener();

		contacts = new ArrayList<TrashContact>();
        // server ids
		serverIds = new ArrayList<Long>();

        // The adapter receives a copy, so later changes to contacts reach it only through
        // changeData.
        adapter = new TrashItemAdapter(getActivity(), R.layout.contacts_list_item_with_section_header, new ArrayList<TrashContact>(contacts));
		listView.setAdapter(adapter);

		sync();

        receiver = createBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // The action string has to match the one the sync broadcasts use, or no step after the
        // sync ever runs.
        filter.addAction("LOCAL_BROADCAST_ACTION_NAME");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
	}

	private void initListView(LayoutInflater inflater, View contentView) {
		trashEmptyView = contentView.findViewById(R.id.trash_result_empty);
		checkAll = (CheckBox) contentView.findViewById(R.id.trash_check_all);
		listView = (IndexableListView) contentView.findViewById(R.id.trash_contacts_list);
		// Inflated against listView for layout params only, then attached as a footer;
		// refreshMoreButton later removes it or adds it back.
		footer = (RelativeLayout)inflater.inflate(R.layout.trash_footer, listView, false);
		listView.addFooterView(footer);
	}

	/**
	 * Cancelling the load task here makes its onPostExecute return early, so it never touches
	 * views that are being torn down.
	 */
	@Override
	public void onDestroyView() {

		hideBlinder();

		LocalBroadcastManager.getInstance(getActivity())
				.unregisterReceiver(receiver);
		ImageLoaderHelper.clearImageLoaderCache();
		stopLoadMoreTask();

		super.onDestroyView();
	}

	private BroadcastReceiver createBroadcastReceiver() {
		return new BroadcastReceiver() {
			// One PART_SYNC_SUCCESS message signals both the end of a sync and the end of a
			// restore or delete batch; currentState decides which one it means.
			@Override
			public void onReceive(Context context, Intent intent) {
				if (needRefresh || intent == null || intent.getExtras() == null) {
					return;
				}
				String action = intent.getExtras().getString("LOCAL_BROADCAST_MESSAGE_KEY");
				ContactsSyncBroadCast.Message message = ContactsSyncBroadCast.Message.valueOf(action);
				NLog.debug(TrashFragment.class, "onReceive : " + message);
				if (StringUtils.isEmpty(action) || message == null) {
					return;
				}
				int titleContactCount;
				if (ContactsSyncBroadCast.Message.PART_SYNC_SUCCESS == message) {
					if (TrashState.STATE_SYNCHRONIZED == currentState) {
						return;
					} else if (TrashState.STATE_SYNCHRONIZING == currentState) {
						try {
							if(TrashState.STATE_ALL_RESTORING != currentState) {
								NLog.debug(TrashFragment.class, "휴지통 id 요청");
								// The ids are reversed before paging, so the first page comes from
								// the end of the list the server returned.
								serverIds = trashBO.findTrashContactIds();
								contacts.clear();
								adapter.changeData(new ArrayList<TrashContact>(contacts));
								Collections.reverse(serverIds);
								pager = new TrashTaskScheduler<Long>(serverIds, SIZE_OF_PAGING);
								NLog.debug(TrashFragment.class, "total count:" + serverIds.size());
								NLog.debug(TrashFragment.class, "휴지통 id 요청 완료");
							}
						} catch (TrashSelectException e) {
							NLog.error(TrashFragment.class, e.getMessage(), e);
							ToastUtils.showLongToastPopup(getActivity(), R.string.fail_read_contact);
						} finally {
							// Runs even when the id fetch throws. The title then uses the earlier
							// serverIds (empty on first open), and the state still moves to
							// SYNCHRONIZED so the blinder goes away.
							titleContactCount = serverIds.size();
							refreshTitle(getCountOfCheckedContacts(), titleContactCount);
							refreshAllRestoreButton(titleContactCount);
							refreshMoreButton();
							// pager is still null if no id fetch has ever succeeded; in that case
							// the empty and list views keep their current visibility.
							if (pager != null) {
								if (pager.isEmpty()) {
									trashEmptyView.setVisibility(View.VISIBLE);
									listView.setVisibility(View.GONE);
								} else {
									trashEmptyView.setVisibility(View.GONE);
									listView.setVisibility(View.VISIBLE);
									loadMore();
								}
							}
							currentState = TrashState.STATE_SYNCHRONIZED;
							hideBlinder();
						}
					} else if (TrashState.STATE_PART_RESTORING == currentState) {
						NLog.debug(TrashFragment.class, "휴지통 복원 완료");
						// selection 초기화
						checkAll.setChecked(false);
						toggleCheckAll(false);

						// The finished contacts are removed from both the loaded rows and the full
						// id list, so the title and restore-all counts drop by the same amount.
						List<TrashContact> done = schedulerForPartial.getDoneList();
						contacts.removeAll(done);
						adapter.changeData(new ArrayList<TrashContact>(contacts));
						List<Long> doneIds = createContactServerIds(done);
						serverIds.removeAll(doneIds);
						blinder.updateProgress();
						if(schedulerForPartial != null) {
							if (schedulerForPartial.isEmpty()) {
								NLog.debug(TrashFragment.class, "schedulerForPartial.isEmpty()!!");
								boolean isEmpty;
								refreshTitle();
								refreshToolbar();
								isEmpty = false;
								// If every loaded row was restored but ids remain, the next page
								// is loaded so the list is not shown empty while the trash still
								// has contacts.
								if(contacts.size() == 0) {
									if (!pager.isEmpty()) {
										NLog.debug(TrashFragment.class, "아직 더 있다!");
										loadMore();
									} else {
										isEmpty = true;
										refreshMoreButton();
									}
								}

								trashEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
								listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
								DirtyContactDetectorExecutor.createExecuted();
								currentState = TrashState.STATE_SYNCHRONIZED;
								hideBlinder();
							} else {
								NLog.debug(TrashFragment.class, "휴지통 부분 복원 다음 페이지 실행");
								requestRestore();
							}
						}
					} else if (TrashState.STATE_ALL_RESTORING == currentState) {
						NLog.debug(TrashFragment.class, "휴지통 전체 복원");
						blinder.updateProgress();
						if(schedulerForAll != null) {
							if (schedulerForAll.isEmpty()) {
								NLog.debug(TrashFragment.class, "schedulerForAll.isEmpty()!!");
								checkAll.setChecked(false);
								toggleCheckAll(false);
								// serverId 데이터 제거, contacts 데이터도 제거
								serverIds.clear();
								contacts.clear();
								adapter.changeData(new ArrayList<TrashContact>(contacts));
								pager.reset(serverIds);
								refreshTitle();
								refreshToolbar();
								refreshMoreButton();
								trashEmptyView.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
								DirtyContactDetectorExecutor.createExecuted();
								hideBlinder();
								currentState = TrashState.STATE_SYNCHRONIZED;
							} else {
								NLog.debug(TrashFragment.class, "더 있음!!");
								requestRestore();
							}
						}
					} else if (currentState == TrashState.STATE_DELETING) {
						NLog.debug(TrashFragment.class, "휴지통 영구삭제 완료");
						checkAll.setChecked(false);
						toggleCheckAll(false);
						// 영구 삭제일 때
						List<TrashContact> done = schedulerForPartial.getDoneList();
						contacts.removeAll(done);
						adapter.changeData(new ArrayList<TrashContact>(contacts));

						List<Long> doneIds = createContactServerIds(done);
						serverIds.removeAll(doneIds);

						refreshTitle();
						refreshToolbar();

						blinder.updateProgress();

						// 삭제할 것이 하나도 없을 때
						if (schedulerForPartial.isEmpty()) {
							// 다음 페이지 실행이 없으므로 현재 실행된 작업이 완료되면 즉시 blinder hide 처리가 바로 될 것.
							hideBlinder();
							boolean isEmpty = false;

							if (contacts.size() == 0) {
								if (!pager.isEmpty()) {
									loadMore();
								}
								else {
									isEmpty = true;
								}
							}

							trashEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
							listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
						} else {
							// 다음 페이지 실행 필요함
							requestDelete();
						}
					}

				} else if (ContactsSyncBroadCast.Message.TRASH_RESTORE_FAIL
						== message) {
					ToastUtils.showToastPopup(getActivity(), R.string.trash_restore_fail_msg);
					hideBlinder();
					currentState = TrashState.STATE_IDLE;

				} else if (ContactsSyncBroadCast.Message.TRASH_RESTORE_SUCCESS
						== message) {
					// A restore success that arrives while this screen is not restoring marks the
					// list as stale; the resync waits for the next drawer close.
					if (!currentState.isRestoring()) {
						needRefresh = true;
					}
				} else if (ContactsSyncBroadCast.Message.TRASH_DELETE_FAIL == message) {
					ToastUtils.showToastPopup(getActivity(), R.string.trash_delete_fail_msg);
                    hideBlinder();
                    currentState = TrashState.STATE_IDLE;
				} else if (ContactsSyncBroadCast.Message.PART_SYNC_FAIL == message){
					ToastUtils.showToastPopup(getActivity(), R.string.trash_part_sync_fail_msg);
					// A null pager means no ids were ever loaded, so the empty view is shown along
					// with the failure toast.
					if(pager == null || (pager != null && pager.isEmpty())){
						trashEmptyView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
					hideBlinder();
					currentState = TrashState.STATE_IDLE;
					// After a failed sync, all broadcasts are ignored until a drawer close starts
					// a new sync.
					needRefresh = true;
				}
			}
		};
	}

	/**
	 * Called from doInBackground; it returns false on TrashSelectException, and on success it
	 * leaves the page in loadedContacts for the task to read.
	 */
	private boolean requestContactToServer(List<Long> pagingServerIds) {
		boolean success;
		try {
			List<TrashContact> result = trashBO.findTrashContacts(pagingServerIds);
			loadedContacts = result;
			success = true;
		} catch(TrashSelectException e) {
			NLog.error(TrashFragment.class, e.getMessage(), e);
			success = false;
		}
		return success;
	}
	
	// 이벤트 등록
	private void registEventListener() {
		// Every button, the footer's load-more button and list item clicks all go to a single
		// handler that holds this fragment.
		eventHandler = new TrashFragmentEventHandler(this);
		View contentView = getView();

		eventHandler.registEventListener(contentView, R.id.trash_drawer_toggle_button);
		eventHandler.registEventListener(contentView, R.id.trash_checkbox_all_layout);
		eventHandler.registEventListener(contentView, R.id.trash_all_restore_button);
		eventHandler.registEventListener(contentView, R.id.trash_partial_restore_button);
		eventHandler.registEventListener(contentView, R.id.trash_delete_button);
		eventHandler.registEventListener(footer, R.id.load_more_button);
		eventHandler.registListEventListener(listView);
	}

	private void sync() {
		// A network info value of 0 counts as offline; the screen then shows only the empty view
		// and never enters SYNCHRONIZING.
		boolean networkConnected = PWENetworkUtil.getNetworkInfo(getActivity()) != 0;
		if (!networkConnected) {
			ToastUtils.showToastPopup(getActivity(), R.string.notice_network_not_connected_status);
			trashEmptyView.setVisibility(View.VISIBLE);
		} else {
			showBlinder(getString(R.string.blinder_msg_syn));
			// The state is set to SYNCHRONIZING so that the next PART_SYNC_SUCCESS is handled as
			// the end of this sync.
			ContactsSyncAccount.requestSyncAutomatically();
			currentState = TrashState.STATE_SYNCHRONIZING;
		}
	}

	public void showAllRestoreAlertView() {
        PWEAlertDialog alertDialog = new PWEAlertDialog(getActivity());

        alertDialog.setTitle(R.string.trash_all_restore_alert_title);

        alertDialog.setMessage(R.string.trash_all_restore_alert_msg);

        // The count is serverIds.size(), meaning every trashed contact, including pages that were
        // never loaded.
        alertDialog.setMessage(getString(R.string.trash_all_restore_alert_msg, serverIds.size()));

        alertDialog.setRightButton(R.string.yes, true,
                R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

						//로딩바 중지
						stopLoadMoreTask();
						endLoadingAnimation();
                        initSchedulerForAllRestore();
                    }
                });

        alertDialog.setLeftButton(R.string.cancel, false,
                R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
	}

	/**
	 * The scheduler is built over the serverIds list itself and reset to it on later runs. This
	 * call sends the first batch, and each success broadcast sends the next one.
	 */
	public void initSchedulerForAllRestore() {
		currentState = TrashState.STATE_ALL_RESTORING;
		if(schedulerForAll == null) {
			schedulerForAll = new TrashTaskScheduler<Long>(serverIds, SIZE_OF_RESTRORE_PER_ONE_REQUEST);
		} else {
			schedulerForAll.reset(serverIds);
		}
        // progress blinder
		int totalSize = serverIds.size();
		String msg = getString(R.string.blinder_msg_restore);
		initBlinderProgress(totalSize, msg);
        requestRestore();
	}

	/**
	 * Only sets up the scheduler and the progress display; nothing is sent until requestRestore is
	 * called.
	 */
	public void initScheduleForPartialRestore() {
		currentState = TrashState.STATE_PART_RESTORING;
        String msg = getString(R.string.blinder_msg_restore);
		initSchedulerForPartial(msg);
	}

	/**
	 * Only sets up the scheduler and the progress display; nothing is sent until requestDelete is
	 * called.
	 */
	public void initScheduleForPartialDelete() {
		currentState = TrashState.STATE_DELETING;
		String msg = getString(R.string.blinder_msg_delete);
		initSchedulerForPartial(msg);
	}

	public void initSchedulerForPartial(String msg) {
		// Only loaded rows can be checked, so the operation covers just those contacts.
		List<TrashContact> contactsChecked = getCheckedContacts();

		if(schedulerForPartial == null) {
			schedulerForPartial = new TrashTaskScheduler<TrashContact>(contactsChecked, SIZE_OF_RESTRORE_PER_ONE_REQUEST);
		} else {
			schedulerForPartial.reset(contactsChecked);
		}
		int totalSize = contactsChecked.size();
		initBlinderProgress(totalSize, msg);
	}

	/**
	 * Example: 250 selected contacts is more than 100, so the progress bar is shown; 80 hides the
	 * bar and shows only the message.
	 */
	private void initBlinderProgress(int totalSize, String msg) {
		// blinder progress bar 초기화
		blinder.initProgressbar(totalSize, 0, msg);

		// 100개를 넘으면 현황표시바를 보여 주고,
		// 그 이하일 경우 현황표시바를 hide 처리한다.
		if (totalSize > SIZE_OF_RESTRORE_PER_ONE_REQUEST) {
			blinder.showProgressbar();
			blinder.updateProgress();
		} else {
			// progress bar를 사라지게 하고
			blinder.hideProgressbar();
			blinder.setMessage(msg);
		}
	}

	/**
	 * If the device is offline, the operation is abandoned and the state returns to IDLE.
	 * Otherwise the next batch is sent and added to the done count as soon as it is requested,
	 * before the server confirms it.
	 */
	public void requestRestore() {
		boolean networkConnected = PWENetworkUtil.getNetworkInfo(getActivity()) != 0;
		if (!networkConnected) {
			ToastUtils.showToastPopup(getActivity(), R.string.notice_network_not_connected_status);
			hideBlinder();
			currentState = TrashState.STATE_IDLE;
		} else {
			// Outside the restoring states this sends nothing, so a call with no restore in
			// progress has no effect.
			if(currentState.isRestoring()) {
				showBlinder(null);
				List<Long> serverIdsForRequest;
				if (currentState == TrashState.STATE_PART_RESTORING) {
					List<TrashContact> contactsForReqeust = schedulerForPartial.nextTodo();
					serverIdsForRequest = createContactServerIds(contactsForReqeust);
				} else {
					serverIdsForRequest = schedulerForAll.nextTodo();
				}
				trashBO.restoreFromTrashBox(serverIdsForRequest);
				blinder.addDoneCount(serverIdsForRequest.size());
			}
		}
	}

	/**
	 * Unlike requestRestore, this does not check currentState; it always takes the next batch from
	 * schedulerForPartial.
	 */
	public void requestDelete() {
		boolean networkConnected = PWENetworkUtil.getNetworkInfo(getActivity()) != 0;
		if (!networkConnected) {
			ToastUtils.showToastPopup(getActivity(), R.string.notice_network_not_connected_status);
			hideBlinder();
			currentState = TrashState.STATE_IDLE;
		} else {
			showBlinder(null);

			List<TrashContact> contactsForReqeust;
			List<Long> serverIdsForReqeust;

			contactsForReqeust = schedulerForPartial.nextTodo();
			serverIdsForReqeust = createContactServerIds(contactsForReqeust);
			trashBO.deleteFromTrashBox(serverIdsForReqeust);
			blinder.addDoneCount(contactsForReqeust.size());
		}
	}

	/**
	 * Refreshes the restore-all button from the total id count and the partial buttons from the
	 * checked count.
	 */
	public void refreshToolbar() {
		int size = serverIds.size();
		refreshAllRestoreButton(size);
		int countOfChecked = getCountOfCheckedContacts();
		refreshPartialRestoreButton(countOfChecked);
	}

	public void refreshAllRestoreButton(int size) {
		// Assumes the formatted string ends with the count. Example: size 12 gives "…12", so the
		// last two characters get the sub-text style.
		Spannable text = new SpannableString(getString(R.string.trash_all_start, size));
		String countStr = String.valueOf(size);

		int spanStart = text.length()-countStr.length();
		text.setSpan(new TextAppearanceSpan(getActivity(), R.style.trash_text_button_sub_text), spanStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


		Button allRestoreButton = (Button) getView().findViewById(R.id.trash_all_restore_button);
		allRestoreButton.setText(text);
		allRestoreButton.setEnabled(size > 0);
	}

	/**
	 * Partial restore and delete are enabled together, and only while at least one row is checked.
	 */
	private void refreshPartialRestoreButton(int count) {
		View contentView = getView();
		Spannable text = new SpannableString(getString(R.string.trash_start, count));
		String countStr = String.valueOf(count);

		int spanStart = text.length()-countStr.length();
		text.setSpan(new TextAppearanceSpan(getActivity(), R.style.trash_text_button_sub_text), spanStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		Button partialRestoreButton = (Button) contentView.findViewById(R.id.trash_partial_restore_button);
		partialRestoreButton.setText(text);
		partialRestoreButton.setEnabled(count > 0);

		Button deleteButton = (Button) contentView.findViewById(R.id.trash_delete_button);
		deleteButton.setEnabled(count > 0);
	}

	/**
	 * The title string resource may contain markup, so it is rendered through Html.fromHtml.
	 */
	private void refreshTitle(int selectedCount, int totalCount) {
		TextView titleView = (TextView)getView().findViewById(R.id.trash_title);
		titleView.setText(Html.fromHtml(getString(R.string.trash_title, selectedCount, totalCount)));
	}

	public void refreshTitle() {
		refreshTitle(getCountOfCheckedContacts(), serverIds.size());
	}

	/**
	 * Check-all is set only when the list view reports every row as checked.
	 */
	public void refreshCheckAll(){
		checkAll.setChecked(ListViewUtils.isCheckedAll(listView));
	}

	private void refreshMoreButton() {
		if(pager != null) {
			int remainContactsCount = pager.getCount();
			// The count is the smaller of the remaining ids and 25. Example: 30 left shows 25, 7
			// shows 7, and 0 removes the footer.
			int count = remainContactsCount < SIZE_OF_PAGING ? remainContactsCount : SIZE_OF_PAGING;

			TextView loadMoreButtonTextView = (TextView)footer.findViewById(R.id.load_more_msg);
			loadMoreButtonTextView.setText(getString(R.string.load_more_button, count));

			// When no ids are left the footer is removed; it is added back once ids remain.
			if(count < 1) {
				listView.removeFooterView(footer);
			} else if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(footer);
			}
		}
	}

	/**
	 * A new task is created on each call and the field keeps only the latest one, so
	 * stopLoadMoreTask can cancel only that task.
	 */
	public void loadMore() {
		loadMoreTask = new LoadMoreAsyncTask();
		loadMoreTask.execute();
	}

	private void startLoadingAnimation() {
		ImageView indicator = (ImageView)footer.findViewById(R.id.loading);
		indicator.setVisibility(View.VISIBLE);
		TextView loadMoreButtonTextView = (TextView)footer.findViewById(R.id.load_more_msg);
		loadMoreButtonTextView.setText(R.string.load_more);
		indicator.setAnimation(AnimationUtils.loadAnimation(getActivity(), com.nhn.android.welogin.R.anim.rotate_loading));
	}

	private void endLoadingAnimation() {
		ImageView indicator = (ImageView)footer.findViewById(R.id.loading);
		indicator.setAnimation(null);
		indicator.setVisibility(View.GONE);

		refreshMoreButton();
	}

	/**
	 * The task disables the footer button and starts the spinner, takes the next id page from
	 * pager off the UI thread, and then appends the loaded contacts to the list.
	 */
	class LoadMoreAsyncTask extends AsyncTask<Void, Void, Boolean> {
		private boolean isEmpty;
		private List<TrashContact> pageContacts;
		@Override
		protected void onPreExecute() {
			setEnabledMoreLoadButton(false);
			startLoadingAnimation();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			// 로딩할 데이터가 없다 => onPostExcute에서 목록 갱신하지 않도록
			if(pager.isEmpty()) {
				isEmpty = true;
				return null;
			}
			List<Long> pagingServerIds = pager.nextTodo();
			boolean success = requestContactToServer(pagingServerIds);
			pageContacts = loadedContacts;
			return success;
		}

		/**
		 * A task cancelled by stopLoadMoreTask returns here without touching the list or the
		 * footer.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			if (isCancelled()) {
				return;
			}

			if (Boolean.FALSE.equals(result)) {
				ToastUtils.showToastPopup(getActivity(), R.string.fail_read_contact);
				endLoadingAnimation();
				setEnabledMoreLoadButton(true);
			} else {
				if(!isEmpty) {
					contacts.addAll(pageContacts);
					adapter.changeData(new ArrayList<TrashContact>(contacts));
				}

				if (ServiceEnvironment.isNaver()) {
					PWESplogManager.getInstance().didLoadData();
					PWESplogManager.getInstance().setPrevPageName("Trash");
				}

				// New rows arrive unchecked. Example: with 25 rows checked under check-all and 25
				// more loaded, 25 < 50, so check-all is cleared and rows 0–24 are checked again.
				if (checkAll.isChecked()){
					int countOfChecked = getCountOfCheckedContacts();
					int contactsCount = contacts.size();
					if(countOfChecked < contactsCount){
						checkAll.setChecked(false);
						toggleSetCheckedTo(countOfChecked, true);
					}
				}

				Button allRestoreButton = (Button)getView().findViewById(R.id.trash_all_restore_button);
				allRestoreButton.setEnabled(serverIds.size() > 0);

				endLoadingAnimation();
				setEnabledMoreLoadButton(true);
			}
		}
	}

	/**
	 * Counted from the list view's checked state, not from contacts.
	 */
	public int getCountOfCheckedContacts() {
		return ListViewUtils.getCheckedItemCount(listView);
	}
	
	public List<TrashContact> getCheckedContacts(){
		return ListViewUtils.findCheckedItem(listView, contacts);
	}

	/**
	 * Keeps the input order, so each batch of ids lines up with its contacts.
	 */
	private List<Long> createContactServerIds(List<TrashContact> contacts) {
		List<Long> result = new ArrayList<>(contacts.size());
		for(TrashContact each : contacts) {
			result.add(each.getServerId());
		}

		return result;
	}

	/**
	 * Flips the current state, then syncs the checkbox to match.
	 */
	public void toggleCheckAll() {
		boolean isChecked = checkAll.isChecked();
		if(isChecked) {
			toggleCheckAll(false);
			checkAll.setChecked(false);
		} else {
			toggleCheckAll(true);
			checkAll.setChecked(true);
		}
	}

	public void toggleCheckAll(boolean isChecked) {
		int count = contacts.size();
		toggleSetCheckedTo(count, isChecked);
	}

	/**
	 * Checks or unchecks positions 0 to index−1; an index beyond the loaded row count is clamped
	 * to that count.
	 */
	private void toggleSetCheckedTo(int index, boolean isChecked) {
		int count = contacts.size();
		if(count <= index) {
			index = count;
		}

		for(int i=0;i<index;i++) {
			listView.setItemChecked(i, isChecked);
		}
	}

	/**
	 * The blinder is created on first use. A null or empty message keeps the previous text, and
	 * the drawer stays disabled while the blinder is shown.
	 */
	private void showBlinder(String message) {
		if (blinder == null) {
			blinder = new Blinder(getActivity(), "");
		}

		if (StringUtils.isNotEmpty(message)) {
			blinder.setMessage(message);
		}
		blinder.show();

		setSlidingDrawerEnabled(false);
	}

	/**
	 * The drawer is re-enabled even when no blinder was showing.
	 */
	private void hideBlinder() {
		if (blinder != null && blinder.isShowing()) {
			blinder.hide();
		}

		setSlidingDrawerEnabled(true);
	}

	/**
	 * A sync that was marked stale is restarted only when the drawer closes.
	 */
	@Override
	protected void onSlidingDrawerClosed() {
		checkRefreshTrash();
	}

	/**
	 * The state is reset to IDLE and needRefresh cleared before sync, so the receiver accepts
	 * broadcasts again.
	 */
	private void checkRefreshTrash() {
		if (needRefresh) {
			currentState = TrashState.STATE_IDLE;
			needRefresh = false;
			sync();
		}
	}

	private void setSlidingDrawerEnabled(boolean isEnabled) {
		// The cast requires the host activity to be a ContactsMainActivity.
		ContactsMainActivity activity = (ContactsMainActivity) getActivity();
		activity.setSlidingDrawerEnabled(isEnabled);
	}
	
	private void stopLoadMoreTask(){
		// cancel(true) may interrupt the background fetch; the footer button is re-enabled because
		// onPostExecute will not do it.
		if (loadMoreTask != null) {
			loadMoreTask.cancel(true);
			setEnabledMoreLoadButton(true);
		}
	}

	// 휴지통 페이저 초기화, 어댑터 초기화
    public void setNeedRefresh(boolean needRefresh) {
        // Expects a pager to exist, which happens only after a successful id fetch; it empties the
        // pager and the adapter rows.
        this.needRefresh = needRefresh;
		pager.reset(new ArrayList<Long>());
		adapter.clear();
    }

	private void setEnabledMoreLoadButton(boolean isEnabled){
		// The footer button is disabled while a page loads, which stops taps from starting
		// overlapping load tasks.
		View button = footer.findViewById(R.id.load_more_button);
		button.setEnabled(isEnabled);
	}
}
