package com.nhn.webkit;

/**
 * Which web engine backs the web views: the platform's (type code 0) or the other engine (1).
 */
public class WebEngine {
    public enum WEBVIEW_TYPE {
        DEFAULT_WEBVIEW(0), NAVER_WEBVIEW(1);

        private final int typeCode;

        WEBVIEW_TYPE(int typeCode) {
            this.typeCode = typeCode;
        }

        public int getTypeCode() {
            return typeCode;
        }
    }

    /**
     * Public and mutable: whatever assigns it decides what getEngineType reports to every caller.
     */
    public static WEBVIEW_TYPE mEngineType = WEBVIEW_TYPE.DEFAULT_WEBVIEW;

    public static int getEngineType() {
        return mEngineType.getTypeCode();
    }
}
