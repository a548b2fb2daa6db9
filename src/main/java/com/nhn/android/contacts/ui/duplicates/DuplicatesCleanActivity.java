/*
 * Shows clusters of likely duplicate contacts in an expandable list, lets the user check whole
 * clusters or single members, and merges the checked ones. The first resume sorts the cached
 * contacts and runs DuplicateDetector over them, but only in the Naver environment; otherwise the
 * detector gets an empty list. The clusters are then handed to the list adapter. Each
 * DetectionFinishedEvent from the event bus rebuilds the list again. Merging runs on a worker
 * thread behind a Blinder and closes the screen with RESULT_OK once at least one cluster was
 * merged. The blinder's visibility and isRefreshSkippedDuringMerge together hold back refreshes
 * that arrive during a merge.
 */
package com.nhn.android.contacts.ui.duplicates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.contacts.ContactsComparator;
import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.cleanup.DirtyContactDetectorExecutor;
import com.nhn.android.contacts.functionalservice.cleanup.duplicates.ContactMerger;
import com.nhn.android.contacts.functionalservice.cleanup.duplicates.DuplicateClusterInfo;
import com.nhn.android.contacts.functionalservice.cleanup.duplicates.DuplicateDetector;
import com.nhn.android.contacts.functionalservice.cleanup.duplicates.DuplicateNodeInfo;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.ListUtils;
import com.nhn.android.contacts.support.util.ListViewUtils;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.common.BaseFragmentActivity;
import com.nhn.android.contacts.ui.common.Blinder;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.member.detail.edit.ContactsType;
import com.nhn.android.contacts.ui.member.detail.edit.UIMode;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.stats.PWESplogManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DuplicatesCleanActivity extends BaseFragmentActivity {

	private ExpandableListView duplicatesListView;
	private CheckBox allCheck;

	/**
	 * Also marks whether the list has been loaded: onResume rebuilds only while this is null,
	 * refreshList sets it, and onDestroy clears it.
	 */
	private DuplicateDetector duplicateDetector;
	private DuplicatesCleanListItemAdapter duplicatesListItemAdapter;

	private ContactMerger contactMerger;
	
	private Blinder blinder;
	/**
	 * Set when a detection event arrives while the blinder is visible; the merge-finished callback
	 * clears it and runs the refresh it held back.
	 */
	private boolean isRefreshSkippedDuringMerge;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null bundle means a first creation rather than a recreation, so page statistics start
		// only once per screen visit.
		if (savedInstanceState == null && ServiceEnvironment.isNaver()) {
			PWESplogManager.getInstance().setCurPageName("DuplicatesClean");
			PWESplogManager.getInstance().willLoadData();
		}
		setContentView(R.layout.duplicates_clean_list);

		duplicatesListView = (ExpandableListView) findViewById(R.id.duplicates_clean_list);
		duplicatesListItemAdapter = new DuplicatesCleanListItemAdapter(this, duplicatesListView);
		duplicatesListView.setAdapter(duplicatesListItemAdapter);

		// Must run after duplicatesListView is assigned, because it sets group and child listeners
		// on it.
		registerEventListener();
		
		contactMerger = new ContactMerger();
		// Paired with the unregister in onDestroy; from here on onDirtyContactDetectionFinished
		// can be called.
		EventBusProvider.getEventBus().register(this);

		allCheck = (CheckBox) findViewById(R.id.titlebar_duplicates_list_toggle_all_checkbox);
	}
	
	public void refreshNotice() {
		// With no clusters, the list is hidden, the empty message is shown and the clean button is
		// disabled; otherwise the selection counts are recomputed.
		if (duplicatesListItemAdapter.getGroupCount() == 0) {
			LinearLayout listviewLayout = (LinearLayout) findViewById(R.id.duplicates_clean_list_layout);
			listviewLayout.setVisibility(View.GONE);
			LinearLayout messageLayout = (LinearLayout) findViewById(R.id.duplicates_clean_empty_message_layout);
			messageLayout.setVisibility(View.VISIBLE);
			Button cleanButton = (Button) findViewById(R.id.toolbar_duplicates_list_clean);
			cleanButton.setEnabled(false);
		} else {
			int selectGroupCount = 0, selectChildCount = 0;
			SparseBooleanArray checkStatus = duplicatesListView.getCheckedItemPositions();

			// Only entries whose value is true count, each keyed by a group position. For example,
			// checked groups 0 and 2 with 2 and 3 checked children give 2 groups and 5 children.
			for (int i = 0, count = checkStatus.size(); i < count; i++) {
				if (checkStatus.valueAt(i)) {
					selectGroupCount++;
					selectChildCount += duplicatesListItemAdapter.getCheckedChildsCount(checkStatus.keyAt(i));
				}
			}
			setNoticeText(selectGroupCount, selectChildCount);
			setAllCheckBox();
		}
	}

	private void setNoticeText(int selGroupCount, int selChildCount) {

		TextView text = (TextView) findViewById(R.id.duplicates_clean_notice);
		// The format arguments are ordered child count first, then group count.
		text.setText(getString(R.string.duplicates_clean_result_notice, selChildCount, selGroupCount));
	}

	private void setAllCheckBox() {

		if (duplicatesListItemAdapter.isAllChecked()) {
			((CheckBox) findViewById(R.id.titlebar_duplicates_list_toggle_all_checkbox)).setChecked(true);

		} else {
			((CheckBox) findViewById(R.id.titlebar_duplicates_list_toggle_all_checkbox)).setChecked(false);
		}
	}

	public void toggleAllCheckState(int checkBoxId) {

		CheckBox checkBox = ((CheckBox) findViewById(checkBoxId));
		boolean newState;
		// Flips the checkbox's current state, then makes every group match it and recomputes the
		// notice.
		if (checkBox.isChecked() == false) {
			newState = true;
		} else {
			newState = false;
		}
		checkBox.setChecked(newState);
		duplicatesListItemAdapter.checkAllGroups(newState);
		refreshNotice();
	}

	public void mergeSelectedDuplicates() {

		// With no checked group, only a toast is shown and nothing is merged.
		int count = ListViewUtils.getCheckedItemCount(duplicatesListView);
		if (count == 0) {
			ToastUtils.showToastPopup(this, R.string.notice_no_selection_for_duplicates_clean);
		} else {
			showBlinder(getString(R.string.text_merge_duplicate_contacts_msg));
			// The merge runs off the UI thread. While the blinder is visible, back presses are
			// ignored and detection refreshes are deferred.
			new Thread(new Runnable() {

				@Override
				public void run() {

					// Reads the list's checked positions and the adapter from this worker thread,
					// before control returns to the UI thread.
					final int mergedCount = mergeAsync();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							hideBlinder();
							// A nonzero count means at least one cluster had members to merge, so
							// the screen closes. Otherwise it stays open and runs any refresh that
							// was skipped during the merge.
							if (mergedCount != 0) {
								finishActivity(true);
							} else {
								hideBlinder();
								if (isRefreshSkippedDuringMerge) {
									isRefreshSkippedDuringMerge = false;
									refreshList();
								}
							}
						}
					});
				}
			}).start();
		}
	}

	private void showBlinder(String message) {
		if (blinder == null) {
			blinder = new Blinder(this, message);
		} else {
			blinder.setMessage(message);
		}
		blinder.show();
	}

	private void hideBlinder() {
		// Only reached after showBlinder has created the blinder.
		blinder.hide();
	}
	
	private void finishActivity(boolean doJob) {
		
		if (doJob) {
			setResult(Activity.RESULT_OK);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}

	private int mergeAsync() {

		SparseBooleanArray checkStatus = duplicatesListView.getCheckedItemPositions();

		// Keyed by each cluster's target raw contact id, with the checked ids to fold into it as
		// the value. For example, main node 10 with checked children 10, 11 and 12 gives 10 → [11,
		// 12]. Clusters with no sources are left out, so the returned size counts the clusters
		// actually merged.
		Map<Long, List<Long>> mergeTargetRawContactMap = new HashMap<Long, List<Long>>();
		for (int i = 0, count = checkStatus.size(); i < count; i++) {
			if (checkStatus.valueAt(i)) {
				int groupPosition = checkStatus.keyAt(i);

				List<Long> sourceRawContactIds = new ArrayList<Long>();
				long targetRawContactId = getMergingTargetInfo(groupPosition, sourceRawContactIds);
				if (sourceRawContactIds.isEmpty() == false) {
					mergeTargetRawContactMap.put(targetRawContactId, sourceRawContactIds);
				}
			}
		}
		if (mergeTargetRawContactMap.size() > 0) {
			contactMerger.mergeAndApplyToDb(mergeTargetRawContactMap);

			// A sync is requested only when something was merged.
			ContactsSyncAccount.requestSyncAutomatically();
		}
		return mergeTargetRawContactMap.size();
	}

	private long getMergingTargetInfo(int groupPosition, List<Long> sourceContactIds) {

		// Returns 0 without touching the caller's list when the adapter has no group at that
		// position.
		long targetContactId = 0L;
		DuplicateClusterInfo groupInfo = (DuplicateClusterInfo) duplicatesListItemAdapter.getGroup(groupPosition);
		if (groupInfo == null) {
			return targetContactId;
		}

		// The cluster's main node is the target. Checked children other than the target are
		// appended to the caller's list, so the list must start empty.
		targetContactId = groupInfo.getMainNodeId();
		List<DuplicateNodeInfo> childInfos = groupInfo.getChildNodes();
		for (int i = 0, m = childInfos.size(); i < m; i++) {
			if (duplicatesListItemAdapter.isChildChecked(groupPosition, i)) {
				long childId = childInfos.get(i).getId();
				if (childId != targetContactId) {
					sourceContactIds.add(childId);
				}
			}
		}
		return targetContactId;
	}

	private void registerEventListener() {

		DuplicatesCleanEventHandler duplicatesCleanEventHandler = new DuplicatesCleanEventHandler(this, duplicatesListView);

		setOnClickListner(R.id.titlebar_duplicates_list_edit_done, duplicatesCleanEventHandler);
		setOnClickListner(R.id.titlebar_duplicates_list_toggle_all_checkbox_layout, duplicatesCleanEventHandler);
		setOnClickListner(R.id.toolbar_duplicates_list_clean, duplicatesCleanEventHandler);

		duplicatesListView.setOnGroupClickListener(duplicatesCleanEventHandler);
		duplicatesListView.setOnChildClickListener(duplicatesCleanEventHandler);

		setOnClickListner(R.id.duplicates_clean_go_back, duplicatesCleanEventHandler);
	}

	private void setOnClickListner(int id, DuplicatesCleanEventHandler eventHandler) {

		View view = findViewById(id);
		view.setOnClickListener(eventHandler);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Loads only once per activity instance; later updates come through detection events.
		if (duplicateDetector == null) {
			refreshList();
			NLog.debug(DuplicatesCleanActivity.class, "중복 연락처 정리 화면:: OnResume ~~~~~~~~~~~~~~");
			// The notice starts at zero selections. An empty result hides the select-all toggle
			// and lets refreshNotice switch to the empty message.
			setNoticeText(0, 0);
			if (duplicatesListItemAdapter.getGroupCount() == 0) {
				((CheckBox) findViewById(R.id.titlebar_duplicates_list_toggle_all_checkbox)).setVisibility(View.INVISIBLE);
				refreshNotice();
			} else {
				CheckBox checkBox = (CheckBox) findViewById(R.id.titlebar_duplicates_list_toggle_all_checkbox);
				checkBox.setVisibility(View.VISIBLE);
			}
		}

		if (ServiceEnvironment.isNaver()) {
			PWESplogManager.getInstance().didLoadData();
			PWESplogManager.getInstance().setPrevPageName("DuplicatesClean");
		}
	}

	private void refreshList() {
		// Outside the Naver environment the detector gets an empty list, so no clusters are shown.
		List<Contact> contacts = Collections.emptyList();

		if (ServiceEnvironment.isNaver()) {
			contacts = getContactCache().findAllContacts();
			Collections.sort(contacts, ContactsComparator.createContactComparator());
		}

		duplicateDetector = new DuplicateDetector(contacts);
		List<DuplicateClusterInfo> duplicateClusterInfoList = duplicateDetector.getDuplicateClusters();

		duplicatesListItemAdapter.setDuplicateGroups(duplicateClusterInfoList);
		// Keeps select-all in effect across a rebuild by re-checking every new group.
		if (allCheck.isChecked()) {
			duplicatesListItemAdapter.checkAllGroups(true);
		}
		duplicatesListItemAdapter.expandAllGroups(true);
		duplicatesListItemAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		// Back is ignored while the merge progress blinder is shown
		if (blinder != null && blinder.isVisible()) {
			// The empty statement swallows the back press.
			;
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onDestroy() {
		
		EventBusProvider.getEventBus().unregister(this);
		duplicateDetector = null;
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		
		super.finish();
		// Applies the exit animation on every finish path, including the ones the event handler
		// triggers.
		overridePendingTransition(com.nhn.android.welogin.R.anim.activity_move_hold,
				com.nhn.android.welogin.R.anim.activity_move_down);
	}

	public void startContactDetailActivity(int groupPosition, int childPosition) {

		long rawContactId = duplicatesListItemAdapter.getChildRawContactId(groupPosition, childPosition);

		Intent intent = new Intent(this, BaseEditContactActivity.class);

		// A child preview passes only the single raw contact id, read-only.
		intent.putExtra("ContactID", rawContactId).putExtra("EditType", ContactsType.MERGE_PREVIEW.getCode())
				.putExtra("EditMode", UIMode.READ_ONLY.getCode());

		startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_DETAIL_CONTACT);
		overridePendingTransition(com.nhn.android.welogin.R.anim.activity_move_up,
				com.nhn.android.welogin.R.anim.activity_move_hold);
	}

	public void startContactDetailActivityForResultPreview(int groupPosition) {

		List<Long> sourceRawContactIds = new ArrayList<Long>();
		long targetRawContactId = getMergingTargetInfo(groupPosition, sourceRawContactIds);
		// If no member of the group is checked, the whole group is checked first and the sources
		// are rebuilt, so the preview shows the full merge. The target id from the first call is
		// kept because it is the same main node id.
		if (sourceRawContactIds.isEmpty()) {
			duplicatesListItemAdapter.setGroupChecked(groupPosition, true);
			refreshNotice();
			getMergingTargetInfo(groupPosition, sourceRawContactIds);
		}

		NLog.debug(DuplicatesCleanActivity.class, "startContactDetailActivityForResultPreview> target group position: " + groupPosition
				+ " targetContactId " + targetRawContactId + " sourceContactIds: " + sourceRawContactIds);
		Intent intent = new Intent(this, BaseEditContactActivity.class);
		intent.putExtra("ContactID", targetRawContactId);
		// The sources travel as a primitive long array under the "RawContactIds" extra, next to
		// the target in "ContactID".
		long[] sourceContactIds = ListUtils.convertLongTypeListToPrimitiveArray(sourceRawContactIds);
		intent.putExtra("RawContactIds", sourceContactIds);
		intent.putExtra("EditType", ContactsType.MERGE_PREVIEW.getCode()).putExtra("EditMode", UIMode.READ_ONLY.getCode());
		
		startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_DETAIL_CONTACT);
		overridePendingTransition(com.nhn.android.welogin.R.anim.activity_move_up,
				com.nhn.android.welogin.R.anim.activity_move_hold);
	}

	private ContactCache getContactCache() {

		ContactCacheManager contactCacheManager = ContactCacheManager.getInstance();
		return contactCacheManager.getContactCache();
	}
	
	/**
	 * The event may arrive off the main thread, so the refresh is posted to the main thread and
	 * skipped once the UI can no longer be updated. While a merge is reading the list it is held
	 * back until the merge ends.
	 */
	@Subscribe
	public void onDirtyContactDetectionFinished(DirtyContactDetectorExecutor.DetectionFinishedEvent dirtyContactDetectEvent) {
		ThreadUtils.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				if (cannotHandleUi()) {
					return;
				}
				if (blinder != null && blinder.isVisible()) {
					isRefreshSkippedDuringMerge = true;
					return;
				}
				refreshList();
			}
		});
	}
}
