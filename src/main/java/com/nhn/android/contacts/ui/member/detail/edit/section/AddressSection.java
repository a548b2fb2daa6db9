/*
 * Drives the address part of a contact screen, which has a read-only detail list and an editable
 * list of post code and address fields. setSection fills both lists from StructuredPostal records,
 * and changeMode decides which list is visible. Each edit row keeps its source record as the view
 * tag. getAbstractContactData reads the rows back into new StructuredPostal objects and reuses the
 * label and primary flag from that tag. Focus, listener and long-click state live in the
 * BaseSection fields, which this class reads and assigns.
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
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredPostal;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredPostalTypeCode;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.member.detail.edit.EmptyAbstractContactFactory;
import com.nhn.android.contacts.ui.member.detail.edit.FieldType;
import com.nhn.android.contacts.ui.member.detail.edit.detailcontrol.DetailControlAddress;
import com.nhn.android.contacts.ui.member.detail.edit.editcontrol.BaseEditControl;
import com.nhn.android.contacts.ui.member.detail.edit.editcontrol.EditControlAddress;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWEKeyboardUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AddressSection extends BaseSection implements Section<StructuredPostal> {

    /**
     * Looked up in setSection rather than in the constructor, so hide and show need setSection to
     * have run first.
     */
    private View sectionLayout;
    private final DetailControlAddress detailControl;
    private final EditControlAddress editControl;
    private final View detailTitleView;
    private final View editTitleView;

    /**
     * Fetches the two controls and their titles from the activity, so the activity's layout must
     * already contain these ids.
     */
    public AddressSection(BaseEditContactActivity activity) {
        super(activity, FieldType.ADDRESS);
        detailControl = (DetailControlAddress) activity.findViewById(R.id.detail_address_control);
        editControl = (EditControlAddress) activity.findViewById(R.id.edit_address_control);
        detailTitleView = activity.findViewById(R.id.section_address_detail_title);
        editTitleView = activity.findViewById(R.id.section_address_edit_title);
    }

    @Override
    public void setSection(List<? extends AbstractContactData> addresses) {
        // Each call finds the layout again and makes it visible, which undoes an earlier hide.
        sectionLayout = activity.findViewById(R.id.address_section);
        sectionLayout.setVisibility(View.VISIBLE);
        // With no addresses only the detail title is hidden; the edit side still gets a blank row
        // from setEditElements so there is a field to type into.
        if (CollectionUtils.isEmpty(addresses)) {
            detailTitleView.setVisibility(View.GONE);
        } else {
            // Unchecked cast: the list must really hold StructuredPostal items, or the loop in
            // setDetailElements fails with a ClassCastException.
            setDetailElements((List<StructuredPostal>) addresses);
        }
        setEditElements(addresses);
    }

    /**
     * Builds one edit row per address, or a single blank row when there are none.
     */
    private void setEditElements(List<? extends AbstractContactData> addresses) {
        if (CollectionUtils.isNotEmpty(addresses)) {
            for (AbstractContactData each : addresses) {
                addElement((StructuredPostal) each);
            }
        } else {
            addEmptyElement();
        }

        // Runs on every setSection call; setOnClickListener keeps only one listener, so the
        // previous one is replaced rather than stacked.
        Button addAddressButton = (Button)activity.findViewById(R.id.add_address_button);
        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addEmptyElementWithAnimation();
            }
        });
    }

    /**
     * Skips any address whose composed value is empty. The composed value ignores the post code,
     * so a record with only a post code and a blank value gets no detail row.
     */
    public void setDetailElements(List<StructuredPostal> addresses) {
        for (StructuredPostal each : addresses) {
            if (!"".equals(ContactComposer.createAddressValue(each))) {
                final ViewGroup element = detailControl.addElement();
                ImageView iconView = (ImageView) detailControl.getIconViewOfElement(element);
                // Picks the icon by type: WORK gets the office icon, HOME the home icon, and OTHER
                // or CUSTOM the etc icon. Any other type, null included, leaves the layout's
                // default icon.
                StructuredPostalTypeCode structuredPostalTypeCode = each.getStructuredPostalTypeCode();

                if (structuredPostalTypeCode == StructuredPostalTypeCode.WORK) {
                    Drawable icon_selector = activity.getResources().getDrawable(R.drawable.selector_icon_office);
                    iconView.setImageDrawable(icon_selector);
                } else if (structuredPostalTypeCode == StructuredPostalTypeCode.HOME) {
                    Drawable icon_selector = activity.getResources().getDrawable(R.drawable.selector_icon_home);
                    iconView.setImageDrawable(icon_selector);
                } else if ((structuredPostalTypeCode == StructuredPostalTypeCode.OTHER)
                        || (structuredPostalTypeCode == StructuredPostalTypeCode.CUSTOM)) {
                    Drawable icon_selector = activity.getResources().getDrawable(R.drawable.selector_icon_etc);
                    iconView.setImageDrawable(icon_selector);
                }

                TextView textView = (TextView) detailControl.getTextViewOfElement(element);
                // Shows the post code on its own line. For example, post code "12345", city "City"
                // and street "Street 1" give "12345\nCity Street 1".
                final String composedValue = ContactComposer.createAddressValueWithPostCode(each);
                textView.setText(composedValue);

                // Passes the full displayed text, post code included, to the listener from
                // setLongClickListener. It returns true and consumes the click even when no
                // listener is set.
                element.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longClickListener != null) {
                            longClickListener.onLongClick(element, null, composedValue);
                        }
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public ViewGroup addElement(StructuredPostal address) {
        ViewGroup element = editControl.addElement(activity.getContextMenuAddress());
        setAddressElement(address, element);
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
     * Shared by the filled-row and blank-row paths: sets the type, the watchers, delete handling
     * and the initial text, then tags the row with its record.
     */
    private void setAddressElement(StructuredPostal address, ViewGroup element) {
        editControl.setAddressTypeCodeToElement(address.getStructuredPostalTypeCode(), element);

        editControl.setTextWatcher(element);
        // This listener belongs to the whole edit control rather than to this row, so each new row
        // replaces it with an equivalent one.
        editControl.setEditControlEventListener(new BaseEditControl.EditControlEventListener() {

            @Override
            public void onClickDeleteButton(View view) {
                // Deleting the only remaining row adds a blank one at once, so a delete never
                // leaves the edit list empty.
                editControl.removeElementWhichContain(view);
                if (!editControl.hasElement()) {
                    addEmptyElement();
                }
            }

            @Override
            public void onFocusOfEditTextChanged(View editText, boolean hasFocus) {
            }
        });

        EditText postLabel = editControl.getPostCodeEditTextOf(element);
        // One watcher instance is shared by both fields of the row.
        SectionTextWatcher sectionTextWatcher = new SectionTextWatcher(this);

        String postCode = address.getPostCode();
        // Writes the post code only when it is non-empty; otherwise the field keeps its default
        // content.
        if (StringUtils.isNotEmpty(postCode)) {
            postLabel.setText(address.getPostCode());
        }
        postLabel.addTextChangedListener(new InputLengthTextWatcher(activity, FieldType.ADDRESS_POST));
        postLabel.addTextChangedListener(sectionTextWatcher);

        EditText detailAddressLabel = editControl.getAddressEditTextOf(element);
        // Region, city and street, or the raw value as a fallback, are merged into one field. When
        // the row is read back, that whole text becomes the street.
        String composedAddress = ContactComposer.createAddressValue(address);
        if (StringUtils.isNotEmpty(composedAddress)) {
            detailAddressLabel.setText(composedAddress);
        }
        detailAddressLabel.addTextChangedListener(new InputLengthTextWatcher(activity, FieldType.ADDRESS));
        detailAddressLabel.addTextChangedListener(sectionTextWatcher);

        // getAbstractContactData needs this tag to recover the label and the primary flag.
        element.setTag(address);
    }

    @Override
    public ViewGroup addEmptyElement() {
        // Same wiring as addElement, but starts from the blank record that the factory returns.
        StructuredPostal emptyAddress = EmptyAbstractContactFactory.getStructuredPostal();
        ViewGroup element = editControl.addElement(activity.getContextMenuAddress());

        setAddressElement(emptyAddress, element);
        return element;
    }

    @Override
    public ViewGroup addEmptyElementWithAnimation() {
        StructuredPostal emptyAddress = EmptyAbstractContactFactory.getStructuredPostal();
        // Animated variant, used by the add button's listener.
        ViewGroup element = editControl.addElementWithAnimation(activity.getContextMenuAddress());

        setAddressElement(emptyAddress, element);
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

    /**
     * Returns false for every element, whatever its content.
     */
    @Override
    public boolean isEmptyElement(ViewGroup element) {
        return false;
    }

    /**
     * Returns false for every element, whatever its position.
     */
    @Override
    public boolean isLastElement(ViewGroup element) {
        return false;
    }

    @Override
    public void setFocusedListener(FocusedViewChangedListener listener) {
        focusListener = listener;
    }

    @Override
    public List<? extends AbstractContactData> getAbstractContactData() {

        List<StructuredPostal> addresses = new ArrayList<StructuredPostal>();

        List<ViewGroup> elements = editControl.getElements();
        for (ViewGroup each : elements) {
            EditText postalCodeEditText = editControl.getPostCodeEditTextOf(each);
            EditText addressEditText = editControl.getAddressEditTextOf(each);
            String postCode = postalCodeEditText.getText().toString().trim();
            String street = addressEditText.getText().toString().trim();
            // Drops rows where both trimmed fields are empty, so a row holding only spaces
            // produces no record.
            if (StringUtils.isNotEmpty(postCode) || StringUtils.isNotEmpty(street)) {
                StructuredPostalTypeCode type = editControl.getAddressTypeOf(each);

                StructuredPostal postalHolder = (StructuredPostal) each.getTag();
                // Label falls back to an empty string when the row has no tag.
                String label = postalHolder == null ? "" : postalHolder.getLabel();
                // The whole address text goes into both formatted and street. Neighborhood, city,
                // region, country and post office box are sent as empty strings, even when the
                // source record had them.
                String formatted = street;
                String postOfficeBox = "";
                String neighborHood = "";
                String city = "";
                String region = "";
                String country = "";
                // Both ids are zero, so the built records carry no ids from the source record.
                long rowId = 0L;
                long rawContactId = 0L;
                StructuredPostal postal = new StructuredPostal(rowId, rawContactId, postalHolder.isPrimary(), formatted,
                        label, type, street, postOfficeBox, neighborHood, city, region, postCode, country);

                addresses.add(postal);
            }
        }
        return addresses;

    }

    @Override
    public void changeMode(Mode mode) {
        switchMode(mode, detailControl, editControl, detailTitleView, editTitleView);
        View addButton = activity.findViewById(R.id.add_address_button);
        // After the switch, the add button copies the edit control's visibility, so it appears
        // only while the edit list is shown.
        addButton.setVisibility(editControl.getVisibility());
    }

    @Override
    public void resetSection(List<? extends AbstractContactData> abstractContactDatas) {
        // Both controls are cleared first because setSection only adds elements and never removes
        // any.
        detailControl.removeAllElements();
        editControl.removeAllElements();
        setSection(abstractContactDatas);
    }

    @Override
    public LongClickListener setLongClickListener(LongClickListener listener) {
        longClickListener = listener;
        return listener;
    }

    @Override
    public void hide() {
        detailTitleView.setVisibility(View.GONE);
        editTitleView.setVisibility(View.GONE);
        // Hides both titles and the layout. show restores only the layout; the titles come back
        // through changeMode.
        sectionLayout.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        sectionLayout.setVisibility(View.VISIBLE);
    }
}
