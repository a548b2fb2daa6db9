/*
 * Converts location-search responses from the contacts server into domain objects. Each method
 * first passes the raw body through the inherited getResponse, which throws ContactServerError
 * when the server reports failure, then maps the returned data string with JacksonConverter.
 */
package com.nhn.android.contacts.functionalservice.api.response;

import com.android.volley.ServerError;
import com.nhn.android.contacts.functionalservice.search.LocationInfo;
import com.nhn.android.contacts.functionalservice.search.LocationInfoResult;
import com.nhn.android.contacts.functionalservice.search.LocationSearchedResult;
import com.nhn.android.contacts.functionalservice.search.SearchContact;
import com.nhn.android.contacts.support.util.JacksonConverter;

import java.util.List;

public class LocationVolleyResponseParser extends VolleyResponseParser {

    private static final String TAG = LocationVolleyResponseParser.class.getSimpleName();

    private LocationVolleyResponseParser() {
    }

    /**
     * 장소 검색 결과 리스트
     *
     * @param responseData 검색 리스트를 포함하는 json format data
     */
    public static List<SearchContact> parserToSearchLocationList(String responseData, String keyword) throws ServerError {
        LocationSearchedResult result = JacksonConverter.toObject(getResponse(responseData), LocationSearchedResult.class);
        if (result == null) {
            // A null mapping falls back to a freshly constructed result, so the list comes from
            // its default state rather than from a null dereference.
            result = new LocationSearchedResult();
        }
        return result.getList();
    }


    /**
     * 장소 단 건 조회 시 결과
     *
     * @return 장소 정보
     */
    public static LocationInfo parserToPlaceInfo(String responseData) throws ServerError {

        LocationInfoResult result = JacksonConverter.toObject(getResponse(responseData), LocationInfoResult.class);

        LocationInfo locationInfo = null;
        if (result != null) {
            locationInfo = result.getLocationInfo();
            // The code and place type sit on the outer result, so they are copied onto the info
            // object before it is returned; a null result yields null.
            locationInfo.setCode(result.getCode());
            locationInfo.setPlaceType(result.getPlaceType());
        }
        return locationInfo;
    }
}
