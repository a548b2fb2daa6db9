/*
 * Shows the members of the selected group in an indexable list and switches among NORMAL browsing,
 * EDIT multi-selection and WORKS mode, where pages come through WorksListRequestHelper and
 * AutoPagingScrollListener instead of ContactBO. changeMode routes every switch: it rebuilds the
 * adapter when local-account status changes, otherwise it only toggles choice state, then it
 * redraws the title bar and toolbar. The contacts list is shared state: adapters display it,
 * checked positions map to it after subtracting the header count, and search, messaging, merge,
 * copy, delete and kick-out read it. Otto handlers react to bus events, most of them first moving
 * to the main thread.
 */
package com.nhn.android.contacts.ui.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.ContactsSyncBroadCast;
import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.SystemGroupId;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.account.ContactAccountType;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.cleanup.DirtyContactDetectorExecutor;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.GroupBO;
import com.nhn.android.contacts.functionalservice.linkage.lerverage.ContactsSearchLeverage;
import com.nhn.android.contacts.functionalservice.photo.ImageLoaderHelper;
import com.nhn.android.contacts.functionalservice.works.WorksShareHelper;
import com.nhn.android.contacts.support.eventbus.events.AutoSyncModeChangeEvent;
import com.nhn.android.contacts.support.eventbus.events.ContactsUpdateEvent;
import com.nhn.android.contacts.support.eventbus.events.GroupSelectEvent;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.support.util.ListUtils;
import com.nhn.android.contacts.support.util.ListViewUtils;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.backup.model.BackupProgressEvent;
import com.nhn.android.contacts.ui.common.AbstractRequestHelper;
import com.nhn.android.contacts.ui.common.AbstractRequestHelperManager;
import com.nhn.android.contacts.ui.common.AccountSelectDialog;
import com.nhn.android.contacts.ui.common.BlinderAsyncListener;
import com.nhn.android.contacts.ui.common.BlinderAsyncTask;
import com.nhn.android.contacts.ui.common.ContactViewHolder;
import com.nhn.android.contacts.ui.common.IndexableListView;
import com.nhn.android.contacts.ui.connect.ContactMessageFragment;
import com.nhn.android.contacts.ui.duplicates.DuplicatesCleanActivity;
import com.nhn.android.contacts.ui.group.change.GroupSelectionActivity;
import com.nhn.android.contacts.ui.member.CallAnimationListener;
import com.nhn.android.contacts.ui.member.ContactsItemAdapter;
import com.nhn.android.contacts.ui.member.ContactsViewMode;
import com.nhn.android.contacts.ui.member.WorksListItemAdapter;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivityIntentCreator;
import com.nhn.android.contacts.ui.member.detail.edit.ContactsType;
import com.nhn.android.contacts.ui.member.starred.StarredAddActivity;
import com.nhn.android.contacts.ui.member.starred.StarredOrderChangeActivity;
import com.nhn.android.contacts.ui.search.SearchLocationSupport;
import com.nhn.android.contacts.ui.share.ContactShareInfo;
import com.nhn.android.contacts.ui.useless.view.UselessBriefActivity;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.stats.PWESplogManager;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;
import com.nhn.pwe.android.common.util.PWENetworkUtil;
import com.nhn.pwe.android.common.util.PWEPackageUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls getCurrentStatus, getCurrentGroupId, getCurrentGroupCategory, getCurrentContactAccount,
 * isStarredGroup, isAllGroup and cannotHandleUi, none of which are defined in this class.
 */
public class ContactsMemberFragment extends ContactsBaseFragment {

	private static final String TAG = ContactsMemberFragment.class.getSimpleName();

	/**
	 * Caps how many contacts one merge request carries, counting the representative contact.
	 * startEditContactActivityForMerge shows how a larger selection is trimmed.
	 */
	private static final int ABILITY_COUNT_OF_MERGE_AT_ONCE = 20;

	@InjectView(R.id.contacts_list)
	IndexableListView memberListView;
	@InjectView(R.id.empty_group_text)
	TextView emptyMemberIndicator;
	@InjectView(R.id.sync_progress_bar)
	ProgressBar syncProgressBar;

	@InjectView(R.id.titlebar_contacts_list)
	View titleBar;
	@InjectView(R.id.titlebar_contacts_edit)
	View titleBarForEdit;
	@InjectView(R.id.toolbar_contacts_edit)
	View editToolbar;
	@InjectView(R.id.toolbar_works_list)
	View worksToolbar;

	@InjectView(R.id.titlebar_contacts_edit_all_checkbox)
	View titleBarAllCheckButton;

	@InjectView(R.id.toolbar_divider)
	View toolbarDivider;
	@InjectView(R.id.toolbar_contacts_list_sync)
	View refreshButton;

	@InjectView(R.id.toolbar_contacts_list_arrange_more_btn_badge)
	View arrangeBadge;
	/**
	 * Not injected. onCreateView picks either the works-family toolbar or the regular list toolbar
	 * by environment, and changeToolBar shows or hides whichever one was picked.
	 */
	View listToolbar;

	private ContactBO contactBO;
	private GroupBO groupBO;

	/**
	 * Rows currently shown. In works mode the same instance is passed to both the adapter and the
	 * request helper, while local mode replaces it with a fresh list from ContactBO. Checked
	 * ListView positions map back to it after subtracting the header count.
	 */
	private List<Contact> contacts = new ArrayList<>();
	private ArrayAdapter<Contact> memberListAdapter;
	private ContactsExpandableMenuHandler expandingMenuHandler;

	/**
	 * These two fields form a reservation. The id is set from outside through
	 * setSelectionReservedContactId, onResume turns it into a list position, and the next
	 * window-focus gain flashes that row and clears both fields.
	 */
	private Integer selectionReservedPosition;
	private Long selectionReservedContactId;

	private ContactsViewMode viewMode = ContactsViewMode.NORMAL;

	/**
	 * Created together with worksListRequestHelper in the works branch of updateMemberList, so
	 * whenever the helper is non-null this listener is too. onDestroyView and cancelWorksRequest
	 * rely on that pairing.
	 */
	private AutoPagingScrollListener autoPagingScrollListener;

	private AbstractRequestHelperManager worksListRequestHelper;

	ContactsViewMode getViewMode() {
		return viewMode;
	}

	public void setViewMode(ContactsViewMode viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contactBO = new ContactBO();
		groupBO = new GroupBO();

		// Starts with no reserved row, so a re-created fragment has nothing to scroll to or
		// highlight.
		selectionReservedContactId = null;
		selectionReservedPosition = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contacts_list, container, false);
		// listToolbar has no @InjectView and must be found by hand. Only the chosen variant is
		// made visible; the other variant is left untouched.
		if (ServiceEnvironment.isWorksFamily()) {
			listToolbar = view.findViewById(R.id.toolbar_contacts_list_for_we);
		} else {
			listToolbar = view.findViewById(R.id.toolbar_contacts_list);
		}
		listToolbar.setVisibility(View.VISIBLE);

		// Binds every @InjectView field and every @OnClick, @OnItemClick and @OnItemLongClick
		// handler of this class to the inflated view.
		ButterKnife.inject(this, view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Page-load statistics are recorded only on a fresh creation with no saved state and only
		// in the Naver environment. willLoadData and didLoadData bracket the footer, menu and
		// badge setup below.
		if (savedInstanceState == null && ServiceEnvironment.isNaver()) {
			PWESplogManager.getInstance().setCurPageName("ContactList");
			PWESplogManager.getInstance().willLoadData();
		}

		// Adds the single footer row. showWorksLoadingStatusFooter later shows, hides and fills
		// its views by id.
		addFooterViewForLoadingStatus();

		initEventHandler();

		refreshContactArrangeBadge();

		if (savedInstanceState == null && ServiceEnvironment.isNaver()) {
			PWESplogManager.getInstance().didLoadData();
			PWESplogManager.getInstance().setPrevPageName("ContactList");
		}
		super.onActivityCreated(savedInstanceState);
	}

	private void addFooterViewForLoadingStatus() {
		View footerContainer = LayoutInflater.from(getActivity()).inflate(R.layout.list_loading_footer,
				null);

		memberListView.addFooterView(footerContainer);
	}

	private void initEventHandler() {
		// The expandable menu handler exists only in the Naver environment. isContextMenuExpanded,
		// onClickExpandableButton and setMoreMenuBackground all use it without a null check.
		if (ServiceEnvironment.isNaver()) {
			expandingMenuHandler = new ContactsExpandableMenuHandler(this);
			expandingMenuHandler.initMenu();
		}
	}

	public ContactsItemAdapter getMemberListAdapter() {
        // Returns null when no adapter is set or when the adapter is not a ContactsItemAdapter, so
        // callers must check the result before use.
        if (memberListAdapter != null && memberListAdapter instanceof ContactsItemAdapter) {
            return (ContactsItemAdapter) memberListAdapter;
		}
		return null;
	}

	@Override
	public void onResume() {
		// The scroll to the reserved contact happens here, so that the later window-focus handler
		// can find that row among the visible children.
		scrollPressedItemToVisiblePosition();

		setSearchTextViewHint(ContactsViewMode.EDIT == viewMode);

		super.onResume();
	}

