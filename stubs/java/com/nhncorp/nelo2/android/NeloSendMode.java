// A stand-in for the Nelo2 logging SDK's NeloSendMode (not served by any registry), written for this project.
package com.nhncorp.nelo2.android;

public enum NeloSendMode {
	ONLY_WIFI_WITH_FILE_SAVE
}
