package com.nhn.android.contacts.functionalservice.cleanup.duplicates;

import android.text.Spannable;

/**
 * One contact of a duplicate cluster as the list shows it: raw contact id, name and a description
 * of its data.
 */
public class DuplicateNodeInfo {
    /**
     * Boxed Long, so it is null until setId is called.
     */
    private Long id;
    private String name;
    /**
     * Spannable so the description can carry styled spans.
     */
    private Spannable description;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Spannable getDescription() {
        return description;
    }

    public void setDescription(Spannable description) {
        this.description = description;
    }
}
