/*
 * Detail section for phone numbers that marks one element as primary and draws each element's
 * checkbox with an icon chosen by phone type. setPrimaryCheckbox writes an element's state: it
 * stores a PrimaryOfPhoneStateHolder as the tag of the view with id detail_element_imageview,
 * which must be a CheckBox, and sets its icon, checked and enabled flags.
 * setAsPrimaryWhichContaints reads those tags back so that each element keeps its type while the
 * primary mark moves. The other accessors find the message button, checkbox and dividers inside an
 * element.
 */
package com.nhn.android.contacts.ui.member.detail.edit.detailcontrol;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.nhn.android.contacts.ContactsResources;
import com.nhn.android.contacts.functionalservice.contact.domain.PhoneTypeCode;
import com.nhn.android.ncscontacts.R;

import java.util.List;

public class DetailControlPhone extends BaseDetailControl {

	/**
	 * Holds the type as well as the flag because the type picks the checkbox icon and has to be
	 * carried over when the primary mark moves.
	 */
	public class PrimaryOfPhoneStateHolder {
		public boolean isPrimary;
		public PhoneTypeCode phoneTypeCode;

		public PrimaryOfPhoneStateHolder(boolean isPrimary,
				PhoneTypeCode phoneTypeCode) {
			this.isPrimary = isPrimary;
			this.phoneTypeCode = phoneTypeCode;
		}
	}

	public DetailControlPhone(Context context) {
		super(context);

	}

	public DetailControlPhone(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected int getElementLayout() {

		return R.layout.contact_detail_phone_section_element;
	}

	public View getSMSDividerOfElement(View section) {
		return (section.findViewById(R.id.divider));
	}

	public View getSMSButtonOfElement(View section) {
		return (section.findViewById(R.id.send_message_button));
	}

	/**
	 * Uses the same divider id as getSMSDividerOfElement, so both methods return the same view.
	 */
	public View getSMSButtonDividerOfElement(View section) {
		return (section.findViewById(R.id.divider));
	}

	public View getCheckBoxOfElement(View section) {
		return (section.findViewById(R.id.contact_detail_element_checkbox));
	}

	public View getIconViewOfElement(View section) {
		View view = (section.findViewById(R.id.detail_element_imageview));
		return view;
	}

	public void setPrimaryCheckbox(View section, boolean isPrimary,
			PhoneTypeCode phoneTypeCode) {
		// The icon view is also the primary checkbox, so the cast fails if the element layout has
		// a view of another type under this id.
		CheckBox checkbox = (CheckBox) (getIconViewOfElement(section));
		PrimaryOfPhoneStateHolder primaryStateHolder = new PrimaryOfPhoneStateHolder(
				isPrimary, phoneTypeCode);
		checkbox.setTag(primaryStateHolder);
		checkbox.setButtonDrawable(getPrimaryIconDrawable(isPrimary,
				phoneTypeCode));
		checkbox.setChecked(isPrimary);
		// The primary checkbox is disabled, so the user can only tap the checkboxes of non-primary
		// elements.
		checkbox.setEnabled(!isPrimary);
	}

	public PrimaryOfPhoneStateHolder getPrimaryStateHolderOfElement(View section) {
		View iconView = getIconViewOfElement(section);
		return (PrimaryOfPhoneStateHolder) (iconView.getTag());
	}

	public void setAsPrimaryWhichContaints(View whichHasNonPrimaryView) {
		List<ViewGroup> allSection = getElements();
		for (ViewGroup section : allSection) {
			// Throws NullPointerException if a section has no holder yet. Every element must have
			// gone through setPrimaryCheckbox before this runs.
			PrimaryOfPhoneStateHolder holder = getPrimaryStateHolderOfElement(section);
			setPrimaryCheckbox(section, false, holder.phoneTypeCode);
		}

		// Example: with MOBILE, WORK and HOME elements and a view from the WORK one, all three are
		// cleared and keep their icons, then WORK is checked and disabled.
		View primaryPhoneViewGroup = getElementWhichContain(whichHasNonPrimaryView);
		PrimaryOfPhoneStateHolder holderOfPrimary = getPrimaryStateHolderOfElement(primaryPhoneViewGroup);
		setPrimaryCheckbox(primaryPhoneViewGroup, true,
				holderOfPrimary.phoneTypeCode);
	}

	public Drawable getPrimaryIconDrawable(boolean primaryFlag,
			PhoneTypeCode phoneTypeCode) {
		Drawable typeIconDrawable;
		// MOBILE is compared with equals on phoneTypeCode, so a null type throws
		// NullPointerException here. IPHONE gets the same mobile icon.
		if (phoneTypeCode.equals(PhoneTypeCode.MOBILE)
				|| (phoneTypeCode.equals(PhoneTypeCode.IPHONE))) {
			typeIconDrawable = ContactsResources.getInstance().getDrawable(
					R.drawable.selector_checkbox_mobile);
		} else if (phoneTypeCode == PhoneTypeCode.WORK) {
			typeIconDrawable = ContactsResources.getInstance().getDrawable(
					R.drawable.selector_checkbox_office);
		} else if (phoneTypeCode == PhoneTypeCode.HOME) {
			typeIconDrawable = ContactsResources.getInstance().getDrawable(
					R.drawable.selector_checkbox_home);
		} else if (phoneTypeCode == PhoneTypeCode.FAX_WORK
				|| phoneTypeCode == PhoneTypeCode.FAX_HOME) {
			typeIconDrawable = ContactsResources.getInstance().getDrawable(
					R.drawable.selector_checkbox_fax);
		} else {
			typeIconDrawable = ContactsResources.getInstance().getDrawable(
					R.drawable.selector_checkbox_etc);
		}
		return typeIconDrawable;
	}
}
