/*
 * Carries the groups read from a JSON payload, bound through the annotated constructor, together
 * with the count of shared-contact groups; the public no-arg constructor gives an empty,
 * modifiable list with a count of zero.
 */
package com.nhn.android.contacts.functionalservice.group;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupList {

    private List<Group> list;

    private int shareContactGroupCount;

    public GroupList() {
        list = new ArrayList<Group>();
    }

    @JsonCreator
    GroupList(@JsonProperty("groups") List<Group> list,
            @JsonProperty("cardGroupCount") int shareContactGroupCount) {
        // The list built from JSON is wrapped read-only, so callers of getList cannot add or
        // remove groups on it, while the list from the no-arg constructor stays modifiable.
        this.list = Collections.unmodifiableList(list);
        this.shareContactGroupCount = shareContactGroupCount;
    }

    public List<Group> getList() {
        return list;
    }

    public int getShareContactGroupCount() {
        return shareContactGroupCount;
    }

}
