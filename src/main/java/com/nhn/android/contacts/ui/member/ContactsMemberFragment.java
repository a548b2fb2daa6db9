/*
 * Shows the members of the current group as a list and switches it between a normal browsing mode
 * and an edit mode with multi-select checks. reloadContacts loads the group's contacts through
 * ContactLoader into the contacts field, hands them to ContactListAdapter, and then refreshes the
 * empty view, the title bar and whichever toolbar the mode shows. Checked rows are tracked as
 * ListView positions offset by the header count and mapped back to contacts through ListViewUtils.
 * Edit actions (delete, copy, merge, remove from group) read those checked contacts and run
 * through ProgressTask, dialogs or other activities. Handlers marked @h pass their work to the UI
 * thread and refresh badges, sync progress or the list.
 */
package com.nhn.android.contacts.ui.member;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.nhn.android.addressbookbackup.R;
import com.nhn.android.contacts.account.CurrentAccount;
import com.nhn.android.contacts.app.prefs.AppPreferences;
import com.nhn.android.contacts.app.tracking.ScreenTracker;
import com.nhn.android.contacts.common.event.model.AutoSyncModeChangedEvent;
import com.nhn.android.contacts.common.event.model.ContactsUpdateEvent;
import com.nhn.android.contacts.common.event.model.GroupSelectEvent;
import com.nhn.android.contacts.common.log.Logger;
import com.nhn.android.contacts.common.stats.StatsAction;
import com.nhn.android.contacts.common.stats.StatsCategory;
import com.nhn.android.contacts.common.stats.StatsLogger;
import com.nhn.android.contacts.common.util.ArrayUtils;
import com.nhn.android.contacts.common.util.FragmentUtils;
import com.nhn.android.contacts.common.util.ListViewUtils;
import com.nhn.android.contacts.common.util.ThreadUtils;
import com.nhn.android.contacts.common.util.ToastUtils;
import com.nhn.android.contacts.domain.cache.ContactCache;
import com.nhn.android.contacts.domain.contact.ContactLoader;
import com.nhn.android.contacts.domain.detection.event.DirtyContactDetectionEvent;
import com.nhn.android.contacts.domain.group.GroupMemberRemover;
import com.nhn.android.contacts.feature.backup.event.BackupProgressEvent;
import com.nhn.android.contacts.feature.message.MessageProfile;
import com.nhn.android.contacts.functionalservice.account.AccountHelper;
import com.nhn.android.contacts.model.contact.ContactAccount;
import com.nhn.android.contacts.model.contact.ContactEntity;
import com.nhn.android.contacts.ui.common.AccountSelectDialogs;
import com.nhn.android.contacts.ui.common.ContactViewHolder;
import com.nhn.android.contacts.ui.common.IndexableListView;
import com.nhn.android.contacts.ui.common.ProgressTask;
import com.nhn.android.contacts.ui.common.ProgressTaskCallback;
import com.nhn.android.contacts.ui.connect.ContactMessageFragment;
import com.nhn.android.contacts.ui.duplicates.DuplicatesCleanActivity;
import com.nhn.android.contacts.ui.group.change.GroupSelectionActivity;
import com.nhn.android.contacts.ui.main.BaseContactsFragment;
import com.nhn.android.contacts.ui.main.ContactsMainActivity;
import com.nhn.android.contacts.ui.main.FragmentType;
import com.nhn.android.contacts.ui.main.ToolbarMenuHelper;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.member.detail.edit.EditEntryType;
import com.nhn.android.contacts.ui.member.detail.edit.EditMode;
import com.nhn.android.contacts.ui.member.starred.StarredAddActivity;
import com.nhn.android.contacts.ui.member.starred.StarredOrderChangeActivity;
import com.nhn.android.contacts.ui.search.SearchFragmentActivity;
import com.nhn.android.contacts.ui.search.SearchKeywordViews;
import com.nhn.android.contacts.ui.useless.view.UselessBriefActivity;
import com.nhn.pwe.android.common.ui.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import n.g.a.h;

import org.apache.commons.collections4.CollectionUtils;

public class ContactsMemberFragment extends BaseContactsFragment {

    private static final String TAG = ContactsMemberFragment.class.getSimpleName();

    /**
     * Upper bound on the total number of contacts in one merge, counting the target and the
     * sources together.
     */
    private static final int MAX_MERGE_COUNT = 20;

    /**
     * Created only when the fragment starts without saved state, so a recreated fragment leaves it
     * null and is not tracked again.
     */
    private ScreenTracker.Session listTracker;

    /**
     * 그룹명을 보여주는 View
     */
    @BindView(R.id.contacts_list_group_name_text)
    TextView contactGroup;

    /**
     * 검색어를 보여주는 View
     */
    @BindView(R.id.contacts_list_search_keyword)
    TextView searchKeywordText;

    /**
     * Contact Cache가 Load되지 않은 경우에만 표시되는 로딩 인디케이터.
     */
    @BindView(R.id.contacts_cache_loading)
    ImageView contactLoadingIndicator;

    /**
     * Contact Cache가 Load된 경우에만 보여지는 count View
     */
    @BindView(R.id.contacts_list_contact_count_text)
    TextView contactCount;

    /**
     * Contact 의 parent View
     */
    @BindView(R.id.contact_list_title_layout)
    View contactTitle;

    /**
     * Shown on the first PROGRESS backup event and hidden again on FINISH or ERROR.
     */
    @BindView(R.id.sync_progress_bar)
    ProgressBar syncProgressBar;

    @BindView(R.id.toolbar_contacts_list)
    View listToolbar;

    /**
     * Right margin is recomputed in updateArrangeBadgeMargin depending on whether the refresh
     * button is visible.
     */
    @BindView(R.id.toolbar_contacts_list_arrange_more_btn_badge)
    View arrangeBadge;

