/*
 * Drives the email part of a contact screen in two views: a read-only detail list and an editable
 * list of auto-complete fields, both found by id on the hosting activity. setSection fills the
 * edit list with the given emails plus one blank trailing field, and fills the detail list only
 * when emails exist; resetSection clears both lists before refilling them. Each edit field carries
 * an EmailDataHolder tag with the label and primary flag, and getAbstractContactData reads that
 * tag back when it rebuilds Email objects from non-blank text. Focus, long-click and primary-check
 * events go to listeners set by the activity, and changeMode chooses which view is shown.
 */
package com.nhn.android.contacts.ui.member.detail.edit.section;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.contact.domain.AbstractContactData;
import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.contact.domain.EmailTypeCode;
import com.nhn.android.contacts.functionalservice.linkage.lerverage.MailLeverage;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.ui.member.detail.RepresentTypeCode;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.member.detail.edit.ContactsType;
import com.nhn.android.contacts.ui.member.detail.edit.EmptyAbstractContactFactory;
import com.nhn.android.contacts.ui.member.detail.edit.FieldType;
import com.nhn.android.contacts.ui.member.detail.edit.detailcontrol.DetailControlEmail;
import com.nhn.android.contacts.ui.member.detail.edit.editcontrol.BaseEditControl;
import com.nhn.android.contacts.ui.member.detail.edit.editcontrol.EditControlEmail;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWEKeyboardUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EmailSection extends BaseSection implements Section<Email>, Section.CompulsoryEditSection, Section.PrimaryCheckable, Section.CompulsoryEditSectionForShareContact {

	private final DetailControlEmail detailControl;
	private final EditControlEmail editControl;

	private final View sectionLayout;
	private final View detailTitleView;
	private final View editTitleView;

	/**
	 * Set through setPrimaryChekableListener and null until then; while it is null, a
	 * primary-check tap only updates the detail control.
	 */
	private PrimaryCheckListener primaryCheckableListener;

	public EmailSection(BaseEditContactActivity activity) {
		super(activity, FieldType.EMAIL);

		sectionLayout = activity.findViewById(R.id.email_section);
		detailControl = (DetailControlEmail) activity.findViewById(R.id.detail_email_control);
		editControl = (EditControlEmail) activity.findViewById(R.id.edit_email_control);
		detailTitleView = activity.findViewById(R.id.section_email_detail_title);
		editTitleView = activity.findViewById(R.id.section_email_edit_title);
	}

	@Override
	public void setSection(List<? extends AbstractContactData> abstractContactDatas) {
		// The section is made visible even with no emails, so the edit list can still show its
		// blank field.
		sectionLayout.setVisibility(View.VISIBLE);
		setEditElements(abstractContactDatas);
		if (CollectionUtils.isNotEmpty(abstractContactDatas)) {
			setDetailElements((List<Email>)abstractContactDatas);
		} else {
			// With no emails only the detail title is hidden here; changeMode hides the rest on
			// entering detail mode.
			detailTitleView.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds one edit field per existing email, then always appends one empty field as a slot for a
	 * new address; with null or empty input, that blank field is the only one.
	 */
	private void setEditElements(List<? extends AbstractContactData> abstractContactDatas) {
		if (CollectionUtils.isNotEmpty(abstractContactDatas)) {
			for (AbstractContactData each : abstractContactDatas) {
				addElement((Email)each);
			}
		}
		addEmptyElement();
	}

	/**
	 * Builds one detail row per email in list order, and the list must not be null because it is
	 * iterated directly. Each row gets a primary checkbox, a long-click handler and, unless this
	 * is the user's own profile, a tap that opens a mail composer for that address.
	 */
	public void setDetailElements(List<Email> emails) {
		for (final Email each : emails) {
			final ViewGroup element = detailControl.addElement();
			final String email = each.getValue();
			final TextView textView = (TextView) detailControl.getTextViewOfElement(element);
			textView.setText(each.getValue());

			detailControl.setPrimaryCheckbox(element, each.isPrimary());
			final CheckBox primaryCheckBox = (CheckBox) detailControl.getIconViewOfElement(element);
			// In works or location detail the checkbox still shows the primary flag but cannot be
			// toggled.
			if (ContactsType.isWorksDetail() || ContactsType.isLocationDetail()) {
				primaryCheckBox.setClickable(false);
			} else {
				primaryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
						// Only checking is handled, not unchecking. In share detail the tapped box
						// goes to setAsNonPrimary instead of becoming primary; elsewhere its row
						// becomes the primary one. In both cases the listener receives the row's
						// index.
						if (checked) {
							if (ContactsType.isShareDetail()) {
								NClickHelper.send(AreaCode.WORKS_SHARE_CONTACT_DETAIL, ClickCode.SET_MAIN_MAIL);
								detailControl.setAsNonPrimary(compoundButton);
							} else {
								NClickHelper.send(AreaCode.CONTACT_DETAIL, ClickCode.SET_MAIN_MAIL);
								detailControl.setAsPrimaryWhichContains(compoundButton);
							}
							int indexOfPrimaryElement = detailControl.getIndexOfElementWhichContains(compoundButton);
							if (primaryCheckableListener != null) {
								primaryCheckableListener.onClick(indexOfPrimaryElement, PrimaryCheckable.AbstractContactDataType.EMAIL);
							}
						}
					}
				});
			}

			element.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					// The code comes from the primary flag of the Email object this row was built
					// from.
					RepresentTypeCode code;
					if (each.isPrimary()) {
						code = RepresentTypeCode.EMAIL_PRIMARY;
					} else {
						code = RepresentTypeCode.EMAIL;
					}
					longClickListener.onLongClick(element, code, email);
					// Returning true consumes the long press, so no normal click follows it.
					return true;
				}
			});

			// On the user's own profile, rows get no tap action.
			if (!activity.isMyProfile()) {
				element.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (ContactsType.isShareDetail()) {
							NClickHelper.send(AreaCode.WORKS_SHARE_CONTACT_DETAIL, ClickCode.ADD_MAIL);
						} else {
							NClickHelper.send(AreaCode.CONTACT_DETAIL, ClickCode.ADD_MAIL);
						}
						MailLeverage.startMailActivity(getActivity(), email);
					}
				});
			}
		}
	}

	@Override
	public ViewGroup addElement(Email email) {
		ViewGroup element = editControl.addElement();
		setEditElement(email, element);

		return element;
	}

	/**
	 * A prefilled field shows its delete button, while a blank one keeps it INVISIBLE, which still
	 * takes its space unlike GONE. The event listener is set on the whole edit control, so each
	 * call replaces the previous listener with one of the same behavior.
	 */
	private void setEditElement(Email email, ViewGroup element) {
		if (StringUtils.isNotEmpty(email.getValue())) {
			AutoCompleteTextView label = editControl.getAutoCompleteTextViewOf(element);
			label.setText(email.getValue());
			editControl.setVisibilityOfDeleteButtonWhichContains(element, View.VISIBLE);
		} else {
			editControl.setVisibilityOfDeleteButtonWhichContains(element, View.INVISIBLE);
		}

		editControl.setTextWatcher(element);
		editControl.setEditControlEventListener(new BaseEditControl.EditControlEventListener() {
			@Override
			public void onClickDeleteButton(View view) {
				editControl.removeElementWithAnimationWhichContains(view);
			}

			@Override
			public void onFocusOfEditTextChanged(View view, boolean hasFocus) {
				addFocusEvent(view, hasFocus);
			}
		});

		AutoCompleteTextView emailAutoCompleteTextView = editControl.getAutoCompleteTextViewOf(element);
		// The three watchers are attached once per field when it is created; EmailTextWatcher
		// supplies the auto-complete suggestions.
		emailAutoCompleteTextView.addTextChangedListener(new InputLengthTextWatcher(activity, getFieldType()));
		emailAutoCompleteTextView.addTextChangedListener(new SectionTextWatcher(this));
		emailAutoCompleteTextView.addTextChangedListener(new EmailTextWatcher(this));

		// The tag keeps the label and primary flag that the text field cannot hold, and
		// getAbstractContactData reads them back; a blank field gets the values of
		// EmptyAbstractContactFactory's email.
		element.setTag(new EmailDataHolder(email.getLabel(), email.isPrimary()));
	}

	/**
	 * Focus state lives in the inherited fields hasFocus and elementFocused. The lost-focus
	 * callback must fire before elementFocused is overwritten. Moving from field A to B first
	 * reports A losing focus, and elementFocused briefly stays A; then B's gain sets it to B and
	 * fires onGetFocus.
	 */
	protected void addFocusEvent(View view, boolean hasFocus) {
		this.hasFocus = hasFocus;

		if (focusListener != null && (elementFocused != null && !hasFocus)) {
			focusListener.onLostFocus(this, elementFocused);
		}

		elementFocused = editControl.getElementWhichContain(view);
		if (focusListener != null && hasFocus) {
			focusListener.onGetFocus(this, elementFocused);
		}
	}

	@Override
	public ViewGroup addEmptyElement() {
		Email email = EmptyAbstractContactFactory.getEmail();
		ViewGroup element = editControl.addElement();
		setEditElement(email, element);

		return element;
	}

	@Override
	public ViewGroup addEmptyElementWithAnimation() {
		// Same as addEmptyElement, except the edit control animates the new row in.
		Email email = EmptyAbstractContactFactory.getEmail();
		ViewGroup element = editControl.addElementWithAnimation();
		setEditElement(email, element);

		return element;
	}

	/**
	 * 아이템 삭제
	 */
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
		// Clears only the edit list; resetSection also clears the detail rows.
		editControl.removeAllElements();
	}

	/**
	 * 마지막 아이템에 포커스를 주고 키보드 표시
	 */
	public void setFocus() {
		// Shows the keyboard at once, while setFocusTo uses the delayed variant.
		EditText edittext = editControl.setFocusToLastElement();
		PWEKeyboardUtil.showSoftKeyboard(activity, edittext, 0);
	}

	public void setFocusTo(String value) {
		EditText edittext = editControl.setFocusTo(value);
		PWEKeyboardUtil.delayedShowSoftKeyboard(activity, edittext);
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
	 * EmailTextWatcher uses this to find the field being edited; it depends on elementFocused,
	 * which is set in addFocusEvent.
	 */
	public AutoCompleteTextView getEditTextFocused() {
		return editControl.getAutoCompleteTextViewOf(elementFocused);
	}

	@Override
	public boolean isEmptyElement(ViewGroup element) {
		EditText edittext = editControl.getAutoCompleteTextViewOf(element);
		// A field counts as empty only if its text is empty and it is not the sole remaining
		// field. Two fields with one blank gives true for the blank one, but a lone blank field
		// gives false.
		return StringUtils.isEmpty(edittext.getText()) ? !editControl.isOnlyRemainElementWhichContain(element) : false;
	}

	/**
	 * 마지막 element 인지
	 */
	@Override
	public boolean isLastElement(ViewGroup element) {
		return editControl.isInLastElement(element);
	}

	@Override
	public void setFocusedListener(FocusedViewChangedListener listener) {
		focusListener = listener;
	}

	/**
	 * Section 내용 가져오기
	 */
	@Override
	public List<? extends AbstractContactData> getAbstractContactData() {
		List<Email> emails = new ArrayList<Email>();

		List<ViewGroup> elements = editControl.getElements();
		for (ViewGroup each : elements) {
			EditText edittext = editControl.getAutoCompleteTextViewOf(each);
			String email = edittext.getText().toString().trim();
			if (StringUtils.isNotEmpty(email)) {
				EmailDataHolder dataHolder = (EmailDataHolder)each.getTag();
				String label = dataHolder == null ? "" : dataHolder.label;
				emails.add(new Email(0, 0, dataHolder.isPrimary, email, label, EmailTypeCode.WORK));
			}
		}

		return emails;
	}

	/**
	 * Marks the detail row containing view as primary and returns that row's position among the
	 * detail rows.
	 */
	public int setRepresentativeElement(View view) {
		detailControl.setAsPrimaryWhichContains(view);
		return detailControl.getIndexOfElementWhichContains(view);
	}

	@Override
	public void changeMode(Mode mode) {
		// switchMode, from BaseSection, shows the control and title for the chosen mode; the check
		// below runs afterwards so that it can override that visibility.
		switchMode(mode, detailControl, editControl, detailTitleView, editTitleView);

		// 상세 보기시 아이템이 없으면 전체를 가림.
		if (Mode.DETAIL == mode && detailControl.emptyElement()) {
			detailTitleView.setVisibility(View.GONE);
			detailControl.setVisibility(View.GONE);
			editTitleView.setVisibility(View.GONE);
			editControl.setVisibility(View.GONE);
		}
	}

	/**
	 * detail, edit 의 모든 아이템 삭제
	 */
	@Override
	public void resetSection(List<? extends AbstractContactData> datas) {
		// Both lists are cleared first because setSection only appends rows, so refilling without
		// this would duplicate them.
		detailControl.removeAllElements();
		editControl.removeAllElements();
		setSection(datas);
	}

	@Override
	public LongClickListener setLongClickListener(LongClickListener listener) {
		longClickListener = listener;
		// Returns the same listener that was passed in.
		return longClickListener;
	}

	/**
	 * hide and show do nothing for this section; visibility is handled by setSection and
	 * changeMode.
	 */
	@Override
	public void hide() {
	}

	@Override
	public void show() {
	}

	@Override
	public void setPrimaryChekableListener(PrimaryCheckListener primaryChekableListener) {
		this.primaryCheckableListener = primaryChekableListener;

	}

	/**
	 * Per-field data kept as a view tag; its public fields are read directly by
	 * getAbstractContactData.
	 */
	class EmailDataHolder  {

		public String label;
		public boolean isPrimary;

		public EmailDataHolder(String label, boolean isPrimary) {
			this.label = label;
			this.isPrimary = isPrimary;
		}

	}

}
