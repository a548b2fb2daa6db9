package com.nhn.android.contacts.functionalservice.contact.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its filters in the order they were added; a contact passes only when every filter keeps it
 * (an empty chain keeps every contact).
 */
public class ContactFilterChain {

    private final List<ContactFilter> filters = new ArrayList<ContactFilter>();

    public void addFilter(ContactFilter filter) {
        filters.add(filter);
    }

    /**
     * Stops at the first filter that rejects, so the filters after it never run for that contact.
     */
    public boolean execute(FilterParameter filterParameter) {
        for (ContactFilter each : filters) {
            if (!each.execute(filterParameter)) {
                return false;
            }
        }
        return true;
    }
}
