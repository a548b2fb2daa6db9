/*
 * onCreate picks a presenter from the group category extra, resolves the account and screen mode
 * through it, and finishes if either is missing. It then builds a multiple-choice list and asks
 * the presenter for the groups. The presenter calls displayGroupList and showNetworkFailView,
 * which move to the main thread, and showAddGroupDialog, whose success reloads the list. Checked
 * rows survive reloads by group id. The ok button returns the checked ids, the membership done
 * button runs the presenter's copy or move in a BlinderAsyncTask, and each exit through a button
 * or back goes through finishWithChangedInfo.
 */
package com.nhn.android.contacts.ui.group.change;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.support.util.ListUtils;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.common.BaseFragmentActivity;
import com.nhn.android.contacts.ui.common.BlinderAsyncListener;
import com.nhn.android.contacts.ui.common.BlinderAsyncTask;
import com.nhn.android.contacts.ui.group.groupadd.GroupAddDialogFragment;
import com.nhn.android.contacts.ui.member.detail.edit.ContactsType;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Group selection screen. Request code 11000 (SCREEN_MODE_GROUP_SELECT) picks groups for a contact
 * and returns their ids ("SelectedGroupIdList") with the account; 12000
 * (SCREEN_MODE_GROUP_SELECT_MEMBERSHIP) copies or moves the contacts in "SourceContactIdList" into
 * the checked groups. The presenter (local or works share) loads groups and changes memberships.
 */