	/**
	 * Searches contacts for the reserved id. On a match it stores the list position as header
	 * count plus index, so with 2 headers, index 5 gives position 7. It then scrolls that row to
	 * sit just below the header when it is not fully visible. Without an adapter the method does
	 * nothing.
	 */
	private void scrollPressedItemToVisiblePosition() {
		if (isContactListUpdatable() && selectionReservedContactId != null) {
			int totalCount = contacts.size();
			// The labeled block lets the first match end the search, so only the first contact
			// with the reserved id is used.
			findItemPositionLooping: {
				for (int i = 0; i < totalCount; ++i) {
					if (contacts.get(i).getContactId() == selectionReservedContactId) {
						selectionReservedPosition = memberListView.getHeaderViewsCount() + i;
						if (!ListViewUtils.isListItemFullyVisible(memberListView, selectionReservedPosition)) {
							memberListView.setSelectionFromTop(selectionReservedPosition,
									memberListView.getHeaderViewHeight());
						}
						break findItemPositionLooping;
					}
				}
			}
			// When no contact matched and no position was stored earlier, the id reservation is
			// dropped and no highlight follows.
			if (selectionReservedPosition == null) {
				selectionReservedContactId = null;
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Stops paging before the view goes away. It resets the fetching flag, cancels the request
		// and detaches the listener so that no later callback updates these views.
		if (worksListRequestHelper != null) {
			autoPagingScrollListener.setFetching(false);
			worksListRequestHelper.cancelRequest();
			worksListRequestHelper.setListener(null);
		}

		// Hides the works first-load spinner and the footer spinner, removing their rotate
		// animations.
		showWorksFirstLoadingIndicator(false);
		showWorksLoadingStatusFooter(false);

		super.onDestroyView();
	}

	@Override
	protected void onPrivateBroadcastReceive(ContactsSyncBroadCast.Message message, Intent intent) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On regaining focus, the fragment sets the shared call-animation flag and flashes the
		// reserved row, if there is one.
		if (hasFocus) {
			CallAnimationListener.isCallable = true;

			showTouchUpEffectOnSelectedItem();
		}

	}

	/**
	 * Turns the reserved list position into a child index by subtracting the first visible
	 * position: position 7 with first visible 4 gives child 3. getChildAt returns null for an
	 * off-screen row, and then nothing is highlighted. The row is selected, then deselected after
	 * 1.5 times the platform short animation time, which is 300 ms if that time is 200 ms. Both
	 * reservation fields are cleared even when no row was found.
	 */
	private void showTouchUpEffectOnSelectedItem() {
		if (selectionReservedPosition != null) {
			NLog.debug(TAG, "onWindowFocusChanged from 연락처 상세 :: selected contact id : "
					+ selectionReservedContactId + " position: " + selectionReservedPosition);

			final View itemView = memberListView.getChildAt(selectionReservedPosition.intValue()
					- memberListView.getFirstVisiblePosition());
			if (itemView != null) {
				itemView.setSelected(true);
				getView().postDelayed(new Runnable() {
					@Override
					public void run() {
						itemView.setSelected(false);
					}
				}, (long) (getResources().getInteger(android.R.integer.config_shortAnimTime) * 1.5));
			}

			selectionReservedContactId = null;
			selectionReservedPosition = null;
		}
	}

	@Override
	public boolean allowBackPressed() {
		// Returns true only when no BlinderAsyncTask is active, the Naver expandable menu is
		// collapsed and the mode is exitable. Otherwise the press is consumed: an expanded menu is
		// collapsed, a non-exitable mode returns to NORMAL, and while a blinder task runs the
		// press is simply swallowed.
		boolean allowed = false;

		if (!BlinderAsyncTask.isActivated()) {
			if (ServiceEnvironment.isNaver() && isContextMenuExpanded()) {
				expandingMenuHandler.collapseExpandedMenu();
			} else {
				if (viewMode.isNotExitableMode()) {
					changeModeToNormal();
				} else {
					allowed = true;
				}
			}
		}

		return allowed;
	}

	public boolean isContextMenuExpanded() {
		// Requires expandingMenuHandler, which initEventHandler creates only in the Naver
		// environment.
		return expandingMenuHandler.isExpandedState();
	}

	public void onClickExpandableButton(int buttonId) {
		// Tapping the arrange button clears the new-arrange preference flag and hides its badge
		// before the menu toggles, so the badge goes away after the first tap.
		if (buttonId == R.id.toolbar_contacts_list_arrange_more) {
			ContactsPreference.getInstance().setNewArrangeContact(false);
			refreshContactArrangeBadge();
		}

		expandingMenuHandler.toggleExpandedState(buttonId);
	}

	public void startGroupActivity(Intent intent, int requestCode) {
		// Started through the activity, so the result is delivered to the activity's
		// onActivityResult rather than to this fragment's.
		getActivity().startActivityForResult(intent, requestCode);
		getActivity().overridePendingTransition(com.nhn.android.welogin.R.anim.activity_move_up,
				com.nhn.android.welogin.R.anim.activity_move_hold);
	}

	public void startSearchActivity() {
		// NORMAL and WORKS open plain search over the current contacts. Any other mode, such as
		// EDIT, opens selection search carrying the checked ids.
		if (ContactsViewMode.NORMAL == viewMode) {
			startSearchActivityForSearch();
        } else if (ContactsViewMode.WORKS == viewMode) {
            startSearchActivityForSearch();
		} else {
			startSearchActivityForSelect();
		}
		NClickHelper.send(AreaCode.MENU, ClickCode.SEARCH);
	}

	private void startSearchActivityForSearch() {
		Intent intent = ContactsSearchLeverage.createIntentForSearch(getActivity(), getCurrentStatus(),
				contacts);
		getActivity().startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_SEARCH);
		getActivity().overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
	}

