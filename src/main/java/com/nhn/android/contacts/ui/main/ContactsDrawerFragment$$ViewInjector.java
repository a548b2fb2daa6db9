/*
 * Binds the drawer fragment's layout views and click handlers onto the fragment, then clears the
 * view references again. inject looks up each required view by id from the given source, stores
 * four of them in the fragment's fields, and wraps the handler calls in debouncing click
 * listeners. reset nulls only those four view fields, because the click listeners are held by the
 * views themselves.
 */
package com.nhn.android.contacts.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.nhn.android.ncscontacts.R;

public class ContactsDrawerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.nhn.android.contacts.ui.main.ContactsDrawerFragment target, Object source) {
    View view;
    // The description string names the field and method that depend on this id, so a failed lookup
    // reports what needed the view.
    view = finder.findRequiredView(source, R.id.drawer_home_layout, "field 'menuHomeView' and method 'onClickMenuHome'");
    target.menuHomeView = (android.view.ViewGroup) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickMenuHome();
        }
      });
    view = finder.findRequiredView(source, R.id.drawer_backup_restore_layout, "field 'menuRestoreView' and method 'onClickMenuBackup'");
    target.menuRestoreView = (android.view.ViewGroup) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickMenuBackup();
        }
      });
    view = finder.findRequiredView(source, R.id.drawer_sync_status_image, "field 'syncStatusView'");
    target.syncStatusView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.drawer_restore_image, "field 'restoreImageView'");
    // restoreImageView is stored as a plain View with no cast, which matches the field's declared
    // type.
    target.restoreImageView = view;
    // The group add and edit buttons are only wired to handlers and kept in no field, so reset has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.drawer_group_add, "method 'onClickGroupAdd'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickGroupAdd();
        }
      });
    view = finder.findRequiredView(source, R.id.drawer_group_edit, "method 'onClickGroupEdit'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickGroupEdit();
        }
      });
  }

  public static void reset(com.nhn.android.contacts.ui.main.ContactsDrawerFragment target) {
    target.menuHomeView = null;
    target.menuRestoreView = null;
    target.syncStatusView = null;
    target.restoreImageView = null;
  }
}
