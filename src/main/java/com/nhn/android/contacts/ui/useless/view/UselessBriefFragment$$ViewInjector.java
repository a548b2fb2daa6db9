/*
 * Binds UselessBriefFragment's view fields from a layout source, wires its click handlers, and
 * later clears those fields. inject looks up each required view by id, stores it in the fragment's
 * matching field, and attaches a DebouncingOnClickListener to the five clickable views; that
 * listener ignores a click arriving right after another. reset sets all eight fields back to null,
 * so the fragment holds no views once its view is gone.
 */
package com.nhn.android.contacts.ui.useless.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class UselessBriefFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UselessBriefFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source layout and puts the quoted
    // field and method names in its message. Every id here must therefore exist in the layout the
    // fragment inflates.
    view = finder.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'onClickCloseButton'");
    // The same local is reused for each clickable view. Each listener captures the final target,
    // not the view.
    target.closeButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickCloseButton();
        }
      });
    // The title and the two count views are only stored in fields and get no listener.
    target.titleText = (TextView) finder.findRequiredView(source, R.id.preference_title, "field 'titleText'");
    target.noNameContactCountText = (TextView) finder.findRequiredView(source, R.id.preference_section_title_no_name_count, "field 'noNameContactCountText'");
    view = finder.findRequiredView(source, R.id.preference_section_title_area_no_name, "field 'noNameTitleArea' and method 'onClickNoNameTitleArea'");
    target.noNameTitleArea = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickNoNameTitleArea();
        }
      });
    view = finder.findRequiredView(source, R.id.preference_sub_item_no_name_button, "field 'deleteNoNameButton' and method 'onClickDeleteNoName'");
    target.deleteNoNameButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickDeleteNoName();
        }
      });
    target.noPhoneContactCountText = (TextView) finder.findRequiredView(source, R.id.preference_section_title_no_phone_number_count, "field 'noPhoneContactCountText'");
    view = finder.findRequiredView(source, R.id.preference_section_title_area_no_phone_number, "field 'noPhoneTitleArea' and method 'onClickNoPhoneTitleArea'");
    target.noPhoneTitleArea = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickNoPhoneTitleArea();
        }
      });
    view = finder.findRequiredView(source, R.id.preference_sub_item_no_phone_button, "field 'deleteNoPhoneButton' and method 'onClickDeleteNoPhone'");
    target.deleteNoPhoneButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickDeleteNoPhone();
        }
      });
  }

  public static void reset(UselessBriefFragment target) {
    target.closeButton = null;
    target.titleText = null;
    target.noNameContactCountText = null;
    target.noNameTitleArea = null;
    target.deleteNoNameButton = null;
    target.noPhoneContactCountText = null;
    target.noPhoneTitleArea = null;
    target.deleteNoPhoneButton = null;
  }
}
