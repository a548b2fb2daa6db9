/*
 * Shows a contact's groups as one comma-joined line in both detail and edit modes, and turns the
 * chosen groups into GroupMembership objects. The groups live in joinGroups, which is set at
 * construction and replaced through setJoinGroups. The group picker is opened by tapping the edit
 * row or its popup button. addElement stores the edit row in elementFocused, so setJoinGroups can
 * refresh that row's text; this works only after setSection has added the row.
 */
package com.nhn.android.contacts.ui.member.detail.edit.section;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.contact.domain.AbstractContactData;
import com.nhn.android.contacts.functionalservice.contact.domain.GroupMembership;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.support.util.ArrayJoiner;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.member.detail.edit.FieldType;
import com.nhn.android.contacts.ui.member.detail.edit.detailcontrol.DetailControlGroup;
import com.nhn.android.contacts.ui.member.detail.edit.editcontrol.EditControlGroup;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GroupSection extends BaseSection implements Section<GroupMembership>, Section.CompulsoryEditSection, Section.CompulsoryEditSectionForShareContact {

    private final DetailControlGroup detailControl; //initialize in constructor.
    private final EditControlGroup editControl; //initialize in constructor.
    private final View detailTitleView;
    private final View editTitleView;
    /**
     * Chosen groups; null stands for none and yields "" as text and an empty membership list.
     */
    private List<Group> joinGroups;

    public GroupSection(BaseEditContactActivity activity, List<Group> groups) {
        super(activity, FieldType.GROUP);
        detailControl = (DetailControlGroup) activity.findViewById(R.id.detail_group_control);
        editControl = (EditControlGroup) activity.findViewById(R.id.edit_group_control);
        detailTitleView = activity.findViewById(R.id.section_group_detail_title);
        editTitleView = activity.findViewById(R.id.section_group_edit_title);
        joinGroups = groups;

    }

    public List<Group> getJoinGroups() {
        return joinGroups;
    }

    public void setJoinGroups(List<Group> joinGroups) {
        this.joinGroups = joinGroups;
        // Rewrites only the edit row held in elementFocused; the detail row keeps its text until
        // the section is reset.
        setGroupText(elementFocused);
    }

    @Override
    public void setSection(List<? extends AbstractContactData> groups) {
        // Content comes from joinGroups: one edit row and one detail row are added, then the
        // section is shown.
        View sectionLayout = activity.findViewById(R.id.group_section);
        setEditElements();
        setDetailElements();
        sectionLayout.setVisibility(View.VISIBLE);
    }

    private void setEditElements() {
        addElement();
    }

    public void setDetailElements() {
        // A single detail row holds every group name.
        ViewGroup element = detailControl.addElement();
        TextView textView = (TextView) detailControl.getTextViewOfElement(element);
        String groupsString = getFormattedGroupString();
        textView.setText(groupsString);
    }

    public ViewGroup addElement() {
        ViewGroup element = editControl.addElement();
        setEditElement(element);
        // Remembered so setJoinGroups can rewrite this row's text later.
        elementFocused = element;
        return element;
    }

    @Override
    public ViewGroup addElement(GroupMembership abstractContactData) {
        return null; // 그룹은 하나만 존재하기 때문에 addElement() 함수를 사용한다.
    }

    private void setEditElement(ViewGroup element) {
        EditText edittext = editControl.getEditTextOf(element);
        // The text field and the popup button share one listener, so both open the group picker.
        edittext.setOnClickListener(groupOnClick);
        setGroupText(element);

        View groupPopupImageButton = editControl.getGroupPopupImageButtonOf(element);
        groupPopupImageButton.setOnClickListener(groupOnClick);
    }

    private EditText setGroupText(ViewGroup element) {
        EditText edittext = editControl.getEditTextOf(element);
        String formattedGroupString = getFormattedGroupString();
        edittext.setText(formattedGroupString);
        return edittext;
    }

    /**
     * Joins UI names with ", ", so groups named A and B give "A, B"; a null joinGroups gives "".
     */
    private String getFormattedGroupString() {
        String groupString;
        if (joinGroups == null) {
            groupString = "";
        } else {
            String delim = ", ";
            List<String> groupInfos = new ArrayList<String>();
            for (Group each : joinGroups) {
                groupInfos.add(each.getUiName());
            }
            groupString = ArrayJoiner.toStringWithSeperator(groupInfos, delim);
        }
        return groupString;
    }

    @Override
    public ViewGroup addEmptyElement() {
        // Adds a bare row with no listeners or text and, unlike addElement, leaves elementFocused
        // unchanged.
        ViewGroup element = editControl.addElement();
        return element;
    }

    @Override
    public ViewGroup addEmptyElementWithAnimation() {
        ViewGroup element = editControl.addElementWithAnimation();
        return element;
    }

    @Override
    public void removeElement(ViewGroup element) {
        editControl.removeElementWhichContain(element);
    }

    @Override
    public void removeElementWithAnimation(ViewGroup element) {
        editControl.removeElementWithAnimationWhichContains(element);
    }

    @Override
    public void removeAllElement() {
        editControl.removeAllElements();
    }

    @Override
    public boolean isFocused() {
        return hasFocus;
    }

    @Override
    public ViewGroup getElementFocused() {
        return elementFocused;
    }

    @Override
    public boolean isEmptyElement(ViewGroup emptyElement) {
        EditText editText = editControl.getEditTextOf(emptyElement);
        // Empty means the field currently shows no group names.
        return StringUtils.isEmpty(editText.getText());
    }

    @Override
    public boolean isLastElement(ViewGroup element) {
        return false;
    }

    @Override
    public void setFocusedListener(FocusedViewChangedListener listener) {
        this.focusListener = listener;
    }

    @Override
    public List<? extends AbstractContactData> getAbstractContactData() {
        // Builds one new membership per group id, in joinGroups order; null gives
        // Collections.emptyList(), which cannot be added to.
        List<GroupMembership> groupList;
        if (joinGroups == null) {
            groupList = Collections.emptyList();
        } else {
            groupList = new ArrayList<GroupMembership>();
            for (Group each : joinGroups) {
                groupList.add(GroupMembership.createNewGroupMembership(each.getId()));
            }
        }
        return groupList;
    }

    @Override
    public void changeMode(Mode mode) {
        switchMode(mode, detailControl, editControl, detailTitleView, editTitleView);
    }

    @Override
    public void resetSection(List<? extends AbstractContactData> abstractContactDatas) {
        // Clearing both controls first keeps the section at one row of each kind after setSection
        // runs again.
        detailControl.removeAllElements();
        editControl.removeAllElements();
        setSection(abstractContactDatas);
    }

    @Override
    public LongClickListener setLongClickListener(LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
        return longClickListener;
    }

    /**
     * Leaves the picker to the activity's startGroupSelectActivity.
     */
    private final View.OnClickListener groupOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            activity.startGroupSelectActivity();
        }
    };

    @Override
    public void hide() {
    }

    @Override
    public void show() {
    }

    /**
     * Declares callbacks for the group choice: onDialogConfirm receives the chosen group ids, and
     * onDialogDismiss carries no data.
     */
    public interface GroupSectionEventListener {

        void onDialogConfirm(List<Long> joinedGroupIds);

        void onDialogDismiss();
    }
}
