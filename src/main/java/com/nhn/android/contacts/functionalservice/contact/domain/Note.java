/*
 * Models the one note attached to a contact and moves it between a contact data row (text in
 * data1) and the domain object. valueOf reads a row, convert writes a ContactDetail's note back as
 * at most one row, and the JSON creator builds a note from content with ids of 0. The compare
 * methods and isAvailable serve the ContentsCompare checks.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import android.content.res.Resources;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nhn.android.contacts.support.ContentsCompare;
import com.nhn.android.contacts.support.util.StringCompareUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Note extends AbstractContactData implements ContentsCompare {

    private static final String MIMETYPE = ContactDataMimeType.NOTE.getName();

    /**
     * Notes are always stored as primary.
     */
    public Note(long id, long rawContactId, String value) {
        super(id, rawContactId, true, value);
    }

    /**
     * Jackson entry point; id and rawContactId are set to 0.
     */
    @JsonCreator
    private Note(@JsonProperty("content") String value, @JsonProperty("defaultYn") String primary) {
        this(0, 0, value);
    }

    public static Note valueOf(ContactDataDTO contactDataDTO) {
        long id = contactDataDTO.getId();
        long rawContactId = contactDataDTO.getRawContactId();
        String value = contactDataDTO.getData1();

        return new Note(id, rawContactId, value);
    }

    /**
     * Returns a new note with the given ids and the source note's text; the source must not be
     * null.
     */
    public static Note copyContent(long id, long rawContactId, Note note) {
        return new Note(id, rawContactId, note.getValue());
    }

    public static List<ContactDataDTO> convert(ContactDetail contactDetail) {
        Note note = contactDetail.getNote();

        // A row is written only when there is a note with non-blank text: null, "" or "   " all
        // yield an immutable empty list. The row id comes from the note, but rawContactId comes
        // from the detail.
        if (note != null && StringUtils.isBlank(note.getValue()) == false) {
            List<ContactDataDTO> contactDataDTOs = new ArrayList<ContactDataDTO>();

            ContactDataDTO contactDataDTO = new ContactDataDTO();
            contactDataDTO.setId(note.getId());
            contactDataDTO.setRawContactId(contactDetail.getRawContactId());
            contactDataDTO.setMimeType(MIMETYPE);
            contactDataDTO.setPrimary(true);
            contactDataDTO.setData1(note.getValue());

            contactDataDTOs.add(contactDataDTO);
            return contactDataDTOs;
        }

        return Collections.emptyList();
    }

    @Override
    public String getTypeLabel(Resources resources) {
        return "";
    }

    @Override
    public boolean contentsEquals(Object objTarget) {
        boolean isEqual = false;

        if (objTarget instanceof Note) {
            Note target = (Note) objTarget;
            // Only the text decides equality, and anything that is not a Note is never equal.
            if (StringCompareUtils.isNotEquals(getValue(), target.getValue()) == false) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public boolean contentsEqualsWithServer(Object objTarget) {
        boolean isEqual = false;

        if (objTarget instanceof Note) {
            Note target = (Note) objTarget;
            if (StringCompareUtils.isNotEqualsIgnoreNull(getValue(), target.getValue()) == false) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public String compareValue() {
        return getValue();
    }

    @Override
    public boolean isAvailable() {
        // Only null and "" are rejected, so a whitespace-only note counts as available even though
        // convert would not write it.
        return StringUtils.isNotEmpty(getValue());
    }

    /**
     * Two unavailable notes (null, or text null or "") count as equal, so null and a note with ""
     * gives true. If only one side is null the result is false; otherwise the instance comparison
     * decides.
     */
    public static boolean contentEqualsWithServer(Note contentsA, Note contentsB) {
        if ( isAvailable(contentsA) == false && isAvailable(contentsB) == false ) {
            return true;
        }
        return contentsA == null || contentsB == null ? false : contentsA.contentsEqualsWithServer(contentsB);
    }

    private static boolean isAvailable(Note contents) {
        return contents == null ? false : contents.isAvailable();
    }

}
