/*
 * Searches places and fetches place details from the location endpoint through RequestApi. Search
 * results are parsed into SearchContact items, and each one then gets a spannable display value
 * that highlights the query when the match fits its search type. Place details are parsed into a
 * LocationInfo and converted to a ContactDetail before reaching the success listener.
 */
package com.nhn.android.contacts.functionalservice.api;

import android.text.SpannableString;

import com.android.volley.Response;
import com.android.volley.ServerError;
import com.nhn.android.contacts.ContactsApiUrl;
import com.nhn.android.contacts.functionalservice.api.request.SearchedResultFinder;
import com.nhn.android.contacts.functionalservice.api.response.LocationVolleyResponseParser;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.search.LocationInfo;
import com.nhn.android.contacts.functionalservice.search.SearchContact;
import com.nhn.android.contacts.functionalservice.search.SearchedResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationRequestApi extends RequestApi {
    private static final String TAG = LocationRequestApi.class.getSimpleName();

    public LocationRequestApi() {
        super(ContactsApiUrl.LOCATION, false);
    }

    /**
     * query is final because the parser captures it both for parsing and for highlighting.
     * Coordinates are sent through Double.toString, so 127.0 becomes "127.0".
     */
    public void connectForSearchLocationContacts(final String query, double xPos, double yPos,
                                                 int pageNo, int pageSize,
                                                 final Response.Listener<List<SearchContact>> successListener,
                                                 Response.ErrorListener errorListener) {
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("m", "searchPlace");
        urlParams.put("query", query);
        urlParams.put("xPos", Double.toString(xPos));
        urlParams.put("yPos", Double.toString(yPos));
        urlParams.put("pageNo", Integer.toString(pageNo));
        urlParams.put("pageSize", Integer.toString(pageSize));

        ResultParser<List<SearchContact>> resultParser = new ResultParser<List<SearchContact>>() {
            @Override
            public List<SearchContact> parsing(String xml) throws ServerError {
                List<SearchContact> searchContacts =
                        LocationVolleyResponseParser.parserToSearchLocationList(xml, query);

                // A single finder is reused for every result in the page.
                SearchedResultFinder finder = new SearchedResultFinder();
                for (SearchContact searchContact : searchContacts) {
                    SearchedResult searchedInfo = finder.find(searchContact, query);
                    // Falls back to the plain display name when the query was not found, or when
                    // it was found under a different search type than the contact's own. A
                    // highlight is only shown when it matches how the contact was found.
                    if (!searchedInfo.isFound() || searchedInfo.getContactSearchType() != searchContact.getContactSearchType()) {
                        searchContact.setSpannableSearchedValue(new SpannableString(searchContact.getDisplayName()));
                        continue;
                    }

                    searchContact.setSpannableSearchedValue(searchedInfo.getSearchedSpannable());
                }

                return searchContacts;
            }
        };
        connect(makeUrlWithParameters(urlParams), resultParser, successListener, errorListener);
    }

    /**
     * The location code is sent as a decimal string. The parsed LocationInfo is adapted through
     * ContactDetail.valueOf, so the listener receives a ContactDetail rather than the raw place
     * info.
     */
    public void connectForGetPlaceInfo(long locationCode,
                                       final Response.Listener<ContactDetail> successListener,
                                       Response.ErrorListener errorListener) {
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("m", "getPlaceInfo");
        urlParams.put("code", Long.toString(locationCode));

        String url = makeUrlWithParameters(urlParams);

        ResultParser<ContactDetail> resultParser = new ResultParser<ContactDetail>() {
            @Override
            public ContactDetail parsing(String xml) throws ServerError {

                LocationInfo locationInfo =
                        LocationVolleyResponseParser.parserToPlaceInfo(xml);

                return ContactDetail.valueOf(locationInfo);
            }
        };
        connect(url, resultParser, successListener, errorListener);
    }
}
