/*
 * Shows a contact's event dates in a read-only detail list and an editable list, and turns the
 * edited rows back into Event objects. setSection fills the edit control with one row per event
 * plus a trailing blank row, then fills the detail control; resetSection clears both first.
 * Tapping a date field stores that row in elementFocused and opens a calendar picker, whose result
 * comes back through setEventDate into the same row. The solar/lunar menu also works on
 * elementFocused. birthdayExist carries across rows so that only the first birthday keeps its type
 * in edit mode.
 */
package com.nhn.android.contacts.ui.member.detail.edit.section;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.contact.domain.AbstractContactData;
import com.nhn.android.contacts.functionalservice.contact.domain.DayTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.Event;
import com.nhn.android.contacts.functionalservice.contact.domain.EventTypeCode;
import com.nhn.android.contacts.functionalservice.linkage.lerverage.CalendarLeverage;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.ContactsDateFormatter;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivity;
import com.nhn.android.contacts.ui.member.detail.edit.ContactsType;
import com.nhn.android.contacts.ui.member.detail.edit.EmptyAbstractContactFactory;
import com.nhn.android.contacts.ui.member.detail.edit.FieldType;
import com.nhn.android.contacts.ui.member.detail.edit.StartActivityHelper;
import com.nhn.android.contacts.ui.member.detail.edit.detailcontrol.DetailControlEvent;
import com.nhn.android.contacts.ui.member.detail.edit.editcontrol.BaseEditControl;
import com.nhn.android.contacts.ui.member.detail.edit.editcontrol.EditControlEvent;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.pwedatepicker.functional.PWEDateInfo;
import com.nhn.pwe.android.pwedatepicker.functional.PWEDatePickerSQLiteDAO;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * Uses inherited state (activity, elementFocused, hasFocus, focusListener, longClickListener) and
 * switchMode, all declared outside this class.
 */
