/*
 * Binds the four widgets of a category list row to the fields of CategoryAdapter.ViewHolder, and
 * can null those fields again.
 */
package com.nhn.android.contacts.ui.category.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nhn.android.ncscontacts.R;

public class CategoryAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup fails with the quoted field name if source lacks that ID, and each view found is
   * cast to the type of its field.
   */
  public static void inject(ButterKnife.Finder finder, final com.nhn.android.contacts.ui.category.view.CategoryAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_item_check_image, "field 'checkImage'");
    target.checkImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.category_item_title, "field 'mainData'");
    target.mainData = (TextView) view;
    view = finder.findRequiredView(source, R.id.category_item_desc, "field 'subData'");
    target.subData = (TextView) view;
    view = finder.findRequiredView(source, R.id.category_item_right_arrow, "field 'arrowButton'");
    target.arrowButton = (ImageView) view;
  }

  /**
   * Nulls every bound field, so the holder no longer refers to the views of the row.
   */
  public static void reset(com.nhn.android.contacts.ui.category.view.CategoryAdapter.ViewHolder target) {
    target.checkImage = null;
    target.mainData = null;
    target.subData = null;
    target.arrowButton = null;
  }
}
