/*
 * Fills the view fields of a ContactViewHolder from one list-item view. Every lookup here is
 * optional, so an item layout that lacks one of these ids leaves that field null and does not
 * fail. That lets one holder serve layouts that carry only some of the parts. No listeners are
 * attached, so unbind only nulls the fields and then refuses to run again.
 */
package com.nhn.android.contacts.ui.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;

public class ContactViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the view holder until unbind; null means the binding has already been cleared.
     */
    private ContactViewHolder target;

    @UiThread
    public ContactViewHolder_ViewBinding(ContactViewHolder target, View source) {
        this.target = target;

        // findOptionalViewAsType returns null for an id the layout does not have, but a view it
        // does find must match the given type.
        target.sectionHeader = Utils.findOptionalViewAsType(source, R.id.contacts_item_section_header, "field 'sectionHeader'", TextView.class);
        target.viewGroup = Utils.findOptionalViewAsType(source, R.id.contacts_list_item, "field 'viewGroup'", ViewGroup.class);
        target.profilePhoto = Utils.findOptionalViewAsType(source, R.id.contacts_item_user_photo, "field 'profilePhoto'", ImageView.class);
        target.starred = Utils.findOptionalViewAsType(source, R.id.contacts_item_star, "field 'starred'", ImageView.class);
        target.mainData = Utils.findOptionalViewAsType(source, R.id.contacts_item_main_data, "field 'mainData'", TextView.class);
        target.subData = Utils.findOptionalViewAsType(source, R.id.contacts_item_sub_data, "field 'subData'", TextView.class);
        // The call button and the anchor view use a plain findViewById, so they get no type check
        // and stay untyped Views; each is null when absent.
        target.callButton = source.findViewById(R.id.contacts_item_direct_call);

        target.toggleButton = Utils.findOptionalViewAsType(source, R.id.contacts_item_checkbox, "field 'toggleButton'", ToggleButton.class);
        target.anchorSubData = source.findViewById(R.id.contacts_item_anchor_sub);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactViewHolder target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sectionHeader = null;
        target.viewGroup = null;
        target.profilePhoto = null;
        target.starred = null;
        target.mainData = null;
        target.subData = null;
        target.callButton = null;
        target.toggleButton = null;

        target.anchorSubData = null;
    }
}
