/*
 * Immutable holder for a map place: title, code, place type, longitude, latitude and a level, all
 * kept as strings exactly as passed and exposed through getters only.
 */
package com.nhn.android.contacts.functionalservice.contact.domain;

import com.nhn.android.contacts.support.ObjectSupport;

public class LocationMapInfo extends ObjectSupport {
    private final String title;
    private final String code;
    private final String placeType;
    /**
     * Coordinates stay as text; nothing here parses them or checks their range, so callers must
     * convert and validate them.
     */
    private final String longitude;
    private final String latitude;
    private final String bestLevel;

    public LocationMapInfo(String title, String code, String placeType,
                           String longitude, String latitude, String bestLevel) {
        this.title = title;
        this.code = code;
        this.placeType = placeType;
        this.longitude = longitude;
        this.latitude = latitude;
        this.bestLevel = bestLevel;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public String getPlaceType() {
        return placeType;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getBestLevel() {
        return bestLevel;
    }
}
