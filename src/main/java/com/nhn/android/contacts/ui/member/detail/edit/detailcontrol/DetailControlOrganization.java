/*
 * Detail section for organizations that uses the default element layout, also used by the website
 * and scrap-link sections, and exposes each element's icon view.
 */
package com.nhn.android.contacts.ui.member.detail.edit.detailcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nhn.android.ncscontacts.R;

public class DetailControlOrganization extends BaseDetailControl {

	public DetailControlOrganization(Context context) {
		super(context);

	}

	public DetailControlOrganization(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected int getElementLayout() {

		return R.layout.contact_detail_section_default_element;
	}

	public View getIconViewOfElement(View section) {
		View view = (section.findViewById(R.id.detail_element_imageview));
		return view;
	}
}
