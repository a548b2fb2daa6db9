/*
 * Manages the phone-number rows of the contact edit screen on top of BaseEditControl, which
 * inflates the section and row layouts named by the id overrides. Each row has a type spinner, an
 * autocomplete text box, and clear and delete buttons. The phone type and an "already selected"
 * Boolean are stored as tags on the spinner view. Rows added with a context menu get a spinner
 * click handler that saves the clicked spinner and its icon in two shared fields and then toggles
 * the menu. On a menu choice, the handler maps the item id to a PhoneTypeCode and updates that
 * row's tag, icon, hint and flag, so the callback always acts on the spinner clicked last.
 */
package com.nhn.android.contacts.ui.member.detail.edit.editcontrol;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;

import com.nhn.android.contacts.ContactsResources;
import com.nhn.android.contacts.functionalservice.contact.domain.PhoneTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.PhoneUITypeCode;
import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.contacts.ui.member.detail.edit.contextmenu.ContextMenuPhone;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWEKeyboardUtil;

import java.util.ArrayList;
import java.util.List;

public class EditControlPhone extends BaseEditControl {

    /**
     * Spinner of the row whose type menu was opened last. Each spinner click sets it, and the
     * selection callback reads it later to find which row to update.
     */
    private ViewGroup openedSpinner;
    /**
     * Icon view of the row whose menu was opened last. changeSpinnerIcon also overwrites it with
     * the icon of the row it is updating, and the selection callback draws the chosen icon into
     * it.
     */
    private ImageView openedSpinnerImageView;

    public EditControlPhone(Context context) {
        super(context);
    }

    public EditControlPhone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the type as a tag on the row's spinner, then sets the text box hint to the type's
     * label and picks the spinner icon. getPhoneTypeOf reads the same tag back.
     */
    public void setPhoneTypeCodeToElement(PhoneTypeCode phoneTypeCode, ViewGroup element) {
        ViewGroup spinner = (ViewGroup) element.findViewById(R.id.spinner_phone);
        spinner.setTag(R.string.phone_type, phoneTypeCode);

        PhoneUITypeCode typeCode = PhoneUITypeCode.find(phoneTypeCode);

        changeHintOfEditTextWhichContains(element, typeCode.getLabelResource());
        changeSpinnerIcon(phoneTypeCode, element);
    }

    /**
     * MOBILE and IPHONE share the mobile icon, and both fax codes share the fax icon. Every other
     * code, OTHER included, falls through to the etc icon.
     */
    private void changeSpinnerIcon(PhoneTypeCode phoneTypeCode, ViewGroup element) {
        openedSpinnerImageView = getSpinnerImageViewWhichContains(element);

        if (PhoneTypeCode.MOBILE == phoneTypeCode || PhoneTypeCode.IPHONE == phoneTypeCode) {
            openedSpinnerImageView.setImageDrawable(ContactsResources.getInstance().getDrawable(
                    R.drawable.icon_nmobile_off));
        } else if (PhoneTypeCode.WORK == phoneTypeCode) {
            openedSpinnerImageView.setImageDrawable(ContactsResources.getInstance().getDrawable(
                    R.drawable.icon_office_off));
        } else if (PhoneTypeCode.HOME == phoneTypeCode) {
            openedSpinnerImageView.setImageDrawable(ContactsResources.getInstance().getDrawable(
                    R.drawable.icon_nhome_off));
        } else if (PhoneTypeCode.FAX_HOME == phoneTypeCode || PhoneTypeCode.FAX_WORK == phoneTypeCode) {
            openedSpinnerImageView.setImageDrawable(ContactsResources.getInstance().getDrawable(
                    R.drawable.icon_nfax_off));
        } else {
            openedSpinnerImageView.setImageDrawable(ContactsResources.getInstance().getDrawable(
                    R.drawable.icon_netc_off));
        }
    }

    /**
     * Finds the row by the index of the element containing view, so any view inside a row, such as
     * its spinner, selects that row.
     */
    public void setPhoneTypeCodeToElementWhichContain(View view, PhoneTypeCode phoneTypeCode) {
        int index = getIndexOfElementWhichContains(view);
        ViewGroup element = getElementAtIndex(index);

        setPhoneTypeCodeToElement(phoneTypeCode, element);
    }

    /**
     * A spinner that was never tagged reports MOBILE, so a new row counts as mobile until a type
     * is stored.
     */
    public PhoneTypeCode getPhoneTypeOf(ViewGroup element) {
        ViewGroup spinner = (ViewGroup) element.findViewById(R.id.spinner_phone);
        PhoneTypeCode type = (PhoneTypeCode) spinner.getTag(R.string.phone_type);

        if (type == null) {
            type = PhoneTypeCode.MOBILE;
        }

        return type;
    }

