/*
 * Detail section for addresses that inflates the address element layout and returns each element's
 * type icon, found by the shared detail_element_imageview id, as a plain View.
 */
package com.nhn.android.contacts.ui.member.detail.edit.detailcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nhn.android.ncscontacts.R;

public class DetailControlAddress extends BaseDetailControl {

	public DetailControlAddress(Context context) {
		super(context);

	}

	public DetailControlAddress(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected int getElementLayout() {

		return R.layout.contact_detail_address_section_element;
	}

	public View getIconViewOfElement(View section) {
		View view = (section.findViewById(R.id.detail_element_imageview));
		return view;
	}
}
