/*
 * Binds the views of one call-log row into the fields of a CallLogCursorAdapter.ViewHolder, and
 * clears them again. inject looks up each view by id through the ButterKnife finder and casts it
 * to the field's widget type. reset sets all nine fields back to null so the holder no longer
 * references the row's views.
 */
package com.nhn.android.contacts.ui.home.calllog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nhn.android.ncscontacts.R;

public class CallLogCursorAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CallLogCursorAdapter.ViewHolder target, Object source) {
    View view;
    // Required lookups: the quoted field description goes into the finder's error when the id is
    // absent from the row layout, so a layout without these six ids fails here rather than leaving
    // a null field.
    view = finder.findRequiredView(source, R.id.call_log_profile_image, "field 'profileImage'");
    target.profileImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.call_log_view_check, "field 'checkImage'");
    target.checkImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.call_log_type, "field 'callLogTypeImage'");
    target.callLogTypeImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.call_log_main_text, "field 'mainText'");
    target.mainText = (TextView) view;
    view = finder.findRequiredView(source, R.id.call_log_date_text, "field 'callDateText'");
    target.callDateText = (TextView) view;
    view = finder.findRequiredView(source, R.id.call_log_calling, "field 'callButton'");
    target.callButton = (ImageView) view;
    // Optional lookups raise no error, so subText, questionImage and starredImage stay null when
    // the inflated row lacks them, and any code reading them must allow for null.
    view = finder.findOptionalView(source, R.id.call_log_sub_text);
    target.subText = (TextView) view;
    view = finder.findOptionalView(source, R.id.call_log_question_image);
    target.questionImage = (ImageView) view;
    view = finder.findOptionalView(source, R.id.call_log_starred_image);
    target.starredImage = (ImageView) view;
  }

  public static void reset(CallLogCursorAdapter.ViewHolder target) {
    target.profileImage = null;
    target.checkImage = null;
    target.callLogTypeImage = null;
    target.mainText = null;
    target.callDateText = null;
    target.callButton = null;
    target.subText = null;
    target.questionImage = null;
    target.starredImage = null;
  }
}
