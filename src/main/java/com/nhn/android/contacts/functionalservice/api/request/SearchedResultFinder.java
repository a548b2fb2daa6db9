/*
 * Decides which field of a contact matched a search query and builds highlighted text for it. find
 * walks a fixed order of fields and pulls each field's text from the contact. It runs the local
 * search engine on that text and stops at the first field that has any match indices. That field's
 * highlight Spannable is wrapped in a found result, and a not-found result is returned when no
 * field matches.
 */
package com.nhn.android.contacts.functionalservice.api.request;

import android.text.Spannable;

import com.nhn.android.contacts.functionalservice.search.ContactSearchType;
import com.nhn.android.contacts.functionalservice.search.LocalSearchEngine;
import com.nhn.android.contacts.functionalservice.search.SearchContact;
import com.nhn.android.contacts.functionalservice.search.SearchHighlightSupport;
import com.nhn.android.contacts.functionalservice.search.SearchedResult;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchedResultFinder {

    /**
     * The order matters: name is tried first, then phone, email and works organization. A query
     * that matches both name and email therefore reports only the name.
     */
    private static final List<ContactSearchType> SEARCH_TARGETS = new ArrayList<>();

    static {
        SEARCH_TARGETS.add(ContactSearchType.NAME);
        SEARCH_TARGETS.add(ContactSearchType.PHONE);
        SEARCH_TARGETS.add(ContactSearchType.EMAIL);
        SEARCH_TARGETS.add(ContactSearchType.WORKS_ORGANIZATION);
    }

    private final LocalSearchEngine localSearchEngine = new LocalSearchEngine();
    private final SearchHighlightSupport searchHighlightSupport = new SearchHighlightSupport();

    public SearchedResult find(SearchContact contact, String query) {
        SearchedResult result = SearchedResult.createNotFoundResult();

        for (ContactSearchType searchType: SEARCH_TARGETS) {
            String searchTarget = findSearchTarget(searchType, contact);
            SearchedResult searchedResult = search(searchType, searchTarget, query);

            if (searchedResult.isFound()) {
                result = searchedResult;
                break;
            }
        }

        return result;
    }

    /**
     * Any search type outside these four maps to an empty string. With SEARCH_TARGETS as built
     * above, that branch is not reached.
     */
    private String findSearchTarget(ContactSearchType searchType, SearchContact contact) {
        String searchTarget;
        if (ContactSearchType.NAME == searchType) {
            searchTarget = contact.getDisplayName();
        } else if (ContactSearchType.PHONE == searchType) {
            searchTarget = contact.getTel();
        } else if (ContactSearchType.EMAIL == searchType) {
            searchTarget = contact.getPrimaryEmail();
        } else if (ContactSearchType.WORKS_ORGANIZATION == searchType) {
            searchTarget = contact.getWorksSubDisplayData();
        } else {
            searchTarget = "";
        }

        return searchTarget;
    }

    private SearchedResult search(ContactSearchType searchType, String searchTarget, String query) {
        List<Integer> searchedIndexList = localSearchEngine.find(searchType, searchTarget, query);

        SearchedResult searchedResult;
        // The indices from the engine are passed on unchanged, so the highlighter marks those same
        // positions in the target text. An empty index list yields a not-found result without any
        // highlighting.
        if (CollectionUtils.isNotEmpty(searchedIndexList)) {
            Spannable highlightSpannable = searchHighlightSupport.createSearchHighlightSpannable(searchType, searchTarget,
                    query, searchedIndexList);
            searchedResult = SearchedResult.createFoundResult(searchType, highlightSpannable);
        } else {
            searchedResult = SearchedResult.createNotFoundResult();
        }

        return searchedResult;
    }

}