    /**
     * Visible only while auto-sync is enabled.
     */
    @BindView(R.id.toolbar_contacts_list_sync)
    View refreshButton;

    /**
     * Action Bar 가 부착되는 View
     */
    @BindView(R.id.titlebar_contacts_list)
    View titleBar;
    /**
     * 편집 Action Bar 가 부착되는 View
     */
    @BindView(R.id.titlebar_contacts_edit)
    View titleBarForEdit;
    /**
     * 편집 Action Bar에 함께 보여지는 '전체선택' 버튼
     */
    @BindView(R.id.titlebar_contacts_edit_all_checkbox)
    ToggleButton titleBarAllCheckButton;

    /**
     * 편집 Toolbar 가 부착되는 View
     */
    @BindView(R.id.toolbar_contacts_edit)
    View editToolbar;
    /**
     * The four edit buttons below are enabled or disabled together in updateEditToolbar from the
     * current check state.
     */
    @BindView(R.id.toolbar_contacts_edit_delete)
    View editDelete;

    @BindView(R.id.toolbar_contacts_edit_copy)
    View editCopy;

    @BindView(R.id.toolbar_contacts_edit_merge)
    View editMerge;

    @BindView(R.id.toolbar_contacts_edit_kick_out)
    View editKickOut;

    /**
     * Toolbar 하단과 Normal list 사이에 존재하는 line
     */
    @BindView(R.id.toolbar_divider)
    View toolbarDivider;

    /**
     * 데이터가 없을 때 빈 그룹 메시지를 출력하는 View
     */
    @BindView(R.id.empty_group_text)
    TextView emptyMemberIndicator;
    /**
     * Contacts
     */
    private List<ContactEntity> contacts = new ArrayList<>();

    /**
     * Contact list가 어댑터
     */
    private ContactListAdapter contactAdapter;

    /**
     * Row positions include header views, so every index into contacts is shifted by
     * getHeaderViewsCount() before it is used against this list.
     */
    @BindView(R.id.contacts_list)
    IndexableListView listView;

    /**
     * 현재 보기모드
     */
    private ViewMode viewMode = ViewMode.NORMAL;
    /**
     * Contact to highlight when returning to the list; setSelectedContactId sets it,
     * restoreScrollPosition resolves it into selectedPosition, and onWindowFocusChanged consumes
     * and clears both.
     */
    private Long selectedContactId;
    /**
     * ListView position (header offset included) of selectedContactId, or null when there is
     * nothing to highlight.
     */
    private Integer selectedPosition;
    private ContactLoader contactManager;
    private GroupMemberRemover memberKicker;
    /**
     * Created in onActivityCreated; onBackPressed and setToolbarItemSelected dereference it, so
     * they must not run before that.
     */
    private ToolbarMenuHelper toolbarHelper;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        if (!hasFocus) {
            return;
        }

        // Set on every focus gain, before the early return, so the shared flag is updated even
        // when no row needs highlighting.
        ContactListState.windowFocused = true;

        if (selectedPosition == null)
            return;

        Logger.debug(TAG, "onWindowFocusChanged from 연락처 상세 :: selected contact id : " + selectedContactId + " position: " + selectedPosition);

