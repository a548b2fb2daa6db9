/*
 * Passes a contact only when CollectionUtils.isNotEmpty reports that the contact's email
 * collection has entries.
 */
package com.nhn.android.contacts.functionalservice.contact.filter;

import com.nhn.android.contacts.support.util.CollectionUtils;

/**
 * 이메일을 가진 연락처를 필터링
 */
public class HasEmailFilter implements ContactFilter {

    @Override
    public boolean execute(FilterParameter filterParameter) {
        return CollectionUtils.isNotEmpty(filterParameter.getContact().getEmails());
    }

}
