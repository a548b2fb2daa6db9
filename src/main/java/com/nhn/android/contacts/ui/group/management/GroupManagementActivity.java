/*
 * Shows a screen where the user can add, rename, delete and reorder the groups of one contact
 * account. onCreate chooses a GroupManagementPresenter from the intent's category (a local device
 * account or a works domain account) and passes this activity to it as its Display. The presenter
 * then calls displayGroupList, showNetworkFailView or finishWithCancel. Each change to the groups
 * (sort buttons, drag-and-drop, or the add, rename and delete dialogs) is followed by a fresh
 * fetch and sets isGroupInfoChanged. That flag goes back to the caller in the result intent when
 * the screen closes. A contacts update event from the event bus can also trigger a refetch or
 * close the screen.
 */
package com.nhn.android.contacts.ui.group.management;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.ContactsUpdateEvent;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.nhn.android.contacts.ui.common.BaseFragmentActivity;
import com.nhn.android.contacts.ui.common.TouchListView;
import com.nhn.android.contacts.ui.group.groupadd.GroupAddDialogFragment;
import com.nhn.android.contacts.ui.group.groupdelete.GroupDeleteDialogFragment;
import com.nhn.android.contacts.ui.group.groupmodify.GroupModifyDialogFragment;
import com.nhn.android.ncscontacts.R;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * 그룹 관리 화면. <br>
 */
public class GroupManagementActivity extends BaseFragmentActivity implements GroupManagementPresenter.Display {

    /**
     * 그룹 화면 리스트 데이터 로드 요청 계정의 도메인 아이디<br>
     * (LONG)
     */
    public static final String INTENT_PARAM_DOMAIN_ID = "INTENT_PARAM_DOMAIN_ID";

    /**
     * Key for the GroupCategory code string. If the key is missing or the code is unknown,
     * initParams falls back to LOCAL.
     */
    public static final String INTENT_PARAM_GROUP_CATEGORY = "INTENT_PARAM_GROUP_CATEGORY";

    private static final String LOG_TAG = GroupManagementActivity.class.getSimpleName();

    /* Views */
    @InjectView(R.id.group_list)
    View groupList;

    @InjectView(R.id.group_toolbar_edit)
    View groupToolbar;

    @InjectView(R.id.group_name_asc_button)
    Button nameAscButton;
    @InjectView(R.id.group_name_desc_button)
    Button nameDescButton;
    @InjectView(R.id.loaing_indicator_parent)
    View loadingView;
    @InjectView(R.id.network_fail)
    View networkFailView;
    /* Views */

    private GroupListController groupListController;
    /**
     * 바인더를 보여주고 있는지 여부<br>
     * 트루이면 뒤로가기를 막아 둠.<br>
     */
    private boolean showingBlinder = false;

    // 화면에서 그룹 변경이 있었는지 여부.
    private boolean isGroupInfoChanged = false;

    /**
     * Chosen once in onCreate and never replaced. Every later lookup and sort goes through it.
     */
    private GroupManagementPresenter presenter;

    private GroupCategory groupCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the activity is already finishing once super.onCreate returns, no layout, presenter
        // or bus registration is set up.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.group_management_activity);

        // Views must be injected before initViews, because initViews reads groupToolbar right
        // away.
        ButterKnife.inject(this);

        initParams();

        // Every category other than LOCAL (after the NOTHING fallback) is handled as a works
        // account.
        if (groupCategory == GroupCategory.LOCAL) {
            ContactAccount localContactAccount = getLocalContactAccount();

            // The account can disappear between launch and a restore. The screen then closes at
            // once, before a presenter exists and before the bus registration below.
            if (localContactAccount == null) {
                NLog.info(LOG_TAG,
                        "Target account not found. May be removed before "
                                + (savedInstanceState == null ? "activity creation" : "activity restore"));

                finish();
                return;
            }

            presenter = new GroupManagementLocalAccountPresenter(this, localContactAccount);
        } else {
            ContactAccount worksContactAccount = getWorksContactAccount();

            if (worksContactAccount == null) {
                NLog.info(LOG_TAG, "works account is null");

                finish();
                return;
            }

            presenter = new GroupManagementWorksSharePresenter(this, worksContactAccount);
        }

        // initViews needs the presenter to decide whether sorting is shown, so it must come after
        // the presenter is created.
        initViews();

