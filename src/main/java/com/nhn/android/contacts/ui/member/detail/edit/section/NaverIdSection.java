/*
 * Shows a contact's single Naver ID in a detail row with mail and calendar buttons, and in an edit
 * row holding one text field. setSection, and resetSection after emptying both controls, uses only
 * the first list item. It adds a filled or an empty edit element, so the edit control holds an
 * element once it runs. getAbstractContactData reads that first edit element back. Focus,
 * long-click and focus-listener state live in fields inherited from BaseSection. For the user's
 * own profile, the mail and calendar buttons are hidden and edit mode hides the input form.
 */
package com.nhn.android.contacts.ui.member.detail.edit.section;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.contact.domain.AbstractContactData;
import com.nhn.android.contacts.functionalservice.contact.domain.NaverId;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.member.detail.edit.FieldType;
import com.nhn.android.contacts.ui.member.detail.edit.detailcontrol.DetailControlNaverId;
import com.nhn.android.contacts.ui.member.detail.edit.editcontrol.EditControlNaverId;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWEKeyboardUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 상세보기/수정 페이지 > 네이버 계정 ID.
 * 네이버 계정은 2개 이상 지원 안함.
 *
 */
public class NaverIdSection extends BaseSection implements Section<NaverId> {

    private final View sectionLayout;
    private final DetailControlNaverId detailControl;
    private final EditControlNaverId editControl;
    private final View detailTitleView;
    private final View editTitleView;


    /**
     * 생성자.
     */
    public NaverIdSection(BaseEditContactActivity activity) {

        super(activity, FieldType.NAVER_ID);

        this.sectionLayout = activity.findViewById(R.id.naver_id_section);
        this.detailControl = (DetailControlNaverId) activity.findViewById(R.id.detail_naver_id_control);
        this.editControl = (EditControlNaverId) activity.findViewById(R.id.edit_naver_id_control);
        this.detailTitleView = activity.findViewById(R.id.section_naver_id_detail_title);
        this.editTitleView = activity.findViewById(R.id.section_naver_id_edit_title);
    }

    /* (non-Javadoc)
     * @see com.nhn.android.contacts.ui.member.detail.edit.section.Section#setSection(java.util.List)
     */
    @Override
    public void setSection(List<? extends AbstractContactData> naverIds) {
        // 네이버 계정 보여줌
        sectionLayout.setVisibility(View.VISIBLE);

        setDetailElements(naverIds);
        setEditElements(naverIds);
    }

    /**
     * Exactly one edit element is added either way, which getAbstractContactData relies on when it
     * reads element 0.
     */
    private void setEditElements(List<? extends AbstractContactData> naverIds) {

        if (CollectionUtils.isNotEmpty(naverIds)) {
            addElement(((NaverId)naverIds.get(0)));
        } else {
            addEmptyElement();
        }
    }