public class EventSection extends BaseSection implements Section<Event> {
    /**
     * Captures year, month and day as groups 1 to 3 in text of the form yyyy-M-d, with a
     * four-digit year and one or two digits each for month and day.
     */
    private static final Pattern DATE_PATTERN = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})");
    private final View sectionLayout;
    private final DetailControlEvent detailControl; //initialize in constructor.
    private final EditControlEvent editControl; //initialize in constructor.
    private final View detailTitleView;
    private final View editTitleView;
    /**
     * True once a birthday row has been added during the current fill of the edit control;
     * setEditElement reads and sets it, and setEditElements resets it.
     */
    private boolean birthdayExist;
    /**
     * Handles the solar/lunar context menu for the row that last had focus in the edit control.
     */
    private final BaseContextMenuDialog.TypeContextMenuListener solarMenuListener = new BaseContextMenuDialog.TypeContextMenuListener() {

        @Override
        public void onItemSelected(int viewId) {
            // Stored so that this handler and a later setEventDate act on the same element.
            elementFocused = (ViewGroup) editControl.getElementLastFocused();
            if (viewId == R.id.solar) {
                editControl.setSolarToElement(true, elementFocused);
            } else if (viewId == R.id.lunar) {
                EditText edittext = editControl.getEditTextOf(elementFocused);
                String eventDate = edittext.getText().toString();
                // A blank field has no date to check, so it is switched to lunar at once.
                if (StringUtils.isBlank(eventDate)) {
                    editControl.setSolarToElement(false, elementFocused);
                    return;
                }
                // Splits the field into year, month and day via extractDateElement before the date
                // DAO is asked about them.
                int year = extractYear(eventDate);
                int month = extractMonth(eventDate);
                int day = extractDay(eventDate);
                PWEDatePickerSQLiteDAO pweDatePicker = PWEDatePickerSQLiteDAO.getInstatnce(getActivity());
                // The yun flag passed to getLDate is 1 when checkLeap returns true for this year
                // and month, and 0 otherwise.
                boolean checkLeap = pweDatePicker.checkLeap(year, month);
                int yun = checkLeap ? 1 : 0;
                PWEDateInfo info = pweDatePicker.getLDate(year, month, day, yun);
                // A null lookup rejects the date as lunar: a toast is shown and the row keeps its
                // current solar/lunar setting.
                if (info == null) {
                    ToastUtils.showToastPopup(getActivity(), R.string.toast_invalid_lunar);
                } else {
                    editControl.setSolarToElement(false, elementFocused);
                }
            }
        }

        @Override
        public void onHide() {
        }
    };

    /**
     * Every view is looked up by id in the activity, so the activity's layout must already contain
     * these ids when the section is built.
     */
    public EventSection(BaseEditContactActivity activity) {
        super(activity, FieldType.EVENT);
        sectionLayout = activity.findViewById(R.id.event_section);
        detailControl = (DetailControlEvent) activity.findViewById(R.id.detail_event_control);
        editControl = (EditControlEvent) activity.findViewById(R.id.edit_event_control);
        detailTitleView = activity.findViewById(R.id.section_event_detail_title);
        editTitleView = activity.findViewById(R.id.section_event_edit_title);
    }

    @Override
    public void setSection(List<? extends AbstractContactData> events) {
        // The section is made visible first; edit rows are then filled before detail rows.
        sectionLayout.setVisibility(View.VISIBLE);
        setEditElements(events);
        setDetailElements((List<Event>) events);
    }

    private void setEditElements(List<? extends AbstractContactData> events) {
        // Cleared before rows are added so a birthday from an earlier fill does not demote the
        // first birthday of this one.
        birthdayExist = false;
        if (CollectionUtils.isNotEmpty(events)) {
            for (AbstractContactData each : events) {
                addElement((Event) each);
            }
        }
        // A blank row is always appended after the loaded events so there is one to type a new
        // date into; with no events it is the only row.
        addEmptyElement();
    }

    /**
     * Adds one detail row per event, each with an icon chosen by event type, an optional lunar
     * label, the formatted date, a tap that opens the date in the calendar and a long press that
     * passes the date to longClickListener.
     */
    public void setDetailElements(List<Event> events) {
        for (final Event each : events) {
            final ViewGroup element = detailControl.addElement();

            ImageView iconView = (ImageView) detailControl.getIconViewOfElement(element);

            if (each.getEventTypeCode() == EventTypeCode.BIRTHDAY) {
                Drawable iconSelector = activity.getResources().getDrawable(R.drawable.selector_icon_birth);
                iconView.setImageDrawable(iconSelector);
            } else if (each.getEventTypeCode() == EventTypeCode.ANNIVERSARY) {
                Drawable iconSelector = activity.getResources().getDrawable(R.drawable.selector_icon_anniversary);
                iconView.setImageDrawable(iconSelector);
            } else if (each.getEventTypeCode() == EventTypeCode.OTHER || each.getEventTypeCode() == EventTypeCode.CUSTOM) {
                Drawable iconSelector = activity.getResources().getDrawable(R.drawable.selector_icon_etc);
                iconView.setImageDrawable(iconSelector);
            }

            // The lunar label shows for lunar events, except when
            // ServiceEnvironment.isWorksFamily() is true and the default locale equals
            // Locale.JAPAN.
            if (each.isLunar() && !(ServiceEnvironment.isWorksFamily() && Locale.getDefault().equals(Locale.JAPAN))) {
                TextView lunarTextView = (TextView) detailControl.getLunarTextViewOfElement(element);
                lunarTextView.setVisibility(View.VISIBLE);
            }

            TextView textView = (TextView) detailControl.getTextViewOfElement(element);
            String dateString = each.getValue();
            String formattedString = getFormattedString(dateString);
            // Final copy so the click and long-press listeners below see this row's formatted
            // date.
            final String dateValue = formattedString;
            textView.setText(formattedString);
            element.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A row with an empty date opens nothing.
                    if (!StringUtils.isEmpty(dateValue)) {
                        Date parseDate = null;
                        try {
                            // Parses with the ISO pattern yyyy-MM-dd, the form getFormattedString
                            // produces; on ParseException the trace is printed and null is passed
                            // on.
                            parseDate = DateUtils.parseDate(dateValue, DateFormatUtils.ISO_DATE_FORMAT.getPattern());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        CalendarLeverage.startToAnniversary(activity, parseDate, each.isLunar());
                    }
                }
            });

            element.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    if (longClickListener != null) {
                        longClickListener.onLongClick(element, null, dateValue);
                    }
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });
        }
    }

    @Override
    public ViewGroup addElement(Event event) {
        // Each edit row gets the event-type and solar/lunar context menus from the activity plus
        // the shared solarMenuListener.
        ViewGroup element = editControl.addElement(activity.getContextMenuEvent(),
                activity.getContextMenuSolar(), solarMenuListener);
        setEditElement(event, element);
        return element;
    }

    /**
     * Sets up one edit row: its type and solar/lunar state from the event, delete-button
     * visibility, tap-to-pick-date, validation watchers and a tag holding the event's label and
     * primary flag.
     */
    private void setEditElement(Event event, final ViewGroup element) {
        EventTypeCode eventTypeCode = event.getEventTypeCode();
        // A second or later birthday is shown as an anniversary; for example, two birthdays give
        // one birthday row and one anniversary row.
        if (birthdayExist && EventTypeCode.BIRTHDAY == eventTypeCode) {
            editControl.setEventTypeCodeToElement(EventTypeCode.ANNIVERSARY, element);
        } else {
            editControl.setEventTypeCodeToElement(eventTypeCode, element);
        }
        if (EventTypeCode.BIRTHDAY == eventTypeCode) {
            birthdayExist = true;
        }
        // Any day type other than SOLAR, null included, marks the row lunar.
        boolean isSolar = event.getDayTypeCode() == DayTypeCode.SOLAR;
        editControl.setSolarToElement(isSolar, element);
        editControl.setTextWatcher(element);
        // The delete button removes its row from the edit control with animation.
        editControl.setEditControlEventListener(new BaseEditControl.EditControlEventListener() {

            @Override
            public void onClickDeleteButton(View view) {
                editControl.removeElementWithAnimationWhichContains(view);
            }

            @Override
            public void onFocusOfEditTextChanged(View view, boolean focusGot) {
            }
        });

        EditText edittext = editControl.getEditTextOf(element);
        String formattedString = getFormattedString(event.getValue());
        // Only a row holding a date shows its delete button; a blank row keeps the button
        // invisible.
        if (StringUtils.isNotEmpty(formattedString)) {
            edittext.setText(formattedString);
            editControl.setVisibilityOfDeleteButtonWhichContains(element, View.VISIBLE);
        } else {
            editControl.setVisibilityOfDeleteButtonWhichContains(element, View.INVISIBLE);
        }

        edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View eventTextView) {
                // Sends a click statistic whose area code depends on whether this is a
                // shared-contact detail screen.
                if (ContactsType.isShareDetail()) {
                    NClickHelper.send(AreaCode.WORKS_SHARE_CONTACT_DETAIL, ClickCode.SCHEDULE);
                } else {
                    NClickHelper.send(AreaCode.CONTACT_DETAIL, ClickCode.SCHEDULE);
                }
                // Records the row before the picker opens, because setEventDate later writes the
                // chosen date into this element.
                elementFocused = editControl.getElementWhichContain(eventTextView);
                EditText dateText = (EditText) eventTextView;
                String date = dateText.getText().toString();
                boolean isSolarSelected = editControl.isSolarAtElement(element);
                StartActivityHelper helper = new StartActivityHelper();
                helper.showCalendar(activity, date, isSolarSelected);

            }
        });
        // SectionTextWatcher is added first; EventTextWatcher then clears text that fails
        // FieldType.EVENT validation.
        edittext.addTextChangedListener(new SectionTextWatcher(this));
        edittext.addTextChangedListener(new EventTextWatcher(getActivity()));
        // getAbstractContactData reads the label back from this tag when it rebuilds events.
        element.setTag(new AbstractDataHolder(event.getLabel(), event.isPrimary()));
    }

    private int extractYear(String eventDate) {
        return extractDateElement(eventDate, 1);
    }

    private int extractMonth(String eventDate) {
        return extractDateElement(eventDate, 2);
    }

    private int extractDay(String eventDate) {
        return extractDateElement(eventDate, 3);
    }

    /**
     * Returns Integer.MIN_VALUE when the text has no '-', or has a '-' but no match.
     */
    private int extractDateElement(String eventDate, int group) {
        // Only text containing '-' is matched, and the first match found anywhere in the text is
        // used; for example, group 2 of a yyyy-M-d value is its month.
        int year = Integer.MIN_VALUE;
        if (eventDate.contains("-")) {
            Matcher m = DATE_PATTERN.matcher(eventDate);
            if (m.find()) {
                year = Integer.valueOf(m.group(group));
            }
        }
        return year;
    }

    private String getFormattedString(String dateValue) {
        String formattedString;
        if (StringUtils.isEmpty(dateValue)) {
            formattedString = "";
        } else {
            // Hyphens are removed so that values with or without them reach
            // ContactsDateFormatter.format as yyyyMMdd, with yyyy-MM-dd asked for as output.
            formattedString = ContactsDateFormatter.format(dateValue.replace("-", ""), "yyyyMMdd", "yyyy-MM-dd");
        }
        return formattedString;
    }

    /**
     * Writes a picked date into the row held in elementFocused, using the solar or lunar fields of
     * info as isSolar says, then sets that row's solar/lunar state and restores focus.
     * elementFocused must already have been set by a date-field tap or by the solar/lunar menu.
     */
    public void setEventDate(PWEDateInfo info, boolean isSolar) {
        String year;
        String month;
        String day;
        if (isSolar) {
            year = String.valueOf(info.get_syear());
            month = convertSingleDigitToDoubleDigit(info.get_smonth());
            day = convertSingleDigitToDoubleDigit(info.get_sday());
        } else {
            year = String.valueOf(info.get_lyear());
            month = convertSingleDigitToDoubleDigit(info.get_lmonth());
            day = convertSingleDigitToDoubleDigit(info.get_lday());
        }
        // Joins the parts as yyyy-MM-dd text; for example, month 5 and day 7 become "05" and "07".
        String joined = String.format("%s-%s-%s", year, month, day);
        EditText text = editControl.getEditTextOf(elementFocused);
        text.setText(joined);
        ViewGroup elementContains = editControl.getElementWhichContain(elementFocused);
        editControl.setSolarToElement(isSolar, elementContains);
        editControl.setFocus();
    }

    /**
     * Pads to two characters, so 7 becomes "07" and 12 stays "12".
     */
    private String convertSingleDigitToDoubleDigit(int m) {
        String month;
        if (isSingleDigitNumber(m)) {
            month = "0" + m;
        } else {
            month = "" + m;
        }
        return month;
    }

    private boolean isSingleDigitNumber(int m) {
        return String.valueOf(m).length() == 1;
    }

    @Override
    public ViewGroup addEmptyElement() {
        // A blank event goes through the same setEditElement path as loaded events, so blank rows
        // get the same menus, listeners and tag.
        Event emptyEvent = EmptyAbstractContactFactory.getEvent();
        ViewGroup element = editControl.addElement(activity.getContextMenuEvent(),
                activity.getContextMenuSolar(), solarMenuListener);
        setEditElement(emptyEvent, element);
        return element;
    }

    @Override
    public ViewGroup addEmptyElementWithAnimation() {
        Event emptyEvent = EmptyAbstractContactFactory.getEvent();
        // Same as addEmptyElement, but the row is added with animation.
        ViewGroup element = editControl.addElementWithAnimation(activity.getContextMenuEvent(),
                activity.getContextMenuSolar(), solarMenuListener);
        setEditElement(emptyEvent, element);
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
    public boolean isFocused() {
        return hasFocus;
    }

    @Override
    public ViewGroup getElementFocused() {
        return elementFocused;
    }

    @Override
    public boolean isEmptyElement(ViewGroup emptyElement) {
        EditText editText = editControl.getEditTextOf(emptyElement);
        // A blank row counts as empty only when it is not the sole remaining row, so the last row
        // is never reported empty.
        return StringUtils.isEmpty(editText.getText()) && !editControl.isOnlyRemainElementWhichContain(emptyElement);
    }

    @Override
    public boolean isLastElement(ViewGroup element) {
        return editControl.isInLastElement(element);
    }

    @Override
    public void setFocusedListener(FocusedViewChangedListener listener) {
        this.focusListener = listener;
    }

    @Override
    public List<? extends AbstractContactData> getAbstractContactData() {
        // Rebuilds events from the edit rows in order and skips rows with no text; each new Event
        // gets 0L for both ids, false as its third argument, the typed date, the tag's label (or
        // "" if there is no tag), and the row's type and solar/lunar state.
        List<Event> events = new ArrayList<Event>();
        List<ViewGroup> elements = editControl.getElements();

        for (ViewGroup each : elements) {
            EditText dateText = editControl.getEditTextOf(each);
            String eventDate = dateText.getText().toString();
            if (StringUtils.isNotEmpty(eventDate)) {
                boolean isSolar = editControl.isSolarAtElement(each);
                DayTypeCode dayType;
                if (isSolar) {
                    dayType = DayTypeCode.SOLAR;
                } else {
                    dayType = DayTypeCode.LUNAR;
                }
                EventTypeCode eventType = editControl.getEventTypeOf(each);
                AbstractDataHolder dataHolder = (AbstractDataHolder) each.getTag();
                String label = dataHolder == null ? "" : dataHolder.getLabel();
                Event event = new Event(0L, 0L, false, eventDate, label, eventType, dayType);
                events.add(event);
            }
        }
        return events;
    }

    @Override
    public void changeMode(Mode mode) {
        switchMode(mode, detailControl, editControl, detailTitleView, editTitleView);
    }

    @Override
    public void resetSection(List<? extends AbstractContactData> abstractContactDatas) {
        // Both controls are cleared first because setSection only appends rows.
        detailControl.removeAllElements();
        editControl.removeAllElements();
        setSection(abstractContactDatas);
    }

    @Override
    public LongClickListener setLongClickListener(LongClickListener longClickListener) {
        // The long-press handlers from setDetailElements read this field at press time, so a
        // listener set after the rows were built still applies.
        this.longClickListener = longClickListener;
        return longClickListener;
    }

    @Override
    public void hide() {
        detailTitleView.setVisibility(View.GONE);
        editTitleView.setVisibility(View.GONE);
        sectionLayout.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        sectionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeAllElement() {
        editControl.removeAllElements();
    }

}
