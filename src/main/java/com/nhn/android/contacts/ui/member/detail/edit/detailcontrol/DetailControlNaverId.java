/*
 * Detail section that inflates its own element layout and gives access to three views of an
 * element: the mail request button, the calendar request button and a divider.
 */
package com.nhn.android.contacts.ui.member.detail.edit.detailcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nhn.android.ncscontacts.R;

public class DetailControlNaverId extends BaseDetailControl {

	public DetailControlNaverId(Context context) {
		super(context);

	}

	public DetailControlNaverId(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected int getElementLayout() {

		return R.layout.contact_detail_naver_id_section_element;
	}

	public View getEmailButtonOfElement(View section) {
		View view = (section.findViewById(R.id.request_mail_btn));
		return view;
	}

	public View getCalendarButtonOfElement(View section) {
		View view = (section.findViewById(R.id.request_calendar_btn));
		return view;
	}

	/**
	 * Uses the generic divider id, so it returns whichever view with that id findViewById finds
	 * first in the element.
	 */
	public View getCalendarDividerOfElement(View section) {
		View view = (section.findViewById(R.id.divider));
		return view;
	}
}
