/*
 * Manages rows that each hold three text fields (organization, department and title), each with
 * its own clear button. setTextWatcher wires the three fields independently, and
 * getClearAndEditTextList gives the base class the matching button and field id pairs. Focus
 * requests go to the organization field of a row, and hideKeyboard checks all three fields because
 * any one of them may hold focus.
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

public class EditControlOrganization extends BaseEditControl {
    public EditControlOrganization(Context context) {
        super(context);
    }

    public EditControlOrganization(Context context, AttributeSet attrs) {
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
        return R.layout.edit_contact_organization_section_element;
    }

    @Override
    protected int getDeleteButtonLayoutID() {
        return R.id.delete_btn;
    }

    public void setTextWatcher(ViewGroup element) {
        // True marks a row with several edit texts; no delete button is passed to any of the three
        // watchers.
        final boolean mutipleEditTextElement = true;
        EditText orgEditText;
        View orgClearButton;
        ClearTextWatcher orgWatcher;
        EditText dptEditText;
        View dptClearButton;
        ClearTextWatcher dptWatcher;
        EditText titleEditText;
        View titleClearButton;
        ClearTextWatcher titleWatcher;

        // Each field gets its own watcher bound to its own clear button, so typing in one field
        // never toggles another field's button.
        orgEditText = getOrganizationEditTextOf(element);
        orgClearButton = element.findViewById(R.id.clear_org_button);
        orgWatcher = new ClearTextWatcher(this, orgClearButton, null, mutipleEditTextElement);
        orgEditText.addTextChangedListener(orgWatcher);

        dptEditText = getDepartmentEditTextOf(element);
        dptClearButton = element.findViewById(R.id.clear_department_button);
        dptWatcher = new ClearTextWatcher(this, dptClearButton, null, mutipleEditTextElement);
        dptEditText.addTextChangedListener(dptWatcher);

        titleEditText = getOrgTitleEditTextOf(element);
        titleClearButton = element.findViewById(R.id.clear_title_button);
        titleWatcher = new ClearTextWatcher(this, titleClearButton, null, mutipleEditTextElement);
        titleEditText.addTextChangedListener(titleWatcher);
    }

    /**
     * This only defers to the base class and adds no organization-specific cleanup.
     */
    @Override
    public void removeElementWhichContain(View view) {
        super.removeElementWhichContain(view);
    }

    public EditText getOrganizationEditTextOf(ViewGroup control) {
        EditText edittext;

        edittext = (EditText) control.findViewById(R.id.edittext_org);

        return edittext;
    }

    public EditText getDepartmentEditTextOf(ViewGroup control) {
        EditText edittext;

        edittext = (EditText) control.findViewById(R.id.edittext_department);

        return edittext;
    }

    public EditText getOrgTitleEditTextOf(ViewGroup control) {
        EditText edittext;

        edittext = (EditText) control.findViewById(R.id.edittext_title);

        return edittext;
    }

    /**
     * The organization field is the one that receives focus, not department or title.
     */
    public EditText setFocusToElement(ViewGroup element) {
        EditText edittext = getOrganizationEditTextOf(element);
        if(edittext != null) {
            edittext.requestFocus();
        }

        return edittext;
    }

    public EditText setFocusToLastElement() {
        // For example, with four rows, index 3 is used; an empty holder asks for index 0.
        ViewGroup element = getElementAtIndex(controlHolder.getChildCount()==0 ? 0 : (controlHolder.getChildCount() - 1));
        return setFocusToElement(element);
    }

    @Override
    protected List<ClearActionAndEditTextParam> getClearAndEditTextList() {
        List<ClearActionAndEditTextParam> params = new ArrayList<ClearActionAndEditTextParam>();
        ClearActionAndEditTextParam orgParam = new ClearActionAndEditTextParam(R.id.clear_org_button, R.id.edittext_org);
        ClearActionAndEditTextParam departmentParam = new ClearActionAndEditTextParam(R.id.clear_department_button, R.id.edittext_department);
        ClearActionAndEditTextParam titleParam = new ClearActionAndEditTextParam(R.id.clear_title_button, R.id.edittext_title);

        params.add(orgParam);
        params.add(departmentParam);
        params.add(titleParam);

        return params;
    }

    @Override
    protected int getHorizontalDividerLayoutID() {
        return R.id.horizontal_divider;
    }

    @Override
    protected void hideKeyboard(ViewGroup viewGroup) {
        View editText = viewGroup.findViewById(R.id.edittext_org);
        if (editText.isFocused()) {
            PWEKeyboardUtil.hideSoftKeyboard((Activity) viewGroup.getContext(), editText);
        }
        editText = viewGroup.findViewById(R.id.edittext_department);
        if (editText.isFocused()) {
            PWEKeyboardUtil.hideSoftKeyboard((Activity) viewGroup.getContext(), editText);
        }
        editText = viewGroup.findViewById(R.id.edittext_title);
        if (editText.isFocused()) {
            PWEKeyboardUtil.hideSoftKeyboard((Activity) viewGroup.getContext(), editText);
        }
    }
}
