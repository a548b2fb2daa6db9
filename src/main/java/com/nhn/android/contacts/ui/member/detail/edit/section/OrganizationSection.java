/*
 * Shows a contact's organizations two ways: as read-only detail rows that join firm, department
 * and title, and as editable rows with one field for each. It also turns the edited rows back into
 * Organization objects. setSection fills both controls from one list, and resetSection clears them
 * first so rows are not appended twice. changeMode switches which control and title are visible,
 * and the add button follows the edit control. Focus and long-click state sits in inherited fields
 * (hasFocus, elementFocused, focusListener, longClickListener).
 */
package com.nhn.android.contacts.ui.member.detail.edit.section;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.contact.domain.AbstractContactData;
import com.nhn.android.contacts.functionalservice.contact.domain.Organization;
import com.nhn.android.contacts.functionalservice.contact.domain.OrganizationTypeCode;
import com.nhn.android.contacts.support.util.ArrayJoiner;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.member.detail.edit.EmptyAbstractContactFactory;
import com.nhn.android.contacts.ui.member.detail.edit.FieldType;
import com.nhn.android.contacts.ui.member.detail.edit.detailcontrol.DetailControlOrganization;
import com.nhn.android.contacts.ui.member.detail.edit.editcontrol.BaseEditControl;
import com.nhn.android.contacts.ui.member.detail.edit.editcontrol.EditControlOrganization;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWEKeyboardUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OrganizationSection extends BaseSection implements Section<Organization>, Section.CompulsoryEditSectionForShareContact {

	/**
	 * Read-only rows, one per organization, filled by setDetailElements.
	 */
	private final DetailControlOrganization detailControl;

	/**
	 * Editable rows; getAbstractContactData reads its current text.
	 */
	private final EditControlOrganization editControl;
	
	/**
	 * Looked up in setSection rather than in the constructor, so hide and show need setSection to
	 * have run first.
	 */
	private View sectionLayout;
	
	private final View detailTitleView;
	
	private final View editTitleView;

	public OrganizationSection(BaseEditContactActivity activity) {
		super(activity, FieldType.ORGANIZATION);
		detailControl = (DetailControlOrganization) activity.findViewById(R.id.detail_organization_control);
		editControl = (EditControlOrganization) activity.findViewById(R.id.edit_organization_control);
		detailTitleView = activity.findViewById(R.id.section_organization_detail_title);
		editTitleView = activity.findViewById(R.id.section_organization_edit_title);
	}

	@Override
	public void setSection(List<? extends AbstractContactData> orgs) {
		// Re-looked up and made visible on every setSection call, including through resetSection.
		sectionLayout = activity.findViewById(R.id.organization_section);
		sectionLayout.setVisibility(View.VISIBLE);

		// Edit rows are built even when there is no data, so the user always gets at least one
		// blank row to type into.
		setEditElements(orgs);

		if (CollectionUtils.isEmpty(orgs)) {
			detailTitleView.setVisibility(View.GONE);
		} else {
			// The elements must be Organization instances, or iterating them in setDetailElements
			// throws ClassCastException.
			setDetailElements((List<Organization>) orgs);
		}

	}

	private void setEditElements(List<? extends AbstractContactData> orgs) {
		if (CollectionUtils.isNotEmpty(orgs)) {
			for (AbstractContactData each : orgs) {
				addElement((Organization) each);
			}
		} else {
			// With a null or empty list, exactly one blank row is added.
			addEmptyElement();
		}
		// The listener is set again on each setSection call and replaces the earlier one, so
		// repeated calls do not stack handlers.
		Button addOrgButton = (Button) activity.findViewById(R.id.add_organization_button);
		addOrgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addEmptyElementWithAnimation();
			}
		});
	}

	/**
	 * Appends one detail row per organization, with an office icon and a text line built only from
	 * the parts that are present. For example, with firm and title set and department empty, the
	 * list becomes [firm, title], so no empty slot sits between separators.
	 */
	public void setDetailElements(final List<Organization> orgs) {
		for (final Organization each : orgs) {
			final ViewGroup element = detailControl.addElement();
			final ImageView iconView = (ImageView) detailControl.getIconViewOfElement(element);
			Drawable iconSelector = activity.getResources().getDrawable(R.drawable.selector_icon_office);
			iconView.setImageDrawable(iconSelector);
			
			TextView textView = (TextView) detailControl.getTextViewOfElement(element);

			final String firm = each.getValue();
			final String department = each.getDepartment();
			final String title = each.getTitle();
			final String delimiter = "/";
			List<String> orgInfoList = new ArrayList<String>();
			if (StringUtils.isNotEmpty(firm)) {
				orgInfoList.add(firm);
			}
			if (StringUtils.isNotEmpty(department)) {
				orgInfoList.add(department);
			}
			if (StringUtils.isNotEmpty(title)) {
				orgInfoList.add(title);
			}
			final String combinedText = ArrayJoiner.toStringWithSeperator(orgInfoList, delimiter);
			textView.setText(combinedText);
			// Long click reports no represent type code, only the joined text. It returns true
			// even without a listener, so the event is always consumed.
			element.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (longClickListener != null) {
						longClickListener.onLongClick(element, null, combinedText);
					}
					return true;
				}
			});
		}
	}

	@Override
	public ViewGroup addElement(Organization org) {
		ViewGroup element = editControl.addElement();
		setEditElement(org, element);
		return element;
	}
	
	/**
	 * Focuses the last edit row and opens the soft keyboard on it.
	 */
	public void setFocus() {
		EditText edittext = editControl.setFocusToLastElement();
		PWEKeyboardUtil.showSoftKeyboard(activity, edittext, 0);
	}

	/**
	 * Fills one edit row from an organization and attaches its watchers.
	 */
	private void setEditElement(Organization organization, final ViewGroup element) {
		
		// For shared contacts the first row loses its delete button, so that row cannot be removed
		// by the user.
		if(detailControl.isShareContact()){
			editControl.setVisibilityOfDeleteButtonInFirstElement(View.INVISIBLE);
		}
		
		editControl.setTextWatcher(element);
		editControl.setEditControlEventListener(new BaseEditControl.EditControlEventListener() {
			@Override
			public void onClickDeleteButton(View v) {
				// If deleting empties the control, a blank row is added straight away, so the
				// section never ends up with zero edit rows.
				editControl.removeElementWhichContain(v);
				if (!editControl.hasElement()) {
					addEmptyElement();
				}
			}

			@Override
			public void onFocusOfEditTextChanged(View view, boolean hasFocus) {
			}
		});

		EditText firmEditText = editControl.getOrganizationEditTextOf(element);
		EditText departmentEditText = editControl.getDepartmentEditTextOf(element);
		EditText titleEditText = editControl.getOrgTitleEditTextOf(element);
		
		 // Only non-empty values are written, so a blank organization leaves the fields untouched.
		 String firm = organization.getValue();
		 if(StringUtils.isNotEmpty(firm)){
			 firmEditText.setText(firm);
		 }
		
		 String department = organization.getDepartment();
		 if(StringUtils.isNotEmpty(department)){
			 departmentEditText.setText(department);
		 }
		
		 String title = organization.getTitle();
		 if(StringUtils.isNotEmpty(title)){
			 titleEditText.setText(title);
		 }
		
		// One instance of each watcher is shared by all three fields of the row.
		SectionTextWatcher sectionTextWatcher = new SectionTextWatcher(this);
		InputLengthTextWatcher lengthTextWatcher = new InputLengthTextWatcher(activity, getFieldType());
		firmEditText.addTextChangedListener(sectionTextWatcher);
		firmEditText.addTextChangedListener(lengthTextWatcher);
		departmentEditText.addTextChangedListener(sectionTextWatcher);
		departmentEditText.addTextChangedListener(lengthTextWatcher);
		titleEditText.addTextChangedListener(sectionTextWatcher);
		titleEditText.addTextChangedListener(lengthTextWatcher);
	}

	@Override
	public ViewGroup addEmptyElement() {
		// Adds the row without animation; used when populating from data.
		Organization emptyOrg = EmptyAbstractContactFactory.getOrganization();
		ViewGroup element = editControl.addElement();
		setEditElement(emptyOrg, element);
		return element;
	}

	@Override
	public ViewGroup addEmptyElementWithAnimation() {
		// Used by the add button, which animates the new row in.
		Organization emptyOrg = EmptyAbstractContactFactory.getOrganization();
		ViewGroup element = editControl.addElementWithAnimation();
		setEditElement(emptyOrg, element);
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

	@Override
	public boolean isFocused() {
		return hasFocus;
	}

	@Override
	public ViewGroup getElementFocused() {
		return elementFocused;
	}

	@Override
	public boolean isEmptyElement(ViewGroup element) {
		// Rows in this section are never reported as empty, whatever they hold.
		return false;
	}

	@Override
	public boolean isLastElement(ViewGroup element) {
		// Likewise, no row is reported as the last one.
		return false;
	}
	
	@Override
	public void setFocusedListener(FocusedViewChangedListener listener) {
		this.focusListener = listener;
	}

	@Override
	public List<? extends AbstractContactData> getAbstractContactData() {
		// Empty fields become null. A row is kept if any of its three fields has text. Each kept
		// row becomes a WORK organization with zero ids and no primary flag. For example, a row
		// with only a department filled yields firm=null, title=null and that department. Text is
		// stored as typed, without trimming.
		List<Organization> orgs = new ArrayList<Organization>();
		List<ViewGroup> elements = editControl.getElements();
		for (ViewGroup each : elements) {
			EditText firmEditText = editControl.getOrganizationEditTextOf(each);
			EditText departmentEditText = editControl.getDepartmentEditTextOf(each);
			EditText titleEditText = editControl.getOrgTitleEditTextOf(each);
			String firm = null;
			if(StringUtils.isNotEmpty(firmEditText.getText())){
				firm = firmEditText.getText().toString();
			}
			String department = null;
			if(StringUtils.isNotEmpty(departmentEditText.getText())){
				department = departmentEditText.getText().toString();
			}
			String title = null;
			if(StringUtils.isNotEmpty(titleEditText.getText())){
				title = titleEditText.getText().toString();
			}
			
			if (StringUtils.isNotEmpty(firm) || StringUtils.isNotEmpty(department) || StringUtils.isNotEmpty(title)) {
				Organization organization = new Organization(0L, 0L, false, firm, null, OrganizationTypeCode.WORK, title, department, null, null, null, null, null);
				orgs.add(organization);
			}
		}
		return orgs;
	}
	
	@Override
	public void changeMode(Mode mode) {
		switchMode(mode, detailControl, editControl, detailTitleView, editTitleView);
		View addOrgButton = activity.findViewById(R.id.add_organization_button);
		// The add button takes the edit control's visibility, so it shows only while editing.
		addOrgButton.setVisibility(editControl.getVisibility());
		
		if (Mode.DETAIL == mode) {
			// In detail mode, a section with no detail rows also drops its title.
			if (detailControl.emptyElement()) {
				detailTitleView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void resetSection(List<? extends AbstractContactData> abstractContactDatas) {
		// Both controls are cleared before repopulating, because setSection only appends rows.
		detailControl.removeAllElements();
		editControl.removeAllElements();
		setSection(abstractContactDatas);
	}

	@Override
	public LongClickListener setLongClickListener(LongClickListener longClickListener) {
		// Returns the same listener it was given.
		this.longClickListener = longClickListener;
		return longClickListener;
	}

	@Override
	public void hide() {
		// Hides both titles along with the layout; show restores only the layout.
		detailTitleView.setVisibility(View.GONE);
		editTitleView.setVisibility(View.GONE);
		sectionLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void show() {
		sectionLayout.setVisibility(View.VISIBLE);
	}
}
