/*
 * Shows one account's groups in one of three modes chosen from the intent request code: editing
 * (rename, delete, add, sort by name), picking groups to return to the caller, or picking target
 * groups to copy or move contacts into. onCreate resolves the local account from the intent and
 * builds the mode handler and then the list controller. After that it wires the button listeners
 * and a gesture detector. Every touch is routed through that detector, so in edit mode a single
 * tap on a row opens a delete or rename dialog for the group under the finger. Each edit raises
 * isGroupInfoChanged, which finishWithChangedInfo writes into the result intent. Copying or moving
 * runs on a BlinderAsyncTask, and the back key is ignored while showingBlinder is set.
 */
package com.nhn.android.contacts.ui.group;

import android.accounts.Account;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.NameSortOrder;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.SystemGroupId;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.GroupBO;
import com.nhn.android.contacts.functionalservice.group.GroupValidation;
import com.nhn.android.contacts.functionalservice.sync.localchange.LocalChangeType;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.ListUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.common.BaseActivity;
import com.nhn.android.contacts.ui.common.BlinderAsyncListener;
import com.nhn.android.contacts.ui.common.BlinderAsyncTask;
import com.nhn.android.contacts.ui.member.detail.edit.ContactsType;
import com.nhn.android.contacts.ui.member.detail.edit.FieldType;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;
import com.nhn.pwe.android.common.ui.PWEInputDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 그룹을 관리(그룹 이름 변경, 그룹 삭제, 그룹 추가) 하는 화면 컨트롤러
 */
public class GroupActivity extends BaseActivity implements View.OnClickListener {

    /*********************************************************************
     * Const & Enum & Inner Class
     ********************************************************************/
    /** 로그 구분자 */
    public static final String LOGTAG = GroupActivity.class.getSimpleName();

    /*********************************************************************
     * Field
     *********************************************************************/
    private GroupListController groupListController;

    /**
     * Holds the title and toolbar state for the active mode; created once in initScreenMode and
     * later asked whether the screen is in edit or selectable mode.
     */
    private GroupScreenModeHandler screenModeHandler;
    /**
     * Local account resolved from the "SelectedLocalAccount" extra through the contact cache; it
     * stays null when that extra is absent.
     */
    private ContactAccount contactAccount;
    private ContactBO contactBO;

    private GroupBO groupBO;
    /**
     * Created at the end of onCreate; dispatchTouchEvent only feeds touches to it once
     * groupListController is non-null.
     */
    private GestureDetector gestureDetector;

    /**
     * Raised when the copy or move task starts; while it is true onBackPressed does nothing.
     */
    private boolean showingBlinder = false;
    /**
     * Raised by each sort, rename, delete or add and returned to the caller as the
     * "GroupInformationChanged" extra, whatever the result code.
     */
    private boolean isGroupInfoChanged = false;
    /**
     * Only set in membership-select mode, from the "EditType" extra; it decides whether the
     * membership toolbar is hidden, which membership change runs, and which toast is shown.
     */
    ContactsType contactsType;

    /*********************************************************************
     * Getter Setter
     *********************************************************************/
    public GroupListController getGroupListController() {
        return groupListController;
    }

    public GroupScreenModeHandler getScreenModeHandler() {
        return screenModeHandler;
    }

    /*********************************************************************
     * Override
     *********************************************************************/
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both business objects must exist before initHelper, which hands groupBO to the list
        // controller and uses contactBO for the guide message.
        contactBO = new ContactBO();
        groupBO = new GroupBO();

        /* (1) 선택된 로컬 계정 조회 */
        Account account = this.getIntent().getParcelableExtra("SelectedLocalAccount");
        // Without the extra, contactAccount is left null.
        if (account != null) {
            contactAccount = ContactCacheManager.getInstance().getContactCache().findLocalContactAccount(account);
        }

        /* (2) 화면 세팅 */
        getWindow().setContentView(R.layout.group_main);

        /* (3) 전달받은 파라미터를 기반으로 화면 랜더링 수행 */
        initHelper();

        // Listeners are attached after the layout is set and initHelper has run, because every
        // lookup here needs the inflated views and the move checkbox compares against
        // contactAccount.
        setAllButtonClickListner();

