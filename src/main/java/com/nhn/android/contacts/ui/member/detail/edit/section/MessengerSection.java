/*
 * Lists a contact's instant-messenger IDs as read-only rows in a detail control and as editable
 * rows in an edit control. setSection adds one edit row per messenger plus a trailing empty row.
 * It then fills the detail rows, or hides the detail title when the list is empty. Each edit row
 * has a protocol type, a delete button that shows only when the row starts with a value, and
 * length watchers on both the ID and the type text. getAbstractContactData turns each row with a
 * non-blank trimmed ID back into an InstantMessenger. Focus moves are reported to the inherited
 * focus listener as a lost/get pair.
 */
package com.nhn.android.contacts.ui.member.detail.edit.section;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.contact.domain.AbstractContactData;
import com.nhn.android.contacts.functionalservice.contact.domain.InstantMessenger;
import com.nhn.android.contacts.functionalservice.contact.domain.InstantMessengerProtocolTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.InstantMessengerTypeCode;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.member.detail.edit.EmptyAbstractContactFactory;
import com.nhn.android.contacts.ui.member.detail.edit.FieldType;
import com.nhn.android.contacts.ui.member.detail.edit.detailcontrol.DetailControlMessenger;
import com.nhn.android.contacts.ui.member.detail.edit.editcontrol.BaseEditControl;
import com.nhn.android.contacts.ui.member.detail.edit.editcontrol.EditControlMessenger;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWEKeyboardUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MessengerSection extends BaseSection implements Section<InstantMessenger> {

    /**
     * Assigned only in setSection, so hide and show need setSection to have run first.
     */
    private View sectionLayout;
    private final View detailTitleView;
    private final View editTitleView;

    private final DetailControlMessenger detailControl;
    private final EditControlMessenger editControl;

    public MessengerSection(BaseEditContactActivity activity) {
        super(activity, FieldType.MESSENGER);

        detailControl = (DetailControlMessenger) activity.findViewById(R.id.detail_messenger_control);
        editControl = (EditControlMessenger) activity.findViewById(R.id.edit_messenger_control);

        detailTitleView = activity.findViewById(R.id.section_messenger_detail_title);
        editTitleView = activity.findViewById(R.id.section_messenger_edit_title);
    }

    @Override
    public void setSection(List<? extends AbstractContactData> messengers) {
        sectionLayout = activity.findViewById(R.id.messenger_section);
        sectionLayout.setVisibility(View.VISIBLE);

        // Edit rows are built before detail rows.
        setEditElements(messengers);

        if (CollectionUtils.isEmpty(messengers)) {
            detailTitleView.setVisibility(View.GONE);
        } else {
            // Unchecked cast; every list item must be an InstantMessenger, or the loop below
            // fails.
            setDetailElements((List<InstantMessenger>) messengers);
        }

    }

    /**
     * A trailing empty row is always appended: two messengers give three edit rows, and an empty
     * list gives one.
     */
    private void setEditElements(List<? extends AbstractContactData> messengers) {
        if (CollectionUtils.isNotEmpty(messengers)) {
            for (AbstractContactData each : messengers) {
                InstantMessenger messenger = (InstantMessenger) each;
                addElement(messenger);
            }
        }

        addEmptyElement();
    }


    public void setDetailElements(List<InstantMessenger> messengers) {
        for (InstantMessenger each : messengers) {

            final ViewGroup element = detailControl.addElement();
            TextView messengerTypeText = (TextView) detailControl.getTypeViewOfElement(element);

            // CUSTOM shows the stored label; LINE, FACEBOOK and TWITTER map to their strings; any
            // other code falls back to R.string.ect.
            if (each.getInstantMessengerProtocolTypeCode() == InstantMessengerProtocolTypeCode.CUSTOM) {
                messengerTypeText.setText(each.getInstantMessengerProtocolLabel());
            } else {
                int typeResId = R.string.ect;
                if (each.getInstantMessengerProtocolTypeCode() == InstantMessengerProtocolTypeCode.LINE) {
                    typeResId = R.string.line;
                } else if (each.getInstantMessengerProtocolTypeCode() == InstantMessengerProtocolTypeCode.FACEBOOK) {
                    typeResId = R.string.facebook;
                } else if (each.getInstantMessengerProtocolTypeCode() == InstantMessengerProtocolTypeCode.TWITTER) {
                    typeResId = R.string.twitter;
                }
                messengerTypeText.setText(typeResId);
            }

            final String messengerId = each.getValue();
            TextView messengerText = (TextView) detailControl.getTextViewOfElement(element);
            messengerText.setText(messengerId);

            // The long click passes the element and ID to the listener, and returns true even with
            // no listener, so the event is always consumed.
            element.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onLongClick(element, null, messengerId);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public ViewGroup addElement(InstantMessenger messenger) {
        ViewGroup element = editControl.addElement(activity.getContextMenuMessenger());
        setEditElement(messenger, element);
        return element;
    }

    private void setEditElement(InstantMessenger messenger, ViewGroup element) {
        // The messenger must not be null; empty rows pass the factory's empty messenger instead.
        editControl.setInstantMessengerTypeCodeToElement(messenger.getInstantMessengerProtocolTypeCode(),
                messenger.getInstantMessengerProtocolLabel(), element);
        editControl.setTextWatcher(element);

        // This listener is registered on the whole edit control rather than on the row, and each
        // row setup registers an equivalent one. Delete removes the row containing the clicked
        // view with animation.
        editControl.setEditControlEventListener(new BaseEditControl.EditControlEventListener() {
            @Override
            public void onClickDeleteButton(View v) {
                editControl.removeElementWithAnimationWhichContains(v);
            }

            @Override
            public void onFocusOfEditTextChanged(View v, boolean hasFocus) {
                addFocusEvent(v, hasFocus);
            }
        });

        EditText messengerEditText = editControl.getEditTextOf(element);

        // INVISIBLE keeps the button's space in the layout, so rows line up whether or not they
        // have a value.
        if (StringUtils.isNotEmpty(messenger.getValue())) {
            messengerEditText.setText(messenger.getValue());
            editControl.setVisibilityOfDeleteButtonWhichContains(element, View.VISIBLE);
        } else {
            editControl.setVisibilityOfDeleteButtonWhichContains(element, View.INVISIBLE);
        }

        // The watchers are added after setText, so the initial fill does not run them, and a
        // stored ID over the limit is not trimmed.
        messengerEditText.addTextChangedListener(new SectionTextWatcher(this));
        messengerEditText.addTextChangedListener(new InputLengthTextWatcher(activity, getFieldType()));

        EditText messengerType = editControl.getSpinnerEditViewWhichContains(element);
        // The protocol type text has its own MESSENGER_TYPE length limit.
        messengerType.addTextChangedListener(new InputLengthTextWatcher(activity, FieldType.MESSENGER_TYPE));
    }

    /**
     * Records the focus flag, reports the previously focused row as lost if one exists, then
     * stores the row containing v and reports it as focused. This runs when focus is lost too: if
     * row A had focus and loses it, the listener gets onLostFocus(A) and then onGetFocus(A).
     */
    protected void addFocusEvent(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;

        if (focusListener != null && elementFocused != null) {
            focusListener.onLostFocus(this, elementFocused);
        }

        elementFocused = editControl.getElementWhichContain(v);

        if (focusListener != null) {
            focusListener.onGetFocus(this, elementFocused);
        }
    }

    /**
     * Focuses the last edit row and opens the soft keyboard on it.
     */
    public void setFocus() {
        EditText editText = editControl.setFocusToLastElement();
        PWEKeyboardUtil.showSoftKeyboard(activity, editText, 0);
    }

    @Override
    public ViewGroup addEmptyElement() {
        // The factory supplies a messenger so setEditElement can read a type code and label for
        // the blank row.
        InstantMessenger messenger = EmptyAbstractContactFactory.getMessenger();
        ViewGroup element = editControl.addElement(activity.getContextMenuMessenger());
        setEditElement(messenger, element);
        return element;
    }

    @Override
    public ViewGroup addEmptyElementWithAnimation() {
        InstantMessenger emptyMessenger = EmptyAbstractContactFactory.getMessenger();
        ViewGroup element = editControl.addElementWithAnimation(activity.getContextMenuMessenger());
        setEditElement(emptyMessenger, element);

        return element;
    }

    @Override
    public void removeElement(ViewGroup layoutToRemove) {
        editControl.removeElementWhichContain(layoutToRemove);
    }

    @Override
    public void removeElementWithAnimation(ViewGroup layoutToRemove) {
        editControl.removeElementWithAnimationWhichContains(layoutToRemove);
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
    public boolean isEmptyElement(ViewGroup element) {
        EditText messengerEditText = editControl.getEditTextOf(element);
        // The only remaining row never counts as empty, even with no text.
        return StringUtils.isEmpty(messengerEditText.getText()) && !editControl.isOnlyRemainElementWhichContain(element);
    }

    @Override
    public boolean isLastElement(ViewGroup element) {
        return editControl.isInLastElement(element);
    }

    @Override
    public void setFocusedListener(FocusedViewChangedListener listener) {
        this.focusListener = listener;
    }

    @Override
    public List<? extends AbstractContactData> getAbstractContactData() {
        List<InstantMessenger> messengers = new ArrayList<InstantMessenger>();
        List<ViewGroup> messengerElements = editControl.getElements();
        for (ViewGroup each : messengerElements) {
            EditText messengerEditText = editControl.getEditTextOf(each);
            // Trimming means a whitespace-only ID is dropped, and a kept ID is saved without its
            // surrounding spaces.
            String messengerId = messengerEditText.getText().toString().trim();
            if (StringUtils.isNotEmpty(messengerId)) {
                InstantMessengerProtocolTypeCode messengerProtocolTypeCode = editControl.getMessengerProtocolTypeOf(each);
                // The label is kept only for CUSTOM; every other protocol is saved with a null
                // label.
                String protocolLabel = null;
                if (messengerProtocolTypeCode == InstantMessengerProtocolTypeCode.CUSTOM) {
                    protocolLabel = editControl.getMessengerProtocolLabelOf(each);
                }

                // Every messenger is built with InstantMessengerTypeCode.WORK, whatever type it
                // was loaded with.
                InstantMessenger messenger = new InstantMessenger(0L, 0L,
                        false, messengerId, null, InstantMessengerTypeCode.WORK, messengerProtocolTypeCode, protocolLabel);
                messengers.add(messenger);
            }
        }
        return messengers;
    }

    @Override
    public void changeMode(Mode mode) {
        // Unlike the memo section, nothing extra is hidden when there are no detail rows.
        switchMode(mode, detailControl, editControl, detailTitleView, editTitleView);
    }

    @Override
    public void resetSection(List<? extends AbstractContactData> datas) {
        // Both controls are cleared first, so setSection does not add rows to the old ones.
        detailControl.removeAllElements();
        editControl.removeAllElements();
        setSection(datas);
    }

    @Override
    public LongClickListener setLongClickListener(LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
        return longClickListener;
    }

    @Override
    public void hide() {
        detailTitleView.setVisibility(View.GONE);
        editTitleView.setVisibility(View.GONE);
        sectionLayout.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        sectionLayout.setVisibility(View.VISIBLE);
    }

}
