/* A stand-in for the Nelo2 logging SDK's NeloSendMode (not served on Maven Central), written for this project. */
package com.nhncorp.nelo2.android;

public enum NeloSendMode {
    /** Logs are kept in a file and sent while on Wi-Fi. */
    ONLY_WIFI_WITH_FILE_SAVE
}
