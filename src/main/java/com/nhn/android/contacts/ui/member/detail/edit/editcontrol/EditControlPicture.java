/*
 * Manages the contact-picture rows of the edit screen on top of BaseEditControl, which inflates
 * the section and row layouts named by the id overrides. Each row holds four views for its states:
 * the contact image, an add placeholder, a loading indicator and a failure indicator. The show
 * methods switch a row between these states by making one view visible and hiding the other three.
 * The add methods simply pass through to the base class, and focus goes to the contact image
 * rather than to a text box.
 */
package com.nhn.android.contacts.ui.member.detail.edit.editcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.List;

public class EditControlPicture extends BaseEditControl {

    public EditControlPicture(Context context) {
        super(context);
    }

    public EditControlPicture(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Layout ids for the section, the row holder, each row and the delete button. The base class
     * reads them when it builds the section and its rows.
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
        return R.layout.edit_contact_picture_section_element;
    }

    @Override
    protected int getDeleteButtonLayoutID() {
        return R.id.delete_btn;
    }

    /**
     * Plain pass-through to the base class, so picture rows get no type menu.
     */
    @Override
    public ViewGroup addElement() {
        return super.addElement();
    }

    @Override
    public ViewGroup addElementWithAnimation() {
        return super.addElementWithAnimation();
    }

    public ImageView getContactImageViewOf(View control) {
        return (ImageView) control.findViewById(R.id.edit_contact_imageview);
    }

    /**
     * With no rows, index 0 is used instead of -1. The result is null when the row is null or has
     * no contact image view.
     */
    public ImageView setFocusToLastElement() {
        ViewGroup lastElement = getElementAtIndex(
                controlHolder.getChildCount() == 0 ? 0 : controlHolder.getChildCount() - 1);

        return setFocusToElement(lastElement);
    }

    private ImageView setFocusToElement(ViewGroup element) {
        // The null row is checked here because getContactImageViewOf calls findViewById on its
        // argument without a check.
        ImageView imageView = element == null ? null : getContactImageViewOf(element);

        if (imageView != null) {
            imageView.requestFocus();
        }

        return imageView;
    }

    /**
     * Declares one pair for the base class, in which the clear button acts on the view with the
     * edittext id.
     */
    @Override
    protected List<ClearActionAndEditTextParam> getClearAndEditTextList() {
        List<ClearActionAndEditTextParam> params = new ArrayList<>();
        ClearActionAndEditTextParam param = new ClearActionAndEditTextParam(R.id.clear_button,
                R.id.edittext);
        params.add(param);
        return params;
    }

    @Override
    protected int getHorizontalDividerLayoutID() {
        return R.id.horizontal_divider;
    }

    /**
     * Left empty, so this control takes no keyboard action when the base class asks it to hide the
     * keyboard.
     */
    @Override
    protected void hideKeyboard(ViewGroup viewGroup) {

    }

    /**
     * The placeholder that showAddView displays in place of the contact image.
     */
    public View getAddViewOfElement(View element) {
        return element.findViewById(R.id.add_contact_imageview);
    }

    private View getLoadingViewOfElement(View element) {
        return element.findViewById(R.id.loading_element_imageview);
    }

    private View getFailViewOfElement(View element) {
        return element.findViewById(R.id.fail_element_imageview);
    }

    /**
     * Each show method ignores a null element and sets all four views, so the outcome does not
     * depend on the previous state. Here only the add placeholder remains visible.
     */
    public void showAddView(View element) {
        if (element != null) {
            ImageView imageView = getContactImageViewOf(element);
            imageView.setVisibility(View.GONE);

            View addView = getAddViewOfElement(element);
            addView.setVisibility(View.VISIBLE);

            getLoadingViewOfElement(element).setVisibility(View.GONE);
            getFailViewOfElement(element).setVisibility(View.GONE);
        }
    }

    /**
     * Picture state, in which only the contact image is visible.
     */
    public void showImageView(View element) {
        if (element != null) {
            ImageView imageView = getContactImageViewOf(element);
            imageView.setVisibility(View.VISIBLE);

            View addView = getAddViewOfElement(element);
            addView.setVisibility(View.GONE);

            getLoadingViewOfElement(element).setVisibility(View.GONE);
            getFailViewOfElement(element).setVisibility(View.GONE);
        }
    }

    /**
     * Loading state, in which only the loading view is visible.
     */
    public void showLoadingView(View element) {
        if (element != null) {
            ImageView imageView = getContactImageViewOf(element);
            imageView.setVisibility(View.GONE);

            View addView = getAddViewOfElement(element);
            addView.setVisibility(View.GONE);

            getLoadingViewOfElement(element).setVisibility(View.VISIBLE);
            getFailViewOfElement(element).setVisibility(View.GONE);
        }
    }

    /**
     * Failure state, in which only the failure view is visible.
     */
    public void showFailView(View element) {
        if (element != null) {
            ImageView imageView = getContactImageViewOf(element);
            imageView.setVisibility(View.GONE);

            View addView = getAddViewOfElement(element);
            addView.setVisibility(View.GONE);

            getLoadingViewOfElement(element).setVisibility(View.GONE);
            getFailViewOfElement(element).setVisibility(View.VISIBLE);
        }
    }
}
