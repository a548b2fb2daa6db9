/*
 * Detail section for groups that only supplies its own element layout. The section layout, ids and
 * disabled edit hooks all come from BaseDetailControl.
 */
package com.nhn.android.contacts.ui.member.detail.edit.detailcontrol;

import android.content.Context;
import android.util.AttributeSet;

import com.nhn.android.ncscontacts.R;

public class DetailControlGroup extends BaseDetailControl {

	public DetailControlGroup(Context context) {
		super(context);

	}

	public DetailControlGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected int getElementLayout() {

		return R.layout.contact_detail_group_section_element;
	}
}
