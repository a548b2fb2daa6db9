/*
 * Builds a list of NaverNoticeData from notice XML through SAX callbacks and hands it to the
 * manager's noticeAction when the document ends. characters gathers text into a shared builder.
 * Each end tag copies the trimmed text into the matching field of the current notice and then
 * empties the builder. A new notice is created and appended at every "notice" start tag, so later
 * fields fill the most recent one. Element names are compared ignoring case.
 */
package com.nhn.android.navernotice;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 네이버 공지사항 XML 파서.
 * 
 */
public class NaverNoticeXmlHandler extends DefaultHandler {

    /**
     * May be null; the parsed list is then only available through getNoticeLists.
     */
    private final NaverNoticeManager manager;

    private StringBuilder builder;
    private List<NaverNoticeData> noticeLists;
    private NaverNoticeData currentNotice;

    public NaverNoticeXmlHandler(NaverNoticeManager manager) {
        this.manager = manager;
    }

    /** @return 네이버 공지 LIST를 반환한다. */
    public List<NaverNoticeData> getNoticeLists() {
        // Null until startDocument has run.
        return noticeLists;
    }

    @Override
    public void startDocument() {
        // The builder and list are created fresh at each document start, so one handler can parse
        // more than one document.
        builder = new StringBuilder();
        noticeLists = new ArrayList<NaverNoticeData>();
    }

    @Override
    public void endDocument() {
        if (manager != null) {
            manager.noticeAction(noticeLists);
        }
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        if (localName.equalsIgnoreCase("notice")) {
            currentNotice = new NaverNoticeData();
            // The notice joins the list at once, so it is kept even if some of its fields never
            // appear.
            noticeLists.add(currentNotice);
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        // End tags seen before the first notice set no field, but the builder is still emptied
        // below.
        if (currentNotice != null) {
            if (localName.equalsIgnoreCase("seq")) {
                currentNotice.setSeq(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("type")) {
                currentNotice.setType(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("title")) {
                currentNotice.setTitle(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("content")) {
                // Turns each literal two-character backslash-n sequence into a real newline, so
                // text reading a\nb ends up on two lines.
                String content = builder.toString().trim().replace("\\n", "\n");
                currentNotice.setContent(content);
            } else if (localName.equalsIgnoreCase("body")) {
                String body = builder.toString().trim().replace("\\n", "\n");
                currentNotice.setBody(body);
            } else if (localName.equalsIgnoreCase("linkURL")) {
                currentNotice.setLinkURL(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("appstoreYn")) {
                currentNotice.setAppStoreYN(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("updateVersion")) {
                currentNotice.setUpdateVersion(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("updateVersionName")) {
                currentNotice.setUpdateVersionName(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("osVersion")) {
                currentNotice.setOsVersion(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("expsStartDate")) {
                currentNotice.setExpsStartDate(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("expsEndDate")) {
                currentNotice.setExpsEndDate(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("expsStartTime")) {
                currentNotice.setExpsStartTime(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("expsEndTime")) {
                currentNotice.setExpsEndTime(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("closedOPT")) {
                currentNotice.setCloseOp(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("provide")) {
                currentNotice.setProvide(builder.toString().trim());
            } else if (localName.equalsIgnoreCase("required")) {
                currentNotice.setRequired(builder.toString().trim());
            }
        }
        // Emptying after every end tag, known or not, keeps one element's text out of the next;
        // whitespace between child tags is dropped the same way.
        builder.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may split one element's text over several calls, so each chunk from start to start +
        // length is appended.
        for (int i = start; i < start + length; i++) {
            builder.append(ch[i]);
        }
    }

}
