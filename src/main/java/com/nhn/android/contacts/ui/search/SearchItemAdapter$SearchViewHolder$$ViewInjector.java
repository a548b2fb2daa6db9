/*
 * Wires the fifteen view fields of a SearchItemAdapter.SearchViewHolder to the views of a row,
 * using ButterKnife's Finder to look up each one by id in source. inject casts each found view to
 * its field's type, while the three anchors and the call button stay plain Views. reset nulls the
 * same fifteen fields so the holder no longer refers to those views. SearchViewHolder's
 * constructor reaches inject through ButterKnife.inject.
 */
package com.nhn.android.contacts.ui.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.nhn.android.ncscontacts.R;

/**
 * Code Generated
 *
 */
public class SearchItemAdapter$SearchViewHolder$$ViewInjector {
  /**
   * findRequiredView fails with an error naming the quoted field when an id is missing from
   * source, so every id listed here must exist in each row layout bound to this holder. A view of
   * a different type fails its cast.
   */
  public static void inject(final ButterKnife.Finder finder, final SearchItemAdapter.SearchViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contacts_list_item, "field 'viewGroup'");
    target.viewGroup = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.contacts_list_profile_layout, "field 'profileGroup'");
    target.profileGroup = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.search_result_header, "field 'sectionHeaderViewGroup'");
    target.sectionHeaderViewGroup = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.contacts_item_user_photo, "field 'profilePhoto'");
    target.profilePhoto = (ImageView) view;
    view = finder.findRequiredView(source, R.id.contacts_item_star, "field 'starred'");
    target.starred = (ImageView) view;
    view = finder.findRequiredView(source, R.id.contacts_item_main_data, "field 'mainData'");
    target.mainData = (TextView) view;
    view = finder.findRequiredView(source, R.id.contacts_item_anchor_dept, "field 'anchorOrganization'");
    target.anchorOrganization = view;
    view = finder.findRequiredView(source, R.id.contacts_item_main_data2, "field 'organization'");
    target.organization = (TextView) view;
    view = finder.findRequiredView(source, R.id.contacts_item_anchor_sub, "field 'anchorSubData'");
    target.anchorSubData = view;
    view = finder.findRequiredView(source, R.id.contacts_item_sub_data, "field 'subData'");
    target.subData = (TextView) view;
    view = finder.findRequiredView(source, R.id.contacts_item_domain_name, "field 'domainName'");
    target.domainName = (TextView) view;
    view = finder.findRequiredView(source, R.id.contacts_item_anchor_addr, "field 'anchorAddress'");
    target.anchorAddress = view;
    view = finder.findRequiredView(source, R.id.contacts_item_address, "field 'address'");
    target.address = (TextView) view;
    view = finder.findRequiredView(source, R.id.contacts_item_direct_call, "field 'callButton'");
    target.callButton = view;
    view = finder.findRequiredView(source, R.id.contacts_item_checkbox, "field 'toggleButton'");
    target.toggleButton = (ToggleButton) view;
  }

  /**
   * Only the view references are cleared; data fields such as thumbnailUrl and photoLoadingType
   * keep their values.
   */
  public static void reset(SearchItemAdapter.SearchViewHolder target) {
    target.viewGroup = null;
    target.profileGroup = null;
    target.sectionHeaderViewGroup = null;
    target.profilePhoto = null;
    target.starred = null;
    target.mainData = null;
    target.anchorOrganization = null;
    target.organization = null;
    target.anchorSubData = null;
    target.subData = null;
    target.domainName = null;
    target.anchorAddress = null;
    target.address = null;
    target.callButton = null;
    target.toggleButton = null;
  }
}
