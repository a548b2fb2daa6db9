/*
 * Manages the website rows of the contact edit screen on top of BaseEditControl, which inflates
 * the section and row layouts named by the id overrides. Each row has a type spinner, a text box,
 * clear and delete buttons, an expand icon and a divider. The website type is kept as a tag on the
 * spinner, and setting it also shows the expand icon and divider and sets a selector drawable as
 * the spinner icon. Rows added with a menu get a click handler that stores the clicked spinner and
 * its icon in two shared fields and toggles the menu. On a menu choice, the item id is mapped to
 * WORK, HOMEPAGE or OTHER and written back to the row of the stored spinner.
 */
package com.nhn.android.contacts.ui.member.detail.edit.editcontrol;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.nhn.android.contacts.ContactsResources;
import com.nhn.android.contacts.functionalservice.contact.domain.WebsiteTypeCode;
import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.contacts.ui.member.detail.edit.contextmenu.ContextMenuWebsite;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWEKeyboardUtil;

import java.util.ArrayList;
import java.util.List;

public class EditControlWebsite extends BaseEditControl {

    /**
     * Spinner of the row whose menu was clicked last. The selection callback uses it to find which
     * row to update.
     */
    private ViewGroup openedSpinner;
    /**
     * Icon view of the row clicked last. changeSpinnerIcon also overwrites it with the icon of the
     * row it updates.
     */
    private ImageView openedSpinnerImageView;

    public EditControlWebsite(Context context) {
        super(context);
    }

    public EditControlWebsite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any view inside a row selects that row, through the index of the element containing it.
     */
    public void setWebsiteTypeCodeToElementWhichContain(View view, WebsiteTypeCode websiteTypeCode) {
        int index = getIndexOfElementWhichContains(view);
        ViewGroup element = getElementAtIndex(index);

        setWebsiteTypeCodeToElement(websiteTypeCode, element);

    }

    /**
     * Makes the expand icon and divider visible, then stores the type tag and sets the matching
     * spinner icon.
     */
    public void setWebsiteTypeCodeToElement(WebsiteTypeCode websiteTypeCode, ViewGroup element) {
        View expandIcon = element.findViewById(R.id.expand_icon);
        expandIcon.setVisibility(View.VISIBLE);
        View divider = element.findViewById(R.id.divider);
        divider.setVisibility(View.VISIBLE);
        ViewGroup spinner = (ViewGroup) element.findViewById(R.id.spinner_website);
        spinner.setTag(R.string.website_type, websiteTypeCode);

        changeSpinnerIcon(websiteTypeCode, element);
    }

    /**
     * WORK gets the office selector and HOMEPAGE gets the individual selector. Every other code,
     * OTHER included, gets the etc selector.
     */
    private void changeSpinnerIcon(WebsiteTypeCode websiteTypeCode, ViewGroup element) {
        openedSpinnerImageView = getSpinnerImageViewWhichContains(element);

        Drawable iconSelector;

        if (WebsiteTypeCode.WORK == websiteTypeCode) {
            iconSelector = ContactsResources.getInstance().getDrawable(
                    R.drawable.selector_icon_office);
        } else if (WebsiteTypeCode.HOMEPAGE == websiteTypeCode) {
            iconSelector = ContactsResources.getInstance().getDrawable(
                    R.drawable.selector_icon_individual);
        } else {
            iconSelector = ContactsResources.getInstance().getDrawable(
                    R.drawable.selector_icon_etc);
        }

        openedSpinnerImageView.setImageDrawable(iconSelector);
    }

    /**
     * A spinner that was never tagged reports WORK.
     */
    public WebsiteTypeCode getWebsiteTypeOf(ViewGroup element) {
        ViewGroup spinner = (ViewGroup) element.findViewById(R.id.spinner_website);
        WebsiteTypeCode type = (WebsiteTypeCode) spinner.getTag(R.string.website_type);

        if (type == null) {
            type = WebsiteTypeCode.WORK;
        }

        return type;
    }

    public ViewGroup getSpinnerOfElement(ViewGroup element) {
        return (ViewGroup) element.findViewById(R.id.spinner_website);
    }

    /**
     * Accepts the row itself or any view inside it, and returns that row's spinner icon.
     */
    private ImageView getSpinnerImageViewWhichContains(View view) {
        ViewGroup container = getElementWhichContain(view);
        return (ImageView) container.findViewById(R.id.spinner_image);
    }

    /**
     * Layout ids for the section, the row holder, each row and the delete button, which the base
     * class uses to build rows.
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
        return R.layout.edit_contact_website_section_element;
    }

    @Override
    protected int getDeleteButtonLayoutID() {
        return R.id.delete_btn;
    }

    /**
     * Adds a row and, when the menu is non-null, wires its spinner. With a null menu the spinner
     * gets no click handler.
     */
    public ViewGroup addElement(final ContextMenuWebsite menuWebsiteType) {
        ViewGroup element = super.addElement();

        setContextMenu(menuWebsiteType, element);

        return element;
    }

    public ViewGroup addElementWithAnimation(final ContextMenuWebsite menuWebsiteType) {
        ViewGroup element = super.addElementWithAnimation();

        setContextMenu(menuWebsiteType, element);

        return element;
    }

