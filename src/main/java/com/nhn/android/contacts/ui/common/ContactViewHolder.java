/*
 * Holds the views of one contact list row together with data about the contact shown in it;
 * valueOf looks up the child views once by id.
 */
package com.nhn.android.contacts.ui.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nhn.android.contacts.ui.home.common.widget.profilephoto.PhotoLoadingType;
import com.nhn.android.ncscontacts.R;

public class ContactViewHolder {
    public View anchorSubData;
    public View callButton;
    public String displayName;
    public long domainId;
    public long id;
    public TextView mainData;
    public PhotoLoadingType photoLoadingType;
    public ImageView profilePhoto;
    public TextView sectionHeader;
    public ImageView starred;
    public String thumbnailUrl;
    public TextView subData;
    public ToggleButton toggleButton;
    public ViewGroup viewGroup;

    /**
     * Fills only the view fields, so displayName, domainId, id, thumbnailUrl and photoLoadingType
     * keep their defaults (null or 0) until the caller sets them. findViewById gives null for an
     * id not found under the view, so a row layout without, say, the call button leaves callButton
     * null.
     */
    public static ContactViewHolder valueOf(View view) {
        ContactViewHolder holder = new ContactViewHolder();

        holder.sectionHeader = (TextView) view.findViewById(R.id.contacts_item_section_header);
        holder.viewGroup = (ViewGroup) view.findViewById(R.id.contacts_list_item);
        holder.profilePhoto = (ImageView) view.findViewById(R.id.contacts_item_user_photo);
        holder.starred = (ImageView) view.findViewById(R.id.contacts_item_star);
        holder.mainData = ((TextView) view.findViewById(R.id.contacts_item_main_data));
        holder.anchorSubData = view.findViewById(R.id.contacts_item_anchor_sub);
        holder.subData = (TextView) view.findViewById(R.id.contacts_item_sub_data);
        holder.callButton = view.findViewById(R.id.contacts_item_direct_call);
        holder.toggleButton = (ToggleButton) view.findViewById(R.id.contacts_item_checkbox);

        return holder;
    }
}
