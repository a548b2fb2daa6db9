/*
 * Builds the memo section of the contact editor, where each row holds a plain text field with
 * clear and delete buttons. The overridden getters give the base class its layouts, ids and one
 * clear-button/text-field pair. setTextWatcher attaches a ClearTextWatcher per row, the focus
 * helpers target a row or the last row, and hideKeyboard acts only while the row's field is
 * focused.
 */
package com.nhn.android.contacts.ui.member.detail.edit.editcontrol;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWEKeyboardUtil;

import java.util.ArrayList;
import java.util.List;

public class EditControlMemo extends BaseEditControl {
    public EditControlMemo(Context context) {
        super(context);
    }

    public EditControlMemo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getSectionLayout() {
        return R.layout.edit_contact_section;
    }

    @Override
    protected int getControlHolderID() {
        return R.id.section_control_holder;
    }

    @Override
    protected int getElementLayout() {
        return R.layout.edit_contact_memo_section_element;
    }

    @Override
    protected int getDeleteButtonLayoutID() {
        return R.id.delete_btn;
    }

    @Override
    public ViewGroup addElement() {
        ViewGroup element = super.addElement();
        return element;
    }

    @Override
    public ViewGroup addElementWithAnimation() {
        ViewGroup element = super.addElementWithAnimation();
        return element;
    }

    /**
     * Registers a ClearTextWatcher on the row's text field, passing this control, the clear and
     * delete buttons, and false for the multiple-field flag because a memo row holds one field.
     */
    public void setTextWatcher(ViewGroup element) {
        boolean mutipleEditTextElement = false;
        EditText editText = getEditTextOf(element);
        View clearButton = element.findViewById(R.id.clear_button);
        View deleteButton = getDeleteButtonInElement(element);
        ClearTextWatcher watcher = new ClearTextWatcher(this, clearButton, deleteButton, mutipleEditTextElement);
        editText.addTextChangedListener(watcher);
    }

    public EditText getEditTextOf(View control) {
        return (EditText)control.findViewById(R.id.edittext);
    }

    public EditText setFocusToElement(ViewGroup element) {
        // Focus is requested only when the row has a text field; the field, or null, is returned
        // to the caller.
        EditText edittext = getEditTextOf(element);
        if (edittext != null) {
            edittext.requestFocus();
        }
        return edittext;
    }

    public EditText setFocusToLastElement() {
        // Targets the last row: index 2 of three rows, or index 0 when there are none.
        ViewGroup lastElement = getElementAtIndex(controlHolder.getChildCount() == 0 ? 0 : controlHolder.getChildCount()-1);
        return setFocusToElement(lastElement);
    }

    @Override
    protected List<ClearActionAndEditTextParam> getClearAndEditTextList() {
        List<ClearActionAndEditTextParam> params = new ArrayList<ClearActionAndEditTextParam>();
        ClearActionAndEditTextParam param = new ClearActionAndEditTextParam(R.id.clear_button, R.id.edittext);
        params.add(param);
        return params;
    }

    @Override
    protected int getHorizontalDividerLayoutID() {
        return R.id.horizontal_divider;
    }




    @Override
    protected void hideKeyboard(ViewGroup viewGroup) {
        View editText = viewGroup.findViewById(R.id.edittext);
        if (editText.isFocused()) {
            PWEKeyboardUtil.hideSoftKeyboard((Activity)viewGroup.getContext(), editText);
        }
    }
}