    private void setContextMenu(final ContextMenuWebsite contextMenuManager, ViewGroup element) {
        if (contextMenuManager != null) {
            ViewGroup spinner = getSpinnerOfElement(element);

            spinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saved before the menu opens, because the selection callback runs later and
                    // can reach the row only through these fields.
                    openedSpinner = (ViewGroup) view;
                    openedSpinnerImageView = getSpinnerImageViewWhichContains(view);
                    contextMenuManager.toggle();

                    // A new listener replaces the previous one on every click.
                    contextMenuManager
                            .setTypeContextMenuListener(new BaseContextMenuDialog.TypeContextMenuListener() {
                                // Closing the menu without a choice changes nothing.
                                @Override
                                public void onHide() {
                                }

                                @Override
                                public void onItemSelected(int resource) {
                                    Drawable iconSelector;
                                    WebsiteTypeCode type;

                                    // For example, website_type_individual yields HOMEPAGE with
                                    // the individual selector, and any id not listed here yields
                                    // OTHER.
                                    if (resource == R.id.website_type_work) {
                                        type = WebsiteTypeCode.WORK;
                                        iconSelector = ContactsResources.getInstance().getDrawable(
                                                R.drawable.selector_icon_office);
                                        openedSpinnerImageView.setImageDrawable(iconSelector);

                                    } else if (resource == R.id.website_type_individual) {
                                        type = WebsiteTypeCode.HOMEPAGE;
                                        iconSelector = ContactsResources.getInstance().getDrawable(
                                                R.drawable.selector_icon_individual);
                                        openedSpinnerImageView.setImageDrawable(iconSelector);
                                    } else {
                                        type = WebsiteTypeCode.OTHER;
                                        iconSelector = ContactsResources.getInstance().getDrawable(
                                                R.drawable.selector_icon_etc);
                                        openedSpinnerImageView.setImageDrawable(iconSelector);
                                    }

                                    // Stores the type on the row of the opened spinner. This also
                                    // sets the icon again and shows the expand icon and divider.
                                    setWebsiteTypeCodeToElementWhichContain(openedSpinner, type);
                                }
                            });
                }
            });
        }
    }

    /**
     * Attaches a ClearTextWatcher with the row's clear and delete buttons to its text box, passing
     * false for the multiple-text-box flag.
     */
    public void setTextWatcher(ViewGroup element) {
        boolean mutipleEditTextElement = false;

        EditText editText = getEditTextOf(element);
        View clearButton = element.findViewById(R.id.clear_button);
        View deleteButton = getDeleteButtonInElement(element);

        ClearTextWatcher watcher = new ClearTextWatcher(this, clearButton, deleteButton,
                mutipleEditTextElement);
        editText.addTextChangedListener(watcher);
    }

    public EditText getEditTextOf(ViewGroup control) {
        return (EditText) control.findViewById(R.id.edittext);
    }

    /**
     * If the base check fails, the result is true only when every other row's text box holds text.
     * For example, rows "a" and "" with view being the first box give false.
     */
    @Override
    public boolean isOnlyRemainElementWhichContain(View view) {
        if (super.isOnlyRemainElementWhichContain(view)) {
            return true;
        }

        boolean result = true;
        for (int i = 0; i < controlHolder.getChildCount(); i++) {
            ViewGroup element = (ViewGroup) controlHolder.getChildAt(i);

            EditText edittext = getEditTextOf(element);
            // Only the row whose box is view itself is skipped.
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
     * Requests focus on the row's text box when one is found, and returns that box or null.
     */
    public EditText setFocusToElement(ViewGroup element) {
        EditText edittext = getEditTextOf(element);

        if (edittext != null) {
            edittext.requestFocus();
        }

        return edittext;
    }

    /**
     * With no rows, index 0 is used instead of -1.
     */
    public EditText setFocusToLastElement() {
        ViewGroup lastElement = getElementAtIndex(
                controlHolder.getChildCount() == 0 ? 0 : controlHolder.getChildCount() - 1);
        return setFocusToElement(lastElement);
    }

    /**
     * A single pair, in which the clear button acts on the row's edittext.
     */
    @Override
    protected List<ClearActionAndEditTextParam> getClearAndEditTextList() {
        List<ClearActionAndEditTextParam> params = new ArrayList<>();
        ClearActionAndEditTextParam param = new ClearActionAndEditTextParam(R.id.clear_button,
                R.id.edittext);
        params.add(param);
        return params;
    }

    /**
     * Hides only this row's divider, and showHorizontalLineView restores it. The same id is handed
     * to the base class through getHorizontalDividerLayoutID.
     */
    public void hideHorizontalLineView(ViewGroup element) {
        View lineView = element.findViewById(R.id.horizontal_divider);
        lineView.setVisibility(View.GONE);
    }

    public void showHorizontalLineView(ViewGroup element) {
        View lineView = element.findViewById(R.id.horizontal_divider);
        lineView.setVisibility(View.VISIBLE);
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
        View editText = viewGroup.findViewById(R.id.edittext);
        if (editText.isFocused()) {
            PWEKeyboardUtil.hideSoftKeyboard((Activity) viewGroup.getContext(), editText);
        }
    }
}
