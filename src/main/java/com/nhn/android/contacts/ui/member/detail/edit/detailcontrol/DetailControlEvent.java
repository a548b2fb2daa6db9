/*
 * Detail section for events that inflates the event element layout and exposes two views of an
 * element: the shared type icon and the view with id date_type.
 */
package com.nhn.android.contacts.ui.member.detail.edit.detailcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nhn.android.ncscontacts.R;

public class DetailControlEvent extends BaseDetailControl {

	public DetailControlEvent(Context context) {
		super(context);

	}

	public DetailControlEvent(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected int getElementLayout() {

		return R.layout.contact_detail_event_section_element;
	}

	public View getIconViewOfElement(View section) {
		View view = (section.findViewById(R.id.detail_element_imageview));
		return view;
	}

	/**
	 * findViewById returns null if the element has no date_type view.
	 */
	public View getLunarTextViewOfElement(View section) {
		View view = (section.findViewById(R.id.date_type));
		return view;
	}
}