        // Converts the adapter position to a child index among the rows currently laid out, e.g.
        // position 12 with first visible 8 gives child 4; a row scrolled off screen yields null
        // and is skipped.
        View selectedView = listView.getChildAt(selectedPosition - listView.getFirstVisiblePosition());
        if (selectedView != null) {
            selectedView.setSelected(true);

            View view = getView();
            // Clears the highlight after 1.5 times the platform short animation time, e.g. 300 ms
            // if that config value is 200 ms; the local selectedView is captured so later changes
            // to the fields do not matter.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectedView.setSelected(false);
                }
            }, (long) (getResources().getInteger(android.R.integer.config_shortAnimTime) * 1.5));
        }

        // Cleared so the highlight appears only once per return to the list.
        selectedContactId = null;
        selectedPosition = null;
    }

    @Override
    public void onResume() {
        // Runs before super.onResume so the list is scrolled to the selected contact before the
        // window regains focus and onWindowFocusChanged reads selectedPosition.
        restoreScrollPosition();

        // Passes true only in edit mode, which makes updateSearchKeyword bind the current group
        // name.
        updateSearchKeyword(ViewMode.EDIT == viewMode);

        super.onResume();
    }

    @Override
    protected void onAccountChanged(CurrentAccount currentAccount, Intent intent) {
    }


    public void openUselessBrief() {
        Intent intent = new Intent(getActivity(), UselessBriefActivity.class);
        getActivity().startActivityForResult(intent, 52001);
        getActivity().overridePendingTransition(R.anim.activity_move_up, R.anim.activity_move_hold);
    }

    public void openDuplicatesClean() {
        Intent intent = new Intent(getActivity(), DuplicatesCleanActivity.class);
        getActivity().startActivityForResult(intent, 52000);
        getActivity().overridePendingTransition(R.anim.activity_move_up, R.anim.activity_move_hold);
    }

    public void mergeContacts() {

        List<Long> selectedIds = getCheckedContactIds();
        long targetId = selectedIds.get(0);
        // The cast selects List.remove(Object), removing the target id by value rather than
        // treating it as an index; the first checked id becomes the merge target.
        selectedIds.remove((Long) targetId);

        long[] sourceIds;

        // The merge button is enabled only with more than one check, so the target exists on that
        // path. With 25 checked: the target is taken, 24 remain, the toast shows and the first 19
        // become sources, giving 20 contacts in total.
        if (selectedIds.size() >= MAX_MERGE_COUNT) {
            ToastUtils.show(getActivity(), R.string.merge_limit_count_msg);

            // Keeps MAX_MERGE_COUNT - 1 sources so that, together with the target, at most
            // MAX_MERGE_COUNT contacts are merged.
            sourceIds = ArrayUtils.toArray(selectedIds.subList(0, MAX_MERGE_COUNT - 1));
        } else {
            sourceIds = ArrayUtils.toArray(selectedIds);
        }

        BaseEditContactActivity.startMerge(getActivity(), EditEntryType.MERGE, EditMode.EDIT, targetId, sourceIds, 50001);
    }

    public void sendEmailToContacts() {
        // An empty group shows a toast instead of opening the message screen.
        if (CollectionUtils.isEmpty(contacts)) {
            ToastUtils.show(getActivity(), R.string.no_group_contact_msg);
            return;
        }

        sendContactMessage(ContactMessageFragment.MessageType.CONTACT_EMAIL);
    }

    public void sendSmsToContacts() {
        if (CollectionUtils.isEmpty(contacts)) {
            ToastUtils.show(getActivity(), R.string.no_group_contact_msg);
            return;
        }

        // SMS를 보낼 수 있는 앱이 있는지 확인한다.
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:010-0000-0000"));
        // When this check returns false a warning toast is shown and no message screen opens.
        if (!n.d.b.a.a.f.e.c(getActivity(), intent)) {
            ToastUtils.showWarning(getActivity(), R.string.toast_sms_unsupported);
            return;
        }

        sendContactMessage(ContactMessageFragment.MessageType.CONTACT_SMS);
    }

    @Override
    protected boolean onSearchRequested() {
        // Search opens only while resumed, but the request is reported as handled in both cases.
        if (isResumed()) {
            openSearch();
        }
        return true;
    }

    public void openSearch() {

        if (ViewMode.NORMAL == viewMode) {
            // Normal mode hands the whole current list to search; edit mode below also passes the
            // ids of the checked rows so search can keep the selection.
            SearchFragmentActivity.start(getActivity(), getCurrentGroup(), contacts);
        } else {
            // Checked positions are header-adjusted by ListViewUtils before being mapped to
            // contacts.
            List<ContactEntity> checkedContacts = ListViewUtils.getCheckedItems(listView.getCheckedItemPositions(), listView.getHeaderViewsCount(), contacts);

            List<Long> ids = new ArrayList<Long>(checkedContacts.size());

            for (ContactEntity contact : checkedContacts) {
                ids.add(contact.getContactId());
            }

            SearchFragmentActivity.startForEdit(this, getActivity(), getCurrentGroup(), contacts, ids);

        }

        StatsLogger.send(StatsCategory.MENU, StatsAction.SEARCH);
    }

    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Edit mode shows the checked count and the select-all state; other modes show the group name
     * and either the member count or a spinning loader while the ContactCache is not loaded yet.
     */
    public void updateTitleBar() {

        // Skipped while finishing or before a view exists, since every branch touches views.
        if (isFinishing()) {
            return;
        }

        View parent = getView();

        if (parent == null) {
            return;
        }

        if (ViewMode.EDIT == viewMode) {

            int count = ListViewUtils.getCheckedCount(listView);

            TextView editGroupText = (TextView) parent.findViewById(R.id.titlebar_contacts_edit_group_name_text);
            editGroupText.setText(String.valueOf(count));

            // INVISIBLE rather than GONE keeps the button's layout space in the starred group,
            // where select-all is not offered.
            titleBarAllCheckButton.setVisibility(isStarredGroup() ? View.INVISIBLE : View.VISIBLE);
            // Reflects whether every row is already checked, so the button stays in step after
            // single-row taps.
            titleBarAllCheckButton.setChecked(ListViewUtils.isAllChecked(listView));

        } else {

            // The new-contact/new-starred swap is applied only in NORMAL; any other non-edit mode
            // leaves those buttons as they are.
            if (ViewMode.NORMAL == viewMode) {
                if (isStarredGroup()) {
                    setTitleBarButtonsVisibility(View.GONE, View.VISIBLE);
                } else {
                    setTitleBarButtonsVisibility(View.VISIBLE, View.GONE);
                }
            }

            contactGroup.setText(getCurrentGroup().getName());

            if (ContactCache.getInstance().isLoaded()) {

                // The count text stays empty when there is no adapter yet.
                int n = -1;
                String txt = "";
                if ((contactAdapter != null) && ((ContactCache.getInstance().isLoaded() || (viewMode != ViewMode.NORMAL)))) {
                    n = contactAdapter.getCount();
                    if (n >= 0) {
                        txt = String.valueOf(n);
                    }
                }

                // The animation is detached before hiding so the indicator stops rotating once the
                // cache has loaded.
                contactLoadingIndicator.setAnimation(null);
                contactLoadingIndicator.setVisibility(View.GONE);
                contactCount.setText(txt);
                contactCount.setVisibility(View.VISIBLE);

            } else {

                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_loading);
                contactLoadingIndicator.setAnimation(anim);
                contactLoadingIndicator.setVisibility(View.VISIBLE);
                contactCount.setVisibility(View.GONE);

            }

            // Forces a relayout because the count and indicator widths change.
            contactTitle.requestLayout();
        }
    }

    /**
     * Shows exactly one of the two title buttons: new contact for ordinary groups, new starred
     * contact for the starred group.
     */
    private void setTitleBarButtonsVisibility(int newContact, int newStarred) {
        View parent = getView();
        View newContactButton = parent.findViewById(R.id.titlebar_new_contact_button);
        View newStarredButton = parent.findViewById(R.id.titlebar_new_starred_button);
        newContactButton.setVisibility(newContact);
        newStarredButton.setVisibility(newStarred);
    }

    public void updateToolbarButtons() {
        Logger.debug(TAG, "updateToolbar ~~");

        View parent = getView();

        if (parent == null) {
            return;
        }

        // A missing adapter counts as zero rows, so connect and edit are disabled until at least
        // one contact is loaded.
        boolean enable = (contactAdapter != null ? contactAdapter.getCount() : 0) > 0;
        parent.findViewById(R.id.toolbar_contacts_list_group_connect).setEnabled(enable);
        parent.findViewById(R.id.toolbar_contacts_list_edit).setEnabled(enable);
        updateArrangeBadgeMargin();
    }

    public void updateArrangeBadge() {
        if (getView() != null) {
            getView().findViewById(R.id.toolbar_contacts_list_arrange_more_btn_badge).setVisibility(
                    AppPreferences.getInstance().isArrangeBadgeVisible() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Integer.MIN_VALUE from the toolbar helper means no item is selected, so nothing is changed.
     */
    public void setToolbarItemSelected(boolean selected) {
        if (toolbarHelper.getSelectedItemId() != Integer.MIN_VALUE) {
            getView().findViewById(toolbarHelper.getSelectedItemId()).setSelected(selected);
        }
    }

    /**
     * Returns false when a ProgressTask is running or when this fragment handled the press itself
     * (closing the toolbar menu or leaving edit mode); true only when none of those applied.
     */
    @Override
    public boolean onBackPressed() {

        if (ProgressTask.isRunning()) {
            return false;
        }

        if (toolbarHelper.isMenuShowing()) {
            toolbarHelper.dismissMenu();
            return false;
        }

        if (viewMode.isEditing()) {
            switchViewMode(ViewMode.NORMAL);
            return false;
        }

        return true;
    }

    /**
     * Edit mode binds the keyword view with the group name and false; other modes bind it with
     * true and no name.
     */
    public void updateSearchKeyword(boolean enabled) {

        if (enabled) {
            SearchKeywordViews.bind(getActivity(), searchKeywordText, false, getCurrentGroup().getName());
        } else {
            SearchKeywordViews.bind(getActivity(), searchKeywordText, true, null);
        }
    }

    public void setSelectedContactId(Long contactId) {
        this.selectedContactId = contactId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each fragment instance gets its own loader and remover, used later for loading, deleting
        // and removing group members.
        contactManager = new ContactLoader();
        memberKicker = new GroupMemberRemover();

        selectedContactId = null;
        selectedPosition = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View convertView = inflater.inflate(R.layout.fragment_contacts_list, container, false);
        // Binds all @BindView fields and click handlers to the inflated layout, so no bound view
        // may be used before onCreateView.
        ButterKnife.bind(this, convertView);
        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        if (savedInstanceState == null) {
            listTracker = new ScreenTracker.Session();
        }

        // Created before super.onActivityCreated, so the helper exists by the time later lifecycle
        // code and click handlers reach it.
        toolbarHelper = new ToolbarMenuHelper(this);
        toolbarHelper.init();

        // Applies the stored badge preference once the views are bound.
        updateArrangeBadge();

        if (savedInstanceState == null) {
            ScreenTracker.track(listTracker, "ContactList");
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Logger.debug(TAG, "onActivityResult>> requestCode: " + requestCode + " result code: " + resultCode);

        // Only results started through this fragment's own startActivityForResult arrive here; the
        // starred-order screen is launched that way with 51000, while most other screens are
        // started through the activity.
        if (Activity.RESULT_OK == resultCode) {

            switch (requestCode) {
                case 51000:
                    // Reloads without clearing checks, since this path keeps any edit-mode
                    // selection.
                    reloadContacts(false);
                    break;
                case 20000:
                    // A result is applied only if the list is still in edit mode; otherwise it is
                    // ignored.
                    if (ViewMode.EDIT == viewMode) {

                        applySearchResult(intent);

                        updateTitleBar();
                        updateEditToolbar();
                    }
                    break;


                default:
                    break;
            }
        }
    }

    @h
    public void onAutoSyncModeChanged(AutoSyncModeChangedEvent event) {
        // The handler body is posted through ThreadUtils.runOnUiThread because it changes views.
        ThreadUtils.runOnUiThread(() -> onAutoSyncModeChanged2());
    }

    private void onAutoSyncModeChanged2() {
        if (isFinishing()) {
            return;
        }

        // Re-evaluates the refresh button and badge margin for the new auto-sync setting.
        updateArrangeBadgeMargin();
    }

    @h
    public void onBackupProgress(BackupProgressEvent state) {
        // Posted to the UI thread because the progress bar is a view.
        ThreadUtils.runOnUiThread(() -> onBackupStateChanged(state));
    }

    private void onBackupStateChanged(BackupProgressEvent state) {

        switch (state.getState()) {
            case PROGRESS:
                // The first PROGRESS event makes the bar visible; later ones only update its
                // value.
                updateSyncProgress(state.getProgress());
                break;
            case FINISH:
            case ERROR:
                hideSyncProgress();
                break;

            default:
                break;
        }

    }


    /**
     * Replaces the current checks with the ids returned from search: every row is unchecked first,
     * then rows whose contact id appears in "SearchResultId" are rechecked. A null intent or a
     * missing extra leaves the existing checks untouched.
     */
    private void applySearchResult(Intent intent) {

        if (intent == null) {
            return;
        }

        long[] ids = intent.getLongArrayExtra("SearchResultId");

        if (ids == null) {
            return;
        }

        int count = contacts.size();
        for (int i = 0; i < count; i++) {
            // Offsets by the header count, e.g. with one header the first contact sits at list
            // position 1.
            int adjust = (listView.getHeaderViewsCount() + i);
            listView.setItemChecked(adjust, false);
        }

        List<Long> contactIds = toContactIds(contacts);

        List<Long> contactIdsForSearchResult = ArrayUtils.toList(ids);

        ListViewUtils.restoreChecked(listView, contactIds, contactIdsForSearchResult);

    }

    /**
     * Keeps the input order, so index i of the result matches index i of contacts and
     * restoreChecked can map ids back to positions.
     */
    private List<Long> toContactIds(List<ContactEntity> contacts) {

        List<Long> contactIds = new ArrayList<Long>(contacts.size());

        for (ContactEntity contact : contacts) {
            contactIds.add(contact.getContactId());
        }
        return contactIds;
    }

    /**
     * Applies the select-all button's new state (already toggled by the click) to every row, then
     * refreshes the count and the edit toolbar.
     */
    @OnClick(R.id.titlebar_contacts_edit_all_checkbox)
    void onTitleBarAllCheckClick(View view) {

        StatsLogger.send(StatsCategory.CONTACT_EDIT, StatsAction.ALL);

        // Nothing to check in an empty list, but the statistic above is still sent.
        if (contactAdapter.getCount() == 0) {
            return;
        }

        boolean checked = titleBarAllCheckButton.isChecked();

        for (int i = 0; i < contactAdapter.getCount(); i++) {
            int adjusting = listView.getHeaderViewsCount() + i;
            listView.setItemChecked(adjusting, checked);
        }

        updateTitleBar();
        updateEditToolbar();
    }

    @OnClick(2131297438)
    void onTitleBarDrawerMenuToggleClick() {
        StatsLogger.send(StatsCategory.MENU, StatsAction.BUTTON);
        ((ContactsMainActivity) getActivity()).toggle();
    }

    @OnClick(2131297448)
    void onTitleBarNewContactClick() {
        StatsLogger.send(StatsCategory.CONTACT_LIST, StatsAction.ADD);
        // Starts a new contact in the current account and group; 40000 is the request code handed
        // to the activity.
        BaseEditContactActivity.startNew(getActivity(), EditEntryType.NEW_CONTACT, EditMode.EDIT,
                getCurrentContactAccount().getAccount(), getCurrentGroupId(), 40000);
    }

    @OnClick(2131297450)
    void onTitleBarNewStarredContactClick() {
        StatsLogger.send(StatsCategory.STARRED_CONTACT, StatsAction.ADD);
        Intent intent = new Intent(getActivity(), StarredAddActivity.class);
        getActivity().startActivityForResult(intent, 25000);
        getActivity().overridePendingTransition(R.anim.activity_move_up, R.anim.activity_move_hold);
    }

    @OnClick(R.id.toolbar_contacts_list_arrange_more)
    void onToolBarArrangeContactsClick(View view) {
        StatsLogger.send(StatsCategory.CONTACT_LIST, StatsAction.REARRANGE);

        // Opening the arrange menu dismisses the badge for good by storing it in preferences
        // before redrawing.
        AppPreferences.getInstance().setArrangeBadgeVisible(false);

        updateArrangeBadge();

        toolbarHelper.showMenu(R.id.toolbar_contacts_list_arrange_more);
    }

    @OnClick(R.id.toolbar_contacts_list_group_connect)
    void onToolBarGroupConnectClick(View view) {
        StatsLogger.send(StatsCategory.CONTACT_LIST, StatsAction.GROUP_CONNECT);

        toolbarHelper.showMenu(R.id.toolbar_contacts_list_group_connect);
    }

    @OnClick(R.id.toolbar_contacts_list_sync)
    void onToolBarContactListRefreshClick() {
        StatsLogger.send(StatsCategory.CONTACT_LIST, StatsAction.REFRESH);

        // A zero result shows a notice toast and returns without requesting a sync.
        if (n.d.b.a.a.f.d.a(getAppContext()) == 0) {
            ToastUtils.show(getActivity(), R.string.notice_network_not_connected_status);
            return;
        }

        AccountHelper.requestSync(true);
    }

    @OnClick(R.id.toolbar_contacts_list_edit)
    void onToolBarLocalContactListEditClick() {
        // The starred group has no edit mode; its edit button opens the reorder screen through the
        // fragment so result 51000 comes back to onActivityResult here.
        if (isStarredGroup()) {
            StatsLogger.send(StatsCategory.STARRED_CONTACT, StatsAction.EDIT);
            startActivityForResult(new Intent(getActivity(), StarredOrderChangeActivity.class), 51000);
            getActivity().overridePendingTransition(R.anim.activity_move_up, R.anim.activity_move_hold);
        } else {
            StatsLogger.send(StatsCategory.CONTACT_LIST, StatsAction.EDIT);
            switchViewMode(ViewMode.EDIT);
        }
    }

    @OnClick(R.id.toolbar_contacts_edit_delete)
    void onEditBarContactsDeleteClick() {
        StatsLogger.send(StatsCategory.CONTACT_EDIT, StatsAction.DELETE);
        showDeleteDialog();
    }

    @OnClick(R.id.toolbar_contacts_edit_group)
    void onEditBarGroupMoveClick() {
        StatsLogger.send(StatsCategory.CONTACT_EDIT, StatsAction.MOVE);
        showGroupSelectDialog();
    }

    @OnClick(R.id.toolbar_contacts_edit_merge)
    void onEditBarContactsMergeClick() {
        StatsLogger.send(StatsCategory.CONTACT_EDIT, StatsAction.MERGE);
        mergeContacts();
    }

    @OnClick(R.id.toolbar_contacts_edit_kick_out)
    void onEditBarGroupClearClick() {
        StatsLogger.send(StatsCategory.CONTACT_EDIT, StatsAction.UNGROUP);
        kickOutContacts();
    }

    @OnClick(R.id.toolbar_contacts_edit_close)
    void onEditBarCloseClick() {
        switchViewMode(ViewMode.NORMAL);
    }

    /**
     * In normal mode a tap opens the contact's detail screen; in edit mode the ListView has
     * already toggled the row's check, and the row's toggle button is synced to it.
     */
    @OnItemClick(R.id.contacts_list)
    void onContactListViewItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (!isResumed()) {
            return;
        }

        ViewMode editMode = getViewMode();

        // Ignores clicks from any list other than the bound one.
        if (listView != parent) {
            return;

        }
        if (ViewMode.NORMAL == editMode) {

            //we need viewholder
            ContactViewHolder holder = null;

            // Positions up to headerCount - 1 are header rows, e.g. with one header position 0 has
            // no ContactViewHolder and is only logged.
            if (listView.getHeaderViewsCount() - 1 < position) {
                holder = (ContactViewHolder) view.getTag();
            }

            if ((holder == null)) {
                Logger.error(TAG, "ListView ViewHolder is NULL >> position: " + position);
            } else {
                view.setSelected(true);
                StatsLogger.send(StatsCategory.CONTACT_LIST, StatsAction.LIST);
                BaseEditContactActivity.startView(getActivity(), EditEntryType.GENERAL, EditMode.VIEW, holder.contactId, false, 50000);
            }
        } else if (ViewMode.EDIT == editMode) {
            ContactViewHolder holder = (ContactViewHolder) view.getTag();
            if (holder != null) {
                // Mirrors the check state the ListView just set, since the toggle is drawn from
                // the holder and not from the list.
                holder.toggleButton.setChecked(listView.isItemChecked(position));
            }
            updateTitleBar();
            updateEditToolbar();
        }
    }

    @OnItemLongClick(R.id.contacts_list)
    boolean onContactListViewItemLongClick(AdapterView<?> parent, View v, int position, long id) {

        ViewMode editMode = getViewMode();

        // Consumes long presses only in edit mode; in normal mode they fall through.
        return (ViewMode.EDIT == editMode);
    }

    @OnClick(R.id.sqb_search_edit)
    void onSearchTextViewClick() {
        openSearch();
    }

    @h
    public void onContactsUpdate(ContactsUpdateEvent event) {
        // Posted to the UI thread because the update touches views.
        ThreadUtils.runOnUiThread(() -> onContactsUpdated(event));
    }

    private void onContactsUpdated(ContactsUpdateEvent event) {

        Logger.debug(TAG, "onContactsUpdate - event: " + event);

        if (isFinishing()) {
            return;
        }

        // A title-only update takes precedence and skips the list reload; otherwise a list update
        // reloads while keeping edit-mode checks.
        if (event.isTitleUpdate()) {
            updateTitleBar();

        } else if (event.isListUpdate()) {
            reloadContacts(false);
        }
    }

    @h
    public void onDirtyContactDetectionFinished(DirtyContactDetectionEvent event) {
        ThreadUtils.runOnUiThread(() -> onDirtyContactsDetected());
    }

    private void onDirtyContactsDetected() {
        if (isFinishing()) {
            return;
        }

        updateArrangeBadge();
    }

    /**
     * Closes the dialog before starting the delete so the progress task is shown without the
     * dialog behind it.
     */
    private void confirmDelete(List<ContactEntity> contacts, DialogInterface dialog, int which) {
        dialog.cancel();
        deleteContacts(contacts);
    }

    @h
    public void onGroupSelect(GroupSelectEvent selectedGroupEvent) {
        if (getCurrentContactAccount() == null) {
            Logger.warn(TAG, "currentContactAccount is null on onGroupSelect()");
        } else {
            // A new group invalidates the old selection, so checks are cleared and the list
            // scrolls to the first contact after the headers.
            reloadContacts(true);
            listView.setSelection(listView.getHeaderViewsCount());
        }
    }

    /**
     * Switches between multi-select and no selection; choices are cleared either way, so entering
     * or leaving edit mode always starts with nothing checked.
     */
    private void setChoiceMode(boolean multiple) {
        listView.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);

        listView.clearChoices();

        if (contactAdapter != null) {
            contactAdapter.setCheckable(multiple);
            contactAdapter.notifyDataSetChanged();
        }

        // The main activity is told it is in normal mode exactly when multi-select is off.
        setMainEditMode(!multiple);
        updateSearchKeyword(multiple);
    }

    private void sendContactMessage(ContactMessageFragment.MessageType type) {

        // Does nothing when the fragment container cannot be replaced right now.
        if (!FragmentUtils.canReplace(this, getId())) {
            return;
        }

        MessageProfile profile = MessageProfile.create(getCurrentGroup().getAccount(), getCurrentGroup());

        // A copy is passed because reloadContacts clears the contacts list in place, which would
        // otherwise empty the list held by the message fragment.
        List<ContactEntity> member = new ArrayList<ContactEntity>(contacts);

        ContactMessageFragment fragment = ContactMessageFragment.newInstance(type, member, profile);

        FragmentUtils.replace(getActivity(), getId(), fragment, FragmentType.FRAGMENT_GROUP_MSG.getTag(), R.anim.activity_move_up, R.anim.activity_move_hold);
    }

    /**
     * Does nothing when the mode is unchanged. The order matters: the mode is stored first so that
     * setChoiceMode and updateTitleBar read the new value, then the matching toolbar is shown and
     * refreshed.
     */
    private void switchViewMode(ViewMode newMode) {

        if (newMode == getViewMode()) {
            return;
        }

        setViewMode(newMode);
        setChoiceMode(ViewMode.EDIT == newMode);
        updateTitleBarForMode(newMode);

        // Normal mode shows the list toolbar and its divider; edit mode hides them and shows the
        // edit toolbar instead.
        if (ViewMode.NORMAL == newMode) {
            listToolbar.setVisibility(View.VISIBLE);
            editToolbar.setVisibility(View.GONE);
            toolbarDivider.setVisibility(View.VISIBLE);

            updateToolbarButtons();

        } else if (ViewMode.EDIT == newMode) {
            listToolbar.setVisibility(View.GONE);
            editToolbar.setVisibility(View.VISIBLE);
            toolbarDivider.setVisibility(View.GONE);

            updateEditToolbar();
        }

        updateArrangeBadgeMargin();
    }

    private void updateTitleBarForMode(ViewMode newMode) {

        if (ViewMode.NORMAL == newMode) {
            titleBar.setVisibility(View.VISIBLE);
            titleBarForEdit.setVisibility(View.GONE);

            updateTitleBar();

        } else if (ViewMode.EDIT == newMode) {
            titleBar.setVisibility(View.GONE);
            titleBarForEdit.setVisibility(View.VISIBLE);
            // Entering edit mode resets select-all to unchecked, matching the cleared choices;
            // updateTitleBar may then hide it for the starred group.
            titleBarAllCheckButton.setVisibility(View.VISIBLE);
            titleBarAllCheckButton.setChecked(false);

            updateTitleBar();
        }
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    /**
     * Loads the current group's contacts and rebinds the adapter. In edit mode the checked ids are
     * kept unless needToClearCheck is true, and they are reapplied by contact id after loading, so
     * checks follow contacts even when positions shift.
     */
    private void reloadContacts(boolean needToClearCheck) {

        boolean isEditMode = (ViewMode.EDIT == getViewMode());

        List<Long> selectedContacts = null;

        if (isEditMode) {
            if (!needToClearCheck) {
                // Edit mode 유지
                selectedContacts = getCheckedContactIds();

            } else {

                listView.clearChoices();
            }
        }

        if (!contacts.isEmpty()) {
            contacts.clear();
        }

        // Contact 목록을 표시한다.
        boolean fastScrollEnabled = !isStarredGroup();

        // Fast scroll is turned off for the starred group, and the same flag is passed to a newly
        // created adapter.
        listView.setFastScrollEnabled(fastScrollEnabled);

        contacts = contactManager.loadContacts(getCurrentGroupId());

        if (contactAdapter == null) {
            // 어댑터 생성 및 부착 단계임. Adapter 생성 이전에 contacts가 만들어져 있어야 한다.
            contactAdapter = new ContactListAdapter(getActivity(), R.layout.contacts_list_item_with_section_header, contacts, false, fastScrollEnabled);

            listView.setAdapter(contactAdapter);

            listView.setOnScrollListener(null);

        } else {
            contactAdapter.setContacts(contacts);
        }

        // updateEmptyView clears all choices, which is why the saved checks are restored only
        // after it.
        updateEmptyView();

        // Restoration needs both edit mode and a non-empty saved selection; with nothing checked
        // there is nothing to restore.
        if (isEditMode && CollectionUtils.isNotEmpty(selectedContacts)) {
            List<Long> loadedContactIds = toContactIds(contacts);

            ListViewUtils.restoreChecked(listView, loadedContactIds, selectedContacts);
        }

        // Contact 수를 표시한다.
        updateTitleBar();

        // Only the toolbar visible in the current mode is refreshed.
        if (isEditMode) {
            updateEditToolbar();

        } else {
            updateToolbarButtons();
        }
    }

    /**
     * Finds the list row of selectedContactId and scrolls it into view if it is off screen,
     * storing its position for the highlight in onWindowFocusChanged. If the contact is no longer
     * in the list, the id is dropped so no highlight happens.
     */
    private void restoreScrollPosition() {
        if (contactAdapter == null) {
            return;
        }

        if (selectedContactId == null) {
            return;
        }

        int size = contacts.size();
        for (int i = 0; i < size; i++) {
            if (contacts.get(i).getContactId() != selectedContactId) {
                continue;
            }

            // Index 5 with one header becomes list position 6.
            selectedPosition = i + listView.getHeaderViewsCount();
            if (!ListViewUtils.isPositionVisible(listView, selectedPosition)) {
                // Scrolls so the row sits just below the header height instead of being hidden
                // under the header.
                listView.setSelectionFromTop(selectedPosition, listView.getHeaderViewHeight());
            }
            break;
        }

        if (selectedPosition == null) {
            selectedContactId = null;
        }
    }

    /**
     * The empty-group message appears only when the cache has loaded and the group has no
     * contacts; while the cache is still loading the list stays visible so no false empty message
     * shows.
     */
    private void updateEmptyView() {
        if (ContactCache.getInstance().isLoaded()) {
            if (contacts.size() == 0) {
                listView.setVisibility(View.GONE);
                emptyMemberIndicator.setVisibility(View.VISIBLE);
                emptyMemberIndicator.setText(R.string.empty_group);

            } else {
                listView.setVisibility(View.VISIBLE);
                emptyMemberIndicator.setVisibility(View.GONE);

            }
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyMemberIndicator.setVisibility(View.GONE);

        }

        // Clears checks on every call, so callers that need to keep checks must restore them
        // afterwards.
        listView.clearChoices();
    }

    private void updateSyncProgress(int progress) {
        if (syncProgressBar.getVisibility() == View.GONE) {
            showSyncProgress();
        }
        syncProgressBar.setProgress(progress);
    }

    private void hideSyncProgress() {
        syncProgressBar.setVisibility(View.GONE);
    }

    private void showSyncProgress() {
        syncProgressBar.setVisibility(View.VISIBLE);
    }


    /**
     * When auto-sync is on, the refresh button is shown and the badge margin shrinks to 20 dp;
     * otherwise the button is hidden and the margin is 35 dp. At density 2.0 that gives 40 px or
     * 70 px.
     */
    private void updateArrangeBadgeMargin() {

        if (isFinishing()) {
            return;
        }
        float dpi;
        if (AccountHelper.isAutoSyncEnabled()) {
            refreshButton.setVisibility(View.VISIBLE);
            dpi = 35f - 15f;
        } else {
            refreshButton.setVisibility(View.GONE);
            dpi = 35f;
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) arrangeBadge.getLayoutParams();
        lp.rightMargin = (int) (dpi * getResources().getDisplayMetrics().density);
        arrangeBadge.setLayoutParams(lp);
    }


    /**
     * Maps the checked positions, minus the header count, onto contacts; the result follows the
     * current contents of the contacts field.
     */
    private List<ContactEntity> getCheckedContacts() {
        return ListViewUtils.getCheckedItems(listView.getCheckedItemPositions(), listView.getHeaderViewsCount(), contacts);
    }

    // Edit Toolbar validation
    public void updateEditToolbar() {

        // Delete, copy and remove-from-group need at least one check; merge needs at least two.
        List<ContactEntity> checkedContacts = getCheckedContacts();
        boolean enable = CollectionUtils.isNotEmpty(checkedContacts);
        boolean mergeable = enable && (checkedContacts.size() > 1);

        editMerge.setEnabled(mergeable);
        editCopy.setEnabled(enable);
        // Removing from a group is never offered in the all-contacts group.
        editKickOut.setEnabled(isAllContactsGroup() ? false : enable);
        editDelete.setEnabled(enable);
    }

    public void showGroupSelectDialog() {

        // The chosen account is passed on to start the copy-to-group flow.
        AccountSelectDialogs.show(getActivity(), R.string.account_select_dialog_title, R.string.account_select_dialog_copy_comment,
                account -> copyContactsToAccount(account));
    }

    private void copyContactsToAccount(final ContactAccount account) {
        startCopyToGroup(account);
    }

    /**
     * Opens the group picker with the checked contact ids and the chosen account, excluding the
     * current group; with no checks nothing is launched.
     */
    private void startCopyToGroup(ContactAccount account) {
        Intent intent = new Intent(getActivity(), GroupSelectionActivity.class);

        List<Long> sourceContactIds = getCheckedContactIds();

        if (sourceContactIds.isEmpty()) {
            return;
        }

        intent.putExtra("IntentRequestCode", 12000);
        intent.putExtra("SourceContactIdList", ArrayUtils.toArray(sourceContactIds));
        intent.putExtra("IncludeCurrentGroup", false);
        intent.putExtra("SelectedLocalAccount", account.getAccount());

        getActivity().startActivityForResult(intent, 12000);
        getActivity().overridePendingTransition(R.anim.activity_move_up, R.anim.activity_move_hold);
    }

    public void setMainEditMode(boolean normal) {
        ((ContactsMainActivity) getActivity()).setNormalMode(normal);
    }

    /**
     * The checked contacts are captured when the dialog opens, so confirming deletes exactly those
     * even if the list changes meanwhile. The message adds a trash notice when auto-sync is on and
     * a different notice when it is off.
     */
    public void showDeleteDialog() {

        List<ContactEntity> contactsForDelete = ListViewUtils.getCheckedItems(listView.getCheckedItemPositions(), listView.getHeaderViewsCount(), contacts);

        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle(R.string.delete_contact);

        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.delete_contact_msg));

        if (AccountHelper.isAutoSyncEnabled()) {
            builder.append(getString(R.string.delete_contact_msg_trash_notice));

        } else {
            builder.append(getString(R.string.delete_contact_msg_notice_not_auto_sync));
        }

        dialog.setMessage(builder.toString());
        dialog.setPositiveButton(com.nhn.android.login.R.string.ok, true, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                confirmDelete(contactsForDelete, dialog, which);
            }
        });

        dialog.setNegativeButton(com.nhn.android.login.R.string.cancel, false, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Ids are extracted on the calling thread and the delete runs in the ProgressTask background
     * step; the toast adds the trash notice only when auto-sync is enabled.
     */
    private void deleteContacts(List<ContactEntity> contacts) {

        final List<Long> contactIds = toContactIds(contacts);

        (new ProgressTask(getActivity(), "", new ProgressTaskCallback() {

            @Override
            public void onFinished() {
                StringBuilder builder = new StringBuilder();
                builder.append(getString(R.string.toast_contacts_delete));

                if (AccountHelper.isAutoSyncEnabled()) {
                    builder.append(getString(R.string.toast_contacts_delete_trash_notice));
                }

                ToastUtils.showText(getActivity(), builder.toString());
            }

            @Override
            public void runInBackground() {
                contactManager.deleteContacts(contactIds);
            }

            @Override
            public void onCancelled() {
            }
        })).execute();
    }

    /**
     * Returns a new mutable list each time, which mergeContacts depends on when it removes the
     * target id.
     */
    public List<Long> getCheckedContactIds() {

        List<ContactEntity> checkedContacts = getCheckedContacts();
        List<Long> contactIds = new ArrayList<Long>(checkedContacts.size());

        for (ContactEntity contact : checkedContacts) {
            contactIds.add(contact.getContactId());
        }

        return contactIds;
    }

    /**
     * Removes the checked contacts from the current group in the background; with nothing checked
     * it returns without starting a task.
     */
    public void kickOutContacts() {
        final List<Long> selectedIds = getCheckedContactIds();

        if (CollectionUtils.isEmpty(selectedIds)) {
            return;
        }

        (new ProgressTask(getActivity(), "", new ProgressTaskCallback() {
            @Override
            public void onFinished() {
                // Failures while building or showing the toast are logged and swallowed, so the
                // removal result is unaffected.
                try {
                    String text = String.format(getString(R.string.toast_contacts_group_kickout_postfix_with_block_contacts_error_msg),
                            getCurrentGroup().getName());
                    ToastUtils.showLongText(getActivity(), text);

                } catch (Exception e) {
                    Logger.logException(TAG, e);
                }
            }

            @Override
            public void runInBackground() {
                // Reads the current group id when the background step runs, not when the task was
                // created.
                memberKicker.removeMembers(getCurrentGroupId(), selectedIds);
            }

            @Override
            public void onCancelled() {
            }
        })).execute();
    }
}
