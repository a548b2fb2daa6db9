/*
 * Shows a contact's memo as read-only text in a detail control and as a single editable field in
 * an edit control. setSection shows the layout and fills the detail element from the first note;
 * if there are none, it hides the detail title. It always creates exactly one edit element, filled
 * or empty. getAbstractContactData reads that first edit element back into a new Note. The focus
 * state, focus listener and long-click listener fields used here are inherited.
 */
package com.nhn.android.contacts.ui.member.detail.edit.section;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.contact.domain.AbstractContactData;
import com.nhn.android.contacts.functionalservice.contact.domain.Note;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.member.detail.edit.FieldType;
import com.nhn.android.contacts.ui.member.detail.edit.detailcontrol.DetailControlMemo;
import com.nhn.android.contacts.ui.member.detail.edit.editcontrol.EditControlMemo;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWEKeyboardUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MemoSection extends BaseSection implements Section<Note>, Section.CompulsoryEditSection {

    private final View sectionLayout;

    /**
     * The two title views are switched along with these controls by switchMode in changeMode.
     */
    private final DetailControlMemo detailControl;
    private final EditControlMemo editControl;
    private final View detailTitleView;
    private final View editTitleView;

    public MemoSection(BaseEditContactActivity activity) {
        super(activity, FieldType.MEMO);

        sectionLayout = activity.findViewById(R.id.memo_section);
        detailControl = (DetailControlMemo) activity.findViewById(R.id.detail_memo_control);
        editControl = (EditControlMemo) activity.findViewById(R.id.edit_memo_control);
        detailTitleView = activity.findViewById(R.id.section_memo_detail_title);
        editTitleView = activity.findViewById(R.id.section_memo_edit_title);
    }

    @Override
    public void setSection(List<? extends AbstractContactData> datas) {
        sectionLayout.setVisibility(View.VISIBLE);

        // Stays null when the list is empty; setEditElements then adds an empty element instead.
        Note modifiedNote = null;

        if (CollectionUtils.isNotEmpty(datas)) {
            // Only the first item is used; further notes are ignored, and an item that is not a
            // Note fails on this cast.
            Note note = (Note) datas.get(0);
            modifiedNote = note;
            setDetailElements(note);
        } else {
            detailTitleView.setVisibility(View.GONE);
        }
        setEditElements(datas, modifiedNote);
    }

    private void setEditElements(List<? extends AbstractContactData> datas, Note modifiedNote) {
        if (CollectionUtils.isNotEmpty(datas)) {
            // If the first list item is null, modifiedNote is null and this adds an edit element
            // with no text.
            addElement(modifiedNote);
        } else {
            addEmptyElement();
        }
    }

    public void setDetailElements(final Note note) {
        // A null note adds no detail element.
        if (note != null) {
            final ViewGroup element = detailControl.addElement();
            final String memoText = note.getValue();
            TextView memoItemText = (TextView) detailControl.getTextViewOfElement(element);
            memoItemText.setText(memoText);

            // The long click passes the element and memo text on, and returns true even when no
            // listener is set, so the event is always consumed.
            element.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null)
                        longClickListener.onLongClick(element, null, memoText);
                    return true;
                }
            });
        }
    }

    @Override
    public ViewGroup addElement(Note note) {
        ViewGroup element = editControl.addElement();
        setEditElement(note, element);
        return element;
    }

    private void setEditElement(Note note, ViewGroup element) {
        editControl.setTextWatcher(element);

        EditText memoEditText = editControl.getEditTextOf(element);
        // Both watchers are added before setText below, so the initial fill also runs them: a
        // stored memo longer than the MEMO limit is trimmed at once and the toast appears.
        memoEditText.addTextChangedListener(new SectionTextWatcher(this));
        memoEditText.addTextChangedListener(new InputLengthTextWatcher(activity, getFieldType()));

        if (note != null) {
            memoEditText.setText(note.getValue());
        }
    }

    @Override
    public ViewGroup addEmptyElement() {
        ViewGroup element = editControl.addElement();
        setEditElement(null, element);
        return element;
    }

    @Override
    public ViewGroup addEmptyElementWithAnimation() {
        ViewGroup element = editControl.addElementWithAnimation();
        setEditElement(null, element);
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

    /**
     * Focuses the last edit element and opens the soft keyboard on it.
     */
    public void setFocus() {
        EditText editText = editControl.setFocusToLastElement();
        PWEKeyboardUtil.showSoftKeyboard(activity, editText, 0);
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
        EditText memoEditText = editControl.getEditTextOf(element);
        return StringUtils.isEmpty(memoEditText.getText());
    }

    @Override
    public boolean isLastElement(ViewGroup element) {
        // Always false for the memo section, whatever element is passed.
        return false;
    }

    @Override
    public void setFocusedListener(FocusedViewChangedListener listener) {
        this.focusListener = listener;
    }

    @Override
    public List<? extends AbstractContactData> getAbstractContactData() {
        List<Note> notes = new ArrayList<Note>();
        List<ViewGroup> elements = editControl.getElements();
        // Needs at least one edit element, which setSection and resetSection always leave. Only
        // that first element is read.
        ViewGroup element = elements.get(0);
        EditText memoEditText = editControl.getEditTextOf(element);
        String memoText = memoEditText.getText().toString();
        // The text is not trimmed, so an empty or blank memo still produces a Note.
        Note newNote = new Note(0L, 0L, memoText);
        notes.add(newNote);
        return notes;
    }

    @Override
    public void changeMode(Mode mode) {
        switchMode(mode, detailControl, editControl, detailTitleView, editTitleView);
        // In detail mode with no detail element, both titles and both controls are hidden, so the
        // section shows nothing.
        if (Mode.DETAIL == mode && detailControl.emptyElement()) {
            detailTitleView.setVisibility(View.GONE);
            detailControl.setVisibility(View.GONE);

            editTitleView.setVisibility(View.GONE);
            editControl.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetSection(List<? extends AbstractContactData> datas) {
        // Both controls are cleared first, so setSection does not stack new elements on top of the
        // old ones.
        detailControl.removeAllElements();
        editControl.removeAllElements();
        setSection(datas);
    }

    @Override
    public LongClickListener setLongClickListener(LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
        // Returns the same listener it was given.
        return longClickListener;
    }

    @Override
    public void hide() {
    }

    @Override
    public void show() {
    }

}
