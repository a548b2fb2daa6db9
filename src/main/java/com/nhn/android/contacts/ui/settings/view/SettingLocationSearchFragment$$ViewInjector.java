/*
 * Binds the location-search settings layout to a SettingLocationSearchFragment's fields and wires
 * its back button and toggle to the fragment's click methods; reset clears the same five fields.
 * inject must run on an inflated layout, because every lookup is required and fails when the id is
 * absent from source.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.nhn.android.ncscontacts.R;

public class SettingLocationSearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingLocationSearchFragment target, Object source) {
    View view;
    // The quoted text only names the field and method for the failure message when the id is
    // missing; it plays no part in the lookup.
    view = finder.findRequiredView(source, R.id.preference_back, "field 'backButton' and method 'onClickBackButton'");
    target.backButton = view;
    // The debouncing listener drops a repeated tap that arrives before the previous one has been
    // handled, so the fragment is not popped twice.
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
    view = finder.findRequiredView(source, R.id.preference_item_location_search_description, "field 'descrptionText'");
    target.descrptionText = (TextView) view;
    view = finder.findRequiredView(source, R.id.preference_item_location_search_checker, "field 'checkbox' and method 'onClickCheckBox'");
    target.checkbox = (ToggleButton) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickCheckBox();
        }
      });
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = view;
  }

  /**
   * Nulls every field inject assigned so the fragment keeps no reference to a torn-down hierarchy;
   * the click listeners stay on the old views.
   */
  public static void reset(SettingLocationSearchFragment target) {
    target.backButton = null;
    target.titleText = null;
    target.descrptionText = null;
    target.checkbox = null;
    target.progressBar = null;
  }
}
