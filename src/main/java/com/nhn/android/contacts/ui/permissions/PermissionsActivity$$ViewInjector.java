/*
 * Binds the two buttons of the permissions layout to PermissionsActivity's click handlers through
 * debounced listeners. inject must run after the layout is set, because each view is looked up by
 * id in source.
 */
package com.nhn.android.contacts.ui.permissions;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class PermissionsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PermissionsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close_button, "method 'onClickCloseButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickCloseButton();
        }
      });
    view = finder.findRequiredView(source, R.id.setting_button, "method 'onClickSettingButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickSettingButton();
        }
      });
  }

  /**
   * Empty because inject stores no views into fields of the target, so there is nothing to clear.
   */
  public static void reset(PermissionsActivity target) {
  }
}
