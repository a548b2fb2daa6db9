/*
 * Builds the email section of the contact editor on top of BaseEditControl, where each row holds
 * an autocomplete text field, a clear button and a delete button. The overridden getters give the
 * base class the section layout, row layout, delete button, divider and clear-button/text-field
 * pair. Callers attach a ClearTextWatcher per row through setTextWatcher and move focus either to
 * the last row or to the row whose text matches a given address. isOnlyRemainElementWhichContain
 * widens the base check, and hideKeyboard acts only when the row's field holds focus.
 */
package com.nhn.android.contacts.ui.member.detail.edit.editcontrol;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWEKeyboardUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EditControlEmail extends BaseEditControl {
    public EditControlEmail(Context context) {
        super(context);
    }

    public EditControlEmail(Context context, AttributeSet attrs) {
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
        return R.layout.edit_contact_email_section_element;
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
     * Registers a ClearTextWatcher on the row's autocomplete field, handing it this control plus
     * the row's clear and delete buttons; the multiple-field flag is passed as false because each
     * email row has a single text field.
     */
    public void setTextWatcher(ViewGroup element) {
        boolean mutipleEditTextElement = false;
        EditText editText = getAutoCompleteTextViewOf(element);
        View clearButton = element.findViewById(R.id.clear_button);
        View deleteButton = getDeleteButtonInElement(element);
        ClearTextWatcher watcher = new ClearTextWatcher(this, clearButton, deleteButton, mutipleEditTextElement);
        editText.addTextChangedListener(watcher);
    }

    /**
     * A null control yields null rather than a lookup, so setFocusToElement can be handed a
     * missing row and simply return null.
     */
    public AutoCompleteTextView getAutoCompleteTextViewOf(View control) {
        return control == null ? null : (AutoCompleteTextView)control.findViewById(R.id.autocomplete_textview);
    }

    @Override
    public boolean isOnlyRemainElementWhichContain(View view) {
        // The base answer is kept when it is already true; otherwise the view still counts as the
        // only remaining one when every other row holds text.
        if (!super.isOnlyRemainElementWhichContain(view)) {
            boolean flag = true;
            // Any other element with empty text means this one is not the only remaining one
            for (int i = 0; i < controlHolder.getChildCount(); i++) {
                // Every child of controlHolder must be a LinearLayout, or this cast throws
                // ClassCastException.
                LinearLayout element = (LinearLayout)controlHolder.getChildAt(i);
                EditText edittext = getAutoCompleteTextViewOf(element);
                if (edittext == view) {
                    continue;
                }
                if (edittext.getText().length() < 1) {
                    flag = false;
                    break;
                }
            }
            return flag;
        }
        return true;
    }

    public EditText setFocusToElement(ViewGroup element) {
        EditText edittext = getAutoCompleteTextViewOf(element);
        if (edittext != null) {
            edittext.requestFocus();
        }
        return edittext;
    }

    public EditText setFocusToLastElement() {
        // Picks the last row index: with three rows this is 2, and with no rows it falls back to
        // index 0.
        ViewGroup lastElement = getElementAtIndex(controlHolder.getChildCount() == 0 ? 0 : controlHolder.getChildCount()-1);
        return setFocusToElement(lastElement);
    }

    public EditText setFocusTo(String email) {
        List<ViewGroup> elements = getElements();
        EditText autoCompleteTextViewOf;
        for(ViewGroup element: elements) {
            autoCompleteTextViewOf= getAutoCompleteTextViewOf(element);
            if( autoCompleteTextViewOf != null && StringUtils.equalsIgnoreCase(autoCompleteTextViewOf.getText(), email)) {
                autoCompleteTextViewOf.requestFocus();
                return autoCompleteTextViewOf;
            }
        }

        autoCompleteTextViewOf = setFocusToLastElement();
        return autoCompleteTextViewOf;
    }

    @Override
    protected List<ClearActionAndEditTextParam> getClearAndEditTextList() {
        List<ClearActionAndEditTextParam> params = new ArrayList<ClearActionAndEditTextParam>();
        ClearActionAndEditTextParam param = new ClearActionAndEditTextParam(R.id.clear_button, R.id.autocomplete_textview);
        params.add(param);
        return params;
    }

    @Override
    protected int getHorizontalDividerLayoutID() {
        return R.id.horizontal_divider;
    }

    @Override
    protected void hideKeyboard(ViewGroup viewGroup) {
        View editText = viewGroup.findViewById(R.id.autocomplete_textview);
        if (editText.isFocused()) {
            PWEKeyboardUtil.hideSoftKeyboard((Activity)viewGroup.getContext(), editText);
        }
    }
}
