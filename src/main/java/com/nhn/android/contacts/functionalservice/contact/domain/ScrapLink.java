/*
 * Holds a contact's single scrap link (target type, where it was saved from, content, sub content)
 * and maps it to and from one ContactDataDTO row, using data1 and data2 for the two type names and
 * data3 and data4 for the texts. A link counts as present only when its content is non-empty, and
 * the static comparisons treat a null link and one with empty content alike. For BAND_APP and
 * MAP_APP targets the content is JSON that getAppScrapContent turns into an AppScrapContent.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import android.content.res.Resources;

import com.nhn.android.contacts.support.ContentsCompare;
import com.nhn.android.contacts.support.util.JacksonConverter;
import com.nhn.android.contacts.support.util.StringCompareUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ScrapLink extends AbstractContactData implements ContentsCompare {

    private static final String MIMETYPE = ContactDataMimeType.SCRAP_LINK.getName();

    private final ScrapLinkTargetTypeCode scrapLinkTargetTypeCode;

    private final ScrapLinkSaveFromTypeCode scrapLinkSaveFromTypeCode;

    private final String content;

    private final String subContent;

    public ScrapLink(long id, long rawContactId, ScrapLinkTargetTypeCode targetTypeCode, ScrapLinkSaveFromTypeCode saveFromCode, String content, String subContent) {
        // Scrap links are always created primary.
        super(id, rawContactId, true);
        scrapLinkTargetTypeCode = targetTypeCode;
        scrapLinkSaveFromTypeCode = saveFromCode;
        this.content = content;
        this.subContent = subContent;
    }

    public static ScrapLink copyContent(long id, long newRawContactId, ScrapLink target) {
        return new ScrapLink(id, newRawContactId, target.scrapLinkTargetTypeCode, target.scrapLinkSaveFromTypeCode, target.content, target.subContent);
    }

    public static ScrapLink valueOf(ContactDataDTO dto) {

        long id = dto.getId();
        long rawContactId = dto.getRawContactId();

        ScrapLinkTargetTypeCode scrapLinkTargetTypeCode = ScrapLinkTargetTypeCode.findByCode(dto.getData1());
        // ScrapLinkSaveFromTypeCode.findByCode throws on an empty or unknown data2, so a row
        // missing that column fails here instead of yielding a link.
        ScrapLinkSaveFromTypeCode scrapLinkSaveFromTypeCode = ScrapLinkSaveFromTypeCode.findByCode(dto.getData2());

        String content = dto.getData3();
        String subContent = dto.getData4();

        return new ScrapLink(id, rawContactId, scrapLinkTargetTypeCode, scrapLinkSaveFromTypeCode, content, subContent);
    }

    public static List<ContactDataDTO> convert(ContactDetail contactDetail) {
        ScrapLink scrapLink = contactDetail.getScrapLink();
        long rawContactId = contactDetail.getRawContactId();
        List<ContactDataDTO> result;

        // At most one DTO is produced; a missing link or blank content gives an empty list, while
        // isAvailable still counts whitespace-only content that is skipped here.
        if (scrapLink == null || StringUtils.isBlank(scrapLink.getContent())) {
            result = Collections.emptyList();
        } else {
            result = new ArrayList<ContactDataDTO>();
            ContactDataDTO dto = new ContactDataDTO();
            dto.setId(scrapLink.getId());
            dto.setRawContactId(rawContactId);
            dto.setMimeType(MIMETYPE);
            dto.setPrimary(true);

            dto.setData1(scrapLink.getScrapLinkTargetTypeCode().getName());
            // getName is the key ScrapLinkSaveFromTypeCode.findByCode looks up, so valueOf can
            // read this column back.
            dto.setData2(scrapLink.getScrapLinkSaveFromTypeCode().getName());
            dto.setData3(scrapLink.getContent());
            dto.setData4(scrapLink.getSubContent());

            result.add(dto);
        }
        return result;
    }

    public ScrapLinkSaveFromTypeCode getScrapLinkSaveFromTypeCode() {
        return scrapLinkSaveFromTypeCode;
    }

    public ScrapLinkTargetTypeCode getScrapLinkTargetTypeCode() {
        return scrapLinkTargetTypeCode;
    }

    public String getContent() {
        return content;
    }

    public String getSubContent() {
        return subContent;
    }

    public boolean isAppScrapContent() {
        return ScrapLinkTargetTypeCode.BAND_APP == scrapLinkTargetTypeCode || ScrapLinkTargetTypeCode.MAP_APP == scrapLinkTargetTypeCode;
    }

    public AppScrapContent getAppScrapContent() {
        // Returns null unless the target is BAND_APP or MAP_APP and content is non-empty;
        // otherwise content is parsed as JSON.
        return (isAppScrapContent() && StringUtils.isNotEmpty(content)) ? JacksonConverter.toObject(content, AppScrapContent.class) : null;
    }

    private static boolean isNotAvailable(ScrapLink target) {
        // True for a null link or one whose content is null or empty; subContent and the codes are
        // not considered.
        return target == null ? true : StringUtils.isEmpty(target.content);
    }

    public static boolean contentsEquals(ScrapLink source, ScrapLink target) {

        // Availability is settled first: both absent means equal, only one absent means unequal;
        // only when both are present are codes, content and subContent compared in that order, and
        // the first difference returns false.
        if (isNotAvailable(source) && isNotAvailable(target)) {
            return true;
        } else if (isNotAvailable(source) && !isNotAvailable(target)) {
            return false;
        } else if (!isNotAvailable(source) && isNotAvailable(target)) {
            return false;
        } else if (source.scrapLinkTargetTypeCode != target.scrapLinkTargetTypeCode) {
            return false;
        } else if (source.scrapLinkSaveFromTypeCode != target.scrapLinkSaveFromTypeCode) {
            return false;
        } else if (StringCompareUtils.isNotEquals(source.content, target.content)) {
            return false;
        } else if (StringCompareUtils.isNotEquals(source.subContent, target.subContent)) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean contentsEqualsWithServer(ScrapLink source, ScrapLink target) {

        if (isNotAvailable(source) && isNotAvailable(target)) {
            return true;
        } else if (isNotAvailable(source) && !isNotAvailable(target)) {
            return false;
        } else if (!isNotAvailable(source) && isNotAvailable(target)) {
            return false;
        } else if (source.scrapLinkTargetTypeCode != target.scrapLinkTargetTypeCode) {
            return false;
        } else if (source.scrapLinkSaveFromTypeCode != target.scrapLinkSaveFromTypeCode) {
            return false;
        } else if (StringCompareUtils.isNotEqualsIgnoreNull(source.content, target.content)) {
            return false;
        } else if (StringCompareUtils.isNotEqualsIgnoreNull(source.subContent, target.subContent)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public String getTypeLabel(Resources res) {
        return "";
    }

    @Override
    public boolean contentsEquals(Object objTarget) {
        boolean result;
        // Non-ScrapLink targets, including null, are unequal; otherwise the static rule decides,
        // with this object as the source.
        if (!(objTarget instanceof ScrapLink)) {
            result = false;
        } else {
            ScrapLink target = (ScrapLink) objTarget;
            result = contentsEquals(this, target);
        }
        return result;
    }

    @Override
    public boolean contentsEqualsWithServer(Object objTarget) {
        boolean result;
        if (!(objTarget instanceof ScrapLink)) {
            result = false;
        } else {
            ScrapLink target = (ScrapLink) objTarget;
            result = contentsEqualsWithServer(this, target);
        }
        return result;
    }

    @Override
    public String compareValue() {
        // Content alone is the compare value, and it may be null.
        return getContent();
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(getContent());
    }
}