	private void startSearchActivityForSelect() {
		List<Contact> checkedContacts = ListViewUtils.findCheckedItem(
				memberListView.getCheckedItemPositions(), memberListView.getHeaderViewsCount(), contacts);
		List<Long> checkedIds = extractRawContactId(checkedContacts);
		Intent intent = ContactsSearchLeverage.createIntentForSelect(getActivity(),
				getCurrentStatus(), contacts, checkedIds);
		// Started through the fragment, not the activity, so REQUEST_CODE_SEARCH_SELECT comes back
		// to this class's onActivityResult, where the returned ids are re-checked.
		startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_SEARCH_SELECT);
		getActivity().overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
	}

	/**
	 * Maps each contact to getContactId() and keeps the list order. The mapping is the same as
	 * createContactIds.
	 */
	private List<Long> extractRawContactId(List<Contact> items) {
		List<Long> result = new ArrayList<>(items.size());
		for (Contact each : items) {
			result.add(each.getContactId());
		}
		return result;
	}

	public void startStarredAddActivity() {
		Intent intent = new Intent(getActivity(), StarredAddActivity.class);
		getActivity().startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_ADD_STARRED);
		getActivity().overridePendingTransition(com.nhn.android.welogin.R.anim.activity_move_up,
				com.nhn.android.welogin.R.anim.activity_move_hold);
	}

	public void startStarredOrderActivity() {
		Intent intent = new Intent(getActivity(), StarredOrderChangeActivity.class);
		// Fragment-level start, like the select search, so the order-change result reaches
		// onActivityResult here and triggers refreshOnMemberChange.
		startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_STARRED_CONTACTS_ORDER_CHANGE);
		getActivity().overridePendingTransition(com.nhn.android.welogin.R.anim.activity_move_up,
				com.nhn.android.welogin.R.anim.activity_move_hold);
	}

	public void startContactAddActivity() {
		// The new-contact screen receives the current account and the current group id.
		Intent intent = BaseEditContactActivityIntentCreator.createIntentForNewContact(getActivity(),
				getCurrentContactAccount().getAccount(), getCurrentGroupId());

		getActivity().startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_NEW_CONTACT);
		getActivity().overridePendingTransition(com.nhn.android.welogin.R.anim.activity_move_up,
				com.nhn.android.welogin.R.anim.activity_move_hold);
	}

	public void startWorksShareContactAddActivity() {
		Group group = null;
        // The target group is built only for a non-system group id. For system group ids, group
        // stays null.
        if (SystemGroupId.isNotSystemGroup(getCurrentGroupId())) {
			group = Group.valueOfShareContactGroup(WorksShareHelper.getWorksShareDomainId(),
					getCurrentGroupId(), getCurrentStatus().getGroupName());
		}

		Intent intent = BaseEditContactActivityIntentCreator.createIntentForNewWorksShareContact(
				getActivity(), WorksShareHelper.getWorksShareDomainId(), group);

		getActivity().startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_NEW_CONTACT);
		getActivity().overridePendingTransition(com.nhn.android.welogin.R.anim.activity_move_up,
				com.nhn.android.welogin.R.anim.activity_move_hold);
	}

	public void startContactDetailActivity(long contactId, long domainId, String displayName,
			String thumbnailUrl) {
		Intent intent;
		// Works mode opens the server contact as SHARE or WORKS type, chosen by group category.
		// Otherwise the local contact is opened by id alone, and the domainId, displayName and
		// thumbnailUrl arguments are not used.
		if (viewMode.isWorksMode()) {
			ContactsType contactsType;

			if (getCurrentGroupCategory() == GroupCategory.WORKS_SHARE) {
				contactsType = ContactsType.SHARE;
			} else {
				contactsType = ContactsType.WORKS;
			}

			intent = BaseEditContactActivityIntentCreator.createIntentForWorksContact(getActivity(),
					contactId, domainId, displayName, thumbnailUrl, contactsType);
		} else {
			intent = BaseEditContactActivityIntentCreator.createIntentForLocalContactView(getActivity(),
					contactId);
		}

		getActivity().startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_DETAIL_CONTACT);
		getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
	}

	public void startGroupSmsForCurrentGroup() {
		// Empty groups get a toast before anything else. The SENDTO intent with an smsto URI is
		// only passed to PWEPackageUtil.isCallable and is never started. When that check fails,
		// the SMS-unsupported toast is shown instead of the message screen.
		if (CollectionUtils.isEmpty(contacts)) {
			ToastUtils.showToastPopup(getActivity(), R.string.no_group_contact_msg);
		} else {

			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:010-1234-5678"));
			if (!PWEPackageUtil.isCallable(getActivity(), smsIntent)) {
				ToastUtils.showLongToastPopup(getActivity(), R.string.toast_sms_unsupported);

			} else {
				startGroupSms();
			}
		}
	}

	private void startGroupSms() {
		if (CollectionUtils.isEmpty(contacts)) {
			ToastUtils.showToastPopup(getActivity(), R.string.no_group_contact_msg);
		} else {
			startMessageContactFragment(ContactMessageFragment.ContactDataMode.CONTACT_SMS);
		}
	}

	public void startGroupEmail() {
		if (CollectionUtils.isEmpty(contacts)) {
			ToastUtils.showToastPopup(getActivity(), R.string.no_group_contact_msg);
		} else {
			startMessageContactFragment(ContactMessageFragment.ContactDataMode.CONTACT_EMAIL);
		}
	}

	private void startMessageContactFragment(ContactMessageFragment.ContactDataMode mode) {
		// Adds the message fragment only when FragmentUtils.isTopFragment reports this fragment on
		// top of its container. Recipients are a new ArrayList built from contacts, so reloading
		// contacts later does not change the list handed over.
		if (FragmentUtils.isTopFragment(this, getId())) {
			ContactAccountType contactAccountType = getCurrentStatus().getContactAccountType();
			ContactShareInfo info = ContactShareInfo.getContactShareInfo(contactAccountType,
					getCurrentStatus());
			List<Contact> recipients = new ArrayList<>(contacts);
			ContactMessageFragment fragment = ContactMessageFragment.newInstance(mode, recipients, info,
					true);
			FragmentUtils.addFragment(getActivity(), getId(), fragment,
					ContactsFragmentTag.FRAGMENT_GROUP_MSG.getTag(), com.nhn.android.welogin.R.anim.activity_move_up,
					com.nhn.android.welogin.R.anim.activity_move_hold);
		}
	}

	public void showRearrangeUselessView() {
		Intent intent = new Intent(getActivity(), UselessBriefActivity.class);
		getActivity().startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_USELESS_CLEAN);
		getActivity().overridePendingTransition(com.nhn.android.welogin.R.anim.activity_move_up,
				com.nhn.android.welogin.R.anim.activity_move_hold);
	}

	public void startDuplicatesCleanActivity() {
		Intent intent = new Intent(getActivity(), DuplicatesCleanActivity.class);
		getActivity().startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_DUPLICATES_CLEAN);
		getActivity().overridePendingTransition(com.nhn.android.welogin.R.anim.activity_move_up,
				com.nhn.android.welogin.R.anim.activity_move_hold);
	}

	public boolean hasCheckedContact() {
		// Maps the ListView's checked positions, offset by the header count, back to contacts.
		List<Contact> checkedContacts = ListViewUtils.findCheckedItem(
				memberListView.getCheckedItemPositions(), memberListView.getHeaderViewsCount(), contacts);
		return CollectionUtils.isNotEmpty(checkedContacts);
	}

	public boolean hasCheckedContactsForMerge() {
		List<Contact> checkedContacts = ListViewUtils.findCheckedItem(
				memberListView.getCheckedItemPositions(), memberListView.getHeaderViewsCount(), contacts);
		// Merge needs at least two checked contacts: one representative plus at least one target.
		return CollectionUtils.isNotEmpty(checkedContacts) && checkedContacts.size() > 1;
	}

	public void performManualSync() {
		int networkType = PWENetworkUtil.getNetworkInfo(getContactsApplication());

		// A network type of 0 is treated as offline and only shows a toast. Any other value
		// requests a manual sync.
		if (networkType == 0) {
			ToastUtils.showToastPopup(getActivity(), R.string.notice_network_not_connected_status);
		} else {
			ContactsSyncAccount.requestSync(true);
		}
	}

	public void resetToggleCheckAllButton() {
		((ToggleButton) getView().findViewById(R.id.titlebar_contacts_edit_all_checkbox)).setChecked(false);
	}

	/**
	 * Applies the toggle's state after the click to every adapter row, offsetting positions by the
	 * header count, so 1 header and 3 rows check positions 1 to 3. It then refreshes the title and
	 * edit toolbar. For an empty adapter nothing happens, and the toggle stays as clicked.
	 */
	public void toggleCheckAll(int viewId) {
		if (memberListAdapter.getCount() != 0) {
			ToggleButton checkBox = (ToggleButton) getView().findViewById(viewId);
			boolean isChecked = checkBox.isChecked();

			for (int i = 0; i < memberListAdapter.getCount(); i++) {
				int headerViewsCount = memberListView.getHeaderViewsCount();
				memberListView.setItemChecked(i + headerViewsCount, isChecked);
			}
			handleContactListCheckStateChanged();
		}
	}

	public void handleContactListCheckStateChanged() {
		updateTitlebar();
		changeToolbarEditMenu();
	}

	/**
	 * Merge is enabled for two or more checked contacts. Copy and delete are enabled for one or
	 * more. Kick-out is enabled for one or more unless isAllGroup() is true. Merge is hidden
	 * entirely in the works-family environment.
	 */
	public void changeToolbarEditMenu() {
		View contentView = getView();

		View mergeMenu = contentView.findViewById(R.id.toolbar_contacts_edit_merge);
		View copyMenu = contentView.findViewById(R.id.toolbar_contacts_edit_copy);
		View kickOutMenu = contentView.findViewById(R.id.toolbar_contacts_edit_kicktout);
		View deleteMenu = contentView.findViewById(R.id.toolbar_contacts_edit_delete);

		boolean isEnableFlag = hasCheckedContact();

		mergeMenu.setEnabled(hasCheckedContactsForMerge());
		copyMenu.setEnabled(isEnableFlag);
		kickOutMenu.setEnabled(isAllGroup() ? false : isEnableFlag);
		deleteMenu.setEnabled(isEnableFlag);

		if (ServiceEnvironment.isWorksFamily()) {
			mergeMenu.setVisibility(View.GONE);
		}
	}

	@Subscribe
	public void onContactsUpdate(final ContactsUpdateEvent event) {
		// Moves the handling to the main thread through ThreadUtils and skips it when
		// cannotHandleUi() reports the UI is unusable.
		ThreadUtils.runOnMainThread(new Runnable() {

			public void run() {
				NLog.debug(TAG, "onContactsUpdate - event: " + event);

				if (cannotHandleUi()) {
					return;
				}

				// In works mode only WORKS_CONTACT_CHANGED reloads the screen. Otherwise a
				// group-cache update refreshes only the title, and a person-cache update reloads
				// the list while keeping edit-mode checks. When an event reports both, the
				// group-cache branch wins.
				if (viewMode.isWorksMode()) {
					if (event == ContactsUpdateEvent.WORKS_CONTACT_CHANGED) {
						refreshAllScreen();
					}
				} else if (event.isGroupCacheUpdated()) {
					updateTitlebar();
				} else if (event.isPersonCacheUpdated()) {
					refreshOnMemberChange(false);
				}
			}
		});
	}

	@Subscribe
	public void onGroupSelect(GroupSelectEvent event) {
		ContactAccount currentContactAccount = getCurrentContactAccount();

		// Without a current account the event is logged and ignored, and the scroll position is
		// not reset.
		if (currentContactAccount == null) {
			NLog.warn(TAG, "currentContactAccount is null on onGroupSelect()");
			return;
		}

		ContactAccountType currentContactAccountType = currentContactAccount.getContactAccountType();
		// The target mode is WORKS exactly when the newly current account type is WORKS.
		boolean toBeWorksMode = ContactAccountType.WORKS == currentContactAccountType ? true : false;

		// case 1. Works Mode ->(Select) Local Group
		if (viewMode.isWorksMode() && toBeWorksMode == false) {
			// The works UI is torn down and any pending page request is cancelled before the mode
			// switch rebuilds the list with a local adapter.
			removeAllWorksUI();
			cancelWorksRequest();

			changeModeToNormal();
		}
		// case 2. LocalGroup -> WorksGroup
		else if (viewMode.isLocalAccountMode() && toBeWorksMode) {
			changeModeToWorks();
		}
		// case 3. default.
		else {
			// Same kind of account: reload with resetListViewState true, so edit-mode checks from
			// the previous group are cleared rather than restored.
			refreshOnMemberChange(true);
		}

		// 스크롤 포지션 초기화
		memberListView.setSelection(memberListView.getHeaderViewsCount());
	}

	@Subscribe
	public void onAutoSyncModeChanged(AutoSyncModeChangeEvent event) {
		ThreadUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (cannotHandleUi()) {
					return;
				}

				setRefreshButtonVisiblity();
			}
		});
	}

	protected void cancelWorksRequest() {
		// Does nothing when no works request helper exists yet.
		if (worksListRequestHelper != null) {
			autoPagingScrollListener.setFetching(false);
			worksListRequestHelper.cancelRequest();
		}
	}

	/**
	 * In edit mode the checked ids are captured before updateMemberList, because reloading
	 * replaces contacts and setListUI clears all choices. Afterwards ListViewUtils.checkItemFrom
	 * re-checks by id against the new contact order, so checks follow contacts rather than
	 * positions. With resetListViewState true the choices are cleared up front and nothing is
	 * restored.
	 */
	private void refreshOnMemberChange(boolean resetListViewState) {
		boolean isEditMode = (ContactsViewMode.EDIT == viewMode);
		List<Long> checkedContactIds = null;

		if (isEditMode) {
			if (resetListViewState) {
				memberListView.clearChoices();
			} else {
				checkedContactIds = getCheckedContactIds();
			}
		}

		updateMemberList(viewMode, false);

		if (isEditMode && CollectionUtils.isNotEmpty(checkedContactIds)) {
			List<Long> allIds = createContactIds(contacts);
			ListViewUtils.checkItemFrom(memberListView, allIds, checkedContactIds);
		}

		updateTitlebar();

		// Edit mode refreshes the edit toolbar, and every other mode refreshes the list toolbar.
		if (isEditMode) {
			changeToolbarEditMenu();
		} else {
			updateToolbar();
		}
	}

	public void repaintMemberList() {
		if (memberListAdapter != null) {
			memberListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Works mode disables fast scroll, cancels any running request, and builds a
	 * WorksListItemAdapter and a new WorksListRequestHelper over the same cleared contacts list.
	 * It then installs a fresh AutoPagingScrollListener and asks for the first page. Local mode
	 * loads the group's contacts from ContactBO and then updates list and empty-text visibility.
	 * It builds a new ContactsItemAdapter when asked or when none exists, and otherwise passes the
	 * new list to the existing adapter.
	 */
	public void updateMemberList(ContactsViewMode viewMode, boolean needChangeAdapter) {
		NLog.debug(TAG, "updateMemberList >> viewMode: " + viewMode + "  needChangeAdapter: + "
				+ needChangeAdapter);
		// Cleared in place first. In works mode this same emptied instance becomes the list the
		// new adapter and helper share.
		if (!contacts.isEmpty()) {
			contacts.clear();
		}
		if (viewMode.isWorksMode()) {
			// 웍스 그룹 모드
			memberListView.setFastScrollEnabled(false);

			cancelWorksRequest();

			long domainId = getCurrentStatus().getDomainId();
			memberListAdapter = new WorksListItemAdapter(getActivity(), contacts,
					R.layout.works_list_item_with_section_header, false);
			memberListView.setAdapter(memberListAdapter);

			worksListRequestHelper = new WorksListRequestHelper(contacts, domainId,
					getCurrentGroupCategory(), getCurrentGroupId(), true);

			// The scroll listener gets pageFetchListener plus the current header and footer
			// counts.
			autoPagingScrollListener = new AutoPagingScrollListener(pageFetchListener,
					memberListView.getHeaderViewsCount(), memberListView.getFooterViewsCount());
			memberListView.setOnScrollListener(autoPagingScrollListener);
			worksListRequestHelper.setListener(createWorksRequestListener());
			worksListRequestHelper.fetchNextPage();
		} else {
			// 로컬 그룹 모드
			boolean needIndexer = needIndexer(viewMode);

			memberListView.setFastScrollEnabled(needIndexer);

			contacts = contactBO.findContacts(getCurrentGroupId());

			if (needChangeAdapter || memberListAdapter == null) {
				memberListAdapter = new ContactsItemAdapter(getActivity(),
						R.layout.contacts_list_item_with_section_header, contacts, false, needIndexer);
				memberListView.setAdapter(memberListAdapter);
				// Removes the works auto-paging listener, if any, so scrolling a local list never
				// triggers a page fetch.
				memberListView.setOnScrollListener(null);
			} else {
				((ContactsItemAdapter) memberListAdapter).changeData(contacts);
			}

			setListUI();
		}
	}

	/**
	 * Maps request-helper callbacks to the UI. The first load shows the full spinner through
	 * prepareWorksUI, and later loads show the footer spinner. An error switches to the failure
	 * state. Each response updates the section divider, visibility and data.
	 */
	private AbstractRequestHelper.RequestListener createWorksRequestListener() {
		return new AbstractRequestHelper.RequestListener() {

			@Override
			public void refreshLoadingUi() {
				showWorksLoadingStatusFooter(true);
			}

			@Override
			public void onError() {
				showWorksLoadingStatusFooter(false);
				showWorksFirstLoadingIndicator(false);
				showWorksNetworkFailStatus(true);
			}

			@Override
			public void onResponse(int totalCount, int rootGroupCount, int currentPage) {
				((WorksListItemAdapter) memberListAdapter).setDividePosition(rootGroupCount);

				refreshWorksUI(totalCount, currentPage);

				memberListAdapter.notifyDataSetChanged();
			}

			@Override
			public void refreshFirstLoadingUi() {
				prepareWorksUI();
			}

			@Override
			public void finishLoadingUI() {
				showWorksLoadingStatusFooter(false);
			}

		};
	}

	/**
	 * Reads worksListRequestHelper at fetch time, so it always drives the helper created by the
	 * latest works-mode updateMemberList.
	 */
	private AutoPagingScrollListener.PageFetchListener pageFetchListener = new AutoPagingScrollListener.PageFetchListener() {

		public void fetchNextPage() {
			worksListRequestHelper.fetchNextPage();
		}
	};

	protected void retryFetchPage() {
		// Asks the current helper for the next page only. Unlike the network-fail click, it does
		// not rebuild the list.
		worksListRequestHelper.fetchNextPage();
	}

	private boolean needIndexer(ContactsViewMode viewMode) {
		// The fast-scroll indexer is used everywhere except the starred group. The viewMode
		// argument is not consulted.
		return !isStarredGroup();
	}

	private void setListUI() {
		// While the contact cache is still initializing, the list stays visible even when empty.
		// Otherwise an empty result shows the empty-group text.
		if (isProgressCacheInitialize()) {
			memberListView.setVisibility(View.VISIBLE);
			emptyMemberIndicator.setVisibility(View.GONE);
		} else if (contacts.size() == 0) {
			memberListView.setVisibility(View.GONE);
			emptyMemberIndicator.setVisibility(View.VISIBLE);
			emptyMemberIndicator.setText(R.string.empty_group);
		} else {
			memberListView.setVisibility(View.VISIBLE);
			emptyMemberIndicator.setVisibility(View.GONE);
		}

		// Choices are always cleared here, which is why refreshOnMemberChange re-applies its saved
		// checks after updateMemberList.
		memberListView.clearChoices();
	}

	protected void prepareWorksUI() {
		// Before the first page arrives, the list and the empty text are both hidden, any failure
		// or footer state is cleared, and only the full-screen spinner shows.
		showWorksLoadingStatusFooter(false);
		showWorksNetworkFailStatus(false);

		memberListView.setVisibility(View.GONE);
		emptyMemberIndicator.setVisibility(View.GONE);

		showWorksFirstLoadingIndicator(true);
	}

	/**
	 * With totalCount 0 only the empty text is shown: share groups get the empty-group text and
	 * others the root-folder text. The list keeps whatever visibility it had, which after
	 * prepareWorksUI is GONE. The toolbar update and spinner hiding happen only for page 1, so
	 * later pages leave them as they are.
	 */
	protected void refreshWorksUI(int totalCount, int currentPage) {
		showWorksNetworkFailStatus(false);

		// 읽어온 데이터가 0개 일 떄
		if (totalCount == 0) {
			// 빈 폴더 메시지
			emptyMemberIndicator.setVisibility(View.VISIBLE);
			if (getCurrentGroupCategory() == GroupCategory.WORKS_SHARE) {
				emptyMemberIndicator.setText(R.string.empty_group);
			} else {
				emptyMemberIndicator.setText(R.string.works_empty_rootfolder);
			}

		}
		// 한개 이상 있을 때
		else {
			memberListView.setVisibility(View.VISIBLE);
		}

		// 읽어온 데이터가 첫번째 페이지 인 경우
		if (currentPage == 1) {
			updateToolbar();
			showWorksFirstLoadingIndicator(false);
		}
	}

	/**
	 * Called when onGroupSelect leaves works mode for a local group. It hides every works-only
	 * indicator and makes the list visible again.
	 */
	private void removeAllWorksUI() {
		showWorksNetworkFailStatus(false);
		showWorksFirstLoadingIndicator(false);
		memberListView.setVisibility(View.VISIBLE);
		showWorksLoadingStatusFooter(false);
	}

	/**
	 * Chooses where a failure shows. With no rows loaded, the full network-fail indicator is used.
	 * With rows already shown, the retry toolbar replaces the works toolbar so the list stays in
	 * view. Passing false hides both.
	 */
	protected void showWorksNetworkFailStatus(boolean fail) {
		boolean showFailIndicator = false;
		boolean showFailToolbar = false;

		if (fail) {
			if (memberListAdapter.getCount() == 0) {
				showFailIndicator = true;
			} else {
				showFailToolbar = true;
			}
		}

		showWorksNetworkFailIndicator(showFailIndicator);
		showWorksNetworkFailToolbar(showFailToolbar);
	}

	private void showWorksNetworkFailIndicator(boolean fail) {
		View worksNetworkFailIndicator = getView().findViewById(R.id.network_fail);
		worksNetworkFailIndicator.setVisibility(fail ? View.VISIBLE : View.GONE);
	}

	private void showWorksNetworkFailToolbar(boolean fail) {
		View contentView = getView();
		View worksToolbar = contentView.findViewById(R.id.toolbar_works_list);
		View worksNetworkFailToolbar = contentView
				.findViewById(R.id.toolbar_works_retry_network_connection);

		if (fail) {
			worksToolbar.setVisibility(View.GONE);
			worksNetworkFailToolbar.setVisibility(View.VISIBLE);
		} else {
			worksToolbar.setVisibility(View.VISIBLE);
			worksNetworkFailToolbar.setVisibility(View.GONE);
		}
	}

	/**
	 * The rotate animation is attached when the spinner shows and removed when it hides.
	 */
	protected void showWorksFirstLoadingIndicator(boolean show) {
		View contentView = getView();
		View worksListLoadingIndicator = contentView.findViewById(R.id.loaing_indicator);
		ImageView loadingProgressBar = (ImageView) contentView
				.findViewById(com.nhn.android.welogin.R.id.loading_progress_bar);

		if (show) {
			worksListLoadingIndicator.setVisibility(View.VISIBLE);

			loadingProgressBar.setAnimation(AnimationUtils.loadAnimation(getActivity(),
					com.nhn.android.welogin.R.anim.rotate_loading));
			loadingProgressBar.setVisibility(View.VISIBLE);
		} else {
			worksListLoadingIndicator.setVisibility(View.GONE);

			loadingProgressBar.setAnimation(null);
			loadingProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * The footer text shows loaded rows against the total, so 40 rows out of 120 gives "40 / 120".
	 * Showing requires worksListRequestHelper to exist, which holds when this is called from the
	 * request listener.
	 */
	protected void showWorksLoadingStatusFooter(boolean show) {
		View loadingFooterView = getView().findViewById(R.id.list_loading_footer);
		ImageView loadingProgressBar = (ImageView) getView().findViewById(
				R.id.footer_loading_progress_bar);
		TextView memberCountText = (TextView) getView().findViewById(R.id.member_count_text);

		if (show) {
			loadingFooterView.setVisibility(View.VISIBLE);
			loadingProgressBar.setAnimation(AnimationUtils.loadAnimation(getActivity(),
					com.nhn.android.welogin.R.anim.rotate_loading));
			memberCountText.setText((memberListAdapter.getCount()) + " / "
					+ worksListRequestHelper.getTotalCount());
		} else {
			loadingFooterView.setVisibility(View.GONE);
			loadingProgressBar.setAnimation(null);
		}
	}

	/**
	 * EDIT shows the checked count, makes the select-all toggle INVISIBLE in the starred group so
	 * it keeps its space, and syncs the toggle with whether every row is checked. NORMAL and WORKS
	 * choose which add button shows, set the group name and count, then request a layout pass on
	 * the title layout after the text and visibility changes.
	 */
	public void updateTitlebar() {
		if (!cannotHandleUi()) {
			View contentView = getView();
			if (contentView != null) {
				if (ContactsViewMode.EDIT == viewMode) {
					int checkedCount = ListViewUtils.getCheckedItemCount(memberListView);
					TextView contactsTitleTextForSelect = (TextView) contentView
							.findViewById(R.id.titlebar_contacts_edit_group_name_text);
					contactsTitleTextForSelect.setText(String.valueOf(checkedCount));
					View titleBarAllCheckButton = contentView
							.findViewById(R.id.titlebar_contacts_edit_all_checkbox);
					titleBarAllCheckButton.setVisibility(isStarredGroup() ? View.INVISIBLE : View.VISIBLE);
					((ToggleButton) titleBarAllCheckButton)
							.setChecked(ListViewUtils.isCheckedAll(memberListView));
				} else {
					// In NORMAL, the starred group offers add-starred instead of add-contact. In
					// WORKS, only share groups show add-contact, and the other groups keep that
					// button INVISIBLE so its space is kept.
					if (ContactsViewMode.NORMAL == viewMode) {
						if (isStarredGroup()) {
							setTitlebarButtonVisibility(View.GONE, View.VISIBLE);
						} else {
							setTitlebarButtonVisibility(View.VISIBLE, View.GONE);
						}
					} else if (ContactsViewMode.WORKS == viewMode) {
						if (getCurrentGroupCategory() == GroupCategory.WORKS_SHARE) {
							setTitlebarButtonVisibility(View.VISIBLE, View.GONE);
						} else {
							setTitlebarButtonVisibility(View.INVISIBLE, View.GONE);
						}
					}
					TextView contactsTitleText = (TextView) contentView
							.findViewById(R.id.contacts_list_group_name_text);
					contactsTitleText.setText(getCurrentStatus().getGroupName());
					updateTitleMemberCount();

					relayoutTitlebarLayout();
				}
			}
		}
	}

	private void relayoutTitlebarLayout() {
		getView().findViewById(R.id.contact_list_title_layout).requestLayout();
	}

	/**
	 * Three states: the count is hidden in works mode, a rotating icon shows while the contact
	 * cache initializes, and otherwise the number itself shows.
	 */
	private void updateTitleMemberCount() {
		if (!cannotHandleUi()) {
			if (viewMode.isWorksMode()) {
				hideMemberCountOnTitlebar();
			} else if (isProgressCacheInitialize()) {
				showLoadingIconOnTitlebar();
			} else {
				showMemberCountOnTitlebar(findCountTitle());
			}
		}

	}

	private void hideMemberCountOnTitlebar() {
		ImageView loading = (ImageView) getView().findViewById(R.id.contacts_cache_loading);
		loading.setVisibility(View.GONE);

		TextView countTitleText = (TextView) getView().findViewById(R.id.contacts_list_contact_count_text);
		countTitleText.setVisibility(View.GONE);
	}

	private void showMemberCountOnTitlebar(String countText) {
		ImageView loading = (ImageView) getView().findViewById(R.id.contacts_cache_loading);
		loading.setAnimation(null);
		loading.setVisibility(View.GONE);

		TextView countTitleText = (TextView) getView().findViewById(R.id.contacts_list_contact_count_text);
		countTitleText.setText(countText);
		countTitleText.setVisibility(View.VISIBLE);
	}

	private void showLoadingIconOnTitlebar() {
		ImageView loading = (ImageView) getView().findViewById(R.id.contacts_cache_loading);
		loading.setAnimation(AnimationUtils.loadAnimation(getActivity(), com.nhn.android.welogin.R.anim.rotate_loading));
		loading.setVisibility(View.VISIBLE);

		TextView countTitleText = (TextView) getView().findViewById(R.id.contacts_list_contact_count_text);
		countTitleText.setVisibility(View.GONE);
	}

	private void setTitlebarButtonVisibility(int addContactsVisibility, int addStarredVisibility) {
		View contentView = getView();
		View newContactBtn = contentView.findViewById(R.id.titlebar_new_contact_button);
		View newStarredBtn = contentView.findViewById(R.id.titlebar_new_starred_button);
		newContactBtn.setVisibility(addContactsVisibility);
		newStarredBtn.setVisibility(addStarredVisibility);
	}

	/**
	 * The count comes from the adapter when one exists and either the cache is not initializing or
	 * the mode is not NORMAL. A count of -1, and every other case, yields an empty string. For
	 * example, an adapter with 37 rows in EDIT gives "37".
	 */
	private String findCountTitle() {
		int memberCount;
		String countTitle;

		if (memberListAdapter != null
				&& (!isProgressCacheInitialize() || viewMode != ContactsViewMode.NORMAL)) {
			memberCount = memberListAdapter.getCount();
			if (memberCount == -1) {
				countTitle = "";
			} else {
				countTitle = String.valueOf(memberCount);
			}
		} else {
			countTitle = "";
		}
		return countTitle;
	}

	/**
	 * Group actions are enabled only when the adapter has at least one row, and in works mode
	 * isAllGroup() disables group message and mail regardless. The local edit button id depends on
	 * environment and defaults to the Naver id. Nothing happens without a content view.
	 */
	public void updateToolbar() {
		NLog.debug(TAG, "updateToolbar ~~");
		View contentView = getView();

		if (contentView != null) {
			int itemsCount = 0;
			if (memberListAdapter != null) {
				itemsCount = memberListAdapter.getCount();
			}

			boolean isEnabled = itemsCount > 0 ? true : false;

			if (viewMode.isWorksMode()) {
				// 웍스 모드메뉴일 때

				if (isAllGroup()) {
					isEnabled = false;
				}

				View groupMessage = contentView.findViewById(R.id.toolbar_works_list_group_message);
				groupMessage.setEnabled(isEnabled);
				View groupMail = contentView.findViewById(R.id.toolbar_works_list_group_mail);
				groupMail.setEnabled(isEnabled);

			} else {
				View groupMore = contentView.findViewById(R.id.toolbar_contacts_list_group_connect);
				groupMore.setEnabled(isEnabled);

				int editButtonResourceId = R.id.toolbar_contacts_list_edit;

				if (ServiceEnvironment.isNaver()) {
					editButtonResourceId = R.id.toolbar_contacts_list_edit;
				} else if (ServiceEnvironment.isWorksFamily()) {
					editButtonResourceId = R.id.toolbar_contacts_list_edit_for_we;
				}

				View arrangeEdit = contentView.findViewById(editButtonResourceId);
				arrangeEdit.setEnabled(isEnabled);

				setRefreshButtonVisiblity();
			}
		}

	}

	private boolean isContactListUpdatable() {
		return memberListAdapter != null;
	}

	public void setMoreMenuBackground(boolean isShowing) {
		// A getMenuId() of Integer.MIN_VALUE is skipped. Any other value is a view id whose
		// selected state follows isShowing.
		if (expandingMenuHandler.getMenuId() != Integer.MIN_VALUE) {
			View moreButtonWrapper = getView().findViewById(expandingMenuHandler.getMenuId());
			moreButtonWrapper.setSelected(isShowing);
		}
	}

	public boolean checkSelectedState() {
		// Returns whether anything is checked, and shows the no-contact toast when nothing is.
		boolean hasSelection = hasCheckedContact();
		if (!hasSelection) {
			ToastUtils.showToastPopup(getActivity(), R.string.no_contact_msg);
		}
		return hasSelection;
	}

	public void refreshAllScreen() {
		// Works mode clears ImageLoaderHelper's cache before reloading. Every mode then reloads
		// the list, title bar and toolbar.
		if (viewMode.isWorksMode()) {
			// 이미지 로더 캐쉬 삭제
			ImageLoaderHelper.clearImageLoaderCache();
		}

		updateMemberList(viewMode, false);
		updateTitlebar();
		updateToolbar();
	}

	/**
	 * Precondition: at least one contact is checked, since get(0) needs one; the merge button is
	 * enabled only for two or more. The first checked id becomes the representative and is removed
	 * by value, because a Long argument selects List.remove(Object), not remove(int). If 20 or
	 * more targets remain, a toast warns and only the first 19 are sent, keeping the total at 20.
	 * So 25 checked gives 24 targets, trimmed to 19, while 20 checked leaves 19 targets untouched.
	 */
	public void startEditContactActivityForMerge() {
		List<Long> checkedContactIds = getCheckedContactIds();

		// 공용으로 쓰일 contact_id
		Long rawContactIdForRepresentative = checkedContactIds.get(0);
		long[] rawContactIdsForTargetContacts;
		checkedContactIds.remove(rawContactIdForRepresentative);
		if (checkedContactIds.size() >= ABILITY_COUNT_OF_MERGE_AT_ONCE) {
			ToastUtils.showToastPopup(getActivity(), R.string.merge_limit_count_msg);
			rawContactIdsForTargetContacts = ListUtils.convertLongTypeListToPrimitiveArray(checkedContactIds
					.subList(0, ABILITY_COUNT_OF_MERGE_AT_ONCE - 1));
		} else {
			rawContactIdsForTargetContacts = ListUtils.convertLongTypeListToPrimitiveArray(checkedContactIds);
		}

		Intent intent = BaseEditContactActivityIntentCreator.createIntentForMerge(getActivity(),
				rawContactIdForRepresentative, rawContactIdsForTargetContacts);
		getActivity().startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_EDIT_MERGE_CONTACT);
		getActivity().overridePendingTransition(com.nhn.android.welogin.R.anim.activity_move_up,
				com.nhn.android.welogin.R.anim.activity_move_hold);
	}

    public void copyToAnotherGroups() {
        // Only choosing a local account continues to group selection. Choosing a share contact
        // does nothing.
        AccountSelectDialog.showAccountSelectPopup(getActivity(), false,
                R.string.account_select_dialog_title, R.string.account_select_dialog_copy_comment,
                new AccountSelectDialog.OnAccountClickListener() {
                    public void onAccountSelected(ContactAccount contactAccount) {
                        startGroupSelectCopy(contactAccount);
                    }

                    public void onShareContactSelected(long domainId) {
                    }
                });
    }

    /**
     * Does nothing when no contacts are checked. Otherwise it passes the checked ids as a
     * primitive long array, excludes the current group and names the chosen local account.
     */
    private void startGroupSelectCopy(ContactAccount contactAccount) {
		Intent intent = new Intent(getActivity(), GroupSelectionActivity.class);
		List<Long> checkedContacts = getCheckedContactIds();

		if (!checkedContacts.isEmpty()) {
			intent.putExtra("IntentRequestCode", ContactsRequestCode.REQUEST_CODE_GROUP_SELECT_COPY);
			intent.putExtra("SourceContactIdList",
					ListUtils.convertLongTypeListToPrimitiveArray(checkedContacts));
			intent.putExtra("IncludeCurrentGroup", false);
			intent.putExtra("SelectedLocalAccount", contactAccount.getAccount());

			startGroupActivity(intent, ContactsRequestCode.REQUEST_CODE_GROUP_SELECT_COPY);
		}
	}

	/**
	 * The checked contacts are captured when the dialog opens, so confirming deletes exactly that
	 * set. In Naver sync mode a trash notice is appended to the dialog message, and after deletion
	 * to the toast.
	 */
	public void deleteContacts() {
		final List<Contact> checkedContacts = ListViewUtils.findCheckedItem(
				memberListView.getCheckedItemPositions(), memberListView.getHeaderViewsCount(), contacts);

		PWEAlertDialog alertDialog = new PWEAlertDialog(getActivity());
		alertDialog.setTitle(R.string.delete_contact);

		StringBuilder message = new StringBuilder();
		message.append(getString(R.string.delete_contact_msg));
		if (ServiceEnvironment.isNaver() && ContactsSyncAccount.isSyncMode()) {
			message.append(getString(R.string.delete_contact_msg_trash_notice));
		}

		alertDialog.setMessage(message.toString());
		alertDialog.setRightButton(R.string.ok, true, R.drawable.shape_dialog_button_pressed,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						deleteContactsOf(checkedContacts);
					}
				});
		alertDialog.setLeftButton(R.string.cancel, false, R.drawable.shape_dialog_button_pressed,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		alertDialog.show();
	}

	/**
	 * The ids are computed up front. Deletion runs in BlinderAsyncTask's doInBackground, and the
	 * toast is shown in onPostExecute. This method does not reload the list itself.
	 */
	private void deleteContactsOf(final List<Contact> checkedContacts) {
		final List<Long> checkedContactIds = createContactIds(checkedContacts);

		BlinderAsyncTask blinder = new BlinderAsyncTask(getActivity(), "", new BlinderAsyncListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void doInBackground() {
				contactBO.deleteContacts(checkedContactIds);
			}

			@Override
			public void onPostExecute() {
				StringBuilder message = new StringBuilder();
				message.append(getString(R.string.toast_contacts_delete));
				if (ServiceEnvironment.isNaver() && ContactsSyncAccount.isSyncMode()) {
					message.append(getString(R.string.toast_contacts_delete_trash_notice));
				}
				ToastUtils.showToastPopup(getActivity(), message.toString());
			}
		});
		blinder.execute();
	}

	/**
	 * No-op for an empty selection. Otherwise the checked ids lose membership in the current group
	 * in the background, and then a toast formatted with the group name is shown. Any exception
	 * while building or showing that toast is logged, not thrown.
	 */
	public void kickoutFromCurrentGroup() {
		final List<Long> checkedContacts = getCheckedContactIds();

		if (CollectionUtils.isEmpty(checkedContacts)) {
			return;
		}

		BlinderAsyncTask blinder = new BlinderAsyncTask(getActivity(), "", new BlinderAsyncListener() {
			public void onPreExecute() {
			}

			public void doInBackground() {
				groupBO.disconnectGroupMembership(getCurrentGroupId(), checkedContacts);
			}

			public void onPostExecute() {
				try {
					final String messageFormat = getString(R.string.toast_contacts_group_kickout_postfix_with_block_contacts_error_msg);
					final String message = String.format(messageFormat, getCurrentStatus().getGroupName());
					ToastUtils.showLongToastPopup(getActivity(), message);
				} catch (Exception e) {
					NLog.printStackTrace(TAG, e);
				}
			}
		});
		blinder.execute();
	}

	/**
	 * Maps each contact to its getContactId() and keeps the order, so index i of the result
	 * matches index i of the input.
	 */
	private List<Long> createContactIds(List<Contact> contacts) {
		List<Long> result = new ArrayList<>(contacts.size());

		for (Contact each : contacts) {
			result.add(each.getContactId());
		}

		return result;
	}

	public List<Long> getCheckedContactIds() {
		List<Contact> checkedContacts = ListViewUtils.findCheckedItem(
				memberListView.getCheckedItemPositions(), memberListView.getHeaderViewsCount(), contacts);

		return createContactIds(checkedContacts);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		NLog.debug(TAG, "onActivityResult>> requestCode: " + requestCode + " result code: " + resultCode);
		// Only RESULT_OK is handled, and only for the two request codes this fragment starts
		// through itself. A select-search result re-checks rows in edit mode, and a starred order
		// change reloads while keeping checks.
		if (Activity.RESULT_OK == resultCode) {
			if (ContactsRequestCode.REQUEST_CODE_SEARCH_SELECT == requestCode) {
				if (ContactsViewMode.EDIT == viewMode) {
					checkSelectedContacts(data);
					handleContactListCheckStateChanged();
				}
			} else if (ContactsRequestCode.REQUEST_CODE_STARRED_CONTACTS_ORDER_CHANGE == requestCode) {
				refreshOnMemberChange(false);
			}
		}
	}

	/**
	 * First unchecks every row, then checks those whose contact id appears in the SearchResultId
	 * long array. A missing intent or missing extra leaves the current checks untouched.
	 */
	private void checkSelectedContacts(Intent data) {
		if (data != null) {
			long[] checkedRawContactIds = data.getLongArrayExtra("SearchResultId");
			if (checkedRawContactIds != null) {
				int n = contacts.size();
				for (int i = 0; i < n; ++i) {
					int position = i + memberListView.getHeaderViewsCount();
					memberListView.setItemChecked(position, false);
				}

				List<Long> items = createContactIds(contacts);
				List<Long> checkedItems = ListUtils.convertToLongTypeListFromPrimitiveArray(checkedRawContactIds);
				ListViewUtils.checkItemFrom(memberListView, items, checkedItems);
			}
		}

	}

	public void refreshContactArrangeBadge() {
		// Skipped when there is no view or in the works-family environment. Otherwise the badge
		// follows the hasNewArrangeContact preference.
		if (getView() != null && !ServiceEnvironment.isWorksFamily()) {
			View badge = getView().findViewById(R.id.toolbar_contacts_list_arrange_more_btn_badge);
			badge.setVisibility(ContactsPreference.getInstance().hasNewArrangeContact() ? View.VISIBLE
					: View.GONE);
		}
	}

	@Override
	protected boolean onSearchKeyPressed() {
		// Always reports the key as handled, even when the fragment is not resumed and no search
		// opens.
		if (isResumed()) {
			startSearchActivity();
		}

		return true;
	}

	public void setSlidingDrawerEnabled(boolean isEnabled) {
		// Assumes the host activity is a ContactsMainActivity.
		ContactsMainActivity activity = (ContactsMainActivity) getActivity();
		activity.setSlidingDrawerEnabled(isEnabled);
	}

	public void setSelectionReservedContactId(Long selectionReservedContactId) {
		this.selectionReservedContactId = selectionReservedContactId;
	}

	private boolean isProgressCacheInitialize() {
		return ContactCacheManager.getInstance().isProgressCacheIntialize();
	}

	@Subscribe
	public void onDirtyContactDetectionFinished(final DirtyContactDetectorExecutor.DetectionFinishedEvent dirtyContactDetectEvent) {
		// Refreshes the arrange badge on the main thread once dirty-contact detection finishes,
		// unless the UI can no longer be touched.
		ThreadUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (cannotHandleUi()) {
					return;
				}

				refreshContactArrangeBadge();
			}
		});
	}

	@Subscribe
	public void onBackupProgress(final BackupProgressEvent event) {
		ThreadUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// PROGRESS shows the bar if hidden and sets its value. FINISH and ERROR hide it.
				// Any other type does nothing.
				BackupProgressEvent.Type type = event.getType();
				switch (type) {
				case PROGRESS:
					setSyncProgress(event.getProgress());
					break;
				case FINISH:
				case ERROR:
					hideSyncProgressView();
				}
			}
		});
	}

	private void showSyncProgressView() {
		syncProgressBar.setVisibility(View.VISIBLE);
	}

	private void setSyncProgress(int progress) {
		// The bar is made visible on the first progress value, so no separate start event is
		// needed.
		if (syncProgressBar.getVisibility() == View.GONE) {
			showSyncProgressView();
		}
		syncProgressBar.setProgress(progress);
	}

	private void hideSyncProgressView() {
		syncProgressBar.setVisibility(View.GONE);
	}

    /**
	 * Butterknife
	 */
    @OnClick(R.id.contacts_list_search_keyword)
    void onSearchTextViewClick() {
        startSearchActivity();
    }

    @OnClick(R.id.titlebar_contact_list_toggle_button)
    void onTitleBarDrawerMenuToggleClick() {
        NClickHelper.send(AreaCode.MENU, ClickCode.BUTTON);
        ContactsMainActivity activity = (ContactsMainActivity) getActivity();
        activity.toggle();
    }

    @OnClick(R.id.titlebar_contacts_edit_all_checkbox)
    void onTitleBarAllCheckClick(View view) {
        NClickHelper.send(AreaCode.CONTACT_EDIT, ClickCode.ALL);
        // Passes the toggle's own id so toggleCheckAll reads the state this click just set.
        toggleCheckAll(view.getId());
    }

    @OnClick(R.id.titlebar_new_contact_button)
    void onTitleBarNewContactClick() {
        NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.ADD);

        // Share groups create a share contact in the works share domain, and other groups create a
        // local contact.
        if (getCurrentGroupCategory() == GroupCategory.WORKS_SHARE) {
            startWorksShareContactAddActivity();
        } else {
            startContactAddActivity();
        }
    }

    @OnClick(R.id.titlebar_new_starred_button)
    void onTitleBarNewStarredContactClick() {
        NClickHelper.send(AreaCode.STARRED_CONTACT, ClickCode.ADD);
        startStarredAddActivity();
    }

    @OnClick(R.id.toolbar_contacts_list_sync)
    void onToolBarContactListRefreshClick() {
        NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.REFRESH);
        performManualSync();
    }

    @OnClick(R.id.toolbar_contacts_list_edit)
    void onToolBarLocalContactListEditClick() {
        // In the starred group, edit means reordering through StarredOrderChangeActivity. Other
        // groups enter EDIT mode.
        if (isStarredGroup()) {
            NClickHelper.send(AreaCode.STARRED_CONTACT, ClickCode.EDIT);
            startStarredOrderActivity();
        } else {
            NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.EDIT);
            changeModeToEdit();
        }
    }

    @OnClick(R.id.toolbar_contacts_list_edit_for_we)
    void onToolBarWorksContactListEditClick() {
        // Same choice as the local edit button, but the click is logged as a contact-list edit
        // before the group type is checked.
        NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.EDIT);
        if (isStarredGroup()) {
            startStarredOrderActivity();
        } else {
            changeModeToEdit();
        }
    }

    @OnClick(R.id.toolbar_contacts_list_arrange_more)
    void onToolBarArrangeContactsClick(View view) {
        NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.REARRANGE);
        // The arrange and group-connect buttons both toggle their expandable menu, chosen by view
        // id.
        onClickExpandableButton(view.getId());
    }

    @OnClick(R.id.toolbar_contacts_list_group_connect)
    void onToolBarGroupConnectClick(View view) {
        NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.GROUP_CONNECT);
        onClickExpandableButton(view.getId());
    }

    @OnClick(R.id.toolbar_contacts_edit_merge)
    void onEditBarContactsMergeClick() {
        NClickHelper.send(AreaCode.CONTACT_EDIT, ClickCode.MERGE);
        startEditContactActivityForMerge();
    }

    @OnClick(R.id.toolbar_contacts_edit_copy)
    void onEditBarGroupMoveClick() {
        NClickHelper.send(AreaCode.CONTACT_EDIT, ClickCode.MOVE);
        copyToAnotherGroups();
    }

    @OnClick(R.id.toolbar_contacts_edit_kicktout)
    void onEditBarGroupClearClick() {
        NClickHelper.send(AreaCode.CONTACT_EDIT, ClickCode.UNGROUP);
        kickoutFromCurrentGroup();
    }

    @OnClick(R.id.toolbar_contacts_edit_delete)
    void onEditBarContactsDeleteClick() {
        NClickHelper.send(AreaCode.CONTACT_EDIT, ClickCode.DELETE);
        deleteContacts();
    }

    @OnClick(R.id.toolbar_contacts_edit_done)
    void onEditBarCloseClick() {
        // Leaving edit mode goes through changeMode, whose toggleEditMode clears the choices.
        changeModeToNormal();
    }

    @OnClick(R.id.toolbar_works_list_sync)
    void onWorksToolBarContactListRefreshClick() {
        if (getCurrentGroupCategory() == GroupCategory.WORKS_SHARE) {
            NClickHelper.send(AreaCode.WORKS_SHARE_CONTACT, ClickCode.REFRESH);
        } else {
            NClickHelper.send(AreaCode.WORKS, ClickCode.REFRESH);
        }
        refreshAllScreen();
    }

    @OnClick(R.id.network_fail)
    void onWorksNetworkFailClick() {
        // The network-fail indicator rebuilds the whole list from the first page. The retry
        // toolbar below only asks for the next page.
        updateMemberList(getViewMode(), false);
    }

    @OnClick(R.id.toolbar_works_retry_network_connection)
    void onWorksNetworkReconnectionClick() {
        retryFetchPage();
    }

    @OnClick(R.id.toolbar_works_list_group_message)
    void onWorksToolBarGroupMessageClick() {
        if (getCurrentGroupCategory() == GroupCategory.WORKS_SHARE) {
            NClickHelper.send(AreaCode.WORKS_SHARE_CONTACT, ClickCode.GROUP_SMS);
        } else {
            NClickHelper.send(AreaCode.WORKS, ClickCode.GROUP_SMS);
        }
        startGroupSmsForCurrentGroup();
    }

    @OnClick(R.id.toolbar_works_list_group_mail)
    void onWorksToolBarGroupMailClick() {
        if (getCurrentGroupCategory() == GroupCategory.WORKS_SHARE) {
            NClickHelper.send(AreaCode.WORKS_SHARE_CONTACT, ClickCode.GROUP_MAIL);
        } else {
            NClickHelper.send(AreaCode.WORKS, ClickCode.GROUP_MAIL);
        }
        startGroupEmail();
    }

    @OnClick(R.id.toolbar_button_group_message)
    void onToolBarGroupMessageClick() {
        NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.GROUP_SMS);
        startGroupSmsForCurrentGroup();
    }

    @OnClick(R.id.toolbar_button_group_mail)
    void onToolBarGroupMailClick() {
        NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.GROUP_MAIL);
        startGroupEmail();
    }

    @OnItemClick(R.id.contacts_list)
    void onContactListViewItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignored unless the fragment is resumed, and only clicks from memberListView are handled.
        if (isResumed()) {
            ContactsViewMode viewMode = getViewMode();

            if (memberListView == parent) {
                if (ContactsViewMode.NORMAL == viewMode) {
                    ContactViewHolder viewHolder = (ContactViewHolder) view.getTag();
                    // The position counts header rows, so any position below the header count is a
                    // header: with 1 header, position 0 is rejected. A row without a
                    // ContactViewHolder tag is logged and ignored.
                    boolean isHeaderviewPosition = (memberListView.getHeaderViewsCount() - 1 >= position);
                    if (isHeaderviewPosition || viewHolder == null) {
                        NLog.error(TAG, "ListView ViewHolder is NULL >> position: " + position);
                    } else {
                        view.setSelected(true);

                        NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.LIST);

                        startContactDetailActivity(viewHolder.id, viewHolder.domainId,
                                viewHolder.displayName, viewHolder.thumbnailUrl);
                    }
                } else if (ContactsViewMode.EDIT == viewMode) {
                    ContactViewHolder viewHolder = (ContactViewHolder) view.getTag();

                    // The ListView has already toggled the choice before this callback, so the
                    // row's toggle copies that state. The footer row has no holder.
                    if (viewHolder != null) {
                        viewHolder.toggleButton.setChecked(memberListView.isItemChecked(position));
                    }
                    handleContactListCheckStateChanged();
                } else if (ContactsViewMode.WORKS == viewMode) {
                    // Works rows carry a WorksContactViewHolder, and its serverId is passed as the
                    // contact id. A row with no such tag is ignored.
                    WorksListItemAdapter.WorksContactViewHolder viewHolder = (WorksListItemAdapter.WorksContactViewHolder) view
                            .getTag();

                    if (viewHolder != null) {
                        if (NaverContactsApplication.getCurrentStatus().getGroupCategory() == GroupCategory.WORKS_SHARE) {
                            NClickHelper.send(AreaCode.WORKS_SHARE_CONTACT, ClickCode.LIST);
                        } else {
                            NClickHelper.send(AreaCode.WORKS, ClickCode.LIST);
                        }

                        startContactDetailActivity(viewHolder.serverId, viewHolder.domainId,
                                viewHolder.displayName, viewHolder.thumbnailUrl);
                    }
                }
            }
        }
    }

    @OnItemLongClick(R.id.contacts_list)
    boolean onContactListViewItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Consumes the long press only in EDIT mode. In other modes, returning false leaves it
        // unconsumed.
        return ContactsViewMode.EDIT == getViewMode();
    }

	/**
	 * No-op when the mode is unchanged. setViewMode runs first because updateTitlebar and
	 * updateToolbar read the field. Between two local-account modes only the choice state toggles,
	 * and when local-account status differs the list is rebuilt with a new adapter. In both cases
	 * the title bar and toolbar are then redrawn.
	 */
	private void changeMode(ContactsViewMode viewMode) {
		ContactsViewMode prevViewMode = getViewMode();

		if (viewMode != prevViewMode) {
			setViewMode(viewMode);

			if (prevViewMode.isLocalAccountMode() && viewMode.isLocalAccountMode()) {
				toggleEditMode((ContactsViewMode.EDIT == viewMode ? true : false));
			} else if (prevViewMode.isLocalAccountMode() != viewMode.isLocalAccountMode()) {
				updateMemberList(viewMode, true);
			}

			changeTitleBar(viewMode);
			changeToolBar(viewMode);
		}
	}

	/**
	 * EDIT uses multiple choice and other modes none, and choices are cleared either way so no
	 * stale check survives. The adapter's edit flag is set when it is a ContactsItemAdapter, the
	 * rows are redrawn, the sliding drawer is locked during edit and the search hint is swapped.
	 */
	private void toggleEditMode(boolean isEditMode) {
		memberListView.setChoiceMode(isEditMode ? ListView.CHOICE_MODE_MULTIPLE
				: ListView.CHOICE_MODE_NONE);
		memberListView.clearChoices();
		ContactsItemAdapter memberListAdapter = getMemberListAdapter();
		if (memberListAdapter != null) {
			getMemberListAdapter().setEditMode(isEditMode);
		}
		repaintMemberList();

		setSlidingDrawerEnabled(isEditMode ? false : true);
		setSearchTextViewHint(isEditMode);
	}

	public void setSearchTextViewHint(boolean isEditMode) {
		TextView searchKeywordTextView = (TextView) getActivity().findViewById(
				R.id.contacts_list_search_keyword);
		// Edit mode passes false and the group name to SearchLocationSupport. Other modes pass
		// true and null.
		if (isEditMode) {
			SearchLocationSupport.setSearchTextViewHint(getActivity(), searchKeywordTextView, false,
					getCurrentStatus().getGroupName());
		} else {
			SearchLocationSupport.setSearchTextViewHint(getActivity(), searchKeywordTextView, true, null);
		}
	}

	public void changeModeToEdit() {
		changeMode(ContactsViewMode.EDIT);
	}

	public void changeModeToWorks() {
		changeMode(ContactsViewMode.WORKS);
	}

	public void changeModeToNormal() {
		changeMode(ContactsViewMode.NORMAL);
	}

	private void changeTitleBar(ContactsViewMode viewMode) {
		if (ContactsViewMode.NORMAL == viewMode) {
			titleBar.setVisibility(View.VISIBLE);
			titleBarForEdit.setVisibility(View.GONE);
			updateTitlebar();
		} else if (ContactsViewMode.EDIT == viewMode) {
			titleBar.setVisibility(View.GONE);
			titleBarForEdit.setVisibility(View.VISIBLE);
			titleBarAllCheckButton.setVisibility(View.VISIBLE);
			// Edit mode resets the select-all toggle to unchecked before updateTitlebar recomputes
			// it from the current checks.
			resetToggleCheckAllButton();
			updateTitlebar();
		} else if (ContactsViewMode.WORKS == viewMode) {
			titleBar.setVisibility(View.VISIBLE);
			titleBarForEdit.setVisibility(View.GONE);
			updateTitlebar();
		}
	}

	private void changeToolBar(ContactsViewMode viewMode) {
		if (ContactsViewMode.NORMAL == viewMode) {
			listToolbar.setVisibility(View.VISIBLE);
			editToolbar.setVisibility(View.GONE);
			worksToolbar.setVisibility(View.GONE);
			toolbarDivider.setVisibility(View.VISIBLE);
			updateToolbar();
		} else if (ContactsViewMode.EDIT == viewMode) {
			listToolbar.setVisibility(View.GONE);
			editToolbar.setVisibility(View.VISIBLE);
			worksToolbar.setVisibility(View.GONE);
			toolbarDivider.setVisibility(View.GONE);
			changeToolbarEditMenu();
		} else if (ContactsViewMode.WORKS == viewMode) {
			listToolbar.setVisibility(View.GONE);
			editToolbar.setVisibility(View.GONE);
			worksToolbar.setVisibility(View.VISIBLE);
			toolbarDivider.setVisibility(View.VISIBLE);
		}

		setRefreshButtonVisiblity();
	}

	/**
	 * The refresh button shows only in sync mode. The arrange badge's right margin is given in dp
	 * and multiplied by display density, with the fraction truncated. At density 2.0, 20 dp
	 * becomes 40 px and 35 dp becomes 70 px. Nothing changes when cannotHandleUi() is true.
	 */
	private void setRefreshButtonVisiblity() {
		if (!cannotHandleUi()) {
			float rightMargin;

			if (ContactsSyncAccount.isSyncMode()) {
				refreshButton.setVisibility(View.VISIBLE);
				rightMargin = 20f;
			} else {
				refreshButton.setVisibility(View.GONE);
				rightMargin = 35f;
			}

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arrangeBadge
					.getLayoutParams();
			params.rightMargin = (int) (rightMargin * getResources().getDisplayMetrics().density);
			arrangeBadge.setLayoutParams(params);
		}
	}
}
