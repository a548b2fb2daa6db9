/*
 * Shows a contact's phone numbers two ways: as detail rows that call on tap, with an SMS button
 * and a primary checkbox, and as editable rows with a phone type, a formatted number and a delete
 * button. It also turns edit rows back into Phone objects. setSection fills the detail rows first
 * and then the edit rows, and the edit list always ends with a blank row. Focus changes in edit
 * rows pass through attachFocusEvent into the inherited hasFocus, elementFocused and
 * focusListener. Primary selections in detail rows go to primaryCheckableListener. Each edit row
 * carries an AbstractDataHolder tag with its label and primary flag, which getAbstractContactData
 * reads back.
 */
package com.nhn.android.contacts.ui.member.detail.edit.section;

import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.contact.domain.AbstractContactData;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.functionalservice.contact.domain.PhoneTypeCode;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;
import com.nhn.android.contacts.ui.member.detail.RepresentTypeCode;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.member.detail.edit.ContactsType;
import com.nhn.android.contacts.ui.member.detail.edit.EmptyAbstractContactFactory;
import com.nhn.android.contacts.ui.member.detail.edit.FieldType;
import com.nhn.android.contacts.ui.member.detail.edit.detailcontrol.DetailControlPhone;
import com.nhn.android.contacts.ui.member.detail.edit.editcontrol.BaseEditControl;
import com.nhn.android.contacts.ui.member.detail.edit.editcontrol.EditControlPhone;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWEKeyboardUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PhoneSection extends BaseSection implements Section<Phone>, Section.CompulsoryEditSection, Section.PrimaryCheckable, Section.CompulsoryEditSectionForShareContact {

	private final View sectionLayout;

	protected DetailControlPhone detailControl;

	protected EditControlPhone editControl;

	private final View detailTitleView;

	private final View editTitleView;

	/**
	 * Receives the index of the newly checked primary detail row. When null, the check only
	 * updates the views.
	 */
	private PrimaryCheckListener primaryCheckableListener;

	public PhoneSection(BaseEditContactActivity activity) {
		super(activity, FieldType.PHONE);
		sectionLayout = activity.findViewById(R.id.phone_section);
		detailControl = (DetailControlPhone) activity.findViewById(R.id.detail_phone_control);
		editControl = (EditControlPhone) activity.findViewById(R.id.edit_phone_control);
		detailTitleView = activity.findViewById(R.id.section_phone_detail_title);
		editTitleView = activity.findViewById(R.id.section_phone_edit_title);
	}

	@Override
	public void setSection(List<? extends AbstractContactData> phones) {
		sectionLayout.setVisibility(View.VISIBLE);
		if (CollectionUtils.isNotEmpty(phones)) {
			setDetailElements((List<Phone>) phones);
		} else {
			// Without phones, the detail title is hidden, but edit rows are still built below.
			detailTitleView.setVisibility(View.GONE);
		}
		setEditElements(phones);
	}

	/**
	 * Adds one edit row per phone, then always one more blank row. For example, two phones give
	 * three edit rows, and an empty list gives one.
	 */
	private void setEditElements(List<? extends AbstractContactData> phones) {
		if (CollectionUtils.isNotEmpty(phones)) {
			for (AbstractContactData each : phones) {
				addElement((Phone) each);
			}
		}
		addEmptyElement();
	}

	public void setDetailElements(final List<Phone> phones) {
		for (final Phone each : phones) {
			final ViewGroup element = detailControl.addElement();

			final String phoneNumber = each.getValue();
			TextView phoneNumberText = (TextView) detailControl.getTextViewOfElement(element);
			// Blank or whitespace-only numbers leave the text view unset, but the row still gets
			// its listeners.
			if (StringUtils.isNotBlank(phoneNumber)) {
				phoneNumberText.setText(PhoneNumberFormatUtils.format(phoneNumber));

				NLog.debug(PhoneSection.class.getSimpleName(), "phone number before: " + phoneNumber + " formatted: " + PhoneNumberFormatUtils.format(phoneNumber));
			}

			element.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (longClickListener != null) {
						// Primary phones are reported as PHONE_PRIMARY and all others as PHONE,
						// based on the Phone object captured for this row.
						RepresentTypeCode code = each.isPrimary() ? RepresentTypeCode.PHONE_PRIMARY : RepresentTypeCode.PHONE;
						longClickListener.onLongClick(element, code, phoneNumber);
					}
					return true;
				}
			});

			// Sets the checkbox state and its look from the primary flag and phone type.
			detailControl.setPrimaryCheckbox(element, each.isPrimary(), each.getPhoneTypeCode());

			final CheckBox primaryCheckBox = (CheckBox) detailControl.getIconViewOfElement(element);
			
			// The checkbox can be changed only outside works-detail and location-detail screens;
			// elsewhere it is made unclickable.
			if( (!ContactsType.isWorksDetail()) && (!ContactsType.isLocationDetail()) ) {
				primaryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Only a check acts; an uncheck is ignored. The row is marked primary
						// before its index is read for the listener.
						if (isChecked) {
							
							if(ContactsType.isShareDetail()) {	
								NClickHelper.send(AreaCode.WORKS_SHARE_CONTACT_DETAIL, ClickCode.SET_MAIN_PHONE);
							}
							else {
								NClickHelper.send(AreaCode.CONTACT_DETAIL, ClickCode.SET_MAIN_PHONE);
							}
							
							detailControl.setAsPrimaryWhichContaints(buttonView);
							final int indexOfPrimaryElement = detailControl.getIndexOfElementWhichContains(buttonView);
							if (primaryCheckableListener != null) {
								primaryCheckableListener.onClick(indexOfPrimaryElement, Section.PrimaryCheckable.AbstractContactDataType.PHONE);
							}
						}
					}
				});
			}
			else {
				primaryCheckBox.setClickable(false);
			}
				

			View smsButton = detailControl.getSMSButtonOfElement(element);

			// On the user's own profile the SMS button and divider are made INVISIBLE, so they
			// keep their space. No tap-to-call listener is set.
			if (activity.isMyProfile()) {
				smsButton.setVisibility(View.INVISIBLE);
				View divider = detailControl.getSMSButtonDividerOfElement(element);
				divider.setVisibility(View.INVISIBLE);
			} else {

				element.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NClickHelper.send(ContactsType.getContactDetailAreaCode(), ClickCode.NUMBER);
						activity.startCallActivity(phoneNumber);
					}
				});
				// The number is stored in the button's tag, and the click handler reads it from
				// there.
				smsButton.setTag(phoneNumber);
				smsButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NClickHelper.send(ContactsType.getContactDetailAreaCode(), ClickCode.NUMBER_SMS);
						activity.startSMSSActivity(String.valueOf(v.getTag()));
					}
				});
			}
		}
	}

	@Override
	public ViewGroup addElement(Phone phone) {
		// Each edit row is built with the activity's phone context menu.
		ViewGroup element = editControl.addElement(activity.getContextMenuPhone());
		setEditElement(phone, element);
		return element;
	}

	@Override
	public ViewGroup addEmptyElement() {
		Phone emptyPhone = EmptyAbstractContactFactory.getPhone();
		// Also uses the animated add, so it behaves the same as addEmptyElementWithAnimation.
		ViewGroup element = editControl.addElementWithAnimation(activity.getContextMenuPhone());
		setEditElement(emptyPhone, element);
		return element;
	}

	@Override
	public ViewGroup addEmptyElementWithAnimation() {
		Phone emptyPhone = EmptyAbstractContactFactory.getPhone();
		ViewGroup element = editControl.addElementWithAnimation(activity.getContextMenuPhone());
		setEditElement(emptyPhone, element);
		return element;
	}

	@Override
	public void removeElement(ViewGroup element) {
		editControl.removeElementWhichContain(element);
	}

	@Override
	public void removeElementWithAnimation(ViewGroup element) {
		editControl.removeElementWithAnimationWhichContains(element);
	}

	@Override
	public void removeAllElement() {
		editControl.removeAllElements();
	}

	/**
	 * Focuses the last edit row and opens the soft keyboard on it.
	 */
	public void setFocus() {
		EditText edittext = editControl.setFocusToLastElement();
		PWEKeyboardUtil.showSoftKeyboard(activity, edittext, 0);
	}

	@Override
	public boolean isFocused() {
		return hasFocus;
	}

	@Override
	public ViewGroup getElementFocused() {
		return elementFocused;
	}
	
	/**
	 * Depends on elementFocused, which is set only once attachFocusEvent has run for some row.
	 */
	public AutoCompleteTextView getEditTextFocused(){
		return editControl.getAutoCompleteTextViewOf(elementFocused);
	}

	@Override
	public boolean isEmptyElement(ViewGroup element) {
		// A row counts as empty only if its text is empty and it is not the sole remaining row, so
		// the last row left is never reported empty.
		EditText edittext = editControl.getAutoCompleteTextViewOf(element);
		return StringUtils.isEmpty(edittext.getText()) && !editControl.isOnlyRemainElementWhichContain(element);
	}

	@Override
	public boolean isLastElement(ViewGroup element) {
		return editControl.isInLastElement(element);
	}

	@Override
	public void setFocusedListener(FocusedViewChangedListener listener) {
		this.focusListener = listener;
	}

	/**
	 * The phone type is applied first. The delete button shows only when the row starts with a
	 * number, so blank rows start without it.
	 */
	private void setEditElement(Phone phone, final ViewGroup element) {
		editControl.setPhoneTypeCodeToElement(phone.getPhoneTypeCode(), element);
		if (StringUtils.isNotEmpty(phone.getValue())) {
			EditText label = editControl.getAutoCompleteTextViewOf(element);
			label.setText(PhoneNumberFormatUtils.format(phone.getValue()));
			editControl.setVisibilityOfDeleteButtonWhichContains(element, View.VISIBLE);
		} else {
			editControl.setVisibilityOfDeleteButtonWhichContains(element, View.INVISIBLE);
		}
		editControl.setTextWatcher(element);
		editControl.setEditControlEventListener(new BaseEditControl.EditControlEventListener() {
			@Override
			public void onClickDeleteButton(View v) {
				// Deletion animates the row out; no blank row is added back here.
				editControl.removeElementWithAnimationWhichContains(v);
			}

			@Override
			public void onFocusOfEditTextChanged(View view, boolean hasFocus) {
				attachFocusEvent(view, hasFocus);
			}
		});

		// Four watchers go on each number field, including Android's
		// PhoneNumberFormattingTextWatcher, which reformats digits as they are typed.
		AutoCompleteTextView autoComplteTextView = editControl.getAutoCompleteTextViewOf(element);
		autoComplteTextView.addTextChangedListener(new SectionTextWatcher(this));
		autoComplteTextView.addTextChangedListener(new PhoneTextWatcher(this));
		autoComplteTextView.addTextChangedListener(new InputLengthTextWatcher(activity, getFieldType()));
		autoComplteTextView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		// The label and primary flag are not shown in the row, so they travel in its tag for
		// getAbstractContactData.
		element.setTag(new AbstractDataHolder(phone.getLabel(), phone.isPrimary()));
	}

	/**
	 * Records focus state and tells the listener. Loss is reported for the previously focused row
	 * before elementFocused is replaced. Gain is reported for the new row. elementFocused is
	 * updated on loss too, to the row that just lost focus.
	 */
	protected void attachFocusEvent(View view, boolean hasFocus) {
		this.hasFocus = hasFocus;
		if (focusListener != null) {
			if (elementFocused != null && !hasFocus) {
				focusListener.onLostFocus(this, elementFocused);
			}
		}
		elementFocused = editControl.getElementWhichContain(view);
		if (focusListener != null && hasFocus) {
			focusListener.onGetFocus(this, elementFocused);
		}
	}

	@Override
	public List<? extends AbstractContactData> getAbstractContactData() {
		List<Phone> phones = new ArrayList<Phone>();
		List<ViewGroup> elements = editControl.getElements();
		for (ViewGroup each : elements) {
			EditText edittext = editControl.getAutoCompleteTextViewOf(each);
			// Text is trimmed, so whitespace-only rows, such as the trailing blank row, are
			// skipped.
			String phoneNumber = edittext.getText().toString().trim();
			if (StringUtils.isNotEmpty(phoneNumber)) {
				PhoneTypeCode type = editControl.getPhoneTypeOf(each);
				AbstractDataHolder dataHolder = (AbstractDataHolder) each.getTag();
				// The label and primary flag come from the tag set in setEditElement. The phone
				// type is read from the row's current selection.
				String label = dataHolder == null ? "" : dataHolder.getLabel();
				Phone phone = new Phone(0L, 0L, dataHolder.isPrimary(), phoneNumber, label, type);
				phones.add(phone);
			}
		}
		return phones;
	}

	/**
	 * @param element
	 * @return primary element's index
	 */
	public int setPrimaryElement(View element) {
		// Marks the detail row containing the view as primary and returns its index. Unlike the
		// checkbox path, it sends no click log and does not call primaryCheckableListener.
		detailControl.setAsPrimaryWhichContaints(element);
		return detailControl.getIndexOfElementWhichContains(element);
	}

	@Override
	public void changeMode(Mode mode) {
		super.switchMode(mode, detailControl, editControl, detailTitleView, editTitleView);
		// In detail mode with no detail rows, both titles and both controls are hidden, so the
		// section shows nothing.
		if (Mode.DETAIL == mode) {
			if (detailControl.emptyElement()) {
				detailTitleView.setVisibility(View.GONE);
				detailControl.setVisibility(View.GONE);
				editTitleView.setVisibility(View.GONE);
				editControl.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void resetSection(List<? extends AbstractContactData> abstractContactDatas) {
		detailControl.removeAllElements();
		editControl.removeAllElements();
		setSection(abstractContactDatas);
	}

	@Override
	public LongClickListener setLongClickListener(LongClickListener longClickListener) {
		this.longClickListener = longClickListener;
		return longClickListener;
	}

	/**
	 * hide and show leave this section unchanged; its visibility is handled by setSection and
	 * changeMode.
	 */
	@Override
	public void hide() {
	}
	
	@Override
	public void show() {
	}
	
	@Override
	public void setPrimaryChekableListener(PrimaryCheckListener listener) {
		this.primaryCheckableListener = listener;
	}
}
