/*
 * Connects a GroupManagementActivity to its layout: it assigns the title, group list, edit
 * toolbar, sort buttons and loading indicator to activity fields, and routes clicks on the two
 * name-sort buttons, the new button and the edit-done button to the activity's handlers. Views
 * that get a listener are also kept here so unbind can detach them; unbind first clears the
 * activity's fields, then the listeners. A binding may be unbound only once.
 */
package com.nhn.android.contacts.ui.group.management;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;
import com.nhn.android.contacts.ui.common.TouchListView;

public class GroupManagementActivity_ViewBinding implements Unbinder {
  private GroupManagementActivity target;

  /**
   * Held only for unbind; titleTextView, groupList, groupToolbar and loadingView get no listener
   * and so have no such field here.
   */
  private View nameAscButtonView;

  private View nameDescButtonView;

  private View newButtonView;

  private View editDoneView;

  @UiThread
  public GroupManagementActivity_ViewBinding(GroupManagementActivity target) {
    // Binding against the decor view lets ids anywhere in the window be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupManagementActivity_ViewBinding(final GroupManagementActivity target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.group_titlebar_title_text, "field 'titleTextView'", TextView.class);
    // The list must be a TouchListView, not just any ListView, or findRequiredViewAsType throws
    // during binding.
    target.groupList = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'groupList'", TouchListView.class);
    target.groupToolbar = Utils.findRequiredView(source, R.id.group_toolbar_edit, "field 'groupToolbar'");
    view = Utils.findRequiredView(source, R.id.group_name_asc_button, "field 'nameAscButton' and method 'onClickGroupNameAsc'");
    // Each sort button is looked up once and serves two roles: it is cast to Button for the
    // activity field and kept as a plain View for detaching its listener.
    target.nameAscButton = Utils.castView(view, R.id.group_name_asc_button, "field 'nameAscButton'", Button.class);
    nameAscButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGroupNameAsc();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_name_desc_button, "field 'nameDescButton' and method 'onClickGroupNameDesc'");
    target.nameDescButton = Utils.castView(view, R.id.group_name_desc_button, "field 'nameDescButton'", Button.class);
    nameDescButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGroupNameDesc();
      }
    });
    target.loadingView = Utils.findRequiredView(source, R.id.loaing_indicator_parent, "field 'loadingView'");
    // The new button gets only a click handler; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.group_titlebar_new_button, "method 'onClickGroupAdd'");
    newButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGroupAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_titlebar_edit_done, "method 'onClickEditDone'");
    editDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEditDone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupManagementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before touching the views makes a repeated unbind fail with
    // IllegalStateException.
    this.target = null;

    target.titleTextView = null;
    target.groupList = null;
    target.groupToolbar = null;
    target.nameAscButton = null;
    target.nameDescButton = null;
    target.loadingView = null;

    nameAscButtonView.setOnClickListener(null);
    nameAscButtonView = null;
    nameDescButtonView.setOnClickListener(null);
    nameDescButtonView = null;
    newButtonView.setOnClickListener(null);
    newButtonView = null;
    editDoneView.setOnClickListener(null);
    editDoneView = null;
  }
}
