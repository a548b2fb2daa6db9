/*
 * Detail section for email addresses that marks one element as primary through a checkbox in each
 * element. The checkbox tag holds a PrimaryOfEmailStateHolder, which is replaced every time
 * setPrimaryCheckbox runs. The primary state is read back from that tag, not from the checked
 * flag. setAsPrimaryWhichContains clears every element and then marks the one holding the given
 * view.
 */
package com.nhn.android.contacts.ui.member.detail.edit.detailcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.nhn.android.contacts.functionalservice.contact.domain.EmailTypeCode;
import com.nhn.android.ncscontacts.R;

import java.util.List;

public class DetailControlEmail extends BaseDetailControl {

	public class PrimaryOfEmailStateHolder {
		public boolean isPrimary;
		public EmailTypeCode emailTypeCode;

		/**
		 * The type is always set to HOME because the constructor takes no type argument.
		 */
		public PrimaryOfEmailStateHolder(boolean isPrimary) {
			this.isPrimary = isPrimary;
			emailTypeCode = EmailTypeCode.HOME;
		}
	}

	public DetailControlEmail(Context context) {
		super(context);

	}

	public DetailControlEmail(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected int getElementLayout() {

		return R.layout.contact_detail_email_section_element;
	}

	public View getIconViewOfElement(View section) {
		View view = (section.findViewById(R.id.primary_checkbox));
		return view;
	}

	public void setPrimaryCheckbox(View section, boolean isPrimary) {
		CheckBox checkbox = (CheckBox) getIconViewOfElement(section);
		PrimaryOfEmailStateHolder primaryStateHolder = new PrimaryOfEmailStateHolder(
				isPrimary);
		checkbox.setTag(primaryStateHolder);
		checkbox.setChecked(isPrimary);
		// Disabling the primary checkbox stops the user from toggling it. Non-primary checkboxes
		// stay tappable.
		checkbox.setEnabled(!isPrimary);
	}

	public PrimaryOfEmailStateHolder getPrimaryStateHolderOfElement(View section) {
		View iconView = getIconViewOfElement(section);
		// Returns null if setPrimaryCheckbox has not yet run for this section, because then no tag
		// is set.
		return (PrimaryOfEmailStateHolder) (iconView.getTag());
	}

	public void setAsPrimaryWhichContains(View viewInSection) {
		List<ViewGroup> allSection = getElements();
		// Example: with three elements and a view from the second, all three are cleared first,
		// then only the second is checked and disabled.
		for (ViewGroup section : allSection) {
			setPrimaryCheckbox(section, false);
		}
		View primaryEmailSection = getElementWhichContain(viewInSection);
		setPrimaryCheckbox(primaryEmailSection, true);
	}

	public void setAsNonPrimary(View viewInSection) {
		View section = getElementWhichContain(viewInSection);
		setPrimaryCheckbox(section, false);
	}
}
