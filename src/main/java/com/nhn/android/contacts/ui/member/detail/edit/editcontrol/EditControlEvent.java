/*
 * Builds the contact editor's event section, where each row holds a type spinner, a solar/lunar
 * label and a date text field. The event type is stored as a tag on the spinner under
 * R.string.event_type, and the solar flag is stored as a tag on the label under
 * R.string.date_type; the getters read those tags back. The addElement variants wire each row's
 * spinner to a shared ContextMenuEvent and its solar area to a ContextMenuSolar. Clicking a
 * spinner records it in openedSpinner and openedSpinnerImageView so that the menu's selection
 * callback can write the chosen type, icon and hint back to that row. These fields, along with
 * contextMenuEvent and solarMenuListener, are shared by all rows and keep the value from the
 * latest call.
 */
package com.nhn.android.contacts.ui.member.detail.edit.editcontrol;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.contacts.ContactsResources;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.contact.domain.EventTypeCode;
import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.contacts.ui.member.detail.edit.contextmenu.ContextMenuEvent;
import com.nhn.android.contacts.ui.member.detail.edit.contextmenu.ContextMenuSolar;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EditControlEvent extends BaseEditControl {

    /**
     * Holds the last non-null event menu passed to an addElement variant; one instance serves all
     * rows.
     */
    private ContextMenuEvent contextMenuEvent;
    /**
     * The spinner clicked most recently; the menu callback uses it to find the row to update.
     */
    private ViewGroup openedSpinner;
    /**
     * Icon view of the spinner clicked most recently; changeSpinnerIcon also overwrites it, with
     * the row it was given.
     */
    private ImageView openedSpinnerImageView;
    /**
     * Row whose solar area was clicked most recently, exposed through getElementLastFocused.
     */
    private View elementLastFocused;

    public ContextMenuEvent getContextMenuEvent() {
        return contextMenuEvent;
    }

    /**
     * Overwritten, possibly with null, on each addElement call and attached to the solar menu on
     * every solar click, so all rows use the latest listener.
     */
    private BaseContextMenuDialog.TypeContextMenuListener solarMenuListener;

    public EditControlEvent(Context context) {
        super(context);
    }

    public EditControlEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public boolean isSolarAtElement(ViewGroup element) {
        // Unboxes the tag directly, so setSolarToElement must have run on the row first; a missing
        // tag throws NullPointerException.
        return (Boolean)getDateTypeTextViewOf(element).getTag(R.string.date_type);
    }

    public void setSolarToElement(boolean isSolar, ViewGroup element) {
        TextView solarTextView = getDateTypeTextViewOf(element);
        // The tag and the visible label are always set together, so isSolarAtElement reflects what
        // the user sees.
        solarTextView.setTag(R.string.date_type, isSolar);
        solarTextView.setText(isSolar ? R.string.solar : R.string.lunar);
    }

    public void setEventTypeCodeToElementWhichContain(View view, EventTypeCode eventTypeCode) {
        // Resolves the row from any view inside it, such as the clicked spinner, by way of its
        // index.
        int index = getIndexOfElementWhichContains(view);
        ViewGroup element = getElementAtIndex(index);
        setEventTypeCodeToElement(eventTypeCode, element);
    }

    public void setEventTypeCodeToElement(EventTypeCode eventTypeCode, ViewGroup element) {
        ViewGroup spinner = (ViewGroup)element.findViewById(R.id.spinner_event);
        spinner.setTag(R.string.event_type, eventTypeCode);
        changeHintOfEditTextWhichContains(element, eventTypeCode.getLabelResource());
        changeSpinnerIcon(eventTypeCode, element);
    }

    private void changeSpinnerIcon(EventTypeCode eventTypeCode, ViewGroup element) {
        // The shared openedSpinnerImageView field is reassigned here to this row's icon view.
        openedSpinnerImageView = getSpinnerImageViewWhichContains(element);
        Drawable iconSelector;
        if (EventTypeCode.BIRTHDAY == eventTypeCode) {
            iconSelector = ContactsResources.getInstance().getDrawable(R.drawable.selector_icon_birth);
        } else if (EventTypeCode.ANNIVERSARY == eventTypeCode) {
            iconSelector = ContactsResources.getInstance().getDrawable(R.drawable.selector_icon_anniversary);
        } else {
            iconSelector = ContactsResources.getInstance().getDrawable(R.drawable.selector_icon_etc);
        }
        openedSpinnerImageView.setImageDrawable(iconSelector);
    }


    public EventTypeCode getEventTypeOf(ViewGroup element) {
        EventTypeCode type = (EventTypeCode)((ViewGroup)element.findViewById(R.id.spinner_event)).getTag(R.string.event_type);
        // A row whose spinner never received a type reports ANNIVERSARY.
        if (type == null) {
            type = EventTypeCode.ANNIVERSARY;
        }
        return type;
    }

    public List<EventTypeCode> getEventTypesSelected() {
        // Returns one entry per row in getElements order; rows that share a type produce duplicate
        // entries.
        List<EventTypeCode> types = new ArrayList<EventTypeCode>();
        List<ViewGroup> elements = getElements();
        for(ViewGroup each : elements) {
            types.add(getEventTypeOf(each));
        }
        return  types;
    }

    public ViewGroup addElement(ContextMenuEvent contextMenuEvent, ContextMenuSolar contextMenuSolar, BaseContextMenuDialog.TypeContextMenuListener solarMenuListener) {
        // The listener is stored before the row is created, and both menus are attached only after
        // the base class returns the new row.
        this.solarMenuListener = solarMenuListener;
        ViewGroup element = super.addElement();
        setContextMenuEventType(contextMenuEvent, element);
        setContextMenuSolar(contextMenuSolar, element);
        return element;
    }

    public ViewGroup addElementWithAnimation(ContextMenuEvent contextMenuEvent, ContextMenuSolar contextMenuSolar, BaseContextMenuDialog.TypeContextMenuListener solarMenuListener) {
        this.solarMenuListener = solarMenuListener;
        ViewGroup element = super.addElementWithAnimation();
        setContextMenuEventType(contextMenuEvent, element);
        setContextMenuSolar(contextMenuSolar, element);
        return element;
    }

    @Override
    protected void hideKeyboard(ViewGroup viewGroup) {
    }

    public void setTextWatcher(ViewGroup element) {
        boolean mutipleEditTextElement = false;
        // The clear button is null because event rows have none (getClearAndEditTextList passes
        // 0); only the delete button goes to the watcher.
        ClearTextWatcher clearTextWatcher = new ClearTextWatcher(this, null, getDeleteButtonInElement(element), mutipleEditTextElement);
        EditText edittext = getEditTextOf(element);
        edittext.addTextChangedListener(clearTextWatcher);
    }

    private void setContextMenuEventType(final ContextMenuEvent contextMenuManager, final ViewGroup element) {
        // With a null menu the spinner gets no click handler and contextMenuEvent keeps its
        // previous value.
        if (contextMenuManager != null) {
            this.contextMenuEvent = contextMenuManager;
            ViewGroup spinner = getSpinnerOfElement(element);
            spinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the spinner and its icon are saved in fields because the selection
                    // arrives later through the callback, not within this click.
                    openedSpinner = (ViewGroup)view;
                    openedSpinnerImageView = getSpinnerImageViewWhichContains(view);
                    contextMenuManager.toggleVisibility(getEventTypeOf(element), getEventTypesSelected());
                    // A fresh listener is installed on the shared menu at each click, replacing
                    // the previous one, so a selection always applies to the row opened last.
                    contextMenuManager.setTypeContextMenuListener(new BaseContextMenuDialog.TypeContextMenuListener() {
                        @Override
                        public void onItemSelected(int resId) {
                            EventTypeCode type;
                            // Maps the chosen menu item to a type and icon; any item other than
                            // birthday or anniversary becomes OTHER.
                            if (resId == R.id.event_type_birthday) {
                                type = EventTypeCode.BIRTHDAY;
                                Drawable iconSelector = ContactsResources.getInstance().getDrawable(R.drawable.selector_icon_birth);
                                openedSpinnerImageView.setImageDrawable(iconSelector);
                            } else if (resId == R.id.event_type_anniversary) {
                                type = EventTypeCode.ANNIVERSARY;
                                Drawable iconSelector = ContactsResources.getInstance().getDrawable(R.drawable.selector_icon_anniversary);
                                openedSpinnerImageView.setImageDrawable(iconSelector);
                            } else {
                                type = EventTypeCode.OTHER;
                                Drawable iconSelector = ContactsResources.getInstance().getDrawable(R.drawable.selector_icon_etc);
                                openedSpinnerImageView.setImageDrawable(iconSelector);
                            }
                            // Stores the type on the row that owns openedSpinner; this also
                            // updates its hint and icon.
                            setEventTypeCodeToElementWhichContain(openedSpinner, type);
                            changeHintOfEditTextWhichContains(openedSpinnerImageView, type.getLabelResource());
                        }

                    	@Override
                    	public void onHide() {}
                    });
                }
            });
        }
    }

    private void setContextMenuSolar(final ContextMenuSolar menuSolar, final ViewGroup element) {
        // With a null solar menu the solar area keeps no click handler and stays visible.
        if (menuSolar != null ) {
            View solarSpinner = getSolarTypeCheckBoxAreaOf(element);
            solarSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records the row before toggling the menu, so getElementLastFocused names
                    // this row while the menu is open.
                    elementLastFocused = getElementWhichContain(view);
                    menuSolar.toggle();
                    menuSolar.setTypeContextMenuListener(solarMenuListener);
                }
            });
            // The area is hidden only for the Works family with a default locale exactly equal to
            // Locale.JAPAN (ja_JP); a bare "ja" locale does not match, so the area stays visible.
            if (ServiceEnvironment.isWorksFamily() && Locale.getDefault().equals(Locale.JAPAN)) {
                solarSpinner.setVisibility(View.GONE);
            }
        }
    }

    private void changeHintOfEditTextWhichContains(View view, int hint) {
        // Walks from any view up to its row, then sets the hint on that row's text field from a
        // string resource id.
        ViewGroup element = getElementWhichContain(view);
        EditText edittext = getEditTextOf(element);
        edittext.setHint(hint);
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
        return R.layout.edit_contact_event_section_element;
    }

    @Override
    protected int getDeleteButtonLayoutID() {
        return R.id.delete_btn;
    }

    public ViewGroup getSpinnerOfElement(ViewGroup element) {
        return (ViewGroup)element.findViewById(R.id.spinner_event);
    }

    public ImageView getSpinnerImageViewWhichContains(View view) {
        // Goes through the owning row first, so any view inside the row can be passed.
        return (ImageView)getElementWhichContain(view).findViewById(R.id.spinner_image);
    }

    public TextView getDateTypeTextViewOf(ViewGroup control) {
        return (TextView)control.findViewById(R.id.date_type_label);
    }

    public View getSolarTypeCheckBoxAreaOf(View control) {
        // Returns the view that setContextMenuSolar uses as the solar click area.
        return control.findViewById(R.id.spinner_event_type);
    }

    public EditText getEditTextOf(ViewGroup control) {
        return (EditText)control.findViewById(R.id.edittext);
    }

    public EditText setFocus() {
        // Returns the last row's text field (index 0 when there are no rows) without requesting
        // focus on it.
        ViewGroup lastElement = getElementAtIndex(controlHolder.getChildCount() == 0 ? 0 : controlHolder.getChildCount()-1);
        EditText edittext = getEditTextOf(lastElement);
        return edittext;
    }
    
    public View getElementLastFocused() {
    	
    	return elementLastFocused;
    }
    @Override
    protected List<ClearActionAndEditTextParam> getClearAndEditTextList() {
        List<ClearActionAndEditTextParam> params = new ArrayList<ClearActionAndEditTextParam>();
        // Zero stands in the clear-button slot because event rows pair their text field with no
        // clear button.
        ClearActionAndEditTextParam param = new ClearActionAndEditTextParam(0, R.id.edittext);

        params.add(param);
        return params;
    }

    @Override
    protected int getHorizontalDividerLayoutID() {
        return R.id.horizontal_divider;
    }
}
