/*
 * Binds the seven child views of a CircularProfileView to its package-visible fields by resource
 * id, casting each to its declared type, and clears them again in reset.
 */
package com.nhn.android.contacts.ui.home.common.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nhn.android.ncscontacts.R;

public class CircularProfileView$$ViewInjector {
  /**
   * findRequiredView throws when an id is missing from source; the string names the field for that
   * error message.
   */
  public static void inject(ButterKnife.Finder finder, CircularProfileView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profile_view_check, "field 'check'");
    target.check = (ImageView) view;
    view = finder.findRequiredView(source, R.id.profile_view_image, "field 'profileImage'");
    target.profileImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.profile_view_star, "field 'starImage'");
    target.starImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.profile_view_question, "field 'questionImage'");
    target.questionImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.profile_view_name, "field 'nameTextView'");
    target.nameTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.profile_view_more_button, "field 'moreButton'");
    target.moreButton = (ImageView) view;
    view = finder.findRequiredView(source, R.id.profile_view_drag_button, "field 'dragButton'");
    target.dragButton = (ImageView) view;
  }

  /**
   * Nulls every bound field so the child views are no longer referenced; inject must run again
   * before the fields are used.
   */
  public static void reset(CircularProfileView target) {
    target.check = null;
    target.profileImage = null;
    target.starImage = null;
    target.questionImage = null;
    target.nameTextView = null;
    target.moreButton = null;
    target.dragButton = null;
  }
}
