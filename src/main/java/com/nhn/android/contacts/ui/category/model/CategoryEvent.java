/*
 * Event tagged with a Type that carries a category and, through the three-argument constructor, a
 * contact; the two-argument constructor leaves the contact null, so getContact can return null.
 */
package com.nhn.android.contacts.ui.category.model;

import com.nhn.android.contacts.support.eventbus.AbstractEvent;

public class CategoryEvent extends AbstractEvent {


    public enum Type {
        CATEGORY,
        CONTACT
    }

    private CategoryInfo category;
    private ContactInfo contact;

    public CategoryEvent(Type type, CategoryInfo category) {
        super(type);
        this.category = category;
    }

    public CategoryEvent(Type type, CategoryInfo category, ContactInfo contact) {
        super(type);
        this.category = category;
        this.contact = contact;
    }

    public CategoryInfo getCategory() {
        return category;
    }

    public ContactInfo getContact() {
        return contact;
    }

}
