/*
 * Detail section for messenger entries that inflates its element layout and exposes two views of
 * an element: the shared icon view and the type text view.
 */
package com.nhn.android.contacts.ui.member.detail.edit.detailcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nhn.android.ncscontacts.R;

public class DetailControlMessenger extends BaseDetailControl {

	public DetailControlMessenger(Context context) {
		super(context);

	}

	public DetailControlMessenger(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected int getElementLayout() {

		return R.layout.contact_detail_messenger_section_element;
	}

	public View getIconViewOfElement(View section) {
		View view = (section.findViewById(R.id.detail_element_imageview));
		return view;
	}

	/**
	 * Returned as a plain View, so callers must cast it before setting text.
	 */
	public View getTypeViewOfElement(View section) {
		View view = (section.findViewById(R.id.detail_element_type_textview));
		return view;
	}
}