    /**
     * Kept as a Boolean tag on the spinner next to the type tag. It is set to false when a menu is
     * wired and to true after a menu selection.
     */
    public void setSpinnerAlreadySelected(View view, boolean isSelected) {
        int index = getIndexOfElementWhichContains(view);
        ViewGroup element = getElementAtIndex(index);
        ViewGroup spinner = (ViewGroup) element.findViewById(R.id.spinner_phone);

        spinner.setTag(R.string.spinner_already_selected, isSelected);
    }

    public boolean spinnerAlreadySelectedIn(ViewGroup element) {
        ViewGroup spinner = (ViewGroup) element.findViewById(R.id.spinner_phone);

        // The tag is cast and unboxed directly, so the flag must already be set, which
        // setContextMenu does for rows added with a menu.
        return (Boolean) spinner.getTag(R.string.spinner_already_selected);
    }

    public boolean spinnerAlreadySelectedWhichContain(View view) {
        int index = getIndexOfElementWhichContains(view);
        ViewGroup element = getElementAtIndex(index);

        return spinnerAlreadySelectedIn(element);
    }

    /**
     * Adds a row through the base class, then wires its spinner to the menu. With a null menu the
     * spinner gets neither a click handler nor the selected flag.
     */
    public ViewGroup addElement(final ContextMenuPhone contextMenuManager) {
        ViewGroup element = super.addElement();

        setContextMenu(contextMenuManager, element);

        return element;
    }

    public ViewGroup addElementWithAnimation(final ContextMenuPhone contextMenuManager) {
        ViewGroup element = super.addElementWithAnimation();

        setContextMenu(contextMenuManager, element);

        return element;
    }

    /**
     * Attaches a ClearTextWatcher to the autocomplete box, built with the row's clear and delete
     * buttons. False is passed as the multiple-text-box flag because the row has a single box.
     */
    public void setTextWatcher(ViewGroup element) {
        boolean mutipleEditTextElement = false;

        EditText editText = getAutoCompleteTextViewOf(element);
        View clearButton = element.findViewById(R.id.clear_button);
        View deleteButton = getDeleteButtonInElement(element);

        ClearTextWatcher watcher = new ClearTextWatcher(this, clearButton, deleteButton,
                mutipleEditTextElement);
        editText.addTextChangedListener(watcher);
    }

