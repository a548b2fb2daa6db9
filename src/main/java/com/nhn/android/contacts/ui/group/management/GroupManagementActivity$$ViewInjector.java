/*
 * Binds the views that GroupManagementActivity declares with @InjectView and @OnClick to its
 * fields and click handlers. inject looks up each view in source by id through the finder, assigns
 * it to a target field, and, where a handler is declared, attaches a DebouncingOnClickListener
 * that forwards the click to that method. reset clears only the view fields and leaves the
 * listeners on the views.
 */
package com.nhn.android.contacts.ui.group.management;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.nhn.android.ncscontacts.R;

public class GroupManagementActivity$$ViewInjector {
  /**
   * Must run after the activity's content view is set. findRequiredView throws, with the quoted
   * description in its message, if an id is missing from the layout, so every view listed here has
   * to exist in the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.nhn.android.contacts.ui.group.management.GroupManagementActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_list, "field 'groupList'");
    target.groupList = view;
    view = finder.findRequiredView(source, R.id.group_toolbar_edit, "field 'groupToolbar'");
    target.groupToolbar = view;
    view = finder.findRequiredView(source, R.id.group_name_asc_button, "field 'nameAscButton' and method 'onClickGroupNameAsc'");
    target.nameAscButton = (Button) view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap reaches onClickGroupNameAsc only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickGroupNameAsc();
        }
      });
    view = finder.findRequiredView(source, R.id.group_name_desc_button, "field 'nameDescButton' and method 'onClickGroupNameDesc'");
    target.nameDescButton = (Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickGroupNameDesc();
        }
      });
    view = finder.findRequiredView(source, R.id.loaing_indicator_parent, "field 'loadingView' and method 'onClickLoadingView'");
    target.loadingView = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickLoadingView();
        }
      });
    view = finder.findRequiredView(source, R.id.network_fail, "field 'networkFailView'");
    target.networkFailView = view;
    // The edit-done, add and refresh views are looked up only to attach handlers, so the activity
    // keeps no field for them.
    view = finder.findRequiredView(source, R.id.group_titlebar_edit_done, "method 'onClickEditDone'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickEditDone();
        }
      });
    view = finder.findRequiredView(source, R.id.group_titlebar_new_button, "method 'onClickGroupAdd'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickGroupAdd();
        }
      });
    view = finder.findRequiredView(source, R.id.refresh, "method 'onClickRefresh'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickRefresh();
        }
      });
  }

  /**
   * Nulls the fields so the activity holds no views after teardown. A later inject call binds them
   * again.
   */
  public static void reset(com.nhn.android.contacts.ui.group.management.GroupManagementActivity target) {
    target.groupList = null;
    target.groupToolbar = null;
    target.nameAscButton = null;
    target.nameDescButton = null;
    target.loadingView = null;
    target.networkFailView = null;
  }
}
