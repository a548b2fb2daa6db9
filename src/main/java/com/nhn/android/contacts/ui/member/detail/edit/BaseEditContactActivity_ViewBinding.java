/*
 * Connects a BaseEditContactActivity to the views of its layout. The constructor looks up each
 * required view by id under a root view, stores many of them in the activity's fields, and
 * attaches click listeners that forward to the activity's handler methods. Every view that gets a
 * listener is also kept in this object's own fields so that unbind can detach it later. The calls
 * must come in order: construct once while the layout is in place, then call unbind once, since a
 * second call throws. Every lookup is required, so a layout lacking any of these ids makes the
 * constructor fail.
 */
package com.nhn.android.contacts.ui.member.detail.edit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;

public class BaseEditContactActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private BaseEditContactActivity target;

  /**
   * Each private View field below holds a view whose click listener this binding set, so unbind
   * can clear it even where the activity keeps no field for that view.
   */
  private View prevButtonView;

  private View closeButtonView;

  private View leftButtonView;

  private View editButtonView;

  private View saveButtonView;

  private View starredSectionView;

  private View shareButtonView;

  private View quickCallButtonView;

  private View quickSmsButtonView;

  private View quickMailButtonView;

  private View quickPromiseButtonView;

  private View addFieldButtonView;

  private View profileImageFrameView;

  private View toolbarShareView;

  private View toolbarDeleteView;

  private View worksToolbarSendView;

  private View worksToolbarShareView;

  @UiThread
  public BaseEditContactActivity_ViewBinding(BaseEditContactActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window and the content view must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseEditContactActivity_ViewBinding(final BaseEditContactActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks the id up and casts the view to the given class; the quoted
    // string only describes the binding in the error raised when the view is missing or of the
    // wrong type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.edit_contact_titleview, "field 'titleView'", TextView.class);
    target.contactToolbar = Utils.findRequiredViewAsType(source, R.id.contact_detail_toolbar, "field 'contactToolbar'", ViewGroup.class);
    target.locationToolbar = Utils.findRequiredViewAsType(source, R.id.location_detail_toolbar, "field 'locationToolbar'", ViewGroup.class);
    // Title bar buttons fill both an activity field and a private field: the activity uses its own
    // copy, and unbind uses the private one to detach the listener.
    view = Utils.findRequiredView(source, R.id.edit_contacts_titlebar_prev_button, "field 'prevButton' and method 'onClickPrevButton'");
    target.prevButton = view;
    prevButtonView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before it calls doClick, which then
    // calls the activity handler with no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickPrevButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_contact_titlebar_close_button, "field 'closeButton' and method 'onClickCloseButton'");
    target.closeButton = view;
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCloseButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_contact_titlebar_left_button, "field 'leftButton' and method 'onClickLeftButtonInTitleBar'");
    target.leftButton = view;
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickLeftButtonInTitleBar();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_contact_titlebar_edit_button, "field 'editButton' and method 'onClickEditButtonInTitleBar'");
    target.editButton = view;
    editButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEditButtonInTitleBar();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_contact_titlebar_save_button, "field 'saveButton' and method 'onClickSaveButtonInTitleBar'");
    target.saveButton = view;
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSaveButtonInTitleBar();
      }
    });
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'profileImageView'", ImageView.class);
    // camera is looked up without a type, so it stays a plain View and needs no cast.
    target.camera = Utils.findRequiredView(source, R.id.camera, "field 'camera'");
    // The starred section is found once as a plain View, then castView types it as LinearLayout
    // for the activity field, while the private field keeps the same object for the listener.
    view = Utils.findRequiredView(source, R.id.starred_section, "field 'starredSection' and method 'onClickStarred'");
    target.starredSection = Utils.castView(view, R.id.starred_section, "field 'starredSection'", LinearLayout.class);
    starredSectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickStarred();
      }
    });
    target.starredCheckBox = Utils.findRequiredViewAsType(source, R.id.starred, "field 'starredCheckBox'", CheckBox.class);
    // From here on, views are bound only to handlers; the activity gets no field for them, so
    // these private fields are the only references unbind has to reach their listeners.
    view = Utils.findRequiredView(source, R.id.share_button, "method 'onClickShareButtonInProfile'");
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShareButtonInProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.quick_call_button, "method 'onClickQuickCallButton'");
    quickCallButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickQuickCallButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.quick_sms_button, "method 'onClickQuickSmsButton'");
    quickSmsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickQuickSmsButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.quick_mail_button, "method 'onClickQuickMailButton'");
    quickMailButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickQuickMailButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.quick_promise_button, "method 'onClickQuickPromiseButton'");
    quickPromiseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickQuickPromiseButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_add_field_button, "method 'onClickAddFieldButton'");
    addFieldButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickAddFieldButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_image_frame, "method 'onClickProfileImageFrame'");
    profileImageFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickProfileImageFrame();
      }
    });
    // Ids from the contact toolbar and from the location toolbar are all required under the same
    // root, so both toolbars must be present in the layout.
    view = Utils.findRequiredView(source, R.id.toolbar_contacts_select_share, "method 'onClickShareButtonInToolbar'");
    toolbarShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShareButtonInToolbar();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_contacts_delete, "method 'onClickDeleteButtonInToolbar'");
    toolbarDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDeleteButtonInToolbar();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_location_select_send, "method 'onClickSendButtonInWorksToolbar'");
    worksToolbarSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSendButtonInWorksToolbar();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_location_select_share, "method 'onClickShareButtonInWorksToolbar'");
    worksToolbarShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShareButtonInWorksToolbar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before clearing the field; the null check makes a second
    // unbind throw instead of silently doing nothing.
    BaseEditContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views, so the activity no longer
    // reaches the view hierarchy through them.
    target.titleView = null;
    target.contactToolbar = null;
    target.locationToolbar = null;
    target.prevButton = null;
    target.closeButton = null;
    target.leftButton = null;
    target.editButton = null;
    target.saveButton = null;
    target.profileImageView = null;
    target.camera = null;
    target.starredSection = null;
    target.starredCheckBox = null;

    // Each listener is removed before its reference is dropped; the anonymous listeners capture
    // the activity, so leaving them attached would keep the activity reachable from the views.
    prevButtonView.setOnClickListener(null);
    prevButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    editButtonView.setOnClickListener(null);
    editButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    starredSectionView.setOnClickListener(null);
    starredSectionView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    quickCallButtonView.setOnClickListener(null);
    quickCallButtonView = null;
    quickSmsButtonView.setOnClickListener(null);
    quickSmsButtonView = null;
    quickMailButtonView.setOnClickListener(null);
    quickMailButtonView = null;
    quickPromiseButtonView.setOnClickListener(null);
    quickPromiseButtonView = null;
    addFieldButtonView.setOnClickListener(null);
    addFieldButtonView = null;
    profileImageFrameView.setOnClickListener(null);
    profileImageFrameView = null;
    toolbarShareView.setOnClickListener(null);
    toolbarShareView = null;
    toolbarDeleteView.setOnClickListener(null);
    toolbarDeleteView = null;
    worksToolbarSendView.setOnClickListener(null);
    worksToolbarSendView = null;
    worksToolbarShareView.setOnClickListener(null);
    worksToolbarShareView = null;
  }
}