    private void setContextMenu(final ContextMenuPhone contextMenuManager, ViewGroup element) {
        if (contextMenuManager != null) {
            ViewGroup spinner = getSpinnerOfElement(element);

            // Set before any selection so that spinnerAlreadySelectedIn finds a Boolean instead of
            // an empty tag.
            setSpinnerAlreadySelected(spinner, false);

            spinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records the clicked row before the menu opens, because the callback below
                    // runs later and can reach the row only through these fields.
                    openedSpinner = (ViewGroup) view;
                    openedSpinnerImageView = getSpinnerImageViewWhichContains(view);
                    contextMenuManager.toggle();

                    // Every click installs a fresh listener, replacing the one from the previous
                    // click.
                    contextMenuManager
                            .setTypeContextMenuListener(new BaseContextMenuDialog.TypeContextMenuListener() {
                                // Closing the menu without a choice leaves the row unchanged.
                                @Override
                                public void onHide() {
                                }

                                @Override
                                public void onItemSelected(int resource) {
                                    // Maps the menu item id to a type and an icon. For example,
                                    // phone_type_fax_work gives FAX_WORK with the shared fax icon,
                                    // and any id not listed here gives OTHER.
                                    PhoneTypeCode type;
                                    if (resource == R.id.phone_type_mobile) {
                                        type = PhoneTypeCode.MOBILE;
                                        openedSpinnerImageView.setImageDrawable(ContactsResources
                                                .getInstance().getDrawable(
                                                        R.drawable.icon_nmobile_off));
                                    } else if (resource == R.id.phone_type_work) {
                                        type = PhoneTypeCode.WORK;
                                        openedSpinnerImageView.setImageDrawable(ContactsResources
                                                .getInstance().getDrawable(
                                                        R.drawable.icon_office_off));
                                    } else if (resource == R.id.phone_type_home) {
                                        type = PhoneTypeCode.HOME;
                                        openedSpinnerImageView.setImageDrawable(ContactsResources
                                                .getInstance().getDrawable(
                                                        R.drawable.icon_nhome_off));
                                    } else if (resource == R.id.phone_type_fax_home) {
                                        type = PhoneTypeCode.FAX_HOME;
                                        openedSpinnerImageView.setImageDrawable(ContactsResources
                                                .getInstance().getDrawable(
                                                        R.drawable.icon_nfax_off));
                                    } else if (resource == R.id.phone_type_fax_work) {
                                        type = PhoneTypeCode.FAX_WORK;
                                        openedSpinnerImageView.setImageDrawable(ContactsResources
                                                .getInstance().getDrawable(
                                                        R.drawable.icon_nfax_off));
                                    } else {
                                        type = PhoneTypeCode.OTHER;
                                        openedSpinnerImageView.setImageDrawable(ContactsResources
                                                .getInstance().getDrawable(
                                                        R.drawable.icon_netc_off));
                                    }

                                    // Stores the type tag, which through setPhoneTypeCodeToElement
                                    // also sets the hint and icon from the type. The row is then
                                    // marked as chosen by the user.
                                    setPhoneTypeCodeToElementWhichContain(openedSpinner, type);
                                    setSpinnerAlreadySelected(openedSpinner, true);
                                    changeHintOfEditTextWhichContains(openedSpinnerImageView,
                                            PhoneUITypeCode.find(type).getLabelResource());
                                }
                            });
                }
            });
        }
    }

    /**
     * Finds the row that holds view and sets the hint of its autocomplete box from a string
     * resource id.
     */
    private void changeHintOfEditTextWhichContains(View view, int hintTextId) {
        ViewGroup element = getElementWhichContain(view);
        EditText edittext = getAutoCompleteTextViewOf(element);
        edittext.setHint(hintTextId);
    }

    /**
     * These id overrides tell the base class which layouts to inflate for the section and for each
     * row, where rows are placed, and which view deletes a row.
     */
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
        return R.layout.edit_contact_phone_section_element;
    }

    @Override
    protected int getDeleteButtonLayoutID() {
        return R.id.delete_btn;
    }

    public ViewGroup getSpinnerOfElement(ViewGroup element) {
        return (ViewGroup) element.findViewById(R.id.spinner_phone);
    }

    /**
     * Accepts the row itself or any view inside it, and returns that row's spinner icon.
     */
    public ImageView getSpinnerImageViewWhichContains(View view) {
        ViewGroup container = getElementWhichContain(view);
        return (ImageView) container.findViewById(R.id.spinner_image);
    }

    /**
     * A null element yields null instead of throwing, and setFocusToElement checks for that null.
     */
    public AutoCompleteTextView getAutoCompleteTextViewOf(View element) {
        return element == null ? null : (AutoCompleteTextView) element
                .findViewById(R.id.autocomplete_textview);
    }

    /**
     * Also true when every other row's text box holds text. For example, with rows "", "123" and
     * "" and view being the first box, the empty third box makes the result false.
     */
    @Override
    public boolean isOnlyRemainElementWhichContain(View view) {
        if (super.isOnlyRemainElementWhichContain(view)) {
            return true;
        }

        boolean result = true;
        for (int i = 0; i < controlHolder.getChildCount(); i++) {
            ViewGroup element = (ViewGroup) controlHolder.getChildAt(i);

            EditText edittext = getAutoCompleteTextViewOf(element);
            // Only the row whose box is view itself is skipped, so view must be the text box for
            // its own row to be left out.
            if (edittext == view) {
                continue;
            }

            if (edittext.getText().length() < 1) {
                return false;
            }
        }

        return result;
    }

    /**
     * Requests focus on the row's autocomplete box when one is found, and returns that box or
     * null.
     */
    public EditText setFocusToElement(ViewGroup element) {
        EditText edittext = getAutoCompleteTextViewOf(element);

        if (edittext != null) {
            edittext.requestFocus();
        }

        return edittext;
    }

    /**
     * With no rows, index 0 is used instead of -1. If getElementAtIndex yields null, the result is
     * null and nothing is focused.
     */
    public EditText setFocusToLastElement() {
        ViewGroup lastElement = getElementAtIndex(
                controlHolder.getChildCount() == 0 ? 0 : controlHolder.getChildCount() - 1);

        return setFocusToElement(lastElement);
    }

    /**
     * A single pair, in which the clear button acts on the autocomplete box.
     */
    @Override
    protected List<ClearActionAndEditTextParam> getClearAndEditTextList() {
        List<ClearActionAndEditTextParam> params = new ArrayList<>();
        ClearActionAndEditTextParam param = new ClearActionAndEditTextParam(R.id.clear_button,
                R.id.autocomplete_textview);
        params.add(param);
        return params;
    }

    @Override
    protected int getHorizontalDividerLayoutID() {
        return R.id.horizontal_divider;
    }

    /**
     * Hides the soft keyboard only while the row's text box has focus. The row's context must be
     * an Activity for the cast to succeed.
     */
    @Override
    protected void hideKeyboard(ViewGroup viewGroup) {
        View editText = viewGroup.findViewById(R.id.autocomplete_textview);
        if (editText.isFocused()) {
            PWEKeyboardUtil.hideSoftKeyboard((Activity) viewGroup.getContext(), editText);
        }
    }
}
