/*
 * Connects a BaseEditContactActivity to its layout through ButterKnife. inject looks up each
 * required view by id with the Finder, stores many of them in target fields, and attaches click
 * listeners that forward to the target's handler methods. The work must run after the views exist
 * in source, because a missing id makes findRequiredView fail with the description string as its
 * message. Some views are only wired to handlers and never stored. reset nulls only the stored
 * fields and leaves the attached listeners in place.
 */
package com.nhn.android.contacts.ui.member.detail.edit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class BaseEditContactActivity$$ViewInjector {
  /**
   * The Finder decides how source is searched, which lets the same binding code run against an
   * activity or a view.
   */
  public static void inject(ButterKnife.Finder finder, final BaseEditContactActivity target, Object source) {
    // A single local variable is reused for each lookup, and every lookup result is cast or wired
    // right away.
    View view;
    view = finder.findRequiredView(source, R.id.edit_contact_titleview, "field 'titleView'");
    // The cast assumes the layout element has this type; a different widget type throws
    // ClassCastException here.
    target.titleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.contact_detail_toolbar, "field 'contactToolbar'");
    target.contactToolbar = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.works_detail_toolbar, "field 'worksToolbar'");
    target.worksToolbar = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.edit_contacts_titlebar_prev_button, "field 'prevButton' and method 'onClickPrevButton'");
    target.prevButton = view;
    // Each listener captures the final target and overrides doClick, so the
    // DebouncingOnClickListener's own onClick handling runs before the handler call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClickPrevButton();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_contact_titlebar_close_button, "field 'closeButton' and method 'onClickCloseButton'");
    target.closeButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClickCloseButton();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_contact_titlebar_left_button, "field 'leftButton' and method 'onClickLeftButtonInTitleBar'");
    target.leftButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClickLeftButtonInTitleBar();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_contact_titlebar_edit_button, "field 'editButton' and method 'onClickEditButtonInTitleBar'");
    target.editButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClickEditButtonInTitleBar();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_contact_titlebar_save_button, "field 'saveButton' and method 'onClickSaveButtonInTitleBar'");
    target.saveButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClickSaveButtonInTitleBar();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_works_contact_delete, "field 'worksDeleteButton' and method 'onClickDeleteButtonInWorksToolbar'");
    target.worksDeleteButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClickDeleteButtonInWorksToolbar();
        }
      });
    // Plain view fields with no handler are only assigned here.
    view = finder.findRequiredView(source, R.id.profile_pic, "field 'profileImageView'");
    target.profileImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.camera, "field 'camera'");
    target.camera = view;
    // This view is both stored as a LinearLayout and wired to onClickStarred.
    view = finder.findRequiredView(source, R.id.starred_section, "field 'starredSection' and method 'onClickStarred'");
    target.starredSection = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClickStarred();
        }
      });
    view = finder.findRequiredView(source, R.id.starred, "field 'starredCheckBox'");
    target.starredCheckBox = (CheckBox) view;
    // From here on, views are only wired to handler methods and never stored, so reset has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.share_button, "method 'onClickShareButtonInProfile'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClickShareButtonInProfile();
        }
      });
    view = finder.findRequiredView(source, R.id.quick_call_button, "method 'onClickQuickCallButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClickQuickCallButton();
        }
      });
    view = finder.findRequiredView(source, R.id.quick_sms_button, "method 'onClickQuickSmsButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClickQuickSmsButton();
        }
      });
    view = finder.findRequiredView(source, R.id.quick_mail_button, "method 'onClickQuickMailButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClickQuickMailButton();
        }
      });
    view = finder.findRequiredView(source, R.id.quick_promise_button, "method 'onClickQuickPromiseButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClickQuickPromiseButton();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_add_field_button, "method 'onClickAddFieldButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClickAddFieldButton();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_image_frame, "method 'onClickProfileImageFrame'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClickProfileImageFrame();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_contacts_select_share, "method 'onClickShareButtonInToolbar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClickShareButtonInToolbar();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_contacts_delete, "method 'onClickDeleteButtonInToolbar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClickDeleteButtonInToolbar();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_works_select_send, "method 'onClickSendButtonInWorksToolbar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClickSendButtonInWorksToolbar();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_works_select_share, "method 'onClickShareButtonInWorksToolbar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClickShareButtonInWorksToolbar();
        }
      });
  }

  /**
   * Clearing these fields releases the activity's references to its views; it covers exactly the
   * fields that inject assigned.
   */
  public static void reset(BaseEditContactActivity target) {
    target.titleView = null;
    target.contactToolbar = null;
    target.worksToolbar = null;
    target.prevButton = null;
    target.closeButton = null;
    target.leftButton = null;
    target.editButton = null;
    target.saveButton = null;
    target.worksDeleteButton = null;
    target.profileImageView = null;
    target.camera = null;
    target.starredSection = null;
    target.starredCheckBox = null;
  }
}
