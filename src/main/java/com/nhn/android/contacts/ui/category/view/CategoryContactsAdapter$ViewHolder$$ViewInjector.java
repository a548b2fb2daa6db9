/*
 * Binds the six injected widgets of a contact row to CategoryContactsAdapter.ViewHolder and nulls
 * them again. The holder's id, photoUrl and photoLoadingType are never touched here.
 */
package com.nhn.android.contacts.ui.category.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nhn.android.ncscontacts.R;

public class CategoryContactsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.nhn.android.contacts.ui.category.view.CategoryContactsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo_layout, "field 'photoLayout'");
    target.photoLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.contacts_item_user_photo, "field 'profilePhoto'");
    target.profilePhoto = (ImageView) view;
    view = finder.findRequiredView(source, R.id.contact_check, "field 'checkView'");
    target.checkView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.contacts_item_main_data, "field 'mainData'");
    target.mainData = (TextView) view;
    // anchorSubData is declared as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.contacts_item_anchor_sub, "field 'anchorSubData'");
    target.anchorSubData = view;
    view = finder.findRequiredView(source, R.id.contacts_item_sub_data, "field 'subData'");
    target.subData = (TextView) view;
  }

  /**
   * Only the injected fields are cleared, and the photo-loading state of the holder survives.
   */
  public static void reset(com.nhn.android.contacts.ui.category.view.CategoryContactsAdapter.ViewHolder target) {
    target.photoLayout = null;
    target.profilePhoto = null;
    target.checkView = null;
    target.mainData = null;
    target.anchorSubData = null;
    target.subData = null;
  }
}
