/*
 * Wires the sync-mode settings layout to SettingSyncModeFragment. inject looks up four required
 * views in the source, stores them in the fragment's fields, and gives the back button and the
 * toggle debounced click listeners that call the fragment's handlers. reset nulls those fields
 * once the views are gone.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class SettingSyncModeFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final SettingSyncModeFragment target, Object source) {
    View view;
    // The description string names the field and method that need this id, so the error raised
    // when the view is missing points at them.
    view = finder.findRequiredView(source, R.id.preference_back, "field 'backButton' and method 'onClickBackButton'");
    target.backButton = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBackButton();
        }
      });
    view = finder.findRequiredView(source, R.id.preference_title, "field 'titleText'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.preference_item_sync_mode_checker, "field 'checker' and method 'onClickCheckBox'");
    target.checker = (ToggleButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickCheckBox();
        }
      });
    view = finder.findRequiredView(source, R.id.preference_item_sync_mode_description, "field 'descrptionText'");
    target.descrptionText = (TextView) view;
  }

  /**
   * Only the fields are cleared; the listeners set in inject stay on the old views.
   */
  public static void reset(SettingSyncModeFragment target) {
    target.backButton = null;
    target.titleText = null;
    target.checker = null;
    target.descrptionText = null;
  }
}