public class GroupSelectionActivity extends BaseFragmentActivity implements GroupSelectionPresenter.Display,
        View.OnClickListener, AdapterView.OnItemClickListener {

    public enum GroupScreenMode {
        SCREEN_MODE_GROUP_SELECT,
        SCREEN_MODE_GROUP_SELECT_MEMBERSHIP
    }

    /**
     * Package-private view fields assigned in initViews.
     */
    ListView listView;
    TextView titleTextView;
    View newButton;

    private GroupSelectionPresenter presenter;
    private GroupCategory groupCategory;
    private GroupScreenMode screenMode;
    private ContactAccount contactAccount;
    private ContactsType contactsType;
    /**
     * Groups in list order: row i of the list and of the adapter stands for groups.get(i), which
     * getCheckedGroupIds relies on.
     */
    private final List<Group> groups = new ArrayList<Group>();
    private ArrayAdapter<String> adapter;
    /**
     * Ids to check on the first display only, taken from the launching intent; may be null.
     */
    private long[] selectedGroupIds;
    /**
     * Set when the copy or move task starts and not reset here, so back is ignored from then on.
     */
    private boolean showingBlinder = false;
    /**
     * Set when a group is added on this screen; returned to the caller as
     * "GroupInformationChanged".
     */
    private boolean isGroupInfoChanged = false;
    /**
     * Set after the first list display; later displays keep the user's current checks instead of
     * the intent's ids.
     */
    private boolean displayedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.group_main);

        Intent intent = getIntent();
        groupCategory = GroupCategory.findByCode(intent.getStringExtra("INTENT_PARAM_GROUP_CATEGORY"));
        // Any other or unknown category falls back to LOCAL, so groupCategory is set before the
        // add dialog uses it.
        if (groupCategory == GroupCategory.WORKS_SHARE) {
            // The domain id defaults to 0 when the extra is missing.
            presenter = new GroupSelectionWorksSharePresenter(this, intent.getLongExtra("INTENT_PARAM_DOMAIN_ID", 0L));
        } else {
            groupCategory = GroupCategory.LOCAL;
            presenter = new GroupSelectionLocalAccountPresenter(this);
        }
        Account account = intent.getParcelableExtra("SelectedLocalAccount");
        contactAccount = presenter.getContactAccount(account);
        // The presenter maps the caller's request code to a screen mode; null means the code is
        // not recognized, and the screen closes.
        screenMode = presenter.getScreenMode(intent.getIntExtra("IntentRequestCode", 0));
        if (contactAccount == null || screenMode == null) {
            finish();
            return;
        }
        selectedGroupIds = intent.getLongArrayExtra("SelectedGroupIdList");
        contactsType = ContactsType.find(intent.getStringExtra("EditType"));

        initViews();
        // Passes true for plain group selection and false for membership mode.
        presenter.getGroupListData(contactAccount, screenMode == GroupScreenMode.SCREEN_MODE_GROUP_SELECT);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.group_list);
        titleTextView = (TextView) findViewById(R.id.group_titlebar_title_text);
        newButton = findViewById(R.id.group_titlebar_new_button);

        titleTextView.setText(R.string.ui_group_select);
        findViewById(R.id.group_toolbar_edit).setVisibility(View.GONE);
        findViewById(R.id.group_titlebar_edit_done).setVisibility(View.GONE);
        // Membership mode replaces the plain select toolbar with the membership toolbar.
        boolean membership = screenMode == GroupScreenMode.SCREEN_MODE_GROUP_SELECT_MEMBERSHIP;
        findViewById(R.id.group_toolbar_select).setVisibility(membership ? View.GONE : View.VISIBLE);
        findViewById(R.id.group_toolbar_select_membership).setVisibility(membership ? View.VISIBLE : View.GONE);
        if (membership) {
            initMembershipToolbar();
        }

        // Starts empty and is filled by displayGroupList.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        newButton.setOnClickListener(this);
        findViewById(R.id.group_toolbar_select_ok).setOnClickListener(this);
        findViewById(R.id.group_toolbar_select_membership_done).setOnClickListener(this);
    }

    private void initMembershipToolbar() {
        // Works and location contacts are only added to groups, so the guide and the move option
        // are hidden for them.
        if (ContactsType.WORKS == contactsType || ContactsType.LOCATION == contactsType) {
            findViewById(R.id.group_toolbar_select_membership_layout).setVisibility(View.GONE);
            return;
        }
        long[] sourceContactIds = getIntent().getLongArrayExtra("SourceContactIdList");
        // A missing source list counts as zero contacts.
        int count = sourceContactIds == null ? 0 : sourceContactIds.length;
        String groupName = NaverContactsApplication.getCurrentStatus().getGroupName();
        // The guide names the first contact and counts the rest: with 3 source contacts it shows
        // the first contact's name and 2.
        String name = count == 0 ? "" : new ContactBO().findContact(sourceContactIds[0]).getUiDisplayName();
        TextView guide = (TextView) findViewById(R.id.group_toolbar_select_membership_guide);
        // Math.max keeps the "others" count at 0 when there are no source contacts.
        guide.setText(Html.fromHtml(getString(R.string.msg_select_membership_guide, groupName, name, Math.max(0, count - 1))));
        // Moving is only allowed inside the current account.
        CheckBox checkMove = (CheckBox) findViewById(R.id.group_toolbar_select_membership_check_move);
        // The move box is enabled only when this screen's account equals the application's current
        // account.
        checkMove.setEnabled(contactAccount.equals(NaverContactsApplication.getCurrentContactAccount()));
    }

    @Override
    public void displayGroupList(final List<Group> groupList) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The callback can arrive after the screen has finished or lost its views; nothing
                // is drawn then.
                if (cannotHandleUi()) {
                    return;
                }
                // Checks are read before groups is replaced, because getCheckedGroupIds indexes
                // the old list.
                List<Long> checkedIds = isFirstDisplay() ? toList(selectedGroupIds) : getCheckedGroupIds();
                groups.clear();
                if (groupList != null) {
                    groups.addAll(groupList);
                }
                adapter.clear();
                for (Group group : groups) {
                    adapter.add(group.getUiName());
                }
                // Old choices are cleared because the same positions may now hold different
                // groups.
                listView.clearChoices();
                for (int i = 0; i < groups.size(); i++) {
                    // contains compares boxed Long values with equals, so ids match by value.
                    listView.setItemChecked(i, checkedIds.contains(groups.get(i).getId()));
                }
                displayedOnce = true;
            }
        });
    }

    private boolean isFirstDisplay() {
        return !displayedOnce;
    }

    private static List<Long> toList(long[] ids) {
        return ids == null ? new ArrayList<Long>() : ListUtils.convertToLongTypeListFromPrimitiveArray(ids);
    }

    private List<Long> getCheckedGroupIds() {
        List<Long> result = new ArrayList<Long>();
        for (int i = 0; i < groups.size(); i++) {
            if (listView.isItemChecked(i)) {
                result.add(groups.get(i).getId());
            }
        }
        return result;
    }

    @Override
    public void showAddGroupDialog() {
        GroupAddDialogFragment dialog = GroupAddDialogFragment.newInstance(groupCategory, contactAccount,
                new GroupAddDialogFragment.ResultListener() {
                    @Override
                    public void onSuccess(long groupId) {
                        // This flag reaches the caller only through finishWithChangedInfo.
                        isGroupInfoChanged = true;
                        // Once the list has been shown, the reload keeps the user's current checks
                        // rather than the intent's ids.
                        presenter.getGroupListData(contactAccount, screenMode == GroupScreenMode.SCREEN_MODE_GROUP_SELECT);
                    }

                    @Override
                    public void onFail() {
                    }
                });
        dialog.show(getSupportFragmentManager(), GroupAddDialogFragment.class.getSimpleName());
    }

    @Override
    public void showNetworkFailView() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!cannotHandleUi()) {
                    ToastUtils.showToastPopup(GroupSelectionActivity.this, R.string.works_group_list_network_not_connected);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view has already toggled the row's checked state.
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.group_titlebar_new_button) {
            presenter.addNewGroup();
        } else if (viewId == R.id.group_toolbar_select_ok) {
            // The launching intent is reused as the result, so its own extras go back too;
            // "SelectedGroupIdList" is overwritten with the current checks.
            Intent data = getIntent();
            data.putExtra("SelectedGroupIdList", ListUtils.convertLongTypeListToPrimitiveArray(getCheckedGroupIds()));
            data.putExtra("SelectedLocalAccount", contactAccount.getAccount());
            finishWithChangedInfo(RESULT_OK);
        } else if (viewId == R.id.group_toolbar_select_membership_done) {
            CheckBox checkMove = (CheckBox) findViewById(R.id.group_toolbar_select_membership_check_move);
            // An unchecked move box means copy.
            copyOrMoveToCheckedGroups(!checkMove.isChecked());
        }
    }

    private void copyOrMoveToCheckedGroups(final boolean isCopyMode) {
        // Ids are read on the main thread before the task starts, so the background step does not
        // touch the list view.
        final List<Long> sourceContactIds = toList(getIntent().getLongArrayExtra("SourceContactIdList"));
        final List<Long> targetGroupIds = getCheckedGroupIds();
        new BlinderAsyncTask(this, "", new BlinderAsyncListener() {
            @Override
            public void onPreExecute() {
                showingBlinder = true;
            }

            @Override
            public void doInBackground() {
                // Runs on the task's background thread.
                presenter.copyOrMoveGroup(isCopyMode, targetGroupIds, sourceContactIds, contactAccount, contactsType);
            }

            @Override
            public void onPostExecute() {
                ToastUtils.showToastPopup(GroupSelectionActivity.this, R.string.toast_contacts_membership_assigned);
                finishWithChangedInfo(RESULT_OK);
            }
        }).execute();
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the copy or move is running.
        if (!showingBlinder) {
            finishWithChangedInfo(RESULT_CANCELED);
        }
    }

    /**
     * Puts the flag on the launching intent and returns that intent with the code, so even a
     * cancel tells the caller whether a group was added.
     */
    private void finishWithChangedInfo(int resultCode) {
        Intent data = getIntent();
        data.putExtra("GroupInformationChanged", isGroupInfoChanged);
        setResult(resultCode, data);
        finish();
    }
}
