/*
 * Captures page HTML through a JavaScript bridge. SCRIPT, loaded as a URL, calls processHTML on
 * the object exposed as WEBAPP_CLASS_NAME, passing the html element's inner markup wrapped in a
 * head tag. getPageSource returns the last capture, which is empty until the first call.
 */
package com.nhn.webkit;

import java.util.regex.Pattern;

public class HtmlLog {
    // ---------------------------------
    // JavaScript Interface
    // ---------------------------------
    public static final String WEBAPP_CLASS_NAME = "HTMLOUT";
    public static final String SCRIPT = "javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');";

    // Called from the page script with the page's HTML
    public void processHTML(String html) {
        // Each call replaces the earlier capture.
        mLastPage = html;
    }
    
    
    String mLastPage = "";

    public String getPageSource() {
        return mLastPage;
    }
    public static String convert(String html) {
        // The pattern matches each tag as the shortest span from '<' to '>', so splitting leaves
        // the text between tags.
        Pattern p = Pattern.compile("\\<.*?\\>", Pattern.CASE_INSENSITIVE);
        String[] tmp = p.split(html);
        String result = "";
        int tmpIdx = 0;
        for(int i=0;i<tmp.length;i++) {
            String element = tmp[i];
            // Advances the search start to where each text piece is found, so repeated text is
            // located in order.
            tmpIdx = html.indexOf(element, tmpIdx);
        }
        
        return result;
        
    }
}
