/*
 * Passes each contact whose contact id differs from the parameter's excluded contact id, compared
 * with !=.
 */
package com.nhn.android.contacts.functionalservice.contact.filter;

public class ExcludeContactIdFilter implements ContactFilter {

    @Override
    public boolean execute(FilterParameter filterParameter) {
        return filterParameter.getContact().getContactId() != filterParameter.getExcludeContactId();
    }

}
