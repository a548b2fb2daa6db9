/*
 * Maps each supported extra key of an incoming insert request to the kind of value expected for
 * it, so getCode gives the key's exact text and getUrlSchemeDataType tells how to read its value.
 * The constants fall into groups: standard contact fields, repeated secondary and tertiary email
 * and phone entries, custom fields, scrap keys in two spellings, and custom identifiers. Each
 * constant holds a pair that only the constructor sets.
 */
package com.nhn.android.contacts.functionalservice.linkage;

public enum IntentsInsertExtension {
    NAME("name", UrlSchemeDataType.STRING),
    PHONETIC_NAME("phonetic_name", UrlSchemeDataType.STRING),
    EMAIL("email", UrlSchemeDataType.STRING),
    /**
     * Each _ISPRIMARY key is typed BOOLEAN and each _TYPE key ENUM, so a field's value and its
     * qualifiers arrive as separate keys, e.g. phone, phone_isprimary and phone_type.
     */
    EMAIL_ISPRIMARY("email_isprimary", UrlSchemeDataType.BOOLEAN),
    EMAIL_TYPE("email_type", UrlSchemeDataType.ENUM),
    PHONE("phone", UrlSchemeDataType.STRING),
    PHONE_ISPRIMARY("phone_isprimary", UrlSchemeDataType.BOOLEAN),
    PHONE_TYPE("phone_type", UrlSchemeDataType.ENUM),
    POSTAL("postal", UrlSchemeDataType.STRING),
    POSTAL_ISPRIMARY("postal_isprimary", UrlSchemeDataType.BOOLEAN),
    POSTAL_TYPE("postal_type", UrlSchemeDataType.ENUM),
    IM_HANDLE("im_handle", UrlSchemeDataType.STRING),
    IM_ISPRIMARY("im_isprimary", UrlSchemeDataType.BOOLEAN),
    IM_PROTOCOL("im_protocol", UrlSchemeDataType.ENUM),
    COMPANY("company", UrlSchemeDataType.STRING),
    JOB_TITLE("job_title", UrlSchemeDataType.STRING),
    NOTES("notes", UrlSchemeDataType.STRING),
    SECONDARY_EMAIL("secondary_email", UrlSchemeDataType.STRING),
    SECONDARY_EMAIL_TYPE("secondary_email_type", UrlSchemeDataType.ENUM),
    TERTIARY_EMAIL("tertiary_email", UrlSchemeDataType.STRING),
    TERTIARY_EMAIL_TYPE("tertiary_email_type", UrlSchemeDataType.ENUM),
    SECONDARY_PHONE("secondary_phone", UrlSchemeDataType.STRING),
    SECONDARY_PHONE_TYPE("secondary_phone_type", UrlSchemeDataType.ENUM),
    TERTIARY_PHONE("tertiary_phone", UrlSchemeDataType.STRING),
    TERTIARY_PHONE_TYPE("tertiary_phone_type", UrlSchemeDataType.ENUM),
    /**
     * The CUSTOM_ prefix is not part of the key text: CUSTOM_PROFILE_IMAGE is read from the key
     * profile_image.
     */
    CUSTOM_PROFILE_IMAGE("profile_image", UrlSchemeDataType.STRING),
    CUSTOM_NICKNAME("nickname", UrlSchemeDataType.STRING),
    CUSTOM_ORGANIZATION("organization", UrlSchemeDataType.STRING),
    CUSTOM_ANNIVERSARY("anniversary", UrlSchemeDataType.STRING),
    CUSTOM_ANNIVERSARY_TYPE("anniversary_type", UrlSchemeDataType.ENUM),
    CUSTOM_ANNIVERSARY_CALENDAR("anniversary_calendar", UrlSchemeDataType.ENUM),
    CUSTOM_POSTAL_CODE("postal_code", UrlSchemeDataType.STRING),
    CUSTOM_HOMEPAGE("homepage", UrlSchemeDataType.STRING), // 웹사이트
    CUSTOM_SEARCH_TYPE("search_type", UrlSchemeDataType.STRING),
    /**
     * These three keys use underscores; the hyphenated spellings scrap-link, scrap-title and
     * scrap-package are separate constants below, so either spelling resolves to a constant.
     */
    CUSTOM_SCRAP_LINK1("scrap_link", UrlSchemeDataType.STRING),
    CUSTOM_SCRAP_TITLE1("scrap_title", UrlSchemeDataType.STRING),
    CUSTOM_SCRAP_PACKAGE1("scrap_package", UrlSchemeDataType.STRING),

    // 구버전 스크랩 스펙지원
    CUSTOM_OLD_SCRAP_LINK("scrap-link", UrlSchemeDataType.STRING), // 옛 스펙에 대한 keyname에 대한 하위호환성 제공
    CUSTOM_OLD_SCRAP_TITLE("scrap-title", UrlSchemeDataType.STRING), // 옛 스펙에 대한 keyname에 대한 하위호환성 제공
    CUSTOM_OLD_SCRAP_PACKAGE("scrap-package", UrlSchemeDataType.STRING), // 옛 스펙에 대한 keyname에 대한 하위호환성 제공

    // Custom 정의 Extra
    CUSTOM_NAVER_ID("naver_id", UrlSchemeDataType.STRING),
    /**
     * version and contact_id are the only INTEGER keys, so their values are expected to parse as
     * whole numbers.
     */
    CUSTOM_VERSION_PARAM("version", UrlSchemeDataType.INTEGER),
    CUSTOM_USER_ID_PARAM("user_id", UrlSchemeDataType.STRING),
    CUSTOM_CONTACT_ID_PARAM("contact_id", UrlSchemeDataType.INTEGER),
    ;

    /**
     * The exact key text, with its case and separator.
     */
    private String code;
    private UrlSchemeDataType urlSchemeDataType;

    IntentsInsertExtension(String code, UrlSchemeDataType urlSchemeDataType) {
        this.code = code;
        this.urlSchemeDataType = urlSchemeDataType;
    }

    public String getCode() {
        return this.code;
    }

    public UrlSchemeDataType getUrlSchemeDataType() {
        return this.urlSchemeDataType;
    }

    /**
     * ENUM is used only by the _TYPE, _PROTOCOL and _CALENDAR qualifier keys.
     */
    public enum UrlSchemeDataType {
        STRING,
        INTEGER,
        BOOLEAN,
        ENUM
    }
}
