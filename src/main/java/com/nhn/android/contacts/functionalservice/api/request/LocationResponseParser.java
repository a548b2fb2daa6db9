/*
 * Parses place-search replies into SearchContact lists and single-place replies into a
 * LocationInfo. Each parse runs after the base ResponseParser check, which throws ServerError on a
 * failed reply.
 */
package com.nhn.android.contacts.functionalservice.api.request;

import com.android.volley.ServerError;
import com.nhn.android.contacts.functionalservice.search.LocationInfo;
import com.nhn.android.contacts.functionalservice.search.LocationInfoResult;
import com.nhn.android.contacts.functionalservice.search.LocationSearchedResult;
import com.nhn.android.contacts.functionalservice.search.SearchContact;
import com.nhn.android.contacts.support.util.JacksonConverter;

import java.util.List;

public class LocationResponseParser extends ResponseParser {
    private static final String TAG = LocationResponseParser.class.getSimpleName();

    private LocationResponseParser(){}

    // 장소 검색 결과 응답 파싱.
    public static List<SearchContact> parserToSearchLocationList(String responseData, String query) throws ServerError {
        String response = getResponse(responseData);
        LocationSearchedResult locationSearchedResult = JacksonConverter.toObject(response, LocationSearchedResult.class);
        // A null deserialization falls back to a default result object, so getList is called on
        // that instance rather than on null.
        if (locationSearchedResult == null) {
            locationSearchedResult = new LocationSearchedResult();
        }

        return locationSearchedResult.getList();
    }

    public static LocationInfo parserToPlaceInfo(String responseData) throws ServerError {
        String response = getResponse(responseData);
        LocationInfoResult result = JacksonConverter.toObject(response, LocationInfoResult.class);
        LocationInfo locationInfo = null;

        // When the data deserializes, the outer result's code and place type are copied onto the
        // nested LocationInfo. Otherwise this method returns null.
        if (result != null) {
            locationInfo = result.getLocationInfo();
            locationInfo.setCode(result.getCode());
            locationInfo.setPlaceType(result.getPlaceType());
        }

        return locationInfo;
    }
}
