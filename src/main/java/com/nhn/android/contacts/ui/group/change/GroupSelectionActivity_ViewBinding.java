/*
 * Connects a GroupSelectionActivity to its layout: it fills the list, title text and new-button
 * fields, and routes list item taps and four button clicks to the activity's handler methods. The
 * constructor keeps every view that receives a listener in its own field, and unbind uses those
 * fields to detach each listener and drop the reference, after first clearing the activity's view
 * fields. The single-argument constructor binds against the whole window, and a binding may be
 * unbound only once.
 */
package com.nhn.android.contacts.ui.group.change;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.addressbookbackup.R;

public class GroupSelectionActivity_ViewBinding implements Unbinder {
  private GroupSelectionActivity target;

  /**
   * Each of these five private view fields exists so unbind can reach the exact view that received
   * a listener.
   */
  private View groupListView;

  private View newButtonView;

  private View editDoneView;

  private View selectOkView;

  private View selectMembershipDoneView;

  @UiThread
  public GroupSelectionActivity_ViewBinding(GroupSelectionActivity target) {
    // The window's decor view is the top of the activity's view tree, so every id in the layout
    // can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupSelectionActivity_ViewBinding(final GroupSelectionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.group_list, "field 'listView' and method 'onItemClick'");
    // One lookup serves two roles: the view is cast to ListView for the activity field and cast to
    // AdapterView for the item listener.
    target.listView = Utils.castView(view, R.id.group_list, "field 'listView'", ListView.class);
    groupListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.group_titlebar_title_text, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_titlebar_new_button, "field 'newButton' and method 'onClickNewGroup'");
    target.newButton = view;
    newButtonView = view;
    // DebouncingOnClickListener ignores a click that follows too quickly after the last one, which
    // keeps a double tap from calling onClickNewGroup twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNewGroup();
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
    view = Utils.findRequiredView(source, R.id.group_toolbar_select_ok, "method 'onClickSelectOk'");
    selectOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelectOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_toolbar_select_membership_done, "method 'onClickSelectMembershipDone'");
    selectMembershipDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelectMembershipDone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupSelectionActivity target = this.target;
    // target is cleared before any view is touched, so calling unbind twice throws instead of
    // dereferencing view fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.titleTextView = null;
    target.newButton = null;

    ((AdapterView<?>) groupListView).setOnItemClickListener(null);
    groupListView = null;
    newButtonView.setOnClickListener(null);
    newButtonView = null;
    editDoneView.setOnClickListener(null);
    editDoneView = null;
    selectOkView.setOnClickListener(null);
    selectOkView = null;
    selectMembershipDoneView.setOnClickListener(null);
    selectMembershipDoneView = null;
  }
}
