/*
 * Manages rows that each hold a single ID text field with a clear button, reusing the shared
 * section layout. The base class handles row creation and deletion through the ids returned by the
 * overridden getters. Unlike the messenger control, rows get no type menu, and setFocus always
 * targets the last row.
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

public class EditControlNaverId extends BaseEditControl {

	public EditControlNaverId(Context context) {
		super(context);
	}

	public EditControlNaverId(Context context, AttributeSet attrs) {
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
		return R.layout.edit_contact_naver_id_section_element;
	}

	@Override
	protected int getDeleteButtonLayoutID() {
		return R.id.delete_btn;
	}

	/**
	 * This only delegates to the base class, and no per-row listener is attached.
	 */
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

	public void setTextWatcher(ViewGroup element) {
		final boolean mutipleEditTextElement = false;
		EditText editText;
		View clearButton;
		ClearTextWatcher watcher;
		
		editText = getEditTextOf(element);
		clearButton = element.findViewById(R.id.clear_button);
		// A null delete button is passed, so the watcher drives only the clear button, unlike the
		// messenger rows.
		watcher = new ClearTextWatcher(this, clearButton, null, mutipleEditTextElement);
		editText.addTextChangedListener(watcher);
	}
	
	public EditText getEditTextOf(ViewGroup control) {
		EditText edittext;
		
		edittext = (EditText) control.findViewById(R.id.edittext);
		
		return edittext;
	}

	public EditText setFocus() {
		// For example, with two rows, index 1 is focused; with no rows, index 0 is requested from
		// the base class. The returned edit text may be null if the row lacks that id.
		ViewGroup element = getElementAtIndex(controlHolder.getChildCount()==0 ? 0 : (controlHolder.getChildCount() - 1));
		EditText edittext = getEditTextOf(element);
		if(edittext != null) {
			edittext.requestFocus();
		}
		
		return edittext;
	}

	@Override
	protected List<ClearActionAndEditTextParam> getClearAndEditTextList() {
		List<ClearActionAndEditTextParam> params = new ArrayList<ClearActionAndEditTextParam>();
		ClearActionAndEditTextParam param;
		param = new ClearActionAndEditTextParam(R.id.clear_button, R.id.edittext);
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
		// Hiding happens only when this row's field is focused, which avoids dismissing a keyboard
		// opened by another section.
		if (editText.isFocused()) {
			PWEKeyboardUtil.hideSoftKeyboard((Activity) viewGroup.getContext(), editText);
		}
	}
}
