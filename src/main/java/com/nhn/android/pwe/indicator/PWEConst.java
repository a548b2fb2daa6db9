/*
 * Constants for the update indicator. The Phase enum picks which of three base server URLs makeUrl
 * starts from. The package-name prefixes drive icon choice in getIcon. HISTORY_FILE_NAME names the
 * JSON file in external storage that records the last update version shown for each service.
 */
package com.nhn.android.pwe.indicator;

public class PWEConst {
    public enum Phase {
        DEV(),
        QA(),
        REAL();

        private Phase() {
        }
    }

    public static final String PACKAGE_NAME_ADDRESS = "com.nhn.android.addressbookbackup";
    public static final String PACKAGE_NAME_CALENDAR = "com.nhn.android.calendar";
    public static final String PACKAGE_NAME_CAMERA = "com.nhn.android.ncamera";
    public static final String PACKAGE_NAME_MAIL = "com.nhn.android.mail";
    public static final String PACKAGE_NAME_MEMO = "com.nhn.android.navermemo";

    public static final String HISTORY_FILE_NAME = "pweHistory.dat";

    public static final String INDICATOR_DEV_URL = "http://dev.indicator.example/";
    public static final String INDICATOR_QA_URL = "http://qa.indicator.example/";
    public static final String INDICATOR_REAL_URL = "http://banner.indicator.example/";
    /**
     * makeUrl appends this path after the base URL and then the app code, giving base URL + path +
     * code.
     */
    public static final String INDICATOR_COMMON_URL = "appIndicatorApi/getIndicator.nhn?code=";

    public static final String INDICATOR_SUBMESSAGE = "자세히 보러 가기";

    public static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    public static final String COL_ID = "id";
    public static final String COL_PACKAGE = "package";
    public static final String COL_VERSION = "version";
}
