/*
 * Passes a contact only when CollectionUtils.isNotEmpty reports that the contact's phone
 * collection has at least one entry.
 */
package com.nhn.android.contacts.functionalservice.contact.filter;

import com.nhn.android.contacts.support.util.CollectionUtils;

/**
 * 전화번호를 가진 연락처를 필터링한다.
 */
public class HasPhoneFilter implements ContactFilter {

    @Override
    public boolean execute(FilterParameter filterParameter) {
        return CollectionUtils.isNotEmpty(filterParameter.getContact().getPhones());
    }

}
