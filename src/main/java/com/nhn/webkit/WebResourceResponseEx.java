/*
 * Holds a MIME type, text encoding and body stream together as one web resource response, stored
 * as given.
 */
package com.nhn.webkit;

import java.io.InputStream;

public class WebResourceResponseEx {

    public  String mimeType;

    public  String encoding;

    public  InputStream input;

    public WebResourceResponseEx( String mimeType, String encoding, InputStream input) {

        this.mimeType = mimeType;

        this.encoding = encoding;

        this.input    = input;

    }

}
