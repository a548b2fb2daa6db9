/*
 * Manages a list of messenger entry rows, where each row's spinner records the chosen protocol
 * code as a view tag under R.string.messenger_type. The spinner's label switches between a fixed
 * name and an editable custom label. When a row is added with a context menu, clicking its spinner
 * toggles the menu, and the picked item is written back to that row through
 * setInstantMessengerTypeCodeToElementWhichContain. getMessengerProtocolTypeOf later reads the tag
 * back. The overridden getters supply the layouts and view ids that the base class uses to build
 * and manage the rows.
 */
package com.nhn.android.contacts.ui.member.detail.edit.editcontrol;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.contact.domain.InstantMessengerProtocolTypeCode;
import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.contacts.ui.member.detail.edit.contextmenu.ContextMenuMessenger;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWEKeyboardUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EditControlMessenger extends BaseEditControl {


	
	public EditControlMessenger(Context context) {
		super(context);
	}

	public EditControlMessenger(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Accepts any view inside a row, such as the clicked spinner, finds that row's index and
	 * element through the base class, and applies the code to it.
	 */
	public void setInstantMessengerTypeCodeToElementWhichContain(View view, InstantMessengerProtocolTypeCode protocolTypeCode, String protocolTypeLabel) {
		int index;
		ViewGroup element;

		index = getIndexOfElementWhichContains(view);
		element = getElementAtIndex(index);

		setInstantMessengerTypeCodeToElement(protocolTypeCode, protocolTypeLabel, element);
	}

	/**
	 * Both the tag and the visible label are updated, so that the value read by
	 * getMessengerProtocolTypeOf always matches what the row shows.
	 */
	public void setInstantMessengerTypeCodeToElement(InstantMessengerProtocolTypeCode protocolTypeCode, String protocolTypeLabel, ViewGroup element) {
		((ViewGroup) element.findViewById(R.id.spinner_messenger)).setTag(R.string.messenger_type, protocolTypeCode);
		changeSpinnerIcon(protocolTypeCode, protocolTypeLabel, element);
	}

	/**
	 * For CUSTOM, the label goes into the edit view and the fixed text view is hidden; every other
	 * code shows a fixed string resource instead.
	 */
	private void changeSpinnerIcon(InstantMessengerProtocolTypeCode protocolTypeCode, String protocolTypeLabel, ViewGroup element) {
		TextView openedSpinnerTextView;
		EditText openedSpinnerEditView;
		int resId;

		openedSpinnerTextView = getSpinnerTextViewWhichContains(element);
		openedSpinnerEditView = getSpinnerEditViewWhichContains(element);

		if (InstantMessengerProtocolTypeCode.CUSTOM == protocolTypeCode) {
			openedSpinnerEditView.setText(protocolTypeLabel);

			openedSpinnerTextView.setVisibility(View.GONE);
			openedSpinnerEditView.setVisibility(View.VISIBLE);

			// A blank label, such as the null passed from the menu handler, means the user has
			// just picked the custom entry, so the edit view takes focus and the keyboard opens
			// for typing a name.
			if(StringUtils.isBlank(protocolTypeLabel)) {
				openedSpinnerEditView.requestFocus();
				// The cast requires the row to have been inflated with an Activity context; any
				// other context would throw ClassCastException here.
				PWEKeyboardUtil.delayedShowSoftKeyboard((Activity) element.getContext(), openedSpinnerEditView);
			}

		} else {
            if(InstantMessengerProtocolTypeCode.LINE == protocolTypeCode) {
                resId = R.string.line;
            } else if(InstantMessengerProtocolTypeCode.FACEBOOK == protocolTypeCode) {
                resId = R.string.facebook;
            } else if(InstantMessengerProtocolTypeCode.TWITTER == protocolTypeCode) {
                resId = R.string.twitter;
            } else {
                // Any code other than LINE, FACEBOOK and TWITTER, including OTHER, falls through
                // to this resource.
                resId = R.string.ect;
            }

			openedSpinnerTextView.setText(resId);
			openedSpinnerTextView.setVisibility(View.VISIBLE);
			openedSpinnerEditView.setVisibility(View.GONE);
		}
	}

	
	public InstantMessengerProtocolTypeCode getMessengerProtocolTypeOf(ViewGroup element) {
		// A row whose spinner was never assigned has no tag, and it is reported as LINE, which is
		// also the menu handler's starting value.
		InstantMessengerProtocolTypeCode type = (InstantMessengerProtocolTypeCode) 
				((ViewGroup) element.findViewById(R.id.spinner_messenger)).getTag(R.string.messenger_type);
		if(type == null)
			type = InstantMessengerProtocolTypeCode.LINE;
		
		return type;
	}	
	
	/**
	 * This returns the edit view's text whatever the current type is. Switching away from CUSTOM
	 * hides the edit view without clearing it, so callers should check the type first.
	 */
	public String getMessengerProtocolLabelOf(ViewGroup element) {
		return getSpinnerEditViewWhichContains(element).getText().toString();
	}

	public ViewGroup getSpinnerOfElement(ViewGroup element) {
		return (ViewGroup) element.findViewById(R.id.spinner_messenger);
	}
	
	public TextView getSpinnerTextViewWhichContains(View view) {
		return (TextView) getElementWhichContain(view).findViewById(R.id.spinner_view_text);
	}

	public EditText getSpinnerEditViewWhichContains(View view) {
		return (EditText) getElementWhichContain(view).findViewById(R.id.spinner_edit_text);
	}

	@Override
	protected int getSectionLayout() {
		return R.layout.edit_contact_section;
	}

	@Override
	protected int getControlHolderID() {
		return R.id.section_control_holder;
	}

	@Override
	protected int getElementLayout() {
		return R.layout.edit_contact_messenger_section_element;
	}

	@Override
	protected int getDeleteButtonLayoutID() {
		return R.id.delete_btn;
	}

	/**
	 * Passing null adds the row without a click listener on its spinner, so no type menu opens for
	 * it.
	 */
	public ViewGroup addElement(final ContextMenuMessenger contextMenuManager) {
		ViewGroup element = super.addElement();
		setContextMenu(contextMenuManager, element);
		return element;
	}

	public ViewGroup addElementWithAnimation(final ContextMenuMessenger contextMenuManager) {
		ViewGroup element = super.addElementWithAnimation();
		setContextMenu(contextMenuManager, element);
		return element;
	}

	private void setContextMenu(final ContextMenuMessenger contextMenuManager, ViewGroup element) {
		if (contextMenuManager != null) {
			ViewGroup spinner = getSpinnerOfElement(element);
			spinner.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// This keeps the clicked spinner for the later selection callback. The
					// listener is replaced on every click, so the menu always updates the row that
					// was clicked last.
					final ViewGroup openedSpinner = (ViewGroup) view;
					contextMenuManager.toggle();
					contextMenuManager.setTypeContextMenuListener(new BaseContextMenuDialog.TypeContextMenuListener() {
						
						@Override
						public void onItemSelected(int resId) {
							InstantMessengerProtocolTypeCode protocolType = InstantMessengerProtocolTypeCode.LINE;
							// For example, an item id that matches none of the four types becomes
							// CUSTOM. The null label then makes changeSpinnerIcon open the custom
							// edit view with the keyboard.
							if(resId == R.id.messenger_type_line)
								protocolType = InstantMessengerProtocolTypeCode.LINE;
							else if(resId == R.id.messenger_type_facebook)
								protocolType = InstantMessengerProtocolTypeCode.FACEBOOK;
							else if(resId == R.id.messenger_type_twitter)
								protocolType = InstantMessengerProtocolTypeCode.TWITTER;
							else if(resId == R.id.messenger_type_etc)
								protocolType = InstantMessengerProtocolTypeCode.OTHER;
							else
								protocolType = InstantMessengerProtocolTypeCode.CUSTOM;
							setInstantMessengerTypeCodeToElementWhichContain(openedSpinner, protocolType, null);
						}

						@Override
						public void onHide() {

						}
					});
				}
			});

		}

	}
	
	public void setTextWatcher(ViewGroup element) {
		// Each row has a single edit text, so the watcher is told it is not a multi-field row and
		// also receives the row's delete button.
		final boolean mutipleEditTextElement = false;
		EditText editText;
		View clearButton;
		View deleteButton;
		ClearTextWatcher watcher;
		
		editText = getEditTextOf(element);
		clearButton = element.findViewById(R.id.clear_button);
		deleteButton = getDeleteButtonInElement(element);
		watcher = new ClearTextWatcher(this, clearButton, deleteButton, mutipleEditTextElement);
		editText.addTextChangedListener(watcher);
	}
	
	public EditText getEditTextOf(ViewGroup control) {
		EditText edittext;
		
		edittext = (EditText) control.findViewById(R.id.edittext);
		
		return edittext;
	}

	/**
	 * If the base class already reports the row as the only one left, this returns true. Otherwise
	 * it returns true only if every other row's edit text is non-empty. For example, with three
	 * rows, the view in row one and row two empty, the loop returns false at row two.
	 */
	@Override
	public boolean isOnlyRemainElementWhichContain(View view) {
		boolean remain = false;

		if (! super.isOnlyRemainElementWhichContain(view)) {
			remain = true;
			for (int i = 0; i < controlHolder.getChildCount(); i++) {
				ViewGroup element = (ViewGroup) controlHolder.getChildAt(i);
				EditText edittext = getEditTextOf(element);
				if (edittext != view) {
					if (edittext.getText().length() < 1) {
						return false;
					}
				}
			}
		} else {
			return true;
		}
		return remain;
	}
	
	public EditText setFocusToElement(ViewGroup element) {
		EditText edittext = getEditTextOf(element);
		if(edittext != null) {
			edittext.requestFocus();
		}
		
		return edittext;
	}
	
	public EditText setFocusToLastElement() {
		// With three rows, index 2 is requested. With none, index 0 is requested, so the result
		// rests on the base class's handling of an empty holder.
		ViewGroup element = getElementAtIndex(controlHolder.getChildCount()==0 ? 0 : (controlHolder.getChildCount() - 1));
		return setFocusToElement(element);
	}

	@Override
	protected List<ClearActionAndEditTextParam> getClearAndEditTextList() {
		// Each row has exactly one clear-button and edit-text pair.
		List<ClearActionAndEditTextParam> params = new ArrayList<ClearActionAndEditTextParam>();
		ClearActionAndEditTextParam param;
		param = new ClearActionAndEditTextParam(R.id.clear_button, R.id.edittext);
	    params.add(param);

		return params;
	}

	@Override
	protected int getHorizontalDividerLayoutID() {
		return R.id.horizontal_divider;
	}

	@Override
	protected void hideKeyboard(ViewGroup viewGroup) {
		View editText = viewGroup.findViewById(R.id.edittext);
		// The keyboard is hidden only when this row's edit text holds focus.
		if (editText.isFocused()) {
			PWEKeyboardUtil.hideSoftKeyboard((Activity) viewGroup.getContext(), editText);
		}
	}
}
