/*
 * Holds the contacts the server returned for a category together with a total count. Jackson
 * builds it through the package-private creator from the resultData and totalLength keys.
 */
package com.nhn.android.contacts.functionalservice.backup.category;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class ServerContactsInCategoryResult {
    private final List<SimpleServerContact> list;
    private final int totalLength;

    /**
     * Gives an empty, non-null list with a total of 0, for code that needs a result without a
     * server response.
     */
    public ServerContactsInCategoryResult() {
        this.list = new ArrayList<SimpleServerContact>();
        totalLength = 0;
    }

    @JsonCreator
    ServerContactsInCategoryResult(@JsonProperty("resultData") List<SimpleServerContact> list,
            @JsonProperty("totalLength") int totalLength) {
        super();
        this.list = list;
        this.totalLength = totalLength;
    }

    public List<SimpleServerContact> getList() {
        return list;
    }

    public int getTotalLength() {
        return totalLength;
    }
}
