/*
 * Detail section for memos that inflates the memo element layout and exposes each element's icon
 * view through the shared detail_element_imageview id.
 */
package com.nhn.android.contacts.ui.member.detail.edit.detailcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nhn.android.ncscontacts.R;

public class DetailControlMemo extends BaseDetailControl {

	public DetailControlMemo(Context context) {
		super(context);

	}

	public DetailControlMemo(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected int getElementLayout() {

		return R.layout.contact_detail_memo_section_element;
	}

	public View getIconViewOfElement(View section) {
		View view = (section.findViewById(R.id.detail_element_imageview));
		return view;
	}
}
