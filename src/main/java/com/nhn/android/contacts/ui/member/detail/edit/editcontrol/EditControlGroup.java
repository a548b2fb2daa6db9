/*
 * Builds the contact editor's group section on BaseEditControl, supplying the shared section
 * layout, the group row layout and the divider id. It returns 0 for the delete button id and null
 * for the clear-button list, so group rows register neither. It hides no keyboard, and it exposes
 * lookups for a row's text field and group popup button.
 */
package com.nhn.android.contacts.ui.member.detail.edit.editcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nhn.android.ncscontacts.R;

import java.util.List;

public class EditControlGroup extends BaseEditControl {
    public EditControlGroup(Context context) {
        super(context);
    }

    public EditControlGroup(Context context, AttributeSet attrs) {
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
        return R.layout.edit_contact_group_section_element;
    }

    @Override
    protected int getDeleteButtonLayoutID() {
        // Zero is returned in place of a real view id because group rows declare no delete button.
        return 0;
    }

    public EditText getEditTextOf(ViewGroup control) {
        return (EditText)control.findViewById(R.id.edittext);
    }

    public View getGroupPopupImageButtonOf(ViewGroup control) {
        return control.findViewById(R.id.group_popup_button);
    }


    @Override
    protected List<ClearActionAndEditTextParam> getClearAndEditTextList() {
        // Returns null rather than an empty list; group rows have no clear button and text field
        // pair.
        return null;
    }

    @Override
    protected int getHorizontalDividerLayoutID() {
        return R.id.horizontal_divider;
    }




    @Override
    protected void hideKeyboard(ViewGroup viewGroup) {
    }
}
