/*
 * Supplies the layout and view ids shared by the read-only detail sections built on
 * BaseEditControl, and leaves only the per-element layout to each subclass. Every section uses the
 * same section layout, control holder and divider ids. The edit-only hooks are switched off: no
 * delete button id, a null clear/edit-text list and an empty keyboard handler. Two helpers find
 * the type icon and the label inside a given section view.
 */
package com.nhn.android.contacts.ui.member.detail.edit.detailcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nhn.android.contacts.ui.member.detail.edit.editcontrol.BaseEditControl;
import com.nhn.android.contacts.ui.member.detail.edit.editcontrol.ClearActionAndEditTextParam;
import com.nhn.android.ncscontacts.R;

import java.util.List;

public abstract class BaseDetailControl extends BaseEditControl {

	public BaseDetailControl(Context context) {
		super(context);

	}

	public BaseDetailControl(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected abstract int getElementLayout();

	@Override
	protected int getSectionLayout() {

		return R.layout.contacts_detail_section;
	}

	@Override
	protected int getControlHolderID() {

		return R.id.section_control_holder;
	}

	@Override
	protected int getHorizontalDividerLayoutID() {

		return R.id.horizontal_divider;
	}

	@Override
	protected int getDeleteButtonLayoutID() {
		// detail sections have no delete button
		return 0;
	}

	@Override
	protected List<ClearActionAndEditTextParam> getClearAndEditTextList() {
		return null;
	}

	@Override
	protected void hideKeyboard(ViewGroup allElementViewHolder) {

	}

	/**
	 * Throws ClassCastException if the section's detail_element_imageview is not an ImageView, and
	 * NullPointerException if the section has no view with that id.
	 */
	public void setElementTypeImage(View section, int iconID) {
		ImageView elementTypeIcon = (ImageView) (section
				.findViewById(R.id.detail_element_imageview));
		elementTypeIcon.setImageResource(iconID);
	}

	public View getTextViewOfElement(View section) {
		View view = (section.findViewById(R.id.detail_element_label));
		return view;
	}
}