        // Built last, after initHelper has created the list controller that the tap handler
        // queries.
        this.gestureDetector = new GestureDetector(this, gestureListner);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        // While the copy or move blinder is showing, back is swallowed so the screen cannot close
        // in the middle of the task.
        if (!showingBlinder) {
            finishWithChangedInfo(Activity.RESULT_CANCELED);
        }
    }

    /**
     * The launching intent itself becomes the result, so the caller gets back its own extras plus
     * "GroupInformationChanged" and anything onClick added.
     */
    private void finishWithChangedInfo(int resultCode) {
        Intent intent = getIntent();
        intent.putExtra("GroupInformationChanged", isGroupInfoChanged);

        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the ones from finishWithChangedInfo, plays the hold and
        // move-down transition instead of the default one.
        overridePendingTransition(com.nhn.android.welogin.R.anim.activity_move_hold,
                com.nhn.android.welogin.R.anim.activity_move_down);
    }

    /*********************************************************************
     * Method
     *********************************************************************/
    private void initHelper() {
        Intent intent = this.getIntent();

        // The mode must be set first, because initGroupListView asks the mode handler whether
        // groups are selectable.
        initScreenMode(intent);
        initGroupListView(intent);
    }

    private void initScreenMode(Intent intent) {
        // 화면 모드: 1001 그룹 편집, 1002 그룹 선택, 1003 멤버십 그룹 선택
        int screenMode = GroupScreenModeHandler.SCREEN_MODE_GROUP_EDIT;
        // Each mode's toolbar view is keyed by its mode constant, so the handler can show the one
        // that matches the chosen mode.
        Map<Integer, View> toolbarMap = new HashMap<Integer, View>();
        toolbarMap.put(GroupScreenModeHandler.SCREEN_MODE_GROUP_EDIT,
                findViewById(R.id.group_toolbar_edit));
        toolbarMap.put(GroupScreenModeHandler.SCREEN_MODE_GROUP_SELECT,
                findViewById(R.id.group_toolbar_select));
        toolbarMap.put(GroupScreenModeHandler.SCREEN_MODE_GROUP_SELECT_MEMBERSHIP,
                findViewById(R.id.group_toolbar_select_membership));

        TextView titleText = (TextView) findViewById(R.id.group_titlebar_title_text);

        screenModeHandler = new GroupScreenModeHandler(this, titleText, toolbarMap);

        if (screenModeHandler != null) {
            // A missing "IntentRequestCode" extra defaults to group management; an unrecognised
            // code also leaves the default edit mode in place.
            int intentRequestCode = intent.getIntExtra("IntentRequestCode", ContactsRequestCode.REQUEST_CODE_GROUP_MANAGE);

            if (intentRequestCode == ContactsRequestCode.REQUEST_CODE_GROUP_MANAGE) {
                screenMode = GroupScreenModeHandler.SCREEN_MODE_GROUP_EDIT;

            } else if (intentRequestCode == ContactsRequestCode.REQUEST_CODE_GROUP_SELECT) {
                screenMode = GroupScreenModeHandler.SCREEN_MODE_GROUP_SELECT;

            } else if (intentRequestCode == ContactsRequestCode.REQUEST_CODE_GROUP_SELECT_COPY) {
                screenMode = GroupScreenModeHandler.SCREEN_MODE_GROUP_SELECT_MEMBERSHIP;
                // ContactsType.find turns the "EditType" string extra into the type that later
                // picks the membership operation and toast.
                contactsType = ContactsType.find(intent.getStringExtra("EditType"));
                // Works and location contacts hide the whole membership toolbar layout, which
                // holds the guide text and the move checkbox. Other types get a guide message
                // built from the source contacts.
                if (ContactsType.WORKS == contactsType
                        || ContactsType.LOCATION == contactsType) {
                    findViewById(R.id.group_toolbar_select_membership_layout).setVisibility(View.GONE);
                } else {
                    setGuideMessage(intent);
                }
            }
            // Applied once, after every branch has settled the mode.
            screenModeHandler.setScreenMode(screenMode);
        }
    }

    private void setGuideMessage(Intent intent) {
        // The same "SourceContactIdList" extra is read again when Done is pressed.
        long[] sourceContactIdArray = intent.getLongArrayExtra("SourceContactIdList");

        // A null or empty array only logs an error and leaves the guide text as the layout defines
        // it.
        if (ArrayUtils.isEmpty(sourceContactIdArray)) {
            NLog.error(LOGTAG, "initHelper intent parameter(source contact id list) is empty!");

        } else {
            // Only the first contact's display name is shown, and the rest are passed as a count.
            // For example, five source ids give the first contact's name and 4.
            Contact contact = contactBO.findContact(sourceContactIdArray[0]);
            String name = contact.getUiDisplayName();
            String groupName = NaverContactsApplication.getCurrentStatus().getGroupName();

            String msg = getString(R.string.msg_select_membership_guide, groupName, name, sourceContactIdArray.length - 1);
            TextView messageText = (TextView) findViewById(R.id.group_toolbar_select_membership_guide);
            // The formatted string is parsed as HTML, so markup in the string resource shows as
            // styling in the TextView.
            messageText.setText(Html.fromHtml(msg));
        }
    }

    private void initGroupListView(Intent intent) {
        // When the extra is absent, the current group is included.
        boolean includeCurrentGroup = intent.getBooleanExtra("IncludeCurrentGroup", true);
        long[] selectedGroupIdList = intent.getLongArrayExtra("SelectedGroupIdList");
        // The null check keeps an existing controller if this runs again, so only one is ever
        // built per instance.
        if (groupListController == null) {
            groupListController = new GroupListController(this, contactAccount,
                    groupBO, includeCurrentGroup);
        }

        // In the selectable modes the list allows several checks, and any group ids the caller
        // preselected are checked.
        if (screenModeHandler.isGroupSelectableMode()) {
            groupListController.getGroupListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            if (!ArrayUtils.isEmpty(selectedGroupIdList)) {
                for (long each : selectedGroupIdList) {
                    groupListController.selectGroupItem(each);
                }
                // Title and toolbar are refreshed once after the whole loop, not per item, and
                // only when preselected ids were passed.
                groupListController.setTitleAndToolbarState();
            }
        }
    }

    /**
     * Enables or disables the ascending and descending sort buttons together.
     */
    public void setToolbarEnabled(boolean isEnable) {
        Button nameAscButton = (Button) findViewById(R.id.group_name_asc_button);
        Button nameDescButton = (Button) findViewById(R.id.group_name_desc_button);

        nameAscButton.setEnabled(isEnable);
        nameDescButton.setEnabled(isEnable);
    }

    /*********************************************************************
     * Button Click event method
     *********************************************************************/
    private void setAllButtonClickListner() {
        // Buttons for every mode are wired whatever mode is active, all to this activity; onClick
        // tells them apart by view id.
        setMenuButtonClickListner(this, R.id.group_titlebar_edit_done);
        setMenuButtonClickListner(this, R.id.group_titlebar_new_button);

        setMenuButtonClickListner(this, R.id.group_toolbar_select_ok);
        setMenuButtonClickListner(this, R.id.group_toolbar_select_membership_done);

        setMenuButtonClickListner(this, R.id.group_name_asc_button);
        setMenuButtonClickListner(this, R.id.group_name_desc_button);
        setCheckMoveButtonClickListner();
    }

    private void setCheckMoveButtonClickListner() {
        CheckBox checkMove = (CheckBox) findViewById(R.id.group_toolbar_select_membership_check_move);
        final ContactAccount oldAccount = NaverContactsApplication.getCurrentContactAccount();

        // Moving is only offered when this screen's account equals the application's current
        // account. Otherwise the box is disabled, and because onClick reads an unchecked box as
        // no-move, only copying remains.
        if (!contactAccount.equals(oldAccount)) {
            checkMove.setEnabled(false);
        } else {
            checkMove.setEnabled(true);
            // The listener only sends a click statistic and logs the new state; the box's value is
            // read later, when Done is pressed.
            checkMove.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    NClickHelper.send(AreaCode.CONTACT_EDIT_GROUP, ClickCode.EXCEPT);
                    NLog.debug("", "setAllButtonClickListner - isChecked : " + isChecked);
                }
            });
        }
    }

    /**
     * 메뉴 버튼에 대한 클릭 리스너를 등록한다.
     */
    private void setMenuButtonClickListner(Activity activity, int btnResourceId) {
        // Looks the view up in this activity's layout and points its click listener at this
        // activity.
        View buttonView = findViewById(btnResourceId);
        buttonView.setOnClickListener(this);
    }

    public void onClick(View view) {
        int viewId = view.getId();

        // The launching intent serves both ways: select results are written into it, and the
        // membership path reads the source contact ids from it.
        Intent intent = getIntent();

        if (viewId == R.id.group_toolbar_select_ok) {
            // Checked ids are converted to a primitive long array for the extra, and the account
            // is returned alongside them.
            intent.putExtra("SelectedGroupIdList",
                    ListUtils.convertLongTypeListToPrimitiveArray(groupListController.getCheckedGroupIds()));
            intent.putExtra("SelectedLocalAccount",
                    contactAccount.getAccount());

            finishWithChangedInfo(Activity.RESULT_OK);
            finish();

        } else if (viewId == R.id.group_toolbar_select_membership_done) {
            NClickHelper.send(AreaCode.CONTACT_EDIT_GROUP, ClickCode.DONE);
            CheckBox checkMove = (CheckBox) findViewById(R.id.group_toolbar_select_membership_check_move);
            // A checked box means move, so noMove is simply the negation of isChecked.
            boolean isNoMove = checkMove.isChecked() ? false : true;
            copyOrMoveToCheckedGroups(intent, isNoMove);

        } else if (viewId == R.id.group_name_asc_button) {
            NClickHelper.send(AreaCode.GROUP_MANAGE, ClickCode.ASC);
            // The new order is stored through groupBO first and then the list reloads. False is
            // passed here, as for rename and delete, whereas adding a group passes true.
            groupBO.sortAllGroups(contactAccount, NameSortOrder.ASC);
            groupListController.notifyGroupDataChanged(false);
            isGroupInfoChanged = true;

        } else if (viewId == R.id.group_name_desc_button) {
            NClickHelper.send(AreaCode.GROUP_MANAGE, ClickCode.DESC);
            groupBO.sortAllGroups(contactAccount, NameSortOrder.DESC);
            groupListController.notifyGroupDataChanged(false);
            isGroupInfoChanged = true;

        } else if (viewId == R.id.group_titlebar_edit_done) {
            // Closing edit mode always reports RESULT_CANCELED; the changed flag in the result
            // still tells the caller whether groups were edited.
            finishWithChangedInfo(Activity.RESULT_CANCELED);

        } else if (viewId == R.id.group_titlebar_new_button) {
            NClickHelper.send(AreaCode.GROUP_MANAGE, ClickCode.ADD);
            addNewGroup();
        }
    }

    /**
     * Source ids and checked target groups are read on the UI thread before the task starts, so
     * the background step works on fixed lists.
     */
    private void copyOrMoveToCheckedGroups(Intent intent, final boolean noMove) {
        long[] sourceContactIdArray = intent.getLongArrayExtra("SourceContactIdList");

        List<Long> sourceContactIds = ListUtils.convertToLongTypeListFromPrimitiveArray(sourceContactIdArray);
        List<Long> targetGroupIds = groupListController.getCheckedGroupIds();

        BlinderAsyncTask blinder = new BlinderAsyncTask(this, "", new BlinderAsyncListener() {

            @Override
            public void onPreExecute() {
                showingBlinder = true;
            }

            @Override
            public void doInBackground() {
                // Picks the change: works or location contacts are added, an unchecked move box
                // copies, and a null type falls through to moving membership.
                LocalChangeType localChangeType = null;
                if (ContactsType.WORKS == contactsType
                        || ContactsType.LOCATION == contactsType) {
                    localChangeType = LocalChangeType.CONTACTS_ADD;

                } else if (noMove) {
                    localChangeType = LocalChangeType.CONTACTS_COPIES;
                }

                if (localChangeType != null) {
                    groupBO.connectGroupMembership(targetGroupIds, sourceContactIds, localChangeType);

                } else {
                    // The move goes from the application's current account to this screen's
                    // account, which the checkbox setup required to be equal for the box to be
                    // enabled.
                    final ContactAccount oldAccount = NaverContactsApplication.getCurrentContactAccount();
                    groupBO.moveGroupMembership(oldAccount, contactAccount, targetGroupIds, sourceContactIds);
                }
            }

            @Override
            public void onPostExecute() {
                showingBlinder = true;

                // Toast text follows the contact type: copy for works, add for location,
                // membership assigned otherwise. The screen then closes with RESULT_OK.
                if (ContactsType.WORKS == contactsType) {
                    ToastUtils.showToastPopup(GroupActivity.this, R.string.toast_contacts_copy);

                } else if (ContactsType.LOCATION == contactsType) {
                    ToastUtils.showToastPopup(GroupActivity.this, R.string.toast_contacts_add);

                } else {
                    ToastUtils.showToastPopup(GroupActivity.this, R.string.toast_contacts_membership_assigned);
                }
                finishWithChangedInfo(Activity.RESULT_OK);
            }
        });

        blinder.execute();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Before the list controller exists, touches go straight to normal dispatch. After that,
        // the gesture detector sees each touch first, and normal dispatch runs only when the
        // detector returns false.
        boolean returnValue = false;
        if (groupListController == null) {
            super.dispatchTouchEvent(ev);

        } else {
            returnValue = gestureDetector.onTouchEvent(ev);
            if (!returnValue) {
                super.dispatchTouchEvent(ev);
            }
        }
        return returnValue;
    }

    /**
     * Only onSingleTapUp does any work; the other callbacks return false or do nothing, so the
     * detector watches taps without claiming scrolls or flings.
     */
    private final GestureDetector.OnGestureListener gestureListner = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The controller returns -1 when the tap position lies on no group row.
            long groupId = groupListController.getGroupIdFrom(e.getX(), e.getY());
            // Taps act only in edit mode; in the select modes the list's own multiple-choice
            // handling applies.
            if (groupId != -1L
                    && screenModeHandler.isGroupEditMode()) {
                // The left icon region deletes, and a tap outside both icon regions renames. A tap
                // on the right icon region does nothing here.
                if (groupListController.isInLeftIconRegion(e.getX(), e.getY())) {
                    NClickHelper.send(AreaCode.GROUP_MANAGE, ClickCode.DELETE);
                    GroupActivity.this.deleteGroup(groupId);
                } else if (!groupListController.isInRightIconRegion(e.getX(), e.getY())) {
                    NClickHelper.send(AreaCode.GROUP_MANAGE, ClickCode.EDIT);
                    GroupActivity.this.renameGroup(groupId);
                }
            }
            // False is returned even after a dialog opens, so the same touch still reaches normal
            // view dispatch.
            return false;
        }
    };

    private void renameGroup(final long groupId) {
        final PWEInputDialog inputDialog = new PWEInputDialog(this);
        inputDialog.setTitle(getString(R.string.dialog_title_modify_group));
        inputDialog.setInputHint(R.string.dialog_msg_add_group);
        inputDialog.addTextWatcher(new GroupNameTextWatcher(inputDialog));

        // The current name is cut to the group field's maximum length before prefilling. For
        // example, with a limit of 10, a 14-character name shows its first 10 characters.
        String groupName = groupBO.findGroup(groupId).getUiName();

        int maxLengthLimit = FieldType.GROUP.getMaxLength();
        if (groupName.length() > maxLengthLimit) {
            groupName = groupName.substring(0, maxLengthLimit);
        }

        inputDialog.setInputText(groupName);
        // Passed before the OK button is set up, together with GroupNameTextWatcher on the input.
        inputDialog.setSensitiveRightButton(false);
        inputDialog.setRightButton(R.string.ok, true,
                R.drawable.shape_dialog_button_pressed,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The input is trimmed before validation, so leading and trailing spaces
                        // neither count toward the length nor make a name differ.
                        String newName = inputDialog.getInputText().trim();

                        // A valid name is saved, the list reloads, the change flag is raised and
                        // the dialog closes. An invalid name leaves the error text that
                        // checkGroupValidation put on the dialog.
                        if (checkGroupValidation(newName, inputDialog)) {
                            groupBO.modifyGroupName(groupId, newName);
                            groupListController.notifyGroupDataChanged(false);
                            isGroupInfoChanged = true;
                            dialog.cancel();

                        } else {

                            Group group = groupBO.findGroup(groupId);
                            String oldName = group.getRealName();

                            // Submitting exactly the stored real name fails validation, but it
                            // closes the dialog without saving, treated as no change.
                            if (oldName.equals(newName)) {
                                dialog.cancel();
                            }
                        }
                    }
                });

        inputDialog.setLeftButton(R.string.cancel, false,
                R.drawable.shape_dialog_button_pressed,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        inputDialog.show();
    }

    private boolean checkGroupValidation(String groupName, PWEInputDialog inputDialog) {
        // Starts valid; only the three listed results turn it false and set the matching message
        // on the dialog, and any other validation value counts as valid.
        boolean validGroup = true;

        GroupValidation validation = groupBO.isValidGroup(groupName);

        switch (validation) {
            case GROUP_NAME_LENGTH_OVER:
                validGroup = false;
                inputDialog.setMessage(R.string.toast_error_msg_over_limit_group_name_length);
                break;
            case EXIST_GROUP_NAME:
                validGroup = false;
                inputDialog.setMessage(R.string.toast_error_msg_exist_group_name);
                break;
            case PROHIBITION_GROUP_NAME:
                validGroup = false;
                inputDialog.setMessage(R.string.toast_error_msg_groups_prohibition);
                break;
        }
        return validGroup;
    }

    private void deleteGroup(final long groupId) {
        final PWEAlertDialog alertDialog = new PWEAlertDialog(this);
        alertDialog.setTitle(R.string.dialog_title_delete_group);

        // The confirmation names both the group and the account it belongs to.
        alertDialog.setMessage(getString(R.string.dialog_msg_delete_group,
                groupBO.findGroup(groupId).getUiName(), contactAccount.getName()));

        alertDialog.setRightButton(R.string.ok, true, R.drawable.shape_dialog_button_pressed,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog is closed first, then the group is deleted through groupBO.
                        dialog.cancel();

                        groupBO.deleteGroup(groupId);

                        // 현재 선택되어 있던 그룹이 같으면 기본 그룹으로 변경
                        if (groupId == NaverContactsApplication.getCurrentStatus().getGroupId()) {
                            NaverContactsApplication.setCurrentGroupId(
                                    SystemGroupId.ALL_GROUP_ID.getGroupId());
                        }
                        // Checked states are cleared before the reload, so after a delete no group
                        // remains checked.
                        groupListController.resetGroupCheckedState();
                        groupListController.notifyGroupDataChanged(false);

                        // Raised even when the deleted group was not the current one, so the
                        // caller always learns the list changed.
                        isGroupInfoChanged = true;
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

    private void addNewGroup() {

        // The per-account group limit is checked before any dialog opens; once the limit is
        // reached only a toast is shown.
        if (!groupBO.isAbleToAddGroup(contactAccount.getAccount())) {
            ToastUtils.showToastPopup(this, R.string.toast_error_msg_groups_max_over);
            return;
        }

        NLog.debug("MC", "call");
        final PWEInputDialog inputDialog = new PWEInputDialog(this);
        inputDialog.setTitle(R.string.dialog_title_add_group);
        inputDialog.setInputHint(getString(R.string.dialog_msg_add_group));
        inputDialog.addTextWatcher(new GroupNameTextWatcher(inputDialog));
        inputDialog.setSensitiveRightButton(false);
        inputDialog.setRightButton(R.string.ok, true,
                R.drawable.shape_dialog_button_pressed,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String groupName = inputDialog.getInputText().trim();
                        int length = groupName.length();
                        // An entry that is blank after trimming just clears the field and keeps
                        // the dialog open, with no error message.
                        if (length == 0) {
                            inputDialog.setInputText("");

                        } else if (checkGroupValidation(groupName, inputDialog)) {
                            // After the insert, the new id joins the currently checked ids. The
                            // list reloads with true, and then those groups plus the new one are
                            // checked again.
                            long newGroupId = groupBO
                                    .addGroup(contactAccount.getAccount(), groupName);
                            List<Long> groupList = groupListController.getCheckedGroupIds();
                            groupList.add(newGroupId);
                            groupListController.notifyGroupDataChanged(true);
                            if (groupList.size() > 0) {
                                groupListController.selectGroupItemInList(groupList);
                            }

                            // Title and toolbar are recomputed from the list's checked state after
                            // the re-check, so their counts include the new group.
                            screenModeHandler
                                    .setTitleAndToobarWithCheckedState(groupListController.getGroupListView());
                            isGroupInfoChanged = true;
                            dialog.cancel();
                        }
                    }
                });

        inputDialog.setLeftButton(R.string.cancel, false,
                R.drawable.shape_dialog_button_pressed,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        inputDialog.show();
    }

    /**
     * Lets code outside this class set the flag that is reported to the caller on finish.
     */
    public void setGroupInfoChanged(boolean isGroupInfoChanged) {
        this.isGroupInfoChanged = isGroupInfoChanged;
    }

}
