/*
 * Passes a contact when its group id collection contains the parameter's group id, which is
 * autoboxed to Long for the lookup.
 */
package com.nhn.android.contacts.functionalservice.contact.filter;

/**
 * 주어진 그룹에 포함되는 Contact만을 필터링한다.
 */
public class HasGroupFilter implements ContactFilter {

    @Override
    public boolean execute(FilterParameter filterParameter) {
        long groupId = filterParameter.getGroupId();

        return filterParameter.getContact().getGroupIds().contains(groupId);
    }

}
