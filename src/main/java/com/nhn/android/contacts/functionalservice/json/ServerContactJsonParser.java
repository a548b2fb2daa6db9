/*
 * Maps the server's JSON form of a contact into ContactDetail-based objects. parseForList turns
 * each array element into a ServerContact through createServerContact, which reads the contact
 * number, the starred flag, every detail section, the group numbers and two formatted dates.
 * parseMyProfile fills a ContactDetail from the same section parsers, but leaves it unstarred and
 * reads no relations, Naver id, note, scrap link, groups or dates. Each list section is read with
 * Jackson's path, so an absent key gives an empty list. Every primary flag goes through
 * stringYnToBoolean.
 */
package com.nhn.android.contacts.functionalservice.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.nhn.android.contacts.ContactCategory;
import com.nhn.android.contacts.functionalservice.ServerContact;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.DayTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.contact.domain.EmailTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.Event;
import com.nhn.android.contacts.functionalservice.contact.domain.EventTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.InstantMessenger;
import com.nhn.android.contacts.functionalservice.contact.domain.InstantMessengerProtocolTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.InstantMessengerTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.NaverId;
import com.nhn.android.contacts.functionalservice.contact.domain.Nickname;
import com.nhn.android.contacts.functionalservice.contact.domain.NicknameTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.Note;
import com.nhn.android.contacts.functionalservice.contact.domain.Organization;
import com.nhn.android.contacts.functionalservice.contact.domain.OrganizationTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.functionalservice.contact.domain.PhoneTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.contact.domain.Relation;
import com.nhn.android.contacts.functionalservice.contact.domain.RelationTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.ScrapLink;
import com.nhn.android.contacts.functionalservice.contact.domain.ScrapLinkSaveFromTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.ScrapLinkTargetTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredName;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredPostal;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredPostalTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.Website;
import com.nhn.android.contacts.functionalservice.contact.domain.WebsiteTypeCode;
import com.nhn.android.contacts.functionalservice.photo.PhotoSizeType;
import com.nhn.android.contacts.support.JsonNodeSupport;
import com.nhn.android.contacts.support.util.ContactsDateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public class ServerContactJsonParser {
    private static final String KEY_IMPORTANT_CONTACT_YN = "importantContactYn";
    private static final String KEY_NAME = "name";
    private static final String KEY_DISPLAY_NAME = "displayName";
    private static final String KEY_FIRST_NAME = "firstName";
    private static final String KEY_LAST_NAME = "lastName";
    private static final String KEY_PREFIX = "prefix";
    private static final String KEY_MIDDLE_NAME = "middleName";
    private static final String KEY_SUFFIX = "suffix";
    private static final String KEY_PHONETIC_GIVEN_NAME = "yomiFirstName";
    private static final String KEY_PHONETIC_MIDDLE_NAME = "yomiMiddleName";
    private static final String KEY_PHONETIC_FAMILY_NAME = "yomiLastName";
    private static final String KEY_NICKNAMES = "nickNames";
    private static final String KEY_DEFAULT_YN = "defaultYn";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_LABEL = "label";
    private static final String KEY_TYPE_CODE = "typeCode";
    private static final String KEY_PHONES = "telephones";
    private static final String KEY_EMAILS = "emails";
    private static final String KEY_EVENTS = "events";
    private static final String KEY_EVENT_NAME = "eventName";
    private static final String KEY_DAY_TYPE_CODE = "dayTypeCode";
    private static final String KEY_ORGANIZATIONS = "organizations";
    private static final String KEY_JOB_TITLE = "jobTitle";
    private static final String KEY_DEPARTMENT = "department";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_OFFICE_LOCATION = "officeLocation";
    private static final String KEY_LOCATIONS = "locations";
    private static final String KEY_STREET = "street";
    private static final String KEY_CITY = "city";
    private static final String KEY_STATE = "state";
    private static final String KEY_ZIP_CODE = "zipcode";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_WEBSITES = "webSites";
    private static final String KEY_MESSENGERS = "messengers";
    private static final String KEY_PROTOCOL = "protocol";
    private static final String KEY_PROTOCOL_LABEL = "protocolLabel";
    private static final String KEY_PHOTOS = "photos";
    private static final String KEY_PHOTO_SIZE_TYPE = "photoSizeType";
    private static final String KEY_RELATIONS = "relations";
    private static final String KEY_NAVER_ID = "naverId";
    private static final String KEY_MEMO = "memo";
    private static final String KEY_IMPORT_LINK = "importLink";
    private static final String KEY_IMPORT_LINK_WHERE_TYPE_CODE = "importLinkWhereTypeCode";
    private static final String KEY_IMPORT_LINK_FROM_TYPE_CODE = "importLinkFromTypeCode";
    private static final String KEY_SUB_CONTENT = "subContent";
    private static final String KEY_CONTACT_NO = "contactNo";
    private static final String KEY_GROUP_NOS = "groupNos";
    private static final String KEY_REGISTER_DATE = "registerDate";
    private static final String KEY_MODIFY_DATE = "modifyDate";

    /**
     * Builds the user's own profile from a single object node. starred is fixed to false, and
     * relations, Naver id, note and scrap link are never set here.
     */
    public ContactDetail parseMyProfile(JsonNode dataNode) {
        ContactDetail myProfile = new ContactDetail(ContactCategory.LOCAL, 0L, false);
        myProfile.setStructuredName(parseStructuredName(dataNode));
        myProfile.setNicknames(parseNicknames(dataNode));
        myProfile.setPhones(parsePhones(dataNode));
        myProfile.setEmails(parseEmails(dataNode));
        myProfile.setEvents(parseEvents(dataNode));
        myProfile.setOrganizations(parseOrganizations(dataNode));
        myProfile.setStructuredPostals(parseStructuredPostals(dataNode));
        myProfile.setWebsites(parseWebsites(dataNode));
        myProfile.setInstantMessengers(parseInstantMessengers(dataNode));
        myProfile.setPhotos(parsePhotos(dataNode));
        return myProfile;
    }

    /**
     * Returns an immutable empty list for an empty node. Otherwise it returns a mutable list with
     * one ServerContact per element, in array order, with no element filtered out.
     */
    public List<ServerContact> parseForList(JsonNode dataNode) {
        List<ServerContact> result = new ArrayList<ServerContact>();

        if (JsonNodeSupport.isEmptyNode(dataNode)) {
            result = Collections.emptyList();
            return result;
        }

        for (JsonNode each : dataNode) {
            result.add(createServerContact(each));
        }

        return result;
    }

    /**
     * Every section parser reads from the same element node and none uses another's result, so
     * their order is free. The one exception is the date pair, where the register date must be
     * parsed before the modify date that falls back to it.
     */
    private ServerContact createServerContact(JsonNode dataNode) {
        long contactId = parseContactId(dataNode);
        boolean starred = parseStarred(dataNode);

        // The detail always gets LOCAL and 0L regardless of the server record. Only starred comes
        // from the JSON.
        ContactDetail contactDetail = new ContactDetail(ContactCategory.LOCAL, 0L, starred);
        contactDetail.setStructuredName(parseStructuredName(dataNode));
        contactDetail.setNicknames(parseNicknames(dataNode));
        contactDetail.setPhones(parsePhones(dataNode));
        contactDetail.setEmails(parseEmails(dataNode));
        contactDetail.setEvents(parseEvents(dataNode));
        contactDetail.setOrganizations(parseOrganizations(dataNode));
        contactDetail.setStructuredPostals(parseStructuredPostals(dataNode));
        contactDetail.setWebsites(parseWebsites(dataNode));
        contactDetail.setInstantMessengers(parseInstantMessengers(dataNode));
        contactDetail.setPhotos(parsePhotos(dataNode));
        contactDetail.setRelations(parseRelations(dataNode));
        contactDetail.setNaverId(parseNaverId(dataNode));
        contactDetail.setNote(parseNote(dataNode));
        contactDetail.setScrapLink(parseScrapLink(dataNode));

        List<Long> groupIds = parseGroupNos(dataNode);
        String registerDate = parseRegisterDate(dataNode);
        String modifyDate = parseModifyDate(dataNode, registerDate);

        return new ServerContact(contactId, contactDetail, groupIds, registerDate, modifyDate);
    }

    private boolean parseStarred(JsonNode dataNode) {
        JsonNode importantContactYnNode = dataNode.path(KEY_IMPORTANT_CONTACT_YN);
        String importantContactYn = importantContactYnNode.asText();

        // a boolean value ("true"/"false") or a single "Y"/"N" character
        if (StringUtils.isEmpty(importantContactYn)) {
            // An absent or empty flag counts as not starred, since asText on a missing node gives
            // an empty string.
            return false;
        } else if (importantContactYn.length() > 1) {
            // Text longer than one character is read with Jackson's asBoolean. It gives true for a
            // boolean true or the text "true", and false for other text. For example, "false"
            // (length 5) gives false.
            return importantContactYnNode.asBoolean();
        }

        // A single character is re-read and mapped by stringYnToBoolean, so "Y" gives true and any
        // other character, such as "y" or "1", gives false.
        return stringYnToBoolean(JsonNodeSupport.asText(dataNode, KEY_IMPORTANT_CONTACT_YN));
    }

    private StructuredName parseStructuredName(JsonNode dataNode) {
        // The name fields are read from a nested name object rather than from the top-level
        // contact node.
        JsonNode nameNode = dataNode.path(KEY_NAME);

        // displayName is taken as sent and is not rebuilt from the other name parts.
        String displayName = JsonNodeSupport.asText(nameNode, KEY_DISPLAY_NAME);
        String givenName = JsonNodeSupport.asText(nameNode, KEY_FIRST_NAME);
        String familyName = JsonNodeSupport.asText(nameNode, KEY_LAST_NAME);
        String prefix = JsonNodeSupport.asText(nameNode, KEY_PREFIX);
        String middleName = JsonNodeSupport.asText(nameNode, KEY_MIDDLE_NAME);
        String suffix = JsonNodeSupport.asText(nameNode, KEY_SUFFIX);
        String phoneticGivenName = JsonNodeSupport.asText(nameNode, KEY_PHONETIC_GIVEN_NAME);
        String phoneticMiddleName = JsonNodeSupport.asText(nameNode, KEY_PHONETIC_MIDDLE_NAME);
        String phoneticFamilyName = JsonNodeSupport.asText(nameNode, KEY_PHONETIC_FAMILY_NAME);

        // Server firstName and lastName fill the given and family slots, in that order, and the
        // three yomi keys fill the three phonetic slots.
        return new StructuredName(0L, 0L, displayName, givenName, familyName, prefix, middleName, suffix,
                phoneticGivenName, phoneticMiddleName, phoneticFamilyName);
    }

    private List<Nickname> parseNicknames(JsonNode dataNode) {
        List<Nickname> result = new ArrayList<Nickname>();

        // path returns a missing node when nickNames is absent, and iterating it yields nothing.
        // The result is then an empty list, not null. The other array sections rely on the same
        // behaviour.
        for (JsonNode each : dataNode.path(KEY_NICKNAMES)) {
            // Only an exact "Y" marks the entry as primary. Anything else, including an absent
            // flag, gives false.
            boolean isPrimary = stringYnToBoolean(JsonNodeSupport.asText(each, KEY_DEFAULT_YN));
            String value = JsonNodeSupport.asText(each, KEY_CONTENT);
            String label = JsonNodeSupport.asText(each, KEY_LABEL);
            NicknameTypeCode typeCode = NicknameTypeCode.findByServerCode(JsonNodeSupport.asText(each, KEY_TYPE_CODE));

            result.add(new Nickname(0L, 0L, isPrimary, value, label, typeCode));
        }

        return result;
    }

    private List<Phone> parsePhones(JsonNode dataNode) {
        List<Phone> result = new ArrayList<Phone>();

        // Each telephones element becomes one Phone, in array order, and duplicate numbers are
        // kept.
        for (JsonNode each : dataNode.path(KEY_PHONES)) {
            boolean isPrimary = stringYnToBoolean(JsonNodeSupport.asText(each, KEY_DEFAULT_YN));
            String value = JsonNodeSupport.asText(each, KEY_CONTENT);
            String label = JsonNodeSupport.asText(each, KEY_LABEL);
            PhoneTypeCode typeCode = PhoneTypeCode.findByServerCode(JsonNodeSupport.asText(each, KEY_TYPE_CODE));

            result.add(new Phone(0L, 0L, isPrimary, value, label, typeCode));
        }

        return result;
    }

    private List<Email> parseEmails(JsonNode dataNode) {
        List<Email> result = new ArrayList<Email>();

        for (JsonNode each : dataNode.path(KEY_EMAILS)) {
            boolean isPrimary = stringYnToBoolean(JsonNodeSupport.asText(each, KEY_DEFAULT_YN));
            String value = JsonNodeSupport.asText(each, KEY_CONTENT);
            String label = JsonNodeSupport.asText(each, KEY_LABEL);
            EmailTypeCode typeCode = EmailTypeCode.findByServerCode(JsonNodeSupport.asText(each, KEY_TYPE_CODE));

            result.add(new Email(0L, 0L, isPrimary, value, label, typeCode));
        }

        return result;
    }

    private List<Event> parseEvents(JsonNode dataNode) {
        List<Event> result = new ArrayList<Event>();

        for (JsonNode each : dataNode.path(KEY_EVENTS)) {
            boolean isPrimary = stringYnToBoolean(JsonNodeSupport.asText(each, KEY_DEFAULT_YN));
            String value = JsonNodeSupport.asText(each, KEY_CONTENT);
            // Events take their label from eventName instead of label. Their day type comes from a
            // separate dayTypeCode key mapped with DayTypeCode.find rather than findByServerCode.
            String label = JsonNodeSupport.asText(each, KEY_EVENT_NAME);
            EventTypeCode typeCode = EventTypeCode.findByServerCode(JsonNodeSupport.asText(each, KEY_TYPE_CODE));
            DayTypeCode dayTypeCode = DayTypeCode.find(JsonNodeSupport.asText(each, KEY_DAY_TYPE_CODE));

            result.add(new Event(0L, 0L, isPrimary, value, label, typeCode, dayTypeCode));
        }

        return result;
    }

    private List<Organization> parseOrganizations(JsonNode dataNode) {
        List<Organization> result = new ArrayList<Organization>();

        for (JsonNode each : dataNode.path(KEY_ORGANIZATIONS)) {
            boolean isPrimary = stringYnToBoolean(JsonNodeSupport.asText(each, KEY_DEFAULT_YN));
            String value = JsonNodeSupport.asText(each, KEY_CONTENT);
            String label = JsonNodeSupport.asText(each, KEY_LABEL);
            String title = JsonNodeSupport.asText(each, KEY_JOB_TITLE);
            String department = JsonNodeSupport.asText(each, KEY_DEPARTMENT);
            String description = JsonNodeSupport.asText(each, KEY_DESCRIPTION);
            String officeLocation = JsonNodeSupport.asText(each, KEY_OFFICE_LOCATION);
            OrganizationTypeCode typeCode = OrganizationTypeCode.findByServerCode(JsonNodeSupport.asText(each,
                    KEY_TYPE_CODE));

            // The three slots passed as empty strings have no source key in this parser, so they
            // are set to "" rather than null.
            result.add(new Organization(0L, 0L, isPrimary, value, label, typeCode, title, department, description, "",
                    "", officeLocation, ""));
        }

        return result;
    }

    private List<StructuredPostal> parseStructuredPostals(JsonNode dataNode) {
        List<StructuredPostal> result = new ArrayList<StructuredPostal>();

        // Postal addresses come from the locations array. The content and label text are kept
        // alongside the split street, city, state, zipcode and country fields.
        for (JsonNode each : dataNode.path(KEY_LOCATIONS)) {
            boolean isPrimary = stringYnToBoolean(JsonNodeSupport.asText(each, KEY_DEFAULT_YN));
            String value = JsonNodeSupport.asText(each, KEY_CONTENT);
            String label = JsonNodeSupport.asText(each, KEY_LABEL);
            String street = JsonNodeSupport.asText(each, KEY_STREET);
            String city = JsonNodeSupport.asText(each, KEY_CITY);
            String region = JsonNodeSupport.asText(each, KEY_STATE);
            String postCode = JsonNodeSupport.asText(each, KEY_ZIP_CODE);
            String country = JsonNodeSupport.asText(each, KEY_COUNTRY);
            StructuredPostalTypeCode typeCode = StructuredPostalTypeCode.findByServerCode(JsonNodeSupport.asText(each,
                    KEY_TYPE_CODE));

            // The two slots after street have no source key here and get empty strings.
            result.add(new StructuredPostal(0L, 0L, isPrimary, value, label, typeCode, street, "", "", city, region,
                    postCode, country));
        }

        return result;
    }

    private List<Website> parseWebsites(JsonNode dataNode) {
        List<Website> result = new ArrayList<Website>();

        for (JsonNode each : dataNode.path(KEY_WEBSITES)) {
            boolean isPrimary = stringYnToBoolean(JsonNodeSupport.asText(each, KEY_DEFAULT_YN));
            String value = JsonNodeSupport.asText(each, KEY_CONTENT);
            String label = JsonNodeSupport.asText(each, KEY_LABEL);
            WebsiteTypeCode typeCode = WebsiteTypeCode.findByServerCode(JsonNodeSupport.asText(each, KEY_TYPE_CODE));

            result.add(new Website(0L, 0L, isPrimary, value, label, typeCode));
        }

        return result;
    }

    private List<InstantMessenger> parseInstantMessengers(JsonNode dataNode) {
        List<InstantMessenger> result = new ArrayList<InstantMessenger>();

        for (JsonNode each : dataNode.path(KEY_MESSENGERS)) {
            boolean isPrimary = stringYnToBoolean(JsonNodeSupport.asText(each, KEY_DEFAULT_YN));
            String value = JsonNodeSupport.asText(each, KEY_CONTENT);
            String label = JsonNodeSupport.asText(each, KEY_LABEL);
            InstantMessengerTypeCode typeCode = InstantMessengerTypeCode.findByServerCode(JsonNodeSupport.asText(each,
                    KEY_TYPE_CODE));
            // The messenger protocol is mapped separately from the type code and carries its own
            // free-text protocolLabel.
            InstantMessengerProtocolTypeCode protocolTypeCode = InstantMessengerProtocolTypeCode.findByServerCode(JsonNodeSupport
                    .asText(each, KEY_PROTOCOL));
            String protocolLabel = JsonNodeSupport.asText(each, KEY_PROTOCOL_LABEL);

            result.add(new InstantMessenger(0L, 0L, isPrimary, value, label, typeCode, protocolTypeCode, protocolLabel));
        }

        return result;
    }

    private List<Photo> parsePhotos(JsonNode dataNode) {
        List<Photo> result = new ArrayList<Photo>();

        String originalPhotoUrl = null;
        String thumbnailPhotoUrl = null;

        JsonNode photosNode = dataNode.path(KEY_PHOTOS);
        // The whole photos array collapses into at most one Photo. An empty photos node gives an
        // empty list; otherwise the list holds exactly one Photo.
        if (JsonNodeSupport.isEmptyNode(photosNode)) {
            result = new ArrayList<Photo>();
            return result;
        }

        for (JsonNode each : photosNode) {
            String value = JsonNodeSupport.asText(each, KEY_CONTENT);
            // Later entries of the same size type overwrite earlier ones, so the last ORIGINAL and
            // the last THUMBNAIL_130 URL win.
            PhotoSizeType photoSizeType = PhotoSizeType.find(JsonNodeSupport.asText(each, KEY_PHOTO_SIZE_TYPE));

            if (PhotoSizeType.ORIGINAL == photoSizeType) {
                originalPhotoUrl = value;
            } else if (PhotoSizeType.THUMBNAIL_130 == photoSizeType) {
                thumbnailPhotoUrl = value;
            }
        }
        // The single Photo is added even when no entry matched, and then both URLs are null. For
        // example, a photos array whose only entry has another size type gives one Photo with two
        // null URLs.
        result.add(new Photo(0L, 0L, originalPhotoUrl, thumbnailPhotoUrl, 0, null));

        return result;
    }

    private List<Relation> parseRelations(JsonNode dataNode) {
        List<Relation> result = new ArrayList<Relation>();

        for (JsonNode each : dataNode.path(KEY_RELATIONS)) {
            boolean isPrimary = stringYnToBoolean(JsonNodeSupport.asText(each, KEY_DEFAULT_YN));
            String value = JsonNodeSupport.asText(each, KEY_CONTENT);
            String label = JsonNodeSupport.asText(each, KEY_LABEL);
            RelationTypeCode relationTypeCode = RelationTypeCode.findByServerCode(JsonNodeSupport.asText(each,
                    KEY_TYPE_CODE));

            result.add(new Relation(0L, 0L, isPrimary, value, label, relationTypeCode));
        }

        return result;
    }

    private NaverId parseNaverId(JsonNode dataNode) {
        // An absent naverId object or blank content yields null, so the contact carries no Naver
        // id at all rather than an empty one.
        final String value = JsonNodeSupport.asText(dataNode.path(KEY_NAVER_ID), KEY_CONTENT);

        return StringUtils.isBlank(value) ? null : new NaverId(0L, 0L, value);
    }

    private Note parseNote(JsonNode dataNode) {
        final String value = JsonNodeSupport.asText(dataNode.path(KEY_MEMO), KEY_CONTENT);

        // Follows the same rule as parseNaverId: blank memo content gives null.
        return StringUtils.isBlank(value) ? null : new Note(0L, 0L, value);
    }

    private ScrapLink parseScrapLink(JsonNode dataNode) {
        // A ScrapLink is always returned, even when importLink is absent. Its two type codes are
        // looked up with findByCode, not findByServerCode.
        final JsonNode scrapLinkNode = dataNode.path(KEY_IMPORT_LINK);
        final ScrapLinkTargetTypeCode scrapLinkTargetTypeCode = ScrapLinkTargetTypeCode.findByCode(JsonNodeSupport
                .asText(scrapLinkNode, KEY_IMPORT_LINK_WHERE_TYPE_CODE));
        final ScrapLinkSaveFromTypeCode scrapLinkSaveFromTypeCode = ScrapLinkSaveFromTypeCode.findByCode(JsonNodeSupport
                .asText(scrapLinkNode, KEY_IMPORT_LINK_FROM_TYPE_CODE));
        final String content = JsonNodeSupport.asText(scrapLinkNode, KEY_CONTENT);
        final String subContent = JsonNodeSupport.asText(scrapLinkNode, KEY_SUB_CONTENT);

        return new ScrapLink(0L, 0L, scrapLinkTargetTypeCode, scrapLinkSaveFromTypeCode, content, subContent);
    }

    private long parseContactId(JsonNode dataNode) {
        // The server contactNo becomes the ServerContact id, and an absent key reads as 0.
        return dataNode.path(KEY_CONTACT_NO).asLong();
    }

    private List<Long> parseGroupNos(JsonNode dataNode) {
        List<Long> result = new ArrayList<Long>();

        // Each groupNos element is read with asLong, so a numeric string converts and a
        // non-numeric value becomes 0. An absent array gives an empty list.
        for (JsonNode each : dataNode.path(KEY_GROUP_NOS)) {
            result.add(each.asLong());
        }

        return result;
    }

    private String parseRegisterDate(JsonNode dataNode) {
        JsonNode registerDateNode = dataNode.path(KEY_REGISTER_DATE);

        // Only an explicit JSON null registerDate takes the current time via formatNowDate. Any
        // other value is read as milliseconds and formatted.
        return registerDateNode.isNull() ? ContactsDateFormatter.formatNowDate() : formatDate(registerDateNode.asLong());
    }

    private String parseModifyDate(JsonNode dataNode, String registerDate) {
        JsonNode modifyDateNode = dataNode.path(KEY_MODIFY_DATE);

        // A JSON null modifyDate reuses the already formatted register date. For example,
        // registerDate 5000 with a null modifyDate gives both fields format(5000).
        return !modifyDateNode.isNull() ? formatDate(modifyDateNode.asLong()) : registerDate;
    }

    private String formatDate(long milliseconds) {
        return ContactsDateFormatter.format(milliseconds);
    }

    /**
     * Maps exactly "Y" to true and "N" to false. BooleanUtils throws IllegalArgumentException for
     * anything else, including null and lowercase letters; that exception is caught, so the result
     * stays false.
     */
    private boolean stringYnToBoolean(String maybeBool) {
        boolean isPrimary = false;
        try {
            isPrimary = BooleanUtils.toBoolean(maybeBool, "Y", "N");
        } catch (IllegalArgumentException e) {
            // not exists case
        }
        return isPrimary;
    }
}
