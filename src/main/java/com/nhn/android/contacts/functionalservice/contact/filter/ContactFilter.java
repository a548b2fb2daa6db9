/*
 * Contract for a test on one contact: true means the contact passes.
 */
package com.nhn.android.contacts.functionalservice.contact.filter;

public interface ContactFilter {
    boolean execute(FilterParameter filterParameter);
}
