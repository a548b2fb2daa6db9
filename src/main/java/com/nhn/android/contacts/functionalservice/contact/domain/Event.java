/*
 * Models a contact's date-like entry (anniversary, birthday and the like) with a kind and a day
 * type. It is built from server JSON, from a stored data row, or copied under new ids, and turned
 * into data rows by convert. Each value passes through stripNonDigits in the constructor, so
 * stored and compared values are the processed form. Rows hold the value in data1, the numeric
 * kind in data2, the label in data3 and the day type name in data4, and valueOf reads the same
 * columns. Strict and server-side comparisons are offered, and neither looks at ids.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import android.content.res.Resources;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.contacts.support.ContentsCompare;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.StringCompareUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Event extends AbstractContactData implements ContentsCompare {

    private static final String MIMETYPE = ContactDataMimeType.EVENT.getName();

    private final EventTypeCode eventTypeCode;

    private final DayTypeCode dayTypeCode;

    public Event(final long id, final long rawContactId, final boolean isPrimary,
            final String value, final String label, final EventTypeCode eventTypeCode, final DayTypeCode dayTypeCode) {
        // The value is processed before it reaches the base class, so getValue returns the
        // stripNonDigits result rather than the raw input.
        super(id, rawContactId, isPrimary, stripNonDigits(value), label);
        this.eventTypeCode = eventTypeCode;
        this.dayTypeCode = dayTypeCode;
    }

    /**
     * Jackson entry point, where the server's eventName becomes the label. defaultYn counts as
     * primary only for "Y" in any case, the kind is matched by server name with ANNIVERSARY as
     * fallback, and the day type comes from DayTypeCode.find.
     */
    @JsonCreator
    private Event(@JsonProperty("content") final String value,
            @JsonProperty("defaultYn") final String defaultYn,
            @JsonProperty("typeCode") final String eventTypeCode,
            @JsonProperty("eventName") final String label,
            @JsonProperty("dayTypeCode") String dayType) {
        this(0, 0, "Y".equalsIgnoreCase(defaultYn), value, label,
                EventTypeCode.findByServerCode(eventTypeCode), DayTypeCode.find(dayType));
    }

    public static Event copyContent(final long id, final long rawContactId, final Event event) {
        return new Event(id, rawContactId, event.isPrimary(), event.getValue(), event.getLabel(),
                event.eventTypeCode, event.dayTypeCode);
    }

    public static Event valueOf(final ContactDataDTO contactDataDTO) {
        long id = contactDataDTO.getId();
        long rawContactId = contactDataDTO.getRawContactId();
        boolean isPrimary = contactDataDTO.isPrimary();
        String value = contactDataDTO.getData1();
        String label = contactDataDTO.getData3();
        // A blank data2 gives ANNIVERSARY, and "3" gives BIRTHDAY.
        EventTypeCode eventTypeCode = EventTypeCode.findByCode(contactDataDTO.getData2());
        DayTypeCode dayTypeCode = DayTypeCode.find(contactDataDTO.getData4());

        return new Event(id, rawContactId, isPrimary, value, label, eventTypeCode, dayTypeCode);
    }

    /**
     * Returns an immutable empty list when there are no events. Otherwise events whose value is
     * blank are skipped, and each row gets the detail's raw contact id rather than the event's
     * own.
     */
    public static List<ContactDataDTO> convert(final ContactDetail contactDetail) {
        List<Event> events = contactDetail.getEvents();
        long rawContactId = contactDetail.getRawContactId();

        List<ContactDataDTO> contactDataList;
        if (CollectionUtils.isEmpty(events)) {
            contactDataList = Collections.emptyList();
        } else {
            contactDataList = new ArrayList<ContactDataDTO>();

            // Runs before the loop on every event, blank ones included, so the primary flags
            // written below are read after this call.
            cleanUpPrimary(events);

            for (Event eachEvent : events) {
                if (StringUtils.isBlank(eachEvent.getValue())) {
                    continue;
                }

                ContactDataDTO contactDataDTO = new ContactDataDTO();
                contactDataDTO.setId(eachEvent.getId());
                contactDataDTO.setRawContactId(rawContactId);
                contactDataDTO.setMimeType(MIMETYPE);
                contactDataDTO.setPrimary(eachEvent.isPrimary());
                contactDataDTO.setData1(stripNonDigits(eachEvent.getValue()));
                contactDataDTO.setData2(String.valueOf(eachEvent.getEventTypeCode().getCode()));
                contactDataDTO.setData3(eachEvent.getLabel());
                // Data4 carries the day type by name, which valueOf hands back to
                // DayTypeCode.find.
                contactDataDTO.setData4(eachEvent.getDayTypeCode().getName());

                contactDataList.add(contactDataDTO);
            }
        }
        return contactDataList;
    }

    public EventTypeCode getEventTypeCode() {
        return eventTypeCode;
    }

    public DayTypeCode getDayTypeCode() {
        return dayTypeCode;
    }

    public boolean isLunar() {
        return getDayTypeCode() == DayTypeCode.LUNAR;
    }

    @Override
    public String getTypeLabel(final Resources resources) {
        return EventTypeCode.CUSTOM == eventTypeCode ? getLabel() : resources
                .getString(eventTypeCode.getLabelResource());
    }

    @Override
    public boolean contentsEquals(final Object objTarget) {
        if (objTarget instanceof Event == false) {
            return false;
        }

        Event target = (Event) objTarget;
        if (isPrimary() != target.isPrimary()) {
            return false;
        }

        if (StringCompareUtils.isNotEquals(getValue(), target.getValue())) {
            return false;
        }

        if (StringCompareUtils.isNotEquals(getLabel(), target.getLabel())) {
            return false;
        }

        if (eventTypeCode != target.eventTypeCode) {
            return false;
        }

        if (dayTypeCode != target.dayTypeCode) {
            return false;
        }

        return true;
    }

    @Override
    public boolean contentsEqualsWithServer(Object objTarget) {
        if (objTarget instanceof Event == false) {
            return false;
        }

        Event target = (Event) objTarget;
        if (isPrimary() != target.isPrimary()) {
            return false;
        }

        if (StringCompareUtils.isNotEqualsIgnoreNull(getValue(), target.getValue())) {
            return false;
        }

        if (StringCompareUtils.isNotEqualsIgnoreNull(getLabel(), target.getLabel())) {
            return false;
        }

        if (eventTypeCode != target.eventTypeCode) {
            return false;
        }

        if (dayTypeCode != target.dayTypeCode) {
            return false;
        }

        return true;
    }


    @Override
    public String compareValue() {
        // Unlike contentsEquals, this string leaves out the label, so two events differing only in
        // label give the same string. Value "0101", primary and BIRTHDAY start it as
        // "0101trueBIRTHDAY".
        return getValue() + isPrimary() + eventTypeCode + dayTypeCode;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(getValue());
    }
}
