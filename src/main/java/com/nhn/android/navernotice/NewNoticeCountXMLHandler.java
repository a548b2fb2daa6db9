/*
 * SAX handler that collects the character data of each element into one buffer, cleared at every
 * start and end tag. Only the text directly inside a "count" element is read, and a later count
 * element overwrites an earlier one.
 */
package com.nhn.android.navernotice;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 새 공지 카운트 XML 파서: the text of the "count" element; 0 when it is missing or not a number.
 */
public class NewNoticeCountXMLHandler extends DefaultHandler {

    private final StringBuilder builder = new StringBuilder();
    private int newNoticeCount = 0;

    public int getNewNoticeCount() {
        return newNoticeCount;
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) {
        builder.setLength(0);
    }

    @Override
    public void endElement(String uri, String localName, String name) {
        if (localName.equalsIgnoreCase(NaverNoticeDefine.COUNT)) {
            try {
                // Trimmed, so "\n 3 \n" gives 3; "three" or an empty element gives 0.
                newNoticeCount = Integer.parseInt(builder.toString().trim());
            } catch (NumberFormatException e) {
                newNoticeCount = 0;
            }
        }
        builder.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        builder.append(ch, start, length);
    }
}