    /*
     * 상세보기 컨트롤에 값을 설정한다.
     */
    public void setDetailElements(List<? extends AbstractContactData> naverIds) {

        // Only the first item is shown. When the list is empty, no row is added and the detail
        // title is hidden.
        NaverId naverId = null;

        if (CollectionUtils.isNotEmpty(naverIds)) {
            naverId = ((NaverId)naverIds.get(0));
        }

        if (naverId != null) {

            // Captured in a final local, so the long-click callback reports the ID shown when this
            // row was built.
            final String naverIdValue = naverId.getValue();
            final ViewGroup element = detailControl.addElement();

            element.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Returns true even when no listener is set, so the long press is consumed and
                    // does not also trigger the row's click listener.
                    if(longClickListener != null) {
                        longClickListener.onLongClick(element, null, naverIdValue);
                    }
                    return true;
                }
            });

            TextView textView = (TextView) detailControl.getTextViewOfElement(element);

            textView.setText(naverId.getValue());

            View mailButton = detailControl.getEmailButtonOfElement(element);
            View calendarButton = detailControl.getCalendarButtonOfElement(element);

            // 자신의 프로필의 경우 email 연결 버튼 등이 없음.
            if(activity.isMyProfile()) {
                // INVISIBLE rather than GONE keeps the buttons' space in the row layout while
                // hiding them.
                mailButton.setVisibility(View.INVISIBLE);
                calendarButton.setVisibility(View.INVISIBLE);
                View divider = detailControl.getCalendarDividerOfElement(element);
                divider.setVisibility(View.INVISIBLE);
            }

            // 다른사람 프로필의 경우
            else {

                // One listener instance serves both the whole row and the mail button. Tapping
                // either one sends the same click statistic and passes this NaverId to the
                // activity.
                MailAreaClickListener mailAreaClickListener = new MailAreaClickListener(naverId);

                element.setOnClickListener(mailAreaClickListener);
                mailButton.setOnClickListener(mailAreaClickListener);

                // 빠른 약속 캘린더 버튼 설정
                calendarButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NClickHelper.send(AreaCode.CONTACT_DETAIL, ClickCode.MAKE_PROMISE_BY_NAVER_ID);
                        activity.quickPromise(true);
                    }
                });
            }
        } else {
            detailTitleView.setVisibility(View.GONE);
        }
    }

    /* (non-Javadoc)
     * @see com.nhn.android.contacts.ui.member.detail.edit.section.Section#addElement(com.nhn.android.contacts.functionalservice.contact.domain.AbstractContactData)
     */
    @Override
    public ViewGroup addElement(NaverId naverId) {

        ViewGroup element = editControl.addElement();

        setEditElement(naverId, element);

        return element;
    }

    /**
     * The stored value is set before the watchers are added, so filling in the field does not
     * trigger them. The length watcher uses this section's field type.
     */
    private void setEditElement(NaverId naverId, ViewGroup element) {
        EditText edittext = editControl.getEditTextOf(element);

        if(naverId != null) {
            edittext.setText(naverId.getValue());
        }

        edittext.addTextChangedListener(new SectionTextWatcher(this));
        edittext.addTextChangedListener(new InputLengthTextWatcher(activity, getFieldType()));

        editControl.setTextWatcher(element);
    }

    /* (non-Javadoc)
     * @see com.nhn.android.contacts.ui.member.detail.edit.section.Section#addEmptyElement()
     */
    @Override
    public ViewGroup addEmptyElement() {

        ViewGroup element = editControl.addElement();

        setEditElement(null, element);

        return element;
    }

    /* (non-Javadoc)
     * @see com.nhn.android.contacts.ui.member.detail.edit.section.Section#addEmptyElementWithAnimation()
     */
    @Override
    public ViewGroup addEmptyElementWithAnimation() {

        // Unlike addEmptyElement, the element is not passed to setEditElement, so this class
        // attaches no text watchers to it.
        ViewGroup element = editControl.addElementWithAnimation();

        return element;
    }

    /* (non-Javadoc)
     * @see com.nhn.android.contacts.ui.member.detail.edit.section.Section#removeElement(android.view.ViewGroup)
     */
    @Override
    public void removeElement(ViewGroup element) {
        editControl.removeElementWhichContain(element);
    }

    /* (non-Javadoc)
     * @see com.nhn.android.contacts.ui.member.detail.edit.section.Section#removeElementWithAnimation(android.view.ViewGroup)
     */
    @Override
    public void removeElementWithAnimation(ViewGroup element) {
        editControl.removeElementWithAnimationWhichContains(element);
    }

    /* (non-Javadoc)
     * @see com.nhn.android.contacts.ui.member.detail.edit.section.Section#removeAllElement()
     */
    @Override
    public void removeAllElement() {
        editControl.removeAllElements();
    }

    /**
     * editControl.setFocus chooses the field and returns it. The keyboard is then shown on that
     * field at once, unlike the delayed show in NameSection.
     */
    public void setFocus() {
        // 네이버 계정은 빈 필드가 있더라도 slide up/down하지 않고 그냥 맨 아래 필드로 포커스 넣기로 한다.
        EditText edittext = editControl.setFocus();
        PWEKeyboardUtil.showSoftKeyboard(activity, edittext, 0);
    }

    /* (non-Javadoc)
     * @see com.nhn.android.contacts.ui.member.detail.edit.section.Section#isFocused()
     */
    @Override
    public boolean isFocused() {
        return hasFocus;
    }

    /* (non-Javadoc)
     * @see com.nhn.android.contacts.ui.member.detail.edit.section.Section#getElementFocused()
     */
    @Override
    public ViewGroup getElementFocused() {
        return elementFocused;
    }

    /* (non-Javadoc)
     * @see com.nhn.android.contacts.ui.member.detail.edit.section.Section#isEmptyElement(android.view.ViewGroup)
     */
    @Override
    public boolean isEmptyElement(ViewGroup element) {
        // A field holding only spaces counts as non-empty here, while getAbstractContactData
        // treats the same text as blank.
        EditText edittext = editControl.getEditTextOf(element);
        return StringUtils.isEmpty(edittext.getText());
    }

    /* (non-Javadoc)
     * @see com.nhn.android.contacts.ui.member.detail.edit.section.Section#isLastElement(android.view.ViewGroup)
     */
    @Override
    public boolean isLastElement(ViewGroup element) {
        // 네이버 계정의 경우는 하나밖에 없음. 따라서 항상 리턴 false
        return false;
    }

    /* (non-Javadoc)
     * @see com.nhn.android.contacts.ui.member.detail.edit.section.Section#setFocusedListener(com.nhn.android.contacts.ui.member.detail.edit.section.Section.FocusedViewChangedListener)
     */
    @Override
    public void setFocusedListener(Section.FocusedViewChangedListener listener) {
        this.focusListener = listener;
    }

    /* (non-Javadoc)
     * @see com.nhn.android.contacts.ui.member.detail.edit.section.Section#getAbstractContactData()
     */
    @Override
    public List<? extends AbstractContactData> getAbstractContactData() {

        // return 이 null 이면 해당 엘리먼트의 값이 필요없다는 의미
        List<NaverId> naverIds = new ArrayList<NaverId>();

        // Requires at least one edit element. setSection always adds one, but after
        // removeAllElement with nothing re-added, get(0) has no element to return.
        ViewGroup element = (ViewGroup) editControl.getElements().get(0);
        EditText edittext = editControl.getEditTextOf(element);
        // Example: "  abc " becomes "abc" and yields a one-item list holding NaverId(0, 0, "abc").
        // Input of only spaces yields null, not an empty list.
        String value = edittext.getText().toString().trim();

        if (StringUtils.isBlank(value)) {
            naverIds = null;
        }
        else {
            NaverId naverId = new NaverId(0, 0, value);
            naverIds.add(naverId);
        }

        return naverIds;
    }

    /* (non-Javadoc)
     * @see com.nhn.android.contacts.ui.member.detail.edit.section.Section#changeMode(com.nhn.android.contacts.ui.member.detail.edit.section.Section.Mode)
     */
    @Override
    public void changeMode(Mode mode) {

        // The own-profile hiding runs after switchMode, so these GONE settings are the last ones
        // applied to the edit title and edit control.
        switchMode(mode, detailControl, editControl, detailTitleView, editTitleView);
        // 프로필인 경우 수정에서 섹션 타이틀, 입력폼을 숨김
        if (mode == Mode.EDIT && activity.isMyProfile()) {
            editTitleView.setVisibility(View.GONE);
            editControl.setVisibility(View.GONE);
        }
    }

    /**
     * 값 변경함에 따라 섹션 다시 셋팅.
     *
     */
    @Override
    public void resetSection(List<? extends AbstractContactData> abstractContactDatas) {
        // Both controls are emptied first because setSection appends rows. Otherwise the detail
        // row would repeat, and element 0 read by getAbstractContactData could be an old row.
        detailControl.removeAllElements();
        editControl.removeAllElements();
        setSection(abstractContactDatas);
    }

    /* (non-Javadoc)
     * @see com.nhn.android.contacts.ui.member.detail.edit.section.Section#setLongClickListener(com.nhn.android.contacts.ui.member.detail.edit.section.Section.LongClickListener)
     */
    @Override
    public LongClickListener setLongClickListener(LongClickListener listener) {
        // Returns the listener just stored, which may be null.
        return this.longClickListener = listener;
    }

    /* (non-Javadoc)
     * @see com.nhn.android.contacts.ui.member.detail.edit.section.Section#hide()
     */
    @Override
    public void hide() {
        // show() restores only sectionLayout; the two title views stay GONE after that.
        detailTitleView.setVisibility(View.GONE);
        editTitleView.setVisibility(View.GONE);
        sectionLayout.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        sectionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the NaverId from when the detail row was built, not the current text of the edit
     * field.
     */
    class MailAreaClickListener implements View.OnClickListener {

        private final NaverId naverId;

        public MailAreaClickListener(NaverId naverId) {
            this.naverId = naverId;
        }

        @Override
        public void onClick(View v) {
            NClickHelper.send(AreaCode.CONTACT_DETAIL, ClickCode.SEND_MAIL_BY_NAVER_ID);
            activity.naverIdMailButtonClick(naverId);
        }
    }

}
