/*
 * Runs the navigation drawer of the contacts main screen: home and backup menus above a tree list
 * of accounts and groups, with buttons to add and manage groups. onActivityCreated builds the tree
 * adapter and injects the views. It then either restores the highlighted item from the saved
 * bundle or reselects the last menu kept in preferences. Selecting a tree item writes its account
 * and group into the application-wide current status and tells the host ContactsMainActivity,
 * which the code casts the activity to throughout. Bus events rebuild the tree at once while the
 * fragment is resumed; otherwise they set needToRefresh, and onResume does the rebuild later.
 */
package com.nhn.android.contacts.ui.main;

import android.accounts.Account;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.ContactsSyncBroadCast;
import com.nhn.android.contacts.CurrentStatus;
import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.account.ContactAccountType;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.support.eventbus.events.AutoSyncModeChangeEvent;
import com.nhn.android.contacts.support.eventbus.events.ContactsUpdateEvent;
import com.nhn.android.contacts.support.eventbus.events.WorksShareGroupUpdateEvent;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.common.AccountSelectDialog;
import com.nhn.android.contacts.ui.group.DrawerGroupItemAdapter;
import com.nhn.android.contacts.ui.group.DrawerItem;
import com.nhn.android.contacts.ui.group.DrawerItemType;
import com.nhn.android.contacts.ui.group.groupadd.GroupAddDialogFragment;
import com.nhn.android.contacts.ui.group.management.GroupManagementActivity;
import com.nhn.android.contacts.ui.group.tree.TreeBuilder;
import com.nhn.android.contacts.ui.group.tree.TreeNodeInfo;
import com.nhn.android.contacts.ui.group.tree.TreeViewList;
import com.nhn.android.contacts.ui.main.tutorial.TutorialDrawerFragment;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ContactsDrawerFragment extends ContactsBaseFragment implements AdapterView.OnItemClickListener, ContactsDrawerDisplay {
    /**
     * Bundle keys written in onSaveInstanceState and read back in onActivityCreated: the
     * highlighted tree item as a Parcelable, and the pending refresh flag.
     */
    private static final String BUNDLE_KEY_DRAWER_ITEM = "DRAWER_ITEM";
    private static final String BUNDLE_KEY_NEED_TO_REFRESH = "NEED_TO_REFRESH";
    /**
     * These four fields are filled by ButterKnife.inject in onActivityCreated and stay null before
     * that, so no earlier lifecycle step may touch them.
     */
    @InjectView(R.id.drawer_home_layout) ViewGroup menuHomeView;
    @InjectView(R.id.drawer_backup_restore_layout) ViewGroup menuRestoreView;
    @InjectView(R.id.drawer_sync_status_image) TextView syncStatusView;
    @InjectView(R.id.drawer_restore_image) View restoreImageView;
    /**
     * Depth limit passed to the tree adapter's constructor in initDrawerAdapter.
     */
    private static final int NUMBER_OF_LEVELS = 20;
    private TreeViewList drawerListView;
    private DrawerGroupItemAdapter drawerItemAdapter;
    private MyProfileItem myProfileItem;
    private ContactsDrawerPresenter presenter;
    private GroupAddDialogFragment dialogFragment;
    /**
     * Tracks which menu is active. The update methods reselect a tree node only while this is
     * TREE, and onResume checks it for HOME.
     */
    private DrawerMenuType selectedMenu = DrawerMenuType.HOME;
    /**
     * Set when a relevant change arrives while the fragment is not resumed. onResume rebuilds the
     * trees and clears it, and the saved bundle carries it across recreation.
     */
    private boolean needToRefresh;

    public static ContactsDrawerFragment newInstance() {
        return new ContactsDrawerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here so that it already exists when onActivityCreated builds
        // the adapter and chooses a selection.
        presenter = ContactsDrawerPresenter.newInstance(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not taken from the container.
        View rootView = inflater.inflate(R.layout.fragment_drawer_list, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the list and its header must exist before the adapter is set, and the
        // adapter must exist before selectLastMenu or restoreLastSeletedGroup use it.
        drawerListView = setUpDrawerListViewAndReturn();
        initDrawerAdapter();
        drawerListView.setAdapter(drawerItemAdapter);
        myProfileItem = new MyProfileItem(this);
        // Injection comes before any of the menu fields are read below. Otherwise menuRestoreView
        // and menuHomeView would still be null.
        ButterKnife.inject(this, getView());
        if (DrawerMenuType.BACKUP.isEnabled()) {
            menuRestoreView.setVisibility(View.VISIBLE);
            updateSyncStatusImage();
        }
        if (DrawerMenuType.HOME.isEnabled()) {
            menuHomeView.setVisibility(View.VISIBLE);
        }
        // A fresh start selects the menu stored in preferences. A recreation restores the saved
        // highlight and the pending refresh flag instead.
        if (savedInstanceState == null) {
            selectLastMenu();
        } else {
            restoreLastSeletedGroup(savedInstanceState);
            needToRefresh = savedInstanceState.getBoolean(BUNDLE_KEY_NEED_TO_REFRESH);
        }
    }

    private void updateSyncStatusImage() {
        // Shows the sync status view only in sync mode. This runs at start-up, on a deferred
        // refresh in onResume, and on the auto-sync event.
        if (ContactsSyncAccount.isSyncMode()) {
            syncStatusView.setVisibility(View.VISIBLE);
        } else {
            syncStatusView.setVisibility(View.GONE);
        }
    }

    private void selectLastMenu() {
        // When no local account exists, a stored HOME falls back to TREE; onResume hides the home
        // menu in that same case.
        DrawerMenuType drawerMenuType = ContactsPreference.getInstance().getLateastDrawerMenu();
        if (isNotExistLocalAccount() && drawerMenuType == DrawerMenuType.HOME) {
            drawerMenuType = DrawerMenuType.TREE;
        }

        // With HOME, the default account is expanded. Otherwise a node is selected from the
        // current status and expanded by type: STARRED or LOCAL_TRASH expands the default account,
        // LOCAL_ACCOUNT expands itself, and any other type expands nothing here.
        if (drawerMenuType == DrawerMenuType.HOME) {
            selectMenuHome();
            presenter.expandDefaultAccount(drawerItemAdapter);
        } else {
            DrawerItem selectedItem = selelectTreeNodeFromCurrentStatus();

            if (selectedItem == null) {
                presenter.expandDefaultAccount(drawerItemAdapter);
            } else {
                DrawerItemType type = selectedItem.getItemType();
                if (type == DrawerItemType.STARRED || type == DrawerItemType.LOCAL_TRASH) {
                    presenter.expandDefaultAccount(drawerItemAdapter);
                } else if (type == DrawerItemType.LOCAL_ACCOUNT) {
                    drawerItemAdapter.expandDrawerItem(selectedItem);
                }
            }
        }
    }

    /**
     * True only when the presenter reports exactly zero local contact accounts.
     */
    private boolean isNotExistLocalAccount() {
        return presenter.getLocalContactAccountCount() == 0;
    }

    private void restoreLastSeletedGroup(Bundle savedInstanceState) {
        // With no saved highlighted item, home is highlighted again, but changeToHome is not
        // called on the activity.
        DrawerItem selectedItem = (DrawerItem) savedInstanceState.get(BUNDLE_KEY_DRAWER_ITEM);
        NLog.debug(ContactsDrawerFragment.class, "### drawerItem : " + selectedItem);

        if (selectedItem == null) {
            highlightMenuHome();
        } else {
            DrawerItem treeItem;

            // Works items are resolved again from their account with group id 0 instead of being
            // looked up as saved. Other items are matched in the tree directly.
            if (selectedItem.getItemType().isWorks()) {
                treeItem = getDrawerItemHighlighting(selectedItem.getAccount(), 0L);
            } else {
                treeItem = drawerItemAdapter.getDrawerItemFromTreeNodes(selectedItem);
            }

            if (treeItem != null) {
                changeCurrentGroup(treeItem);
            } else {
                // If the saved item no longer exists in the tree, the selection falls back to the
                // application's current status.
                selelectTreeNodeFromCurrentStatus();
            }
        }
    }

    private TreeViewList setUpDrawerListViewAndReturn() {
        // The header is added here, before onActivityCreated sets the adapter. Because of it,
        // onItemClick subtracts getHeaderViewsCount from each list position.
        TreeViewList drawerListView = (TreeViewList) getView().findViewById(R.id.drawer_container);
        drawerListView.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.drawer_home_header, null));
        drawerListView.setOnItemClickListener(this);
        return drawerListView;
    }

    private void initDrawerAdapter() {
        // The adapter wraps the manager from the presenter, and the tree builders in the update
        // methods add their nodes through that same manager.
        drawerItemAdapter = new DrawerGroupItemAdapter(getActivity(), presenter.makeDrawerManager(drawerItemAdapter), NUMBER_OF_LEVELS);
    }

    /**
     * 현재 그룹 설정값에 따른 트리노드를 선택 처리한다. 선택된 트리노드를 리턴한다.
     * @return 선택된 트리노드의 값
     */
    private DrawerItem selelectTreeNodeFromCurrentStatus() {
        // The menu state becomes TREE even when no node is found. Without a current account, the
        // first adapter row is used. If the adapter is empty too, null is returned and nothing is
        // highlighted or published.
        selectedMenu = DrawerMenuType.TREE;
        DrawerItem treeItem = null;
        ContactAccount currentContactAccount = getCurrentContactAccount();
        if (currentContactAccount != null) {
            long currentGroupId = getCurrentGroupId();
            treeItem = getDrawerItemHighlighting(currentContactAccount, currentGroupId);
        } else if (!drawerItemAdapter.isEmpty()) {
            TreeNodeInfo<DrawerItem> treeNodeInfo = drawerItemAdapter.getTreeNodeInfo(0);
            if (treeNodeInfo != null) {
                treeItem = treeNodeInfo.getId();
            }
        }
        if (treeItem != null) {
            changeCurrentGroup(treeItem);
        }
        return treeItem;
    }

    /**
     * The steps run in order: highlight the node, unselect the fixed menus, publish the group to
     * the global status, then notify the activity so it reads the new status. When the fragment is
     * detached, the status is still written but the activity is not told.
     */
    private void changeCurrentGroup(DrawerItem drawerItem) {
        NLog.debug(ContactsDrawerFragment.class, "### changeCurrentGroup - drawerItem : " + drawerItem);
        drawerItemAdapter.highlightItem(drawerItem);
        clearHighlitedNormalMenu();
        setCurrentStatus(drawerItem);

        Activity parent = getActivity();
        if (parent != null) {
            ((ContactsMainActivity) parent).selectedGroupChanged();
        }
    }

    /**
     * Writes the item's account, group id, category and name into application-wide state. The
     * account is set first, then the group info and name go onto the current status object.
     */
    protected void setCurrentStatus(DrawerItem drawerItem) {
        ContactAccount contactAccount = drawerItem.getAccount();
        long currentGroupId = drawerItem.getGroupId();
        String groupName = drawerItem.getName();
        NaverContactsApplication.setCurrentContactAccount(contactAccount);
        CurrentStatus currentStatus = NaverContactsApplication.getCurrentStatus();
        currentStatus.setGroupInfo(currentGroupId, drawerItem.getGroupCategory());
        currentStatus.setGroupName(groupName);
    }

    @Override
    public void expandDrawerItem(DrawerItem drawerItem) {
        drawerItemAdapter.expandDrawerItem(drawerItem);
    }

    /**
     * Builds a probe item for the account and group, then returns the matching node from the tree.
     * If no node matches, it returns a top-level node instead, or null when the tree has no
     * top-level nodes at all.
     */
    private DrawerItem getDrawerItemHighlighting(ContactAccount contactAccount, long groupId) {
        DrawerItem treeItemToBeSelected;
        DrawerItemType itemType = null;

        // Works accounts always probe as WORKS_ACCOUNT. Other account types derive the item type
        // from the account type and the group id.
        if (contactAccount.getContactAccountType() == ContactAccountType.WORKS) {
            itemType = DrawerItemType.WORKS_ACCOUNT;
        } else {
            itemType = DrawerItemType.getByAccountType(contactAccount.getContactAccountType(), groupId);
        }

        treeItemToBeSelected = null;

        // Account-type probes carry no group. Group probes take the group from the contact cache
        // and fall back to an account-only probe when the cache has no such id. A null type is
        // only logged and leaves the probe null.
        if (itemType != null) {
            if (itemType.isAccountType()) {
                treeItemToBeSelected = new DrawerItem(contactAccount, itemType);
            } else {
                ContactCache contactCache = ContactCacheManager.getInstance().getContactCache();
                Group group = contactCache.findGroup(groupId);
                if (group != null) {
                    treeItemToBeSelected = new DrawerItem(contactAccount, group, itemType);
                } else {
                    treeItemToBeSelected = new DrawerItem(contactAccount, itemType);
                }
            }
        } else {
            NLog.error(ContactsDrawerFragment.class, "itemType is null... ");
        }

        DrawerItem drawerItem = drawerItemAdapter.getDrawerItemFromTreeNodes(treeItemToBeSelected);

        // The top-level list from getChildren(null) is searched for the first LOCAL_ACCOUNT entry;
        // if there is none, its first entry is used. For example, a removed group whose probe
        // finds no node selects the first local account.
        if (drawerItem == null) {

            List<DrawerItem> parents = drawerItemAdapter.getManager().getChildren(null);
            if (parents.size() > 0) {
                NLog.error(ContactsDrawerFragment.class, "선택할 트리 아이템이 없음 - 첫번째 로컬 계정으로 이동 시도 >> contactAccount: " + contactAccount + " groupId: " + groupId);
                DrawerItem localAccountItem = null;
                for (DrawerItem parent : parents) {
                    if (parent.getItemType() == DrawerItemType.LOCAL_ACCOUNT) {
                        localAccountItem = parent;
                        break;
                    }
                }

                if (localAccountItem == null) {
                    NLog.error(ContactsDrawerFragment.class, "선택할 로컬 계정이 없음 - 첫번째 계정으로 이동");
                    localAccountItem = parents.get(0);
                }
                treeItemToBeSelected = localAccountItem;
            } else {
                treeItemToBeSelected = null;
                NLog.error(ContactsDrawerFragment.class, "선택할 트리 아이템 없음 - 표시할 계정도 없어 임의 선택도 불가능 >> contactAccount: " + contactAccount + " groupId: " + groupId);
            }
        } else {
            treeItemToBeSelected = drawerItem;
        }

        NLog.debug(ContactsDrawerFragment.class, "getDrawerItemHighlighting return : " + treeItemToBeSelected);
        return treeItemToBeSelected;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The profile view is refreshed only when returning from the profile request; other
        // request codes are left to the base class.
        if (ContactsRequestCode.REQUEST_CODE_MYPROFILE == requestCode) {
            myProfileItem.refreshProfileView();
        }
    }

    @OnClick(R.id.drawer_group_add)
    public void onClickGroupAdd() {
        NClickHelper.send(AreaCode.SIDE_BAR, ClickCode.GROUP_ADD);

        // In a works environment the user first picks the target. Picking an account adds a LOCAL
        // group to it; picking a share entry adds a WORKS_SHARE group to that domain's works
        // account. Otherwise the default local account is used directly.
        if (ServiceEnvironment.isWorks()) {
            boolean includingShareGroup = false;
            AccountSelectDialog.showAccountSelectPopup(getActivity(), includingShareGroup,
                    R.string.account_select_dialog_title, R.string.account_select_dialog_edit_comment,
                    new AccountSelectDialog.OnAccountClickListener() {
                        @Override
                        public void onAccountSelected(ContactAccount contactAccount) {
                            startGoupAddDialog(GroupCategory.LOCAL, contactAccount);
                        }

                        @Override
                        public void onShareContactSelected(long domainId) {
                            startGoupAddDialog(GroupCategory.WORKS_SHARE, presenter.getWorksAccount(domainId));
                        }
                    }
            );
        } else {
            startGroupAddDialogForDefaultLocalAccount();
        }
    }

    @OnClick(R.id.drawer_group_edit)
    public void onClickGroupEdit() {
        NClickHelper.send(AreaCode.SIDE_BAR, ClickCode.GROUP_MANAGE);

        // Group management needs a local account. Without one, only a toast is shown and the
        // picker never opens.
        if (presenter.isEmptyLocalContactAccount()) {
            showToastNoAccount();
        } else {
            boolean includingShareGroup = false;
            AccountSelectDialog.showAccountSelectPopup(getActivity(), includingShareGroup,
                    R.string.account_select_dialog_title, R.string.account_select_dialog_edit_comment,
                    new AccountSelectDialog.OnAccountClickListener() {
                        @Override
                        public void onAccountSelected(ContactAccount contactAccount) {
                            startGroupManagementForLoaclAccount(contactAccount.getAccount());
                        }

                        @Override
                        public void onShareContactSelected(long domainId) {
                            startGroupManagementForWorksShare(domainId);
                        }
                    }
            );
        }
    }

    private void showToastNoAccount() {
        ToastUtils.showToastPopup(getActivity(), R.string.dialog_no_account_message);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NLog.debug(ContactsDrawerFragment.class, "position : " + position);

        // Positions include the header, so with one header, list row 1 becomes adapter index 0,
        // and a tap on the header gives -1, which is ignored.
        int adapterPosition = position - drawerListView.getHeaderViewsCount();

        if (adapterPosition < 0 || adapterPosition > drawerItemAdapter.getCount()) {
            return;
        }

        TreeNodeInfo<DrawerItem> treeNodeInfo = drawerItemAdapter.getTreeNodeInfo(adapterPosition);

        // A row whose node holds no item is ignored.
        DrawerItem treeItem = treeNodeInfo.getId();
        if (treeItem == null) {
            return;
        }

        // Trash cannot be opened while the backup service is processing. The click is dropped with
        // a toast before any state changes.
        if (treeNodeInfo.getId().getItemType() == DrawerItemType.LOCAL_TRASH) {
            if (NaverContactsApplication.getBackupServiceState().isProcessing()) {
                ToastUtils.showToastPopup(getActivity(), R.string.alert_in_full_sync);
                return;
            }
        }

        // 2. TreeItemSeleted
        selectedMenu = DrawerMenuType.TREE;
        // The menu is saved as TREE before the full-sync check below, so a blocked trash click
        // still records TREE as the last menu and sends its click code.
        ContactsPreference.getInstance().setLateastDrawerMenu(selectedMenu);

        NLog.debug(ContactsDrawerFragment.class, "선택된 CurrentGroupId : " + treeItem.getGroupId());

        setNClicks(treeItem.getItemType());

        if (DrawerItemType.LOCAL_TRASH == treeItem.getItemType() && checkNeedFullSync()) {
            // full sync가 필요하기때문에 현재 선택한 아이템이 변경되면 안됨.
        } else {
            changeCurrentGroup(treeItem);
            toggleDrawer();
        }
    }

    /**
     * Returns true only when preferences report a pending full sync, after showing a one-button
     * alert whose button just dismisses it. Otherwise it shows nothing and returns false.
     */
    private boolean checkNeedFullSync() {
        boolean needDialog = false;
        boolean isNeedFullSync = ContactsPreference.getInstance().needFullSync();
        if (isNeedFullSync) {
            int message;

            if (isNeedFullSync) {
                message = R.string.trash_dialog_need_full_sync_msg;
            } else {
                message = R.string.trash_dialog_change_setting_msg;
            }

            PWEAlertDialog installAlert = new PWEAlertDialog(getActivity());
            installAlert.setTitle(R.string.trash_dialog_title);
            installAlert.setMessage(message);
            installAlert.setLeftButton(R.string.ok, false, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            installAlert.setButtonWeight(com.nhn.android.welogin.R.id.alertex_negative_button);
            installAlert.show();
            needDialog = true;
        }
        return needDialog;
    }

    /**
     * Requires the fragment to be attached to a ContactsMainActivity. The cast fails with any
     * other host, and the call fails when detached.
     */
    public void toggleDrawer() {
        ((ContactsMainActivity)getActivity()).toggleDrawer();
    }

    /**
     * Sends one side-bar click code per item type; types not listed here send nothing.
     */
    private void setNClicks(DrawerItemType itemType) {
        if (itemType == DrawerItemType.LOCAL_TRASH) {
            NClickHelper.send(AreaCode.SIDE_BAR, ClickCode.TRASH);
        } else if (itemType == DrawerItemType.LOCAL_ACCOUNT) {
            NClickHelper.send(AreaCode.SIDE_BAR, ClickCode.ACCOUNT);
        } else if (itemType == DrawerItemType.STARRED) {
            NClickHelper.send(AreaCode.SIDE_BAR, ClickCode.STAR);
        } else if (itemType == DrawerItemType.LOCAL_GROUP) {
            NClickHelper.send(AreaCode.SIDE_BAR, ClickCode.GROUP);
        } else if (itemType == DrawerItemType.WORKS_ACCOUNT) {
            NClickHelper.send(AreaCode.SIDE_BAR, ClickCode.WORKS_DOMAIN);
        } else if (itemType == DrawerItemType.WORKS_DL) {
            NClickHelper.send(AreaCode.SIDE_BAR, ClickCode.WORKS_DL);
        } else if (itemType == DrawerItemType.WORKS_GROUP) {
            NClickHelper.send(AreaCode.SIDE_BAR, ClickCode.WORKS_GROUP);
        } else if (itemType == DrawerItemType.WORKS_SHARE) {
            NClickHelper.send(AreaCode.SIDE_BAR, ClickCode.WORKS_SHARE);
        }
    }

    /**
     * Rebuilds the local accounts and groups, and the works accounts as well only in a
     * works-family environment.
     */
    private void updateDrawerAdapter() {
        updateDrawerAdapterForLocal();
        if (ServiceEnvironment.isWorksFamily()) {
            updateDrawerAdapterForWorks();
        }
    }

    private void updateDrawerAdapterForLocal() {
        // The builder adds nodes through the adapter's manager, and the refresh that follows makes
        // the list show them before any reselection.
        presenter.addLocalContactAccountWithGroup(ContactCacheManager.getInstance().getContactCache(), new TreeBuilder<DrawerItem>(drawerItemAdapter.getManager()), true);
        refreshTreeListAdapter();

        // Reselection happens only in TREE mode, and only when nothing is highlighted or the
        // highlight is not a works item, so a works selection survives a local rebuild. For
        // example, a highlighted LOCAL_GROUP is reselected from the current status, while a
        // highlighted WORKS_GROUP is left alone.
        if (selectedMenu == DrawerMenuType.TREE) {
            if (drawerItemAdapter.getHighlighting() == null || !drawerItemAdapter.getHighlighting().getItemType().isWorks()) {
                selelectTreeNodeFromCurrentStatus();
            }
        }
    }

    private void updateDrawerAdapterForWorks() {
        presenter.addWorksContactAccount(ContactCacheManager.getInstance().getContactCache(), new TreeBuilder<DrawerItem>(drawerItemAdapter.getManager()), true);
        refreshTreeListAdapter();

        if (selectedMenu == DrawerMenuType.TREE) {
            // This mirrors the local case: it reselects when nothing is highlighted or the
            // highlight is a works item, so a local selection survives a works rebuild.
            if (drawerItemAdapter.getHighlighting() == null || drawerItemAdapter.getHighlighting().getItemType().isWorks()) {
                selelectTreeNodeFromCurrentStatus();
            }
        }
    }

    private void startGroupAddDialogForDefaultLocalAccount() {
        if (presenter.isEmptyLocalContactAccount()) {
            showToastNoAccount();
        } else {
            // Stops a second add dialog from stacking on a visible one. The check covers only this
            // default-account path, not the works picker path.
            if (dialogFragment != null && dialogFragment.isVisible()) {
                NLog.debug(ContactsDrawerFragment.class, "그룹추가 창이 이미 떠 있음.");
                return;
            }

            ContactAccount contactAccount = presenter.getDefaultContactAccount();
            startGoupAddDialog(GroupCategory.LOCAL, contactAccount);
        }
    }

    private void startGoupAddDialog(final GroupCategory groupCategory, ContactAccount contactAccount) {
        // On success, only the tree matching the new group's category is rebuilt; failure changes
        // nothing.
        dialogFragment = GroupAddDialogFragment.newInstance(groupCategory, contactAccount, new GroupAddDialogFragment.ResultListener() {
            @Override
            public void onSuccess(long groupId) {
                if (groupCategory == GroupCategory.LOCAL) {
                    updateDrawerAdapterForLocal();
                } else if (groupCategory == GroupCategory.WORKS_SHARE) {
                    updateDrawerAdapterForWorks();
                }
            }

            @Override
            public void onFail() {
            }
        });
        dialogFragment.show(getChildFragmentManager(), GroupAddDialogFragment.class.getSimpleName());
    }

    private void startGroupManagementForLoaclAccount(Account account) {
        // Starts management only while resumed and with an account, so a picker callback that
        // arrives after pause does nothing.
        if (this.isResumed() && account != null) {
            Intent intent = new Intent(getActivity(), GroupManagementActivity.class);
            intent.putExtra("INTENT_PARAM_GROUP_CATEGORY", GroupCategory.LOCAL.getCode());
            intent.putExtra("SelectedLocalAccount", account);
            startGroupManagementActivity(intent);
        }
    }

    private void startGroupManagementForWorksShare(long domainId) {
        if (this.isResumed()) {
            Intent intent = new Intent(getActivity(), GroupManagementActivity.class);
            intent.putExtra("INTENT_PARAM_GROUP_CATEGORY", GroupCategory.WORKS_SHARE.getCode());
            intent.putExtra("INTENT_PARAM_DOMAIN_ID", domainId);
            startGroupManagementActivity(intent);
        }
    }

    /**
     * Launched from the activity rather than the fragment, so the REQUEST_CODE_GROUP_MANAGE result
     * goes to the activity's onActivityResult, not to this fragment's.
     */
    private void startGroupManagementActivity(Intent intent) {
        getActivity().startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_GROUP_MANAGE);
        getActivity().overridePendingTransition(com.nhn.android.welogin.R.anim.activity_move_up, com.nhn.android.welogin.R.anim.activity_move_hold);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The home menu's visibility is checked again on every resume, because it depends on the
        // local account count. A deferred refresh then rebuilds the trees and the sync indicator
        // once.
        if (DrawerMenuType.HOME.isEnabled()) {
            hideMenuHomeIfNotExistLocalAccount();
        }

        if (needToRefresh) {
            NLog.debug(ContactsDrawerFragment.class, "onResume --> updateDrawerAdapterForLocal");
            updateDrawerAdapter();
            updateSyncStatusImage();
            needToRefresh = false;
        }
        // The new-notice badge is refreshed on every resume, as well as on the REFRESH_NEW_NOTICE
        // broadcast below.
        showNewNoticeIcon(R.id.myprofile_setting_new, ContactsPreference.getInstance().hasNewNotice(2));
    }

    private void hideMenuHomeIfNotExistLocalAccount() {
        if (isNotExistLocalAccount()) {
            menuHomeView.setVisibility(View.GONE);
            // If home was active when its menu disappears, selection moves to a tree node so that
            // something stays selected.
            if (selectedMenu == DrawerMenuType.HOME) {
                selectedMenu = DrawerMenuType.TREE;
                selelectTreeNodeFromCurrentStatus();
            }
        } else {
            menuHomeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the highlighted tree item is saved, and a null one later restores the home
        // highlight. The menu state itself is not saved.
        outState.putParcelable(BUNDLE_KEY_DRAWER_ITEM, drawerItemAdapter.getHighlighting());
        outState.putBoolean(BUNDLE_KEY_NEED_TO_REFRESH, needToRefresh);
    }

    @Override
    protected void onPrivateBroadcastReceive(ContactsSyncBroadCast.Message message, Intent intent) {
        if (ContactsSyncBroadCast.Message.REFRESH_NEW_NOTICE == message) {
            showNewNoticeIcon(R.id.myprofile_setting_new, ContactsPreference.getInstance().hasNewNotice(2));
        }
    }

    private void refreshTreeListAdapter() {
        drawerItemAdapter.getManager().refresh();
    }

    @Subscribe
    public void onContactsUpdate(final ContactsUpdateEvent event) {
        // The handling is posted to the main thread and dropped when cannotHandleUi reports true,
        // so view work never runs off that thread or after the UI is gone.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (cannotHandleUi()) {
                    return;
                }

                // For works accounts, a group cache change rebuilds the local tree and a person
                // change only clears the counts. For other accounts: a group or account change
                // rebuilds the local tree or defers it, a person change clears counts and
                // refreshes, a profile change refreshes the profile, and a works group change
                // rebuilds the works tree or defers it.
                if (isWorksAccount()) {
                    if (event.isGroupCacheUpdated()) {
                        updateDrawerAdapterForLocal();
                    }
                    if (event.isPersonCacheUpdated()) {
                        drawerItemAdapter.clearCachedContactsCount();
                        drawerItemAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The default account item and cached counts are cleared at once, even when
                    // the rebuild itself is deferred to onResume.
                    if (event.isGroupCacheUpdated() || (ContactsUpdateEvent.ACCOUNT_CHANGED == event)) {
                        presenter.clearDefaultAccountItem();
                        drawerItemAdapter.clearCachedContactsCount();

                        if (isResumed()) {
                            updateDrawerAdapterForLocal();
                        } else {
                            needToRefresh = true;
                        }
                    } else if (event.isPersonCacheUpdated()) {
                        drawerItemAdapter.clearCachedContactsCount();
                        refreshTreeListAdapter();
                    } else {
                        if (ContactsUpdateEvent.PROFILE_CHANGED == event) {
                            myProfileItem.refreshProfileView();
                        } else {
                            if (ContactsUpdateEvent.WORKS_GROUP_CHANGED == event) {
                                drawerItemAdapter.clearCachedContactsCount();

                                if (isResumed()) {
                                    updateDrawerAdapterForWorks();
                                } else {
                                    needToRefresh = true;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Subscribe
    public void onWorksShareGroupUpdated(WorksShareGroupUpdateEvent event) {
        // Unlike the two other handlers, this one does not post to the main thread. It collapses
        // the share root by removing its child nodes and sets its child flag from the preference.
        // A highlighted WORKS_SHARE item that is not the first one moves the selection to the
        // share root.
        DrawerItem shareItem = drawerItemAdapter.getWorksShareRootItem();
        if (shareItem != null) {
            shareItem.setHasChild(ContactsPreference.getInstance().isShowingShareContactMenuOpenIconOnDrawer());
            drawerItemAdapter.getManager().removeChildNodeRecursively(shareItem);

            DrawerItem highlightingItem = drawerItemAdapter.getHighlighting();

            if (highlightingItem != null
                    && highlightingItem.getItemType() == DrawerItemType.WORKS_SHARE
                    && !highlightingItem.isFirst()) {

                changeCurrentGroup(shareItem);
            }
        }
    }

    @Subscribe
    public void onAutoSyncModeChanged(AutoSyncModeChangeEvent event) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (cannotHandleUi()) {
                    return;
                }
                updateSyncStatusImage();
                // The tree is not rebuilt here; the flag makes the next onResume rebuild it.
                needToRefresh = true;
            }
        });
    }

    @OnClick(R.id.drawer_home_layout)
    void onClickMenuHome() {
        NClickHelper.send(AreaCode.SIDE_BAR, ClickCode.CALL);
        selectMenuHome();
        toggleDrawer();
    }

    /**
     * Records HOME as the last menu, so the next fresh start reselects it in selectLastMenu, then
     * switches the activity to its home content.
     */
    private void selectMenuHome() {
        selectedMenu = DrawerMenuType.HOME;
        ContactsPreference.getInstance().setLateastDrawerMenu(DrawerMenuType.HOME);

        highlightMenuHome();
        ((ContactsMainActivity) getActivity()).changeToHome();
    }

    /**
     * Highlighting home or backup clears the tree highlight, and changeCurrentGroup clears both
     * menus, so at most one kind of selection is shown at a time.
     */
    private void highlightMenuHome() {
        menuHomeView.setSelected(true);
        menuRestoreView.setSelected(false);
        drawerItemAdapter.clearHighlighting();
    }

    /* package */ @OnClick(R.id.drawer_backup_restore_layout)
    void onClickMenuBackup() {
        NClickHelper.send(AreaCode.SIDE_BAR, ClickCode.BACKUP);
        showBackup();
    }

    /**
     * Public, so other code can open backup with the same selection and drawer toggle as a click.
     */
    public void showBackup() {
        selectMenuBackup();
        toggleDrawer();
    }

    /**
     * On the next fresh start, selectLastMenu treats a stored BACKUP like TREE and selects a tree
     * node from the current status.
     */
    public void selectMenuBackup() {
        selectedMenu = DrawerMenuType.BACKUP;
        ContactsPreference.getInstance().setLateastDrawerMenu(DrawerMenuType.BACKUP);

        highlightMenuBackup();
        ((ContactsMainActivity) getActivity()).changeToBackup();
    }

    private void highlightMenuBackup() {
        menuHomeView.setSelected(false);
        menuRestoreView.setSelected(true);
        drawerItemAdapter.clearHighlighting();
    }

    private void clearHighlitedNormalMenu() {
        menuHomeView.setSelected(false);
        menuRestoreView.setSelected(false);
    }

    public View getRestoreImageView() {
        return restoreImageView;
    }

    public View getRestoreLayout() {
        return menuRestoreView;
    }

    /**
     * Adds the tutorial only when no visible instance with this tag exists, and shows its frame
     * first. finishDrawerTutorial hides the frame and removes the fragment.
     */
    public void showTutorialFragment() {
        final String FRAGMENT_TAG = TutorialDrawerFragment.class.getSimpleName();
        Fragment tutorialFragment = getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (tutorialFragment == null || !tutorialFragment.isVisible()) {
            ((FrameLayout)getView().findViewById(R.id.tutorial_fragment_frame)).setVisibility(View.VISIBLE);
            FragmentUtils.addFragmentWithoutBackStack(getChildFragmentManager(), R.id.tutorial_fragment_frame, TutorialDrawerFragment.newInstance(), FRAGMENT_TAG);
        }
    }

    public void finishDrawerTutorial() {
        ((FrameLayout)getView().findViewById(R.id.tutorial_fragment_frame)).setVisibility(View.GONE);

        Fragment frag = getChildFragmentManager().findFragmentByTag(TutorialDrawerFragment.class.getSimpleName());
        if (frag != null) {
            // commit is asynchronous, so the removal takes effect on a later pass of the main
            // thread, after the frame is already hidden.
            getChildFragmentManager().beginTransaction().remove(frag).commit();
        }
    }

    /**
     * All three menus are enabled here. The flag decides which names find accepts and which menu
     * it falls back to by default.
     */
    public enum DrawerMenuType {
        HOME(true), TREE(true), BACKUP(true);

        private static final HashMap<String, DrawerMenuType> LOOKUP = new HashMap<String, DrawerMenuType>();
        private static DrawerMenuType DEFAULT_MENU;

        static {
            for (DrawerMenuType menu : DrawerMenuType.values()) {
                if (menu.isEnabled) {
                    LOOKUP.put(menu.name(), menu);
                }
            }

            if (HOME.isEnabled) {
                DEFAULT_MENU = HOME;
            } else {
                DEFAULT_MENU = TREE;
            }
        }

        private boolean isEnabled;

        DrawerMenuType(boolean isEnabled) {
            this.isEnabled = isEnabled;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        /**
         * Maps a stored name back to a menu, and blank, unknown or disabled names give
         * DEFAULT_MENU. For example, find("TREE") returns TREE, while find("") and find("OTHER")
         * return HOME with the current flags.
         */
        public static DrawerMenuType find(String name) {
            DrawerMenuType result;

            if (StringUtils.isBlank(name)) {
                result = DEFAULT_MENU;
            } else {
                result = LOOKUP.get(name);
                if (result == null) {
                    result = DEFAULT_MENU;
                }
            }

            return result;
        }
    }
}
