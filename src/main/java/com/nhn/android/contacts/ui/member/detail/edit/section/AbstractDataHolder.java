/*
 * Immutable holder that pairs a label string with a primary flag, both fixed at construction and
 * exposed only through getters.
 */
package com.nhn.android.contacts.ui.member.detail.edit.section;

public class AbstractDataHolder {

    private final String label;
    private final boolean isPrimary;

    public String getLabel() {
        return label;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public AbstractDataHolder(String label, boolean isPrimary) {
        this.label = label;
        this.isPrimary = isPrimary;
    }

}