        // Registration comes last, so onContactsUpdate never runs before the presenter and views
        // exist.
        EventBusProvider.register(this);
    }

    private void initParams() {
        Intent intent = getIntent();
        // A missing extra gives a null code to findByCode. The check below expects that lookup to
        // return NOTHING rather than null.
        groupCategory = GroupCategory.findByCode(intent.getStringExtra(INTENT_PARAM_GROUP_CATEGORY));

        // 카테고리 정보가 없으면 로컬 그룹으로 처리
        if (groupCategory == GroupCategory.NOTHING) {
            groupCategory = GroupCategory.LOCAL;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list is fetched again on every resume, not just once in onCreate, so changes made
        // while the screen was in the background show up.
        fetchAndDisplayGroupList();
    }

    private void initViews() {
        if (presenter.isEnabledSort()) {
            groupToolbar.setVisibility(View.VISIBLE);
        } else {
            groupToolbar.setVisibility(View.GONE);
        }

        TextView titleTextView = (TextView) findViewById(R.id.group_titlebar_title_text);
        titleTextView.setText(R.string.group_management);

        ListView listView = (ListView) findViewById(R.id.group_list);
        // The controller gets the same sort flag as the toolbar, so the drag anchors and the sort
        // buttons are shown or hidden together.
        groupListController = new GroupListController(this, listView, onTrouchDrop, presenter.isEnabledSort());

        // The detector is created here. dispatchTouchEvent only uses it once groupListController
        // is set, and both are assigned in this method.
        gestureDetector = new GestureDetector(this, gestureListner);
    }

    /**
     * Hides the failure view and shows the loading overlay. The overlay stays up until the
     * presenter calls displayGroupList or showNetworkFailView.
     */
    private void fetchAndDisplayGroupList() {
        networkFailView.setVisibility(View.INVISIBLE);

        loadingView.setVisibility(View.VISIBLE);

        presenter.fetchGroupList();
    }

    @Override
    public void displayGroupList(final List<Group> groupList) {
        // The presenter may call this off the main thread, so the adapter update and the
        // visibility changes are posted to the main thread.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                groupListController.notifyGroupDataChanged(groupList);
                showGroupLIstView();
            }
        });
    }

    private void showGroupLIstView() {
        networkFailView.setVisibility(View.INVISIBLE);

        loadingView.setVisibility(View.INVISIBLE);

        groupList.setVisibility(View.VISIBLE);
    }

    private ContactAccount getLocalContactAccount() {
        // The local account arrives as a parcelled android Account and is mapped to the cached
        // ContactAccount. It is null if there is no extra or the cache no longer knows it.
        Account account = getIntent().getParcelableExtra("SelectedLocalAccount");

        return account != null ? ContactCacheManager.getInstance().getContactCache().findLocalContactAccount(account)
                : null;
    }

    private ContactAccount getWorksContactAccount() {
        // A domain id of 0 (the default when the extra is missing) counts as no account, so
        // onCreate finishes.
        long domainId = getIntent().getLongExtra(INTENT_PARAM_DOMAIN_ID, 0);

        return domainId == 0 ? null : ContactCacheManager.getInstance().getContactCache()
                .findWorksContactAccount(domainId);
    }

    // device back 버튼
    @Override
    public void onBackPressed() {
        // 블라인더를 보여 주고 있을 때는 뒤로가기를 막는다.
        if (showingBlinder == false) {
            // Back closes the screen the same way as the done button, with RESULT_CANCELED plus
            // the changed flag.
            finishWithChangedInfo(RESULT_CANCELED);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including finishWithChangedInfo and the early exits in onCreate, plays the
        // slide-down exit animation.
        overridePendingTransition(com.nhn.android.welogin.R.anim.activity_move_hold,
                com.nhn.android.welogin.R.anim.activity_move_down);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no bus event reaches a destroyed activity.
        EventBusProvider.unregister(this);

        super.onDestroy();
    }

    // 편집 done 버튼
    @OnClick(R.id.group_titlebar_edit_done)
    void onClickEditDone() {
        finishWithChangedInfo(RESULT_CANCELED);
    }

    // 그룹 추가 버튼
    @OnClick(R.id.group_titlebar_new_button)
    void onClickGroupAdd() {
        NClickHelper.send(AreaCode.GROUP_MANAGE, ClickCode.ADD);
        addNewGroup();
    }

    // 이름 오름차순 정렬
    @OnClick(R.id.group_name_asc_button)
    void onClickGroupNameAsc() {
        NClickHelper.send(AreaCode.GROUP_MANAGE, ClickCode.ASC);
        // The sort is written through the presenter first. The refetch then reads the new order
        // back.
        presenter.sortAllGroupsAsc();
        fetchAndDisplayGroupList();
        isGroupInfoChanged = true;
    }

    // 이름 내림차순 정렬
    @OnClick(R.id.group_name_desc_button)
    void onClickGroupNameDesc() {
        NClickHelper.send(AreaCode.GROUP_MANAGE, ClickCode.DESC);
        presenter.sortAllGroupsDesc();
        fetchAndDisplayGroupList();
        isGroupInfoChanged = true;
    }

    @OnClick(R.id.refresh)
    void onClickRefresh() {
        fetchAndDisplayGroupList();
    }

    /**
     * Setting a click handler makes the loading overlay clickable. Taps on it are used up here and
     * do nothing.
     */
    @OnClick(R.id.loaing_indicator_parent)
    void onClickLoadingView() {
    }

    // -- 리스트 터치 처리
    private GestureDetector gestureDetector;

    // 그룹 리스트가 보이는 동안에는 터치 이벤트를 먼저 제스처 디텍터로 넘긴다.
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The method returns the detector's result, not super's. It returns false even when super
        // handled the event.
        boolean result = false;

        // While the list is hidden (loading or failure) or not yet set up, touches follow the
        // normal dispatch path.
        if (groupList.getVisibility() != View.VISIBLE) {
            super.dispatchTouchEvent(e);
        } else if (groupListController == null) {
            super.dispatchTouchEvent(e);
        } else {
            // super is skipped only when the detector reports the event handled. A tap therefore
            // still reaches the list rows after onSingleTapUp runs.
            result = gestureDetector.onTouchEvent(e);
            if (!result) {
                super.dispatchTouchEvent(e);
            }
        }

        return result;
    }

    /**
     * Bus events may arrive on any thread, so the handling is posted to the main thread.
     */
    @Subscribe
    public void onContactsUpdate(final ContactsUpdateEvent event) {
        ThreadUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                NLog.debug(GroupManagementActivity.class, "onContactsUpdate >> event: " + event);

                // The check runs inside the posted Runnable because the activity may have finished
                // between posting and running.
                if (cannotHandleUi()) {
                    return;
                }

                // An account change closes the screen only if the presenter's account can no
                // longer be found in the cache. Other accounts changing leave the screen open.
                if (ContactsUpdateEvent.ACCOUNT_CHANGED == event) {

                    if (presenter.getContactAccount() != null) {
                        ContactAccount account = ContactCacheManager
                                .getInstance()
                                .getContactCache()
                                .findLocalContactAccount(presenter.getContactAccount().getAccount());

                        if (account == null) {
                            finish();
                        }
                    }

                } else if (event.isGroupCacheUpdated()) {
                    // A group cache update from elsewhere refreshes the list shown here.
                    fetchAndDisplayGroupList();
                }
            }
        });
    }

    /**
     * group이 변경된 상태에서 finish를 수행하고자 할때 사용한다.
     */
    private void finishWithChangedInfo(int resultCode) {
        // The launching intent is reused as the result data. The caller reads the
        // "GroupInformationChanged" extra, because every caller shown here passes RESULT_CANCELED.
        Intent data = getIntent();
        data.putExtra("GroupInformationChanged", isGroupInfoChanged);
        setResult(resultCode, data);
        finish();
    }

    /**
     * Only single taps do anything. Every callback returns false, so the detector never claims an
     * event for itself.
     */
    private final GestureDetector.OnGestureListener gestureListner = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            return;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            return;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // getGroupIdFrom returns -1 when the tap is not on a group row, and then nothing
            // happens.
            long id = groupListController.getGroupIdFrom(e.getX(), e.getY());
            // 누른 그룹
            if (id != -1) {
                // 삭제 click
                if (groupListController.isInLeftIconRegion(e.getX(), e.getY())) {
                    // A tap in the left icon region opens the delete dialog. A tap in the right
                    // icon region is ignored. A tap anywhere else on the row opens the rename
                    // dialog.
                    NClickHelper.send(AreaCode.GROUP_MANAGE, ClickCode.DELETE);

                    deleteGroup(id);
                }
                // 이름 수정 click
                else if (!groupListController.isInRightIconRegion(e.getX(), e.getY())) {
                    NClickHelper.send(AreaCode.GROUP_MANAGE, ClickCode.EDIT);
                    renameGroup(id);
                }
            }
            return false;
        }
    };

    /**
     * Drag-and-drop reordering from TouchListView. The sort buttons are off while a drag is in
     * progress, so a name sort cannot run in the middle of a drag.
     */
    private final TouchListView.DragAndDropListener onTrouchDrop = new TouchListView.DragAndDropListener() {

        @Override
        public void onDrop(int from, int to) {
            setToolbarEnabled(true);

            // Dropping a row back where it started changes nothing, so no click is logged, no sort
            // is written and the flag stays unchanged.
            if (from == to) {
                return;
            }

            NClickHelper.send(AreaCode.GROUP_MANAGE, ClickCode.ORDER);

            // The group is read from the old position before the new order is written. The refetch
            // then replaces the adapter's list.
            Group targetGroup = groupListController.getGroup(from);

            presenter.sortGroupOrder(to, targetGroup);

            fetchAndDisplayGroupList();

            setGroupInfoChanged(true);
        }

        @Override
        public void onDragStart(int id) {
            setToolbarEnabled(false);
        }

        @Override
        public void onCancel() {
            setToolbarEnabled(true);
        }
    };

    /**
     * Enables or disables both name-sort buttons. Drag-and-drop uses it to turn them off while a
     * row is being dragged.
     */
    public void setToolbarEnabled(boolean isEnable) {
        nameAscButton.setEnabled(isEnable);
        nameDescButton.setEnabled(isEnable);
    }

    private void renameGroup(long groupId) {
        final Group group = groupListController.getGroupById(groupId);

        // The dialog receives the category and account so it can change the right store. A
        // successful rename sets the changed flag. A failure still refetches so the list matches
        // the stored data.
        GroupModifyDialogFragment dialog = GroupModifyDialogFragment.newInstance(groupCategory, groupId,
                group.getUiName(), presenter.getContactAccount(), new GroupModifyDialogFragment.ResultListener() {
                    @Override
                    public void onSuccess() {
                        fetchAndDisplayGroupList();
                        isGroupInfoChanged = true;
                    }

                    @Override
                    public void onFail() {
                        fetchAndDisplayGroupList();
                    }
                });
        dialog.show(getSupportFragmentManager(), GroupModifyDialogFragment.class.getSimpleName());
    }

    private void deleteGroup(long groupId) {
        final Group group = groupListController.getGroupById(groupId);

        // Delete follows the same pattern as rename: refetch either way, and set the changed flag
        // only on success.
        GroupDeleteDialogFragment dialog = GroupDeleteDialogFragment.newInstance(groupCategory, groupId,
                group.getUiName(), presenter.getContactAccount(), new GroupDeleteDialogFragment.ResultListener() {
                    @Override
                    public void onSuccess() {
                        fetchAndDisplayGroupList();
                        isGroupInfoChanged = true;
                    }

                    @Override
                    public void onFail() {
                        fetchAndDisplayGroupList();
                    }
                });

        dialog.show(getSupportFragmentManager(), GroupDeleteDialogFragment.class.getSimpleName());
    }

    private void addNewGroup() {
        // The loading overlay is hidden before the dialog opens. The fetch that follows the
        // dialog's result shows it again.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }

        // onSuccess ignores the new group id. The refetch picks up the new group.
        GroupAddDialogFragment dialog = GroupAddDialogFragment.newInstance(groupCategory, presenter.getContactAccount(),
                new GroupAddDialogFragment.ResultListener() {
                    @Override
                    public void onSuccess(long groupId) {
                        fetchAndDisplayGroupList();
                        isGroupInfoChanged = true;
                    }

                    @Override
                    public void onFail() {
                        fetchAndDisplayGroupList();
                    }
                });
        dialog.show(getSupportFragmentManager(), GroupAddDialogFragment.class.getSimpleName());
    }

    /**
     * group 변경이 있었는지 여부를 지정한다.
     */
    public void setGroupInfoChanged(boolean isGroupInfoChanged) {
        this.isGroupInfoChanged = isGroupInfoChanged;
    }

    @Override
    public void finishWithCancel() {
        finishWithChangedInfo(RESULT_CANCELED);
    }

    @Override
    public void showNetworkFailView() {
        groupList.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        networkFailView.setVisibility(View.VISIBLE);
    }
}
