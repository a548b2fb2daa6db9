/*
 * Builds blank contact data items for the editor to fill in. Each call returns a new object whose
 * leading long arguments are zero, whose boolean flag is false and whose value arguments are null.
 * Where the item has a type code, a default is supplied. Phone, postal address and website read
 * ContactsType.isShareDetail() when called, so their defaults follow the current type set at that
 * moment, not at class load.
 */
package com.nhn.android.contacts.ui.member.detail.edit;

import com.nhn.android.contacts.functionalservice.contact.domain.DayTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.contact.domain.EmailTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.Event;
import com.nhn.android.contacts.functionalservice.contact.domain.EventTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.InstantMessenger;
import com.nhn.android.contacts.functionalservice.contact.domain.InstantMessengerProtocolTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.InstantMessengerTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.NaverId;
import com.nhn.android.contacts.functionalservice.contact.domain.Note;
import com.nhn.android.contacts.functionalservice.contact.domain.Organization;
import com.nhn.android.contacts.functionalservice.contact.domain.OrganizationTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.functionalservice.contact.domain.PhoneTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredPostal;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredPostalTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.Website;
import com.nhn.android.contacts.functionalservice.contact.domain.WebsiteTypeCode;

public class EmptyAbstractContactFactory {

    /**
     * The default type is WORK when the current type is SHARE or SHARE_NEW, and MOBILE in every
     * other context.
     */
    public static Phone getPhone() {
        return new Phone(
                0L,
                0L,
                false,
                null,
                null,
                ContactsType.isShareDetail() ? PhoneTypeCode.WORK : PhoneTypeCode.MOBILE);
    }

    /**
     * A NaverId takes no type code, only the two zero longs and a null value.
     */
    public static NaverId getNaverId() {
        return new NaverId(
                0L,
                0L,
                null);
    }

    /**
     * Unlike the phone, the email default is WORK in every context, whatever the current type.
     */
    public static Email getEmail() {
        return new Email(
                0L,
                0L,
                false,
                null,
                null,
                EmailTypeCode.WORK);
    }

    /**
     * The event starts as a BIRTHDAY on the SOLAR calendar; other event or day types must be set
     * by the caller afterwards.
     */
    public static Event getEvent() {
        return new Event(
                0L,
                0L,
                false,
                null,
                null,
                EventTypeCode.BIRTHDAY,
                DayTypeCode.SOLAR);
    }

    /**
     * The messenger starts as WORK with the LINE protocol, and the final argument is left null
     * along with the value.
     */
    public static InstantMessenger getMessenger() {
        return new InstantMessenger(
                0L,
                0L,
                false,
                null,
                null,
                InstantMessengerTypeCode.WORK,
                InstantMessengerProtocolTypeCode.LINE,
                null);
    }

    /**
     * Only the type code is set, to WORK; every argument after it is passed as null.
     */
    public static Organization getOrganization() {
        return new Organization(
                0L,
                0L,
                false,
                null,
                null,
                OrganizationTypeCode.WORK,
                null,
                null,
                null,
                null,
                null,
                null,
                null);
    }

    /**
     * The default type is WORK in a share context and HOME otherwise, and every argument after the
     * type code is null.
     */
    public static StructuredPostal getStructuredPostal() {
        return new StructuredPostal(
                0L,
                0L,
                false,
                null,
                null,
                ContactsType.isShareDetail() ? StructuredPostalTypeCode.WORK : StructuredPostalTypeCode.HOME,
                null,
                null,
                null,
                null,
                null,
                null,
                null);
    }

    /**
     * The default type is WORK in a share context and HOMEPAGE otherwise, following the same share
     * check as the phone.
     */
    public static Website getWesite() {
        return new Website(
                0L,
                0L,
                false, null, null,
                ContactsType.isShareDetail() ? WebsiteTypeCode.WORK : WebsiteTypeCode.HOMEPAGE);
    }

    /**
     * A Note takes no type code, only the two zero longs and a null value.
     */
    public static Note getNote() {
        return new Note(
                0L,
                0L, null);
    }

    public static Photo getPicture() {
        // Passes empty strings and a zero int where the other factories pass nulls, with only the
        // final argument null.
        return new Photo(0L, 0L, "", "", 0, null);
    }
}
